/*
 * Builds one news-list page per column on first request and caches it in pages, so repeated
 * getItem calls for a position return the same fragment. Each page gets the argument "url" from
 * its column and "imgable" from the constructor flag. Subclasses change only the fragment type by
 * overriding newPage, and the argument setup stays shared.
 */
package com.veldania.souyue.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veldania.souyue.fragment.SystemRecommendFragmentV2;
import com.veldania.souyue.module.GroupKeywordItem;

import java.util.List;

/**
 * Pages of the system news: one news list per column. getItem keeps the page it made, so the
 * home screen reaches the page on screen through it.
 */
public class SouYueNewsAdapter extends FragmentPagerAdapter {
    /**
     * Column entries; their count at construction fixes the length of pages.
     */
    private List<GroupKeywordItem> titles;
    /**
     * Passed to every page as the "imgable" argument.
     */
    private boolean imgAble;
    /**
     * Cache indexed by position; a null slot means that page has not been built yet.
     */
    private Fragment[] pages;

    public SouYueNewsAdapter(FragmentManager fm, List<GroupKeywordItem> titles, boolean imgAble, Context context) {
        super(fm);
        this.titles = titles;
        this.imgAble = imgAble;
        // The context parameter is not kept.
        pages = new Fragment[titles.size()];
    }

    @Override
    public Fragment getItem(int position) {
        // Arguments are attached right after creation and before the fragment is returned to the
        // pager, so the page can read its url when it starts.
        if (pages[position] == null) {
            Bundle args = new Bundle();
            args.putString("url", titles.get(position).url());
            args.putBoolean("imgable", imgAble);
            pages[position] = newPage();
            pages[position].setArguments(args);
        }
        return pages[position];
    }

    /**
     * The only point that differs between news and RSS pages; each call must return a new
     * fragment, because the result is cached per position.
     */
    protected Fragment newPage() {
        return new SystemRecommendFragmentV2();
    }

    @Override
    public int getCount() {
        return titles.size();
    }
}

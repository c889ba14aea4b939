/*
 * Pages for subscribed sources: the same per-position caching and "url"/"imgable" arguments as
 * SouYueNewsAdapter, but each page is an RssFragment.
 */
package com.veldania.souyue.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.veldania.souyue.fragment.RssFragment;
import com.veldania.souyue.module.GroupKeywordItem;

import java.util.List;

/** Pages of my news sources: one news list per source. */
public class SouYueRssAdapter extends SouYueNewsAdapter {
    public SouYueRssAdapter(FragmentManager fm, List<GroupKeywordItem> titles, boolean imgAble, Context context) {
        super(fm, titles, imgAble, context);
    }

    @Override
    protected Fragment newPage() {
        return new RssFragment();
    }
}

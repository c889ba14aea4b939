package com.veldania.souyue.adapter;

import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

import java.util.List;

/**
 * Tab titles of a search result page, one per navigation entry.
 */
public class NavigationAdapter extends TitleAdapter<NavigationBar> {

    public NavigationAdapter(Context context) {
        super(context);
    }

    /**
     * Appends after the entries already held, so adding the same list twice shows each title
     * twice.
     */
    public void addNavs(List<NavigationBar> navs) {
        mDatas.addAll(navs);
    }

    @Override
    protected String title(NavigationBar item) {
        return item.title();
    }
}

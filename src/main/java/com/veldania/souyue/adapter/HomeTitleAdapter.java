package com.veldania.souyue.adapter;

import android.content.Context;

import com.veldania.souyue.module.GroupKeywordItem;

import java.util.List;

/**
 * Tab titles of the system news pager, one per news column.
 */
public class HomeTitleAdapter extends TitleAdapter<GroupKeywordItem> {

    public HomeTitleAdapter(boolean isHome, Context context) {
        super(context);
    }

    public void addNavs(List<GroupKeywordItem> navs) {
        // Adds after the titles already held, without clearing them first.
        mDatas.addAll(navs);
    }

    @Override
    protected String title(GroupKeywordItem item) {
        return item.title();
    }
}

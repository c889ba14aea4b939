/*
 * Holds one SelectCirclePagerFragment per page and returns the same instance for a position on
 * every getItem call. Pages are only ever added: setPageSize grows the list to the requested count
 * and notifies the pager, and a smaller count leaves the list as it is. Pages are numbered from 1,
 * and all of them share the listener and the activity.
 */
package com.veldania.souyue.circle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veldania.souyue.circle.activity.SelectCircleActivity;
import com.veldania.souyue.circle.fragment.SelectCirclePagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣圈选择页的分页，每页一个SelectCirclePagerFragment；getItem总是返回同一页的同一个对象
 */
public class SelectCirclePagerAdapter extends FragmentPagerAdapter {
    private final List<SelectCirclePagerFragment> pages = new ArrayList<SelectCirclePagerFragment>();
    private final SelectCirclePagerFragment.OnItemCheckedChangeListener listener;
    private final SelectCircleActivity activity;

    public SelectCirclePagerAdapter(FragmentManager fm,
                                    SelectCirclePagerFragment.OnItemCheckedChangeListener listener,
                                    int pageSize, SelectCircleActivity activity) {
        super(fm);
        this.listener = listener;
        this.activity = activity;
        addPages(pageSize);
    }

    private void addPages(int pageSize) {
        // Example: with 2 pages, a size of 5 adds pages 3, 4 and 5; a size of 1 adds none.
        while (pages.size() < pageSize) {
            pages.add(SelectCirclePagerFragment.newInstance(pages.size() + 1, listener, activity));
        }
    }

    public void setPageSize(int pageSize) {
        addPages(pageSize);
        // Notifies even when no page was added.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}

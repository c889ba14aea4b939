package com.veldania.souyue.trade.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** Pages of CommonNaviFragment, one fragment a category tab. */
public class CommonNaviFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public CommonNaviFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

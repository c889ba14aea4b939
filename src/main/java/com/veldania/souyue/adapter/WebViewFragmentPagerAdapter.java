package com.veldania.souyue.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veldania.souyue.fragment.WebViewFragment;

import java.util.List;

/**
 * 可读性网页的翻页，每页一个 WebViewFragment
 */
public class WebViewFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<WebViewFragment> fragments;

    public WebViewFragmentPagerAdapter(FragmentManager fm, List<WebViewFragment> fragments) {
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

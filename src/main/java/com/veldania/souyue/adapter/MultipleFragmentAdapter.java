package com.veldania.souyue.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veldania.souyue.fragment.SRPFragment;

import java.util.ArrayList;

/**
 * Pages of a search result screen: the fragments built for its navigation entries.
 */
public class MultipleFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<SRPFragment> fragments = new ArrayList<SRPFragment>();

    public MultipleFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(ArrayList<SRPFragment> fragments) {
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

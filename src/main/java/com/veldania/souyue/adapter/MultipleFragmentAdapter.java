package com.veldania.souyue.adapter;

import android.support.v4.app.FragmentManager;

import com.veldania.souyue.fragment.SRPFragment;

import java.util.ArrayList;

/**
 * Pages of a search result screen: the fragments built for its navigation entries.
 */
public class MultipleFragmentAdapter extends FragmentListPagerAdapter {

    /**
     * Starts with an empty list, so the pager shows no pages until setFragments is called.
     */
    public MultipleFragmentAdapter(FragmentManager fm) {
        super(fm, new ArrayList<SRPFragment>());
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list are what the pager
     * sees.
     */
    public void setFragments(ArrayList<SRPFragment> fragments) {
        this.fragments = fragments;
    }
}

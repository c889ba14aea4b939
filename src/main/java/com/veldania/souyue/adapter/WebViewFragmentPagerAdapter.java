/*
 * Pages of a readable web view, one WebViewFragment per page in the order of the given list; all
 * paging comes from FragmentListPagerAdapter.
 */
package com.veldania.souyue.adapter;

import android.support.v4.app.FragmentManager;

import com.veldania.souyue.fragment.WebViewFragment;

import java.util.List;

/**
 * 可读性网页的翻页，每页一个 WebViewFragment
 */
public class WebViewFragmentPagerAdapter extends FragmentListPagerAdapter {

    public WebViewFragmentPagerAdapter(FragmentManager fm, List<WebViewFragment> fragments) {
        super(fm, fragments);
    }
}

/*
 * A pager adapter that hands the fragment manager and the fragment list to
 * FragmentListPagerAdapter and adds no behaviour of its own.
 */
package com.veldania.souyue.trade.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.veldania.souyue.adapter.FragmentListPagerAdapter;

import java.util.List;

/** Pages of CommonNaviFragment, one fragment a category tab. */
public class CommonNaviFragmentAdapter extends FragmentListPagerAdapter {

    public CommonNaviFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}

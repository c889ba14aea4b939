package com.veldania.souyue.fragment;

import android.content.Context;
import android.os.Bundle;

import com.veldania.souyue.module.NavigationBar;

/** Loads itself when shown: the result page's lazy load leaves it out. */
public class MySharesFragment extends SRPFragment {
    public MySharesFragment(Context context, NavigationBar nav) {
        super(context, nav);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }
}

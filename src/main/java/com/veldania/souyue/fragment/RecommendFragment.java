package com.veldania.souyue.fragment;

import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

public class RecommendFragment extends SRPFragment {
    public RecommendFragment(Context context, NavigationBar nav) {
        super(context, nav);
    }
}

package com.veldania.souyue.fragment;

import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

public class BlogFragment extends SRPFragment {
    public BlogFragment(Context context, NavigationBar nav) {
        super(context, nav);
    }
}

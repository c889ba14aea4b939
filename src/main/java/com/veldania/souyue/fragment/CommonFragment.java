package com.veldania.souyue.fragment;

import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

public class CommonFragment extends SRPFragment {
    public CommonFragment(Context context, NavigationBar nav) {
        super(context, nav);
    }
}

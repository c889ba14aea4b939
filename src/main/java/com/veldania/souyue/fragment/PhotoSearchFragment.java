package com.veldania.souyue.fragment;

import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

public class PhotoSearchFragment extends SRPFragment {
    public PhotoSearchFragment(Context context, NavigationBar nav) {
        super(context, nav);
    }
}

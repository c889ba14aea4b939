package com.veldania.souyue.fragment;

import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

public class SRPSelfCreateFragment extends SRPFragment {
    public SRPSelfCreateFragment(Context context, NavigationBar nav, boolean isMine) {
        super(context, nav);
    }
}

package com.veldania.souyue.fragment;

import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

public class KunlunJueFragment extends SRPFragment {
    public KunlunJueFragment(Context context, NavigationBar nav) {
        super(context, nav);
    }
}

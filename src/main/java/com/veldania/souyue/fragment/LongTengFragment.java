package com.veldania.souyue.fragment;

import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

public class LongTengFragment extends SRPFragment {
    public LongTengFragment(Context context, NavigationBar nav) {
        super(context, nav);
    }
}

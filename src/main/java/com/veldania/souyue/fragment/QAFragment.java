package com.veldania.souyue.fragment;

import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

public class QAFragment extends SRPFragment {
    public QAFragment(Context context, NavigationBar nav) {
        super(context, nav);
    }
}

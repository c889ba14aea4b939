package com.veldania.souyue.fragment;

import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

public class ForumFragment extends SRPFragment {
    public ForumFragment(Context context, NavigationBar nav) {
        super(context, nav);
    }
}

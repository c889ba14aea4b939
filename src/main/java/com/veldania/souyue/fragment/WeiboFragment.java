/*
 * A separate SRPFragment type whose constructor forwards the context and navigation entry
 * unchanged.
 */
package com.veldania.souyue.fragment;

import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

public class WeiboFragment extends SRPFragment {
    public WeiboFragment(Context context, NavigationBar nav) {
        super(context, nav);
    }
}

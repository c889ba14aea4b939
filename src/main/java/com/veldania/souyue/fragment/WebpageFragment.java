/*
 * Passes the context and NavigationBar straight to SRPFragment and adds no behaviour of its own.
 */
package com.veldania.souyue.fragment;

import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

public class WebpageFragment extends SRPFragment {
    public WebpageFragment(Context context, NavigationBar nav) {
        super(context, nav);
    }
}

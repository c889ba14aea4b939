/*
 * Adds nothing to SRPFragment: the constructor hands the context and NavigationBar through as they
 * are given.
 */
package com.veldania.souyue.fragment;

import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

public class XiaoDanganFragment extends SRPFragment {
    public XiaoDanganFragment(Context context, NavigationBar nav) {
        super(context, nav);
    }
}

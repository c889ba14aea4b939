package com.veldania.souyue.fragment;

import android.os.Bundle;

/** A news list of the home pager, for the "url" argument; loads itself when shown. */
public class RssFragment extends SRPFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }
}

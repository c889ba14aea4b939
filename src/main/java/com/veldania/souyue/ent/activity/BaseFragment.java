package com.veldania.souyue.ent.activity;

import android.support.v4.app.Fragment;

import com.veldania.souyue.ui.ProgressBarHelper;

/** Base of the fragments with a loading area; progressCallBack is their hook for its retry. */
public abstract class BaseFragment extends Fragment {
    protected ProgressBarHelper progress;

    protected abstract void progressCallBack();
}

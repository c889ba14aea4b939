package com.veldania.souyue.ui;

import android.content.Context;
import android.view.View;

/** ProgressBarHelper over a loading area inside a fragment's view. */
public class FragmentProgressBarHelper extends ProgressBarHelper {

    /**
     * A null view makes the base class look the loading area up in the context as an Activity.
     */
    public FragmentProgressBarHelper(Context context, View view) {
        super(context, view);
    }
}

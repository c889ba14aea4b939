package com.veldania.souyue.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SYInputMethodManager {
    private final Activity activity;

    public SYInputMethodManager(Activity activity) {
        this.activity = activity;
    }

    /** Closes the soft keyboard of the view that has the focus, if any. */
    public void hideSoftInput() {
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}

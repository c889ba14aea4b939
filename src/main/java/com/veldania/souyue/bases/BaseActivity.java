package com.veldania.souyue.bases;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.veldania.souyue.ui.ProgressBarHelper;
import com.veldania.souyue.utils.SYSharedPreferences;

/** Base of the app's screens: the shared fields and lookups that the screens use. */
public class BaseActivity extends FragmentActivity {
    protected Activity mContext;
    protected SYSharedPreferences sysp = SYSharedPreferences.getInstance();
    protected ProgressBarHelper pbHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext stays null until this has run, so subclasses can use it only after calling
        // super.onCreate.
        mContext = this;
    }

    /**
     * Unchecked cast: if the caller's target type does not match the view's class, a
     * ClassCastException is thrown at the assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /** Target of the title bars' back buttons (android:onClick). */
    public void onBackPressClick(View view) {
        finish();
    }
}

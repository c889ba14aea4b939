/*
 * Adds to the base tab strip a listener that receives each tab view the base selects, through the
 * onTabSelected hook that the base calls from setCurrentItem.
 */
package com.veldania.souyue.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A tab strip that hands each newly selected tab view to its OnTabSelectedItemListener. */
public class TabPageIndicator extends com.veldania.souyue.ui.indicator.TabPageIndicator {

    public interface OnTabSelectedItemListener {
        void onTabSelectedItem(View itemView, int position);
    }

    private OnTabSelectedItemListener selectedItemListener;

    public TabPageIndicator(Context context) {
        super(context);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTabSelectedItemListener(OnTabSelectedItemListener listener) {
        selectedItemListener = listener;
    }

    @Override
    protected void onTabSelected(View tab, int position) {
        // Also fires when tabs are rebuilt and when the same tab is tapped again, whenever that
        // tab exists.
        if (selectedItemListener != null) {
            selectedItemListener.onTabSelectedItem(tab, position);
        }
    }
}

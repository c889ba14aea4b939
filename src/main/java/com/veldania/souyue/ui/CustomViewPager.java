/*
 * Decides once per gesture, at ACTION_DOWN, whether the pager takes part. Both touch methods
 * follow that choice until the next down event.
 */
package com.veldania.souyue.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** The app's pager: a ViewPagerWithTips that leaves gestures starting above its top edge to its pages. */
public class CustomViewPager extends ViewPagerWithTips {
    private float topEdge;
    private boolean ignore;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopEdge(float topEdge) {
        this.topEdge = topEdge;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // For example, with topEdge 200 a touch starting at y 150 is left entirely to the
            // child views, while one at y 300 pages normally. With the default of 0, no in-bounds
            // touch is ignored.
            ignore = ev.getY() < topEdge;
        }
        return !ignore && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !ignore && super.onTouchEvent(ev);
    }
}

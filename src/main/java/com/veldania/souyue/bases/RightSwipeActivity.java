package com.veldania.souyue.bases;

import android.view.MotionEvent;

/** A screen that closes when the user swipes from left to right across it. */
public class RightSwipeActivity extends BaseActivity {
    private float downX, downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            float dy = Math.abs(ev.getY() - downY);
            // Needs more than 100dp of rightward travel and vertical drift under half of that. For
            // example, at density 2, dx must exceed 200px.
            if (dx > 100 * getResources().getDisplayMetrics().density && dy < dx / 2) {
                finish();
            }
        }
        // Events are always passed on, so child views still receive the gesture.
        return super.dispatchTouchEvent(ev);
    }
}

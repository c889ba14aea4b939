/*
 * Watches each gesture in dispatchTouchEvent before the pager handles it. The down point is
 * stored; on release, a long, mostly sideways move from the first page toward earlier pages, or
 * from the last page toward later ones, notifies the matching listener. Every event is then passed
 * on unchanged, so paging works as usual.
 */
package com.veldania.souyue.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager that tells its listeners when the user swipes on past its first or its last page. */
public class ViewPagerWithTips extends ViewPager {

    public interface OnBeginListener {
        void onBeginListener();
    }

    public interface OnEndListener {
        void onEndListener();
    }

    private OnBeginListener onBeginListener;
    private OnEndListener onEndListener;
    private float downX, downY;

    public ViewPagerWithTips(Context context) {
        super(context);
    }

    public ViewPagerWithTips(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBeginListener(OnBeginListener listener) {
        onBeginListener = listener;
    }

    public void setOnEndListener(OnEndListener listener) {
        onEndListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && getAdapter() != null) {
            float dx = ev.getX() - downX;
            // A swipe means more than 50 dp sideways and more sideways than vertical: at density
            // 2, dx 120 with dy 30 counts, while dx 90 does not.
            boolean swipe = Math.abs(dx) > 50 * getResources().getDisplayMetrics().density
                    && Math.abs(dx) > Math.abs(ev.getY() - downY);
            // A rightward finger move on page 0 asks for a page before the first; a leftward move
            // on the last page asks for one after it.
            if (swipe && dx > 0 && getCurrentItem() == 0 && onBeginListener != null) {
                onBeginListener.onBeginListener();
            } else if (swipe && dx < 0 && getCurrentItem() == getAdapter().getCount() - 1
                    && onEndListener != null) {
                onEndListener.onEndListener();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}

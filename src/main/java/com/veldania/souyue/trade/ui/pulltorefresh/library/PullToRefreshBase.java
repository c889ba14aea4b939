/*
 * Extends the app's pull-to-refresh base with a mode and a two-way listener. Pulling at the end is
 * enabled only when the mode is BOTH, and the default mode leaves it off. Each refresh first runs
 * the base class's handling. It then calls onPullDownToRefresh when start is true and
 * onPullUpToRefresh when it is false.
 */
package com.veldania.souyue.trade.ui.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Pull-to-refresh that in Mode.BOTH also loads more when pulled up at the end. */
public abstract class PullToRefreshBase<T extends View> extends com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase<T> {

    public enum Mode {
        PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener2;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        listener2 = listener;
    }

    @Override
    protected boolean isPullEndEnabled() {
        return mode == Mode.BOTH;
    }

    @Override
    protected void onRefreshing(boolean start) {
        super.onRefreshing(start);
        // Without a listener a refresh still runs the base handling but notifies no one.
        if (listener2 != null && start) {
            listener2.onPullDownToRefresh(this);
        } else if (listener2 != null) {
            listener2.onPullUpToRefresh(this);
        }
    }
}

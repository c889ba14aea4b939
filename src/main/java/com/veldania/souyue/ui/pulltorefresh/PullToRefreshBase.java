/*
 * Tracks a vertical drag as a small state machine. It is RESET at rest, PULLING while the pull is
 * short and RELEASE once the pull reaches the threshold. A release past the threshold moves it to
 * REFRESHING, which lasts until onRefreshComplete. The intercept and touch handlers share
 * startDrag, which decides whether a move begins a pull at the top or, where a subclass enables
 * it, at the end. The pulled end's LoadingView is resized to the pull and relabelled by state.
 */
package com.veldania.souyue.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldania.hyaqjy.R;

/**
 * Holds a scrolling view; pulled down at its top, it opens a header that refreshes once pulled past
 * its height and released, until onRefreshComplete. Subclasses may also pull up at the end.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told when a pull starts, so that the header can show the last update time. */
    public interface OnTimeRefreshListener {
        void onTimeRefresh();
    }

    /**
     * These values index the texts array in LoadingView, so they must stay 0 to 3 in this order.
     */
    private static final int RESET = 0, PULLING = 1, RELEASE = 2, REFRESHING = 3;

    protected final LoadingView header;
    protected final LoadingView footer;
    private final T refreshableView;
    private final int touchSlop;
    /**
     * The pull in pixels, 60 dp, at which a release starts a refresh.
     */
    private final int threshold;
    private int state = RESET;
    private boolean beingDragged;
    /**
     * True when the current pull is at the top and uses the header; false for the end, which uses
     * the footer.
     */
    private boolean fromStart;
    private float initY;
    private OnRefreshListener<T> refreshListener;
    private OnTimeRefreshListener timeListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = new LoadingView(context, R.string.ui_pull_to_refresh, R.string.ui_release_to_refresh,
                R.string.ui_refreshing);
        footer = new LoadingView(context, R.string.ui_pull_to_load, R.string.ui_release_to_load,
                R.string.data_loading);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected boolean isReadyForPullEnd() {
        return false;
    }

    protected boolean isPullEndEnabled() {
        return false;
    }

    /** Called while the end's loading view grows. */
    protected void onPullEnd() {
    }

    /**
     * By default only a refresh from the top reaches the listener. A release at the end passes
     * false, so a subclass must override this to act on it.
     */
    protected void onRefreshing(boolean start) {
        if (start && refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setOnTimeRefreshListener(OnTimeRefreshListener listener) {
        timeListener = listener;
    }

    public void onUpdateTime(String time) {
        header.time.setText(time);
        // The time line is hidden when there is no time, so the label stands alone.
        header.time.setVisibility(time == null || time.length() == 0 ? GONE : VISIBLE);
    }

    public void onRefreshComplete() {
        state = RESET;
        header.setPull(0, RESET);
        footer.setPull(0, RESET);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            initY = ev.getY();
            beingDragged = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDrag(ev);
        }
        // Once a pull starts, the gesture is taken from the scrolling view.
        return beingDragged;
    }

    private void startDrag(MotionEvent ev) {
        float dy = ev.getY() - initY;
        // No new pull starts while one is under way or while a refresh is running.
        if (beingDragged || state == REFRESHING) {
            return;
        }
        if (dy > touchSlop && isReadyForPullStart()) {
            fromStart = true;
            if (timeListener != null) {
                timeListener.onTimeRefresh();
            }
        } else if (dy < -touchSlop && isPullEndEnabled() && isReadyForPullEnd()) {
            fromStart = false;
        } else {
            return;
        }
        beingDragged = true;
        // The start point moves to where the pull begins, so the pull's height counts from here
        // and not from the down point.
        initY = ev.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                startDrag(ev);
                if (beingDragged) {
                    // The pull is half the finger distance, to add resistance. At density 2 the
                    // threshold is 120, so a 150 px move gives 75 and PULLING, and a 260 px move
                    // gives 130 and RELEASE.
                    int pull = (int) Math.abs(ev.getY() - initY) / 2;
                    state = pull >= threshold ? RELEASE : PULLING;
                    (fromStart ? header : footer).setPull(pull, state);
                    if (!fromStart) {
                        onPullEnd();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // A release past the threshold holds the view open at threshold height and
                    // starts a refresh; a shorter release collapses both views.
                    if (state == RELEASE) {
                        state = REFRESHING;
                        (fromStart ? header : footer).setPull(threshold, REFRESHING);
                        onRefreshing(fromStart);
                    } else {
                        onRefreshComplete();
                    }
                }
                return true;
        }
        // Other actions, such as extra pointers, are not consumed.
        return false;
    }

    /** One end's loading view, sized to the pull: a spinner while refreshing, a label, a time. */
    protected static class LoadingView extends LinearLayout {
        final ProgressBar bar;
        final TextView label;
        final TextView time;
        private final int[] texts;

        LoadingView(Context context, int pullText, int releaseText, int refreshingText) {
            super(context);
            // Indexed by state; RESET and PULLING share the pull text.
            texts = new int[]{pullText, pullText, releaseText, refreshingText};
            setGravity(Gravity.CENTER);
            bar = new ProgressBar(context);
            bar.setVisibility(GONE);
            int size = (int) (24 * getResources().getDisplayMetrics().density);
            addView(bar, new LayoutParams(size, size));
            LinearLayout textBox = new LinearLayout(context);
            textBox.setOrientation(VERTICAL);
            label = new TextView(context);
            time = new TextView(context);
            time.setVisibility(GONE);
            textBox.addView(label);
            textBox.addView(time);
            addView(textBox);
            // A zero height in list layout params keeps the view collapsed until it is pulled.
            setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        }

        void setPull(int height, int state) {
            getLayoutParams().height = height;
            // Setting the params again makes the new height take effect in layout.
            setLayoutParams(getLayoutParams());
            bar.setVisibility(state == REFRESHING ? VISIBLE : GONE);
            label.setText(texts[state]);
        }
    }
}

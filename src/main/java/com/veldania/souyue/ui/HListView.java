/*
 * Shows every adapter item as a child placed side by side from the left, and moves the whole row
 * through this view's own scroll offset. A data set observer rebuilds all children on any change,
 * and onMeasure and onLayout size and place them. A GestureDetector that is fed every touch drags
 * the row, flings it and turns taps into item clicks. Each scroll passes through clamp, which
 * keeps the offset between zero and the amount by which the row overhangs the view. setSelection
 * only records a position, which the next layout scrolls into view once and then clears.
 */
package com.veldania.souyue.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/** A horizontal list: one row of the adapter's views, scrolled and flung sideways, tapped for an item. */
public class HListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Position to bring into view at the next layout; -1 means none.
     */
    private int selection = -1;
    private final OverScroller scroller;
    private final GestureDetector detector;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any running fling, so the row holds still under the finger.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The detector's dx is the distance since the last event and is positive when the
                // finger moves left, so it is added to the offset: scrollX 100 with dx 30 becomes
                // 130, capped at maxScroll.
                scrollTo(clamp(getScrollX() + (int) dx), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // A leftward fling has a negative vx, so it is negated to raise the offset; the
                // bounds 0 and maxScroll keep the fling inside the row, and computeScroll moves
                // the row each frame.
                scroller.fling(getScrollX(), 0, (int) -vx, 0, 0, maxScroll(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children sit in content coordinates, so the tap is shifted by the scroll: with
                // scrollX 300 a tap at 50 lands at 350, inside a child spanning 300 to 450. A
                // child's index equals its adapter position because fill adds one child per item,
                // in order.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is detached first, so its changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    /** Scrolls the item at position into view. */
    @Override
    public void setSelection(int position) {
        selection = position;
        requestLayout();
    }

    private void fill() {
        // Every child is created again, with no view reuse, so the cost grows with the adapter's
        // count.
        removeAllViewsInLayout();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, lp, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A fixed width is measured exactly; wrap or match widths are measured unconstrained,
            // so each child takes its preferred width. The view asks for the sum of the widths and
            // the tallest height, trimmed by resolveSize.
            int ws = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(ws, getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // The chosen child is scrolled only as far as needed: a hidden left edge is aligned to the
        // left, a hidden right edge to the right. With width 400 and scrollX 0, a child from 600
        // to 750 gives a scroll of 350.
        if (selection >= 0 && selection < getChildCount()) {
            View child = getChildAt(selection);
            if (child.getLeft() < getScrollX()) {
                scrollTo(child.getLeft(), 0);
            } else if (child.getRight() > getScrollX() + getWidth()) {
                scrollTo(clamp(child.getRight() - getWidth()), 0);
            }
            selection = -1;
        }
        // Clamped again after every layout, since the row or the view may have shrunk.
        scrollTo(clamp(getScrollX()), 0);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every touch keeps children from handling them; item clicks come only from
        // onSingleTapUp.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return true;
    }

    private int maxScroll() {
        int count = getChildCount();
        // The row ends at the last child's right edge because children are laid out without gaps
        // from zero: a row ending at 900 in a view 400 wide allows 500, and an empty or short row
        // allows 0.
        return count == 0 ? 0 : Math.max(0, getChildAt(count - 1).getRight() - getWidth());
    }

    private int clamp(int x) {
        return Math.max(0, Math.min(x, maxScroll()));
    }
}

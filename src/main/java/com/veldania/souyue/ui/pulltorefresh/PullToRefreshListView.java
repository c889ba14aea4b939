/*
 * Builds the ListView that PullToRefreshBase wraps, adds the inherited header view as its first
 * row, and lets a pull start only while that list is scrolled to its very top. The setters hand
 * adapter and listeners straight to the inner list.
 */
package com.veldania.souyue.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/** A pull-to-refresh ListView; its header is the list's first (unselectable) row. */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // Passing false keeps the header from being selected or clicked. Because it is position 0,
        // the adapter's rows start at position 1 in item-click positions and in
        // getFirstVisiblePosition.
        listView.addHeaderView(header, null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isAtTop(getRefreshableView());
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    public static boolean isAtTop(ListView list) {
        // Top means position 0, the header here, is showing and the first child is not above the
        // top padding. For example, a child top of -5 with padding 0 counts as scrolled.
        return list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    public static boolean isAtBottom(ListView list) {
        int last = list.getChildCount() - 1;
        // With height 800 and bottom padding 20, a last child ending at 790 is not at the bottom,
        // since 790 > 780.
        return list.getLastVisiblePosition() >= list.getCount() - 1
                && (last < 0 || list.getChildAt(last).getBottom() <= list.getHeight() - list.getPaddingBottom());
    }
}

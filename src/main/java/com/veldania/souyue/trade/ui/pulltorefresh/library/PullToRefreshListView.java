/*
 * Supplies a ListView to the pull-to-refresh base, with the base's header and footer views added
 * to it. It reports whether the list is scrolled to its top or bottom, so the base knows when a
 * pull may begin. The adapter and the item click listener are passed straight to the inner list.
 */
package com.veldania.souyue.trade.ui.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import static com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView.isAtBottom;
import static com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView.isAtTop;

/** A pull-to-refresh ListView; its header is the list's first row and its footer follows the rows. */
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
        // Both views are added as non-selectable. Because a header is present, item click
        // positions count it, so the first data row is position 1.
        listView.addHeaderView(header, null, false);
        listView.addFooterView(footer, null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isAtTop(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isAtBottom(getRefreshableView());
    }

    @Override
    protected void onPullEnd() {
        // getCount includes the header and footer, so the last position is the footer, and
        // selecting it brings the footer into view.
        getRefreshableView().setSelection(getRefreshableView().getCount() - 1);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}

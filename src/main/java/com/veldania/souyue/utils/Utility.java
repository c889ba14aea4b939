package com.veldania.souyue.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Utility {
    /** Makes a list inside a scroll view as tall as all of its rows, so that none is hidden. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // Without an adapter the height is left as it is.
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built anew with no recycled view, so the cost grows with the row count.
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) is UNSPECIFIED for both sides, so each row takes its natural size, not
            // the list's width.
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // E.g. three rows of 100 px with 1 px dividers give 302. The list's own padding is not
        // added.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /** The name as shown: trimmed, and empty for none. */
    public static String getFormatName(String name) {
        // Null gives "", never null.
        return name == null ? "" : name.trim();
    }
}

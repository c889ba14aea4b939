/*
 * Keeps its own list of the items and reports positions as ids, so ids follow the current order
 * and not the items. remove and reorderItems change that list and notify observers, so the grid
 * redraws.
 */
package com.veldania.souyue.ui.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** Adapter of a DynamicGridView: a copy of the items, in the order the user drags them into. */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<Object> items;
    private final int columnCount;

    public BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this.context = context;
        // A copy, so drags leave the caller's list unchanged.
        this.items = new ArrayList<Object>(items);
        this.columnCount = columnCount;
    }

    public Context getContext() {
        return context;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public List<Object> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void remove(Object item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    /** Moves the item at from to position to. */
    public void reorderItems(int from, int to) {
        // Removing first shifts the later items down: [A,B,C,D] with from 0 and to 2 gives
        // [B,C,A,D]. An index out of range throws.
        items.add(to, items.remove(from));
        notifyDataSetChanged();
    }
}

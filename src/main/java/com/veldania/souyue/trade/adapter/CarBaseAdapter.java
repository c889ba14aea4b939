package com.veldania.souyue.trade.adapter;

import android.widget.BaseAdapter;

/** Base of the car home list adapter: items of type T, ids by position. */
public abstract class CarBaseAdapter<T> extends BaseAdapter {
    @Override
    public abstract T getItem(int position);

    /**
     * Ids are positions, so an item's id changes when rows move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}

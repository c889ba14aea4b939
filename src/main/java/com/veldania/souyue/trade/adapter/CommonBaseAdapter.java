/*
 * Keeps its rows in a list that setDatas replaces wholesale, and each row's position serves as its
 * id.
 */
package com.veldania.souyue.trade.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over mDatas; subclasses make the rows. */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {
    protected List<T> mDatas = new ArrayList<T>();

    /**
     * Takes the caller's list without copying it and redraws; the list must not be null, because
     * getCount calls size on it.
     */
    public void setDatas(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

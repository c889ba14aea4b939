/*
 * Base for list adapters whose rows are single TextViews showing title(item). Subclasses supply
 * title and may override getView, reusing titleView for recycling, padding and text. The item for
 * a position comes from the inherited getItem.
 */
package com.veldania.souyue.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.souyue.trade.adapter.CommonBaseAdapter;

/**
 * One TextView per item showing the item's title; by default centred, as a tab.
 */
public abstract class TitleAdapter<T> extends CommonBaseAdapter<T> {
    protected Context context;

    protected TitleAdapter(Context context) {
        this.context = context;
    }

    protected abstract String title(T item);

    protected TextView titleView(int position, View convertView, int padX, int padY) {
        // Reuses the recycled row by casting it, which relies on every row this adapter returns
        // being a TextView.
        TextView tv = convertView != null ? (TextView) convertView : new TextView(context);
        // padX is applied to both the left and right sides, and padY to both the top and bottom.
        tv.setPadding(padX, padY, padX, padY);
        tv.setText(title(getItem(position)));
        return tv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Default tab style: 20 padding across, 10 down, with the text centred.
        TextView tv = titleView(position, convertView, 20, 10);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }
}

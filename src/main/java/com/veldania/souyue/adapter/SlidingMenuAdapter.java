package com.veldania.souyue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.module.HomePageItem;

import java.util.ArrayList;

/**
 * Rows of the left menu: the title of each menu item.
 */
public class SlidingMenuAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HomePageItem> list = new ArrayList<HomePageItem>();

    public SlidingMenuAdapter(Context context) {
        this.context = context;
    }

    public void SetList(ArrayList<HomePageItem> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HomePageItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView != null ? (TextView) convertView : new TextView(context);
        tv.setPadding(30, 24, 30, 24);
        tv.setText(getItem(position).title());
        return tv;
    }
}

package com.veldania.souyue.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.module.HomePager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of the home screen's strip: one title per page, the selected one highlighted.
 */
public class NewHomeNavAdapter extends BaseAdapter {
    private Context context;
    private List<HomePager> list = new ArrayList<HomePager>();
    private int selectItem;

    public NewHomeNavAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<HomePager> list) {
        this.list = list;
    }

    public int getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HomePager getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView != null ? (TextView) convertView : new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(20, 0, 20, 0);
        tv.setText(getItem(position).getTitle());
        tv.setTextColor(position == selectItem ? Color.RED : Color.DKGRAY);
        return tv;
    }
}

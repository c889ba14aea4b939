package com.veldania.souyue.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.module.GroupKeywordItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab titles of the system news pager, one per news column.
 */
public class HomeTitleAdapter extends BaseAdapter {
    private Context context;
    private List<GroupKeywordItem> navs = new ArrayList<GroupKeywordItem>();

    public HomeTitleAdapter(boolean isHome, Context context) {
        this.context = context;
    }

    public void addNavs(List<GroupKeywordItem> navs) {
        this.navs.addAll(navs);
    }

    @Override
    public int getCount() {
        return navs.size();
    }

    @Override
    public GroupKeywordItem getItem(int position) {
        return navs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView != null ? (TextView) convertView : new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(20, 10, 20, 10);
        tv.setText(getItem(position).title());
        return tv;
    }
}

/*
 * Builds the left menu rows as TextViews showing each item's title, with wider padding (30 across,
 * 24 down) than the base tab style and without its centring.
 */
package com.veldania.souyue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.souyue.module.HomePageItem;

import java.util.ArrayList;

/**
 * Rows of the left menu: the title of each menu item.
 */
public class SlidingMenuAdapter extends TitleAdapter<HomePageItem> {

    public SlidingMenuAdapter(Context context) {
        super(context);
    }

    public void SetList(ArrayList<HomePageItem> list) {
        // Keeps the caller's list as the data itself.
        mDatas = list;
    }

    @Override
    protected String title(HomePageItem item) {
        return item.title();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return titleView(position, convertView, 30, 24);
    }
}

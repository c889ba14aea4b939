/*
 * Supplies the home strip's tab views: each is a centred TextView built by TitleAdapter.titleView,
 * coloured red when its position equals selectItem and dark grey otherwise. Neither setList nor
 * setSelectItem redraws anything, so a new list or highlight shows only when getView next runs.
 */
package com.veldania.souyue.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.souyue.module.HomePager;

import java.util.List;

/**
 * Tabs of the home screen's strip: one title per page, the selected one highlighted.
 */
public class NewHomeNavAdapter extends TitleAdapter<HomePager> {
    /**
     * Position of the highlighted tab; it starts at 0, so the first tab is red until another
     * position is set.
     */
    private int selectItem;

    public NewHomeNavAdapter(Context context) {
        super(context);
    }

    public void setList(List<HomePager> list) {
        // Stores the caller's list itself, so later changes to that list show here on the next
        // redraw.
        mDatas = list;
    }

    public int getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    protected String title(HomePager item) {
        return item.getTitle();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Padding is 20 on the left and right and 0 on the top and bottom, which is flatter than
        // the base tab's 10.
        TextView tv = titleView(position, convertView, 20, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(position == selectItem ? Color.RED : Color.DKGRAY);
        return tv;
    }
}

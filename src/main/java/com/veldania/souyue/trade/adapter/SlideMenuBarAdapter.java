/*
 * Supplies the text tabs of a TabPageIndicator from a list of titles. setData or setAll fills the
 * titles, getView builds a centred TextView for each position, and onTabSelectedItem bolds the
 * chosen tab and unbolds its siblings in the strip.
 */
package com.veldania.souyue.trade.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.trade.model.LeftMenuCate;
import com.veldania.souyue.ui.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of CommonNaviFragment, one a category. Unless the pages are the contact classes
 * ("TradeContactFragment"), an "all" tab comes first, as the pages have an all-categories page first.
 */
public class SlideMenuBarAdapter extends BaseAdapter implements TabPageIndicator.OnTabSelectedItemListener {
    private final Context context;
    /**
     * Titles in tab order, so position n of the strip shows titles.get(n).
     */
    private final List<String> titles = new ArrayList<String>();

    public SlideMenuBarAdapter(Context context, int style) {
        this.context = context;
    }

    public void setData(List<LeftMenuCate> cates, String fragment) {
        titles.clear();
        // Example: two classes with fragment "TradeContactFragment" give two tabs. With any other
        // name, including null, the same two classes give three tabs, with "all" at position 0.
        if (!"TradeContactFragment".equals(fragment)) {
            titles.add(context.getString(R.string.trade_all));
        }
        for (LeftMenuCate cate : cates) {
            titles.add(cate.title);
        }
    }

    /**
     * Leaves a single "all" tab, whatever the list held before.
     */
    public void setAll() {
        titles.clear();
        titles.add(context.getString(R.string.trade_all));
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public String getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; each call creates a new view.
        TextView tab = new TextView(context);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(24, 0, 24, 0);
        tab.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tab.setTextColor(context.getResources().getColorStateList(R.color.trade_tab_text));
        tab.setText(titles.get(position));
        return tab;
    }

    /** The selected tab's title in bold. */
    @Override
    public void onTabSelectedItem(View itemView, int position) {
        ViewGroup strip = (ViewGroup) itemView.getParent();
        // Every child of the strip is cast to TextView, so the strip must hold only the views that
        // getView creates.
        for (int i = 0; i < strip.getChildCount(); i++) {
            ((TextView) strip.getChildAt(i)).setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}

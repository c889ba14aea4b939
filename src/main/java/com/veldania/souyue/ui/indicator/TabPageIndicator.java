/*
 * Holds one horizontal LinearLayout inside the scroll view and fills it with one adapter view per
 * item, rebuilding all tabs whenever the adapter reports a change. setCurrentItem is the single
 * path for selection: it marks the chosen tab, calls the onTabSelected hook for subclasses and
 * scrolls the tab to the centre. Taps go through onTabClick, which selects the tab and then
 * notifies the reselect listener.
 */
package com.veldania.souyue.ui.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A scrolling strip of tabs, one view of its adapter per tab. A tap selects the tab and is
 * passed to the OnTabReselectedListener; setCurrentItem selects a tab from outside.
 */
public class TabPageIndicator extends HorizontalScrollView {

    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    protected final LinearLayout tabLayout;
    private BaseAdapter adapter;
    private int selected;
    private OnTabReselectedListener reselectedListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildTabs();
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The adapter must not be null.
        adapter.registerDataSetObserver(observer);
        buildTabs();
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        reselectedListener = listener;
    }

    private void buildTabs() {
        tabLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tab = adapter.getView(i, null, tabLayout);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            tabLayout.addView(tab);
        }
        // The previous selection survives a rebuild, cut back to the last tab: selected 5 with 3
        // tabs becomes 2. With no tabs it becomes 0, which finds no tab.
        setCurrentItem(Math.min(selected, Math.max(0, adapter.getCount() - 1)));
    }

    protected void onTabClick(int position) {
        setCurrentItem(position);
        // Called on every tap, including a tap on the tab that is already selected.
        if (reselectedListener != null) {
            reselectedListener.onTabReselected(position);
        }
    }

    public void setCurrentItem(int position) {
        selected = position;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == position);
        }
        // An out-of-range position is still stored, but nothing is selected or scrolled.
        final View tab = tabLayout.getChildAt(position);
        if (tab != null) {
            onTabSelected(tab, position);
            // Posted so that the tab has been laid out and its left edge and width are known.
            // Centring: with a view width of 400, a tab at 500 with width 100 scrolls to 350.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
        invalidate();
    }

    public int getCurrentItem() {
        return selected;
    }

    /** Called with the tab view that has just been selected. */
    protected void onTabSelected(View tab, int position) {
    }
}

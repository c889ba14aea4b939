/*
 * Builds each grid cell fresh, never reusing convertView. A cell holds the keyword of a
 * SubscribeItem or the name of an InterestBean, and in edit mode a trailing " ×" label. Tapping
 * that label only reports the cell's position to the DeleteListener; the adapter removes nothing
 * itself.
 */
package com.veldania.souyue.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.souyue.module.InterestBean;
import com.veldania.souyue.module.SubscribeItem;
import com.veldania.souyue.ui.dynamicgrid.BaseDynamicGridAdapter;

import java.util.List;

/**
 * Cells of the subscription manager's grid: the name of each subscription or interest circle,
 * with a delete mark in edit mode that hands the cell's position to the DeleteListener.
 */
public class CheeseDynamicAdapter extends BaseDynamicGridAdapter {
    public interface DeleteListener {
        void removeItem(int position);
    }

    private boolean showDelView;
    private DeleteListener deleteListener;

    public CheeseDynamicAdapter(Context context, List<?> items, int columnCount) {
        super(context, items, columnCount);
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * The change takes effect only when cells are next built, since nothing is refreshed here.
     */
    public void setShowDelView(boolean showDelView) {
        this.showDelView = showDelView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setGravity(Gravity.CENTER);
        TextView name = new TextView(getContext());
        Object item = getItem(position);
        // Any item that is not a SubscribeItem is cast to InterestBean, so items of any other type
        // throw ClassCastException.
        name.setText(item instanceof SubscribeItem ? ((SubscribeItem) item).keyword()
                : ((InterestBean) item).getName());
        cell.addView(name);
        if (showDelView) {
            TextView del = new TextView(getContext());
            del.setText(" ×");
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // deleteListener must be set before edit mode is shown, or this tap throws
                    // NullPointerException.
                    deleteListener.removeItem(position);
                }
            });
            cell.addView(del);
        }
        return cell;
    }
}

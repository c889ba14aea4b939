package com.veldania.souyue.trade.ui.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Row views of the trade lists, kept in the row's tag. */
public class ViewHolder {
    /**
     * Plain public fields, all null until set.
     */
    public String id;
    public ImageView iv_pic;
    public View iv_pic_parent;
    public TextView title;
    public TextView desc;
}

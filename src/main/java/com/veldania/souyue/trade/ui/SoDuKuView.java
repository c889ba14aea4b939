package com.veldania.souyue.trade.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One cell of the home grid: a logo, a title and a subtitle, stacked in a grid cell, side by side otherwise. */
public class SoDuKuView extends LinearLayout {
    private final ImageView image;
    private final TextView tv;
    private final TextView subTv;

    public SoDuKuView(Context context, boolean isNine) {
        super(context);
        // isNine stacks the logo, title and subtitle for a grid cell; otherwise they sit in a row.
        setOrientation(isNine ? VERTICAL : HORIZONTAL);
        setGravity(Gravity.CENTER);
        image = new ImageView(context);
        tv = new TextView(context);
        subTv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        subTv.setGravity(Gravity.CENTER);
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tv);
        addView(subTv);
    }

    public ImageView getImage() {
        return image;
    }

    public TextView getTv() {
        return tv;
    }

    public TextView getSubTv() {
        return subTv;
    }

    /** Sets the title with its colour ("#rrggbb", kept when empty) and size in sp. */
    public void setText(String title, String color, float size) {
        tv.setText(title);
        if (!TextUtils.isEmpty(color)) {
            // parseColor accepts "#rrggbb" or a colour name, and throws on anything else, such as
            // "ff0000" without '#'.
            tv.setTextColor(Color.parseColor(color));
        }
        // The size is in sp, so it follows the user's font scale.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}

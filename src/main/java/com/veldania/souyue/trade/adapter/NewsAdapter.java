/*
 * Static helpers for one row. findView fills a ViewHolder from the row's views, setVisibility
 * shows the picture block only at positions divisible by three, and setCircle gives that block a
 * circular background.
 */
package com.veldania.souyue.trade.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.trade.ui.helper.ViewHolder;

/** Rows of the picture-news template (tmp3): the first row of each group of three shows its picture. */
class NewsAdapter {
    static void findView(int position, ViewHolder holder, View row) {
        holder.title = (TextView) row.findViewById(R.id.tv_news_title);
        holder.desc = (TextView) row.findViewById(R.id.tv_news_desc);
        holder.iv_pic_parent = row.findViewById(R.id.iv_pic_parent);
        holder.iv_pic = (ImageView) row.findViewById(R.id.iv_pic);
    }

    static void setVisibility(int position, View row, ViewHolder holder) {
        // Example: positions 0, 3 and 6 show the picture, while 1, 2, 4 and 5 hide it with GONE,
        // so those rows collapse without it.
        holder.iv_pic_parent.setVisibility(position % 3 == 0 ? View.VISIBLE : View.GONE);
    }

    static void setCircle(int position, ViewHolder holder) {
        holder.iv_pic_parent.setBackgroundResource(R.drawable.trade_circle_bg);
    }
}

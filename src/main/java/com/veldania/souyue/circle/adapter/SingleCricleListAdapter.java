/*
 * Post list of one interest circle; it behaves exactly as EssencePostAdapter, whose constructor it
 * forwards to.
 */
package com.veldania.souyue.circle.adapter;

import android.content.Context;

import com.androidquery.AQuery;

/**
 * 单个兴趣圈的帖子列表；在CricleListPagerActivity里时接收帖子变化的消息
 */
public class SingleCricleListAdapter extends EssencePostAdapter {

    public SingleCricleListAdapter(Context context, AQuery aq, boolean isAddfine) {
        super(context, aq, isAddfine);
    }
}

/*
 * Lists the user's own posts; all behaviour comes unchanged from EssencePostAdapter.
 */
package com.veldania.souyue.circle.adapter;

import android.content.Context;

import com.androidquery.AQuery;

/**
 * 我的帖子列表
 */
public class MyPostsAdapter extends EssencePostAdapter {

    public MyPostsAdapter(Context context, AQuery aq, boolean isAddfine) {
        super(context, aq, isAddfine);
    }
}

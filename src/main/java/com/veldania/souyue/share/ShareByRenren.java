package com.veldania.souyue.share;

import android.app.Activity;
import android.content.Context;

import com.renren.api.connect.android.Renren;
import com.veldania.souyue.content.ShareContent;

/**
 * 人人网分享
 */
public class ShareByRenren {
    private static final String API_KEY = "RENREN_API_KEY";
    private static final String SECRET = "RENREN_SECRET";
    private static final String APP_ID = "RENREN_APP_ID";
    private static ShareByRenren instance;
    private static Renren renren;

    public static synchronized ShareByRenren getInstance() {
        if (instance == null)
            instance = new ShareByRenren();
        return instance;
    }

    public static synchronized Renren getRenren(Context context) {
        if (renren == null)
            renren = new Renren(API_KEY, SECRET, APP_ID, context.getApplicationContext());
        return renren;
    }

    public void share(Activity activity, ShareContent content) {
        getRenren(activity).publishFeed(activity, content.getTitle(), content.getContent(),
                content.getUrl(), content.getPicUrl());
    }
}

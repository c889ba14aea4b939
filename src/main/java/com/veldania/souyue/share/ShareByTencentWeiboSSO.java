package com.veldania.souyue.share;

import android.app.Activity;
import android.content.Context;

import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.veldania.souyue.content.ShareContent;

/**
 * 腾讯微博分享
 */
public class ShareByTencentWeiboSSO {
    private static ShareByTencentWeiboSSO instance;

    public static synchronized ShareByTencentWeiboSSO getInstance() {
        if (instance == null)
            instance = new ShareByTencentWeiboSSO();
        return instance;
    }

    public void share(Activity activity, ShareContent content) {
        new WeiboAPI(Util.getSharePersistent(activity, "ACCESS_TOKEN"))
                .addWeibo(activity, content.getContent() + " " + content.getUrl(), content.getPicUrl());
    }

    /**
     * 清除授权信息
     */
    public void clearOAuth2(Context context) {
        Util.clearSharePersistent(context);
    }
}

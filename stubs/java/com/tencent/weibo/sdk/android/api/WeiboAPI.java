// Stands in for the Tencent Weibo SDK's WeiboAPI: keeps the last post instead of sending it.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;

public class WeiboAPI {
    public static String lastContent;

    public WeiboAPI(String accessToken) {
    }

    public void addWeibo(Context context, String content, String picUrl) {
        lastContent = content;
    }
}

package com.veldania.souyue.share;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.veldania.souyue.content.ShareContent;

/**
 * 新浪微博分享：未授权时先经 SSO 授权
 */
public class ShareByWeibo {
    private static final String APP_KEY = "WEIBO_APP_KEY";
    private static final String REDIRECT_URL = "WEIBO_REDIRECT_URL";
    private static final String SCOPE = "all";
    private static final String PREFS = "sina_weibo";
    private static final String TOKEN = "access_token";
    private static ShareByWeibo instance;

    public static synchronized ShareByWeibo getInstance() {
        if (instance == null)
            instance = new ShareByWeibo();
        return instance;
    }

    /**
     * @return 需要授权时的 SsoHandler（由 onActivityResult 回调），已授权时为 null
     */
    public SsoHandler share(final Activity activity, final ShareContent content) {
        String token = prefs(activity).getString(TOKEN, null);
        if (token != null) {
            update(token, content);
            return null;
        }
        SsoHandler handler = new SsoHandler(activity, new WeiboAuth(activity, APP_KEY, REDIRECT_URL, SCOPE));
        handler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                String t = values.getString(TOKEN);
                prefs(activity).edit().putString(TOKEN, t).commit();
                update(t, content);
            }
        });
        return handler;
    }

    private void update(String token, ShareContent content) {
        new StatusesAPI(token).update(content.getContent() + " " + content.getUrl());
    }

    /**
     * 清除授权信息
     */
    public void unAuth2(Context context) {
        prefs(context).edit().clear().commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

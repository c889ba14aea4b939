package com.veldania.souyue.ent.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldania.souyue.ent.http.async.JsonHttpResponseHandler;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.ThreadPoolUtil;

public class HttpHelper {
    /** The phone number bound to the user: {"mobile": ...}. */
    public static void getMobileNo(long userId, JsonHttpResponseHandler handler) {
        getJson(UrlConfig.HOST + "webdata/user.mobile.groovy?userId=" + userId, handler);
    }

    private static void getJson(final String url, final JsonHttpResponseHandler handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            public void run() {
                try {
                    final JSONObject json = JSON.parseObject(AppRestClient.get(url));
                    main.post(new Runnable() {
                        public void run() {
                            handler.onSuccess(200, json);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        public void run() {
                            handler.onFailure(e, null);
                        }
                    });
                }
            }
        });
    }
}

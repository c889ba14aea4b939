// Stands in for the WeChat open SDK's WXAPIFactory: its api keeps the last request instead of sending it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static SendMessageToWX.Req lastReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                // Always true; the WeChat SDK's registerApp returns false when WeChat is not
                // installed.
                return true;
            }

            public boolean sendReq(SendMessageToWX.Req req) {
                lastReq = req;
                return true;
            }
        };
    }
}

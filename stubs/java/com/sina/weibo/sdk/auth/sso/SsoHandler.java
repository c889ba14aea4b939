// Stands in for the Sina Weibo SDK's SsoHandler: authorize waits for the sign-in result that
// authorizeCallBack passes on from onActivityResult; nothing signs in by itself.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, WeiboAuth auth) {
    }

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // Cancel and failure go unreported, unlike the SDK.
        if (listener != null && resultCode == Activity.RESULT_OK && data != null
                && data.getExtras() != null) {
            listener.onComplete(data.getExtras());
        }
    }
}

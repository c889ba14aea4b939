// Stands in for the Sina Weibo SDK's WeiboAuthListener.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/**
 * Has only onComplete; the SDK's listener also has onCancel and onWeiboException.
 */
public interface WeiboAuthListener {
    void onComplete(Bundle values);
}

package com.veldania.souyue.net;

import com.androidquery.callback.AjaxStatus;

/** Http answers a request X by calling the listener's public XSuccess(...) method, or this on failure. */
public interface IHttpListener {
    void onHttpError(String methodName, AjaxStatus status);
}

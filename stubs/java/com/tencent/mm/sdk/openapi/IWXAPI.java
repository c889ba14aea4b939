// Stands in for the WeChat open SDK's IWXAPI (only the members the app calls).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(SendMessageToWX.Req req);
}

// Stands in for the Sina Weibo SDK's StatusesAPI: keeps the last status instead of posting it.
package com.sina.weibo.sdk.openapi;

public class StatusesAPI {
    public static String lastStatus;

    public StatusesAPI(String accessToken) {
    }

    public void update(String content) {
        lastStatus = content;
    }
}

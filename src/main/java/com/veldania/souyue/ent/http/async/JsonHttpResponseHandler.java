package com.veldania.souyue.ent.http.async;

import com.alibaba.fastjson.JSONObject;

/** Receives the JSON answer of an HttpHelper request on the main thread. */
public class JsonHttpResponseHandler {
    public void onSuccess(int statusCode, JSONObject response) {
    }

    public void onFailure(Throwable e, JSONObject errorResponse) {
    }
}

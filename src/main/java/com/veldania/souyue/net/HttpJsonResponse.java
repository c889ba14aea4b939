package com.veldania.souyue.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** A server reply of the form {"head":{"status":200,...},"body":...}. */
public class HttpJsonResponse {
    private final JsonObject head;
    private final JsonElement body;

    public HttpJsonResponse(String json) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        head = o.has("head") && o.get("head").isJsonObject() ? o.getAsJsonObject("head") : new JsonObject();
        body = o.get("body");
    }

    public JsonObject getHead() {
        return head;
    }

    public int getCode() {
        return head.has("status") ? head.get("status").getAsInt() : 0;
    }

    public JsonObject getBody() {
        return body != null && body.isJsonObject() ? body.getAsJsonObject() : null;
    }

    public JsonArray getBodyArray() {
        return body != null && body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
    }

    public JsonElement getBodyElement() {
        return body;
    }
}

/*
 * Subscription entry from Http.subscribeList; category alone can be changed after parsing, and id
 * defaults to 0 when the reply omits it.
 */
package com.veldania.souyue.module;

public class SubscribeItem extends ResponseObject {
    private long id;
    private String keyword, category, url, entId;
    private int subscribeType;

    public long id() { return id; }
    public String keyword() { return keyword; }
    public String category() { return category; }
    public void category_$eq(String v) { category = v; }
    public String url() { return url; }
    public String getEntId() { return entId; }
    public int getSubscribeType() { return subscribeType; }
}

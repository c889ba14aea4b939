/*
 * Subscribed keyword entry that Http's getSubscibe parses from a JSON array; url and title have
 * setters, while keyword and srpId are read-only.
 */
package com.veldania.souyue.module;

public class GroupKeywordItem extends ResponseObject {
    private String keyword, srpId, url, title;

    public String keyword() { return keyword; }
    public String srpId() { return srpId; }
    public String url() { return url; }
    public void url_$eq(String v) { url = v; }
    public String title() { return title; }
    public void title_$eq(String v) { title = v; }
}

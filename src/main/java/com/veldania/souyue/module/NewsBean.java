/*
 * News list entry parsed from getNewsItem's JSON array.
 */
package com.veldania.souyue.module;

public class NewsBean extends ResponseObject {
    private String title, url;

    public String getTitle() { return title; }
    public String getUrl() { return url; }
}

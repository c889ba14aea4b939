/*
 * Serializable news item that ContactsListActivity receives as an Intent extra and posts to the
 * server as Gson JSON, with the private field names as JSON keys.
 */
package com.veldania.souyue.im.module;

import java.io.Serializable;

/**
 * 分享给 IM 好友的新闻
 */
public class ImShareNews implements Serializable {
    private String keyword;
    private String srpId;
    private String title;
    private String url;
    private String imageUrl;

    public ImShareNews(String keyword, String srpId, String title, String url, String imageUrl) {
        this.keyword = keyword;
        this.srpId = srpId;
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
    }
}

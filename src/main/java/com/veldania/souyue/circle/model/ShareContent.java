/*
 * Describes a news item shared into a circle: title, brief, keyword, srp id, news url, textType
 * and image urls, set through setters only. UIHelper.shareToInterest puts it in the shareContent
 * extra, which its Serializable form allows. It is separate from content.ShareContent, which holds
 * a Bitmap.
 */
package com.veldania.souyue.circle.model;

import java.io.Serializable;
import java.util.List;

/**
 * 分享到兴趣圈的内容；textType 1为原文链接，2为原创(UGC)页面
 */
public class ShareContent implements Serializable {
    private String title;
    private String brief;
    private String keyword;
    private String srpId;
    private String newsUrl;
    private int textType;
    private List<String> images;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSrpId(String srpId) {
        this.srpId = srpId;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public void setTextType(int textType) {
        this.textType = textType;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}

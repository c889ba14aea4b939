/*
 * Carries what a share needs. Title, page url, an in-memory Bitmap, text and picture url come from
 * the constructor, while a share-point url, keyword and srp id are set afterwards. Only url and
 * those three later fields can change after construction.
 */
package com.veldania.souyue.content;

import android.graphics.Bitmap;

/**
 * 分享内容
 */
public class ShareContent {
    private String title;
    private String url;
    /**
     * A live Bitmap rather than a path; this class is not Serializable, unlike the circle model's
     * ShareContent.
     */
    private Bitmap image;
    private String content;
    private String picUrl;
    private String sharePointUrl;
    private String keyword;
    private String srpId;

    public ShareContent(String title, String url, Bitmap image, String content, String picUrl) {
        this.title = title;
        this.url = url;
        this.image = image;
        this.content = content;
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getSharePointUrl() {
        return sharePointUrl;
    }

    public void setSharePointUrl(String sharePointUrl) {
        this.sharePointUrl = sharePointUrl;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSrpId() {
        return srpId;
    }

    public void setSrpId(String srpId) {
        this.srpId = srpId;
    }
}

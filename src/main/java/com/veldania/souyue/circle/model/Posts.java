/*
 * A post or floor that adds body text, image url, floor number, replies and mentioned members to
 * BasePost. UIHelper sends it whole as the posts extra, so Reply and CircleMemberItem in its lists
 * must stay Serializable too.
 */
package com.veldania.souyue.circle.model;

import java.util.ArrayList;

/**
 * 帖子或楼层，第一页的第一项是主帖
 */
public class Posts extends BasePost {
    private String content;
    private String image_url;
    private String floor_num;
    private String url;
    private String voice;
    private int text_type;
    /**
     * Declared as ArrayList, a Serializable type, so the post stays serializable for Intent
     * extras.
     */
    private ArrayList<Reply> replyList;
    private ArrayList<CircleMemberItem> selMembers;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getFloor_num() {
        return floor_num;
    }

    public void setFloor_num(String floor_num) {
        this.floor_num = floor_num;
    }

    public String getUrl() {
        return url;
    }

    public String getVoice() {
        return voice;
    }

    public int getText_type() {
        return text_type;
    }

    public ArrayList<Reply> getReplyList() {
        return replyList;
    }

    public void setReplyList(ArrayList<Reply> replyList) {
        this.replyList = replyList;
    }

    public ArrayList<CircleMemberItem> getSelMembers() {
        return selMembers;
    }
}

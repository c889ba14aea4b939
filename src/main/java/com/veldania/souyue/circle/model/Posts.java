package com.veldania.souyue.circle.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 帖子或楼层，第一页的第一项是主帖
 */
public class Posts implements Serializable {
    private long blog_id;
    private long user_id;
    private String title;
    private String content;
    private String nickname;
    private String image_url;
    private String create_time;
    private String floor_num;
    private String url;
    private String voice;
    private int text_type;
    private int is_prime;
    private int top_status;
    private boolean has_praised;
    private String good_num;
    private List<String> images;
    private ArrayList<Reply> replyList;
    private ArrayList<CircleMemberItem> selMembers;

    public long getBlog_id() {
        return blog_id;
    }

    public void setBlog_id(long blog_id) {
        this.blog_id = blog_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getCreate_time() {
        return create_time;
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

    public void setIs_prime(int is_prime) {
        this.is_prime = is_prime;
    }

    public void setTop_status(int top_status) {
        this.top_status = top_status;
    }

    public void setHas_praised(boolean has_praised) {
        this.has_praised = has_praised;
    }

    public void setGood_num(String good_num) {
        this.good_num = good_num;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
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

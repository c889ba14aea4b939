/*
 * Holds the fields that CricleResponseResultItem and Posts share, with snake_case names that match
 * the JSON keys Gson fills by field name. Being Serializable lets both subclasses travel in an
 * Intent, as UIHelper.showPostsDetail and showPublish send them.
 */
package com.veldania.souyue.circle.model;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子的共同字段：列表项和帖子详情都有
 */
public class BasePost implements Serializable {
    private long blog_id;
    private long user_id;
    private String title;
    private String nickname;
    private String create_time;
    private String good_num;
    private int is_prime;
    /**
     * CricleResponseResult treats 1 as pinned and then gives the item the no-picture layout,
     * whatever its image count.
     */
    private int top_status;
    /**
     * Its size picks the list layout in CricleResponseResult, capped at four; a null list counts
     * as zero images.
     */
    private List<String> images;
    private boolean has_praised;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getGood_num() {
        return good_num;
    }

    public void setGood_num(String good_num) {
        this.good_num = good_num;
    }

    public int getIs_prime() {
        return is_prime;
    }

    public void setIs_prime(int is_prime) {
        this.is_prime = is_prime;
    }

    public int getTop_status() {
        return top_status;
    }

    public void setTop_status(int top_status) {
        this.top_status = top_status;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public boolean isHas_praised() {
        return has_praised;
    }

    public void setHas_praised(boolean has_praised) {
        this.has_praised = has_praised;
    }
}

/*
 * One row of the circle post list, adding list-only fields to BasePost: circle id, brief, author
 * avatar, counts kept as Strings, srp id and word, top_day and a collect flag.
 * CricleResponseResult sets postLayoutType after Gson parsing, overwriting anything Gson put
 * there. UIHelper.showPostsDetail then passes the whole item to PostsActivity as a Serializable
 * extra.
 */
package com.veldania.souyue.circle.model;

/**
 * 兴趣圈帖子列表的一项
 */
public class CricleResponseResultItem extends BasePost {
    private long interest_id;
    private String brief;
    private String user_image;
    private String follow_num;
    private String reply_num;
    private String srp_id;
    private String srp_word;
    private int top_day;
    /**
     * Holds one of the CricleResponseResult POSTS_TYPE values, 0 to 4; because it is set after
     * parsing, it reflects top_status and images rather than a response key.
     */
    private int postLayoutType;
    /**
     * Serialized along with the rest of the item when it is sent to PostsActivity.
     */
    private boolean collect;

    public long getInterest_id() {
        return interest_id;
    }

    public void setInterest_id(long interest_id) {
        this.interest_id = interest_id;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(String follow_num) {
        this.follow_num = follow_num;
    }

    public String getReply_num() {
        return reply_num;
    }

    public void setReply_num(String reply_num) {
        this.reply_num = reply_num;
    }

    public String getSrp_id() {
        return srp_id;
    }

    public void setSrp_id(String srp_id) {
        this.srp_id = srp_id;
    }

    public String getSrp_word() {
        return srp_word;
    }

    public void setSrp_word(String srp_word) {
        this.srp_word = srp_word;
    }

    public int getTop_day() {
        return top_day;
    }

    public void setTop_day(int top_day) {
        this.top_day = top_day;
    }

    public int getPostLayoutType() {
        return postLayoutType;
    }

    public void setPostLayoutType(int postLayoutType) {
        this.postLayoutType = postLayoutType;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}

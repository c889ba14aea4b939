/*
 * One reply to a post or floor: ids, author nickname, text, time, host flag and an optional voice
 * clip with its length. It exposes getters only. It is Serializable because Posts carries an
 * ArrayList of replies that travels in an Intent.
 */
package com.veldania.souyue.circle.model;

import java.io.Serializable;

/**
 * 帖子的回复
 */
public class Reply implements Serializable {
    private long reply_id;
    private long user_id;
    private String nickname;
    private String content;
    private String reply_time;
    private int is_host;
    private String voice;
    private int voice_length;

    public long getReply_id() {
        return reply_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getReply_time() {
        return reply_time;
    }

    public int getIs_host() {
        return is_host;
    }

    public String getVoice() {
        return voice;
    }

    public int getVoice_length() {
        return voice_length;
    }
}

package com.zensarix.sdk.im.db.module;

/** IM settings row: the unread message count shown in the bubble. */
public class Config {
    /**
     * Starts at 0 until set.
     */
    private int total_message_bubble;

    public int getTotal_message_bubble() {
        return total_message_bubble;
    }

    public void setTotal_message_bubble(int total_message_bubble) {
        this.total_message_bubble = total_message_bubble;
    }
}

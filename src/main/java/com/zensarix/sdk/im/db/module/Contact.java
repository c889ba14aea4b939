package com.zensarix.sdk.im.db.module;

/** An IM contact, addressed by its chat id. */
public class Contact {
    /**
     * The id that Packet sends for contact lists.
     */
    private long chat_id;

    public long getChat_id() {
        return chat_id;
    }

    public void setChat_id(long chat_id) {
        this.chat_id = chat_id;
    }
}

/*
 * Wraps one line of the push protocol as its text plus a type code. build writes the JSON for
 * outgoing packets and records their type, and each factory fixes one code from 101 to 110 along
 * with its keys. Received lines go through the public constructor, which does not parse, so their
 * type stays 0 until setType is called. toString returns the raw text, which
 * ZensarixSDKManager.send writes followed by a newline.
 */
package com.zensarix.sdk;

import com.zensarix.sdk.im.db.module.Contact;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * One line of the push protocol: a JSON object whose "t" is its type ("{}" is a heartbeat).
 * Types from 100 up are IM commands.
 */
public final class Packet {
    /**
     * ZensarixIMManager sends this type to log a user in, and maps a reply of this type to the
     * connect-success broadcast.
     */
    static final int IM_LOGIN = 100;

    private final String text;
    private int type;

    public Packet(String text) {
        this.text = text;
    }

    /** Builds {"t":type,"ts":timestamp, key1:value1, ...}; null values are left out. */
    static Packet build(int type, long timestamp, Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            // "t" and "ts" are written first, so a later pair whose key is "t" or "ts" overwrites
            // them.
            json.put("t", type).put("ts", timestamp);
            // Arguments alternate key and value. An odd count fails at i + 1, and a non-String key
            // fails the cast. Putting a null value removes the key, so build(107, 5, "key", null)
            // gives {"t":107,"ts":5}.
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            // A JSONException, for example from a null key or a NaN or infinite number, becomes an
            // unchecked exception.
            throw new IllegalArgumentException(e);
        }
        Packet packet = new Packet(json.toString());
        // Set here because the constructor stores only the text.
        packet.type = type;
        return packet;
    }

    static Packet create(long timestamp, int kind, long to, int geomsgtype, String geoinfo,
                         String msg, int geovalidity) {
        return build(101, timestamp, "kind", kind, "to", to, "geomsgtype", geomsgtype,
                "geoinfo", geoinfo, "msg", msg, "geovalidity", geovalidity);
    }

    static Packet createForContact(long timestamp, int kind, long chatId, String text) {
        return build(102, timestamp, "kind", kind, "to", chatId, "text", text);
    }

    static Packet createForUser(long timestamp, int kind, long toUserId, String text) {
        return build(103, timestamp, "kind", kind, "uid", toUserId, "text", text);
    }

    static Packet createTagged(long timestamp, int geomsgtype, long to, String tag) {
        return build(104, timestamp, "geomsgtype", geomsgtype, "to", to, "tag", tag);
    }

    static Packet createFromString(long timestamp, String string) {
        return build(105, timestamp, "text", string);
    }

    static Packet createForUserIndexed(long timestamp, long toUserId, int index, String key) {
        return build(106, timestamp, "uid", toUserId, "index", index, "key", key);
    }

    static Packet createWithKey(long timestamp, String key) {
        return build(107, timestamp, "key", key);
    }

    static Packet createForContacts(long timestamp, List<Contact> contacts) {
        return build(108, timestamp, "contacts", chatIds(contacts));
    }

    static Packet createContactsBatch(long timestamp, List<Contact> contacts) {
        // Same JSON shape as type 108; only the type code differs.
        return build(109, timestamp, "contacts", chatIds(contacts));
    }

    static Packet createWithTime(long timestamp, String text, long lastUpdateTimestamp) {
        return build(110, timestamp, "text", text, "last", lastUpdateTimestamp);
    }

    private static JSONArray chatIds(List<Contact> contacts) {
        // Chat ids in list order, duplicates kept; an empty list gives [].
        JSONArray ids = new JSONArray();
        for (Contact contact : contacts) {
            ids.put(contact.getChat_id());
        }
        return ids;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The line exactly as built or received, with no trailing newline.
        return text;
    }
}

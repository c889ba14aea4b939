/*
 * Pairs an outgoing Packet with the fields needed to track it after sending. Each factory reads
 * the clock once and passes that same millisecond value both to the Packet factory and to the
 * timestamp field, so the two agree. The factories fill different subsets of fields. Any field a
 * factory does not set keeps its default of 0 or null, so callers must know which factory built a
 * message before relying on a getter.
 */
package com.zensarix.sdk;

import com.zensarix.sdk.im.db.module.Contact;

import java.util.List;

/**
 * 未发出的消息
 */
public final class OutgoingMessage {
    private Packet packet;
    private long timestamp;
    /**
     * Copied from the packet's type only by createForContact and createForUser; it is 0 otherwise.
     */
    private int command;
    private int kind;
    /**
     * Holds the message text for create, createForContact and createForUser, a generated value for
     * createForUserIndexed and createNow, and null for the rest.
     */
    private String key;
    private Contact contact;
    private List<Contact> contacts;
    private long userId;
    private int index;

    /**
     * Leaves every field except the packet at its default, so getTimestamp returns 0 for a message
     * built this way.
     */
    public OutgoingMessage(Packet packet) {
        this.packet = packet;
    }

    public static OutgoingMessage create(int kind, long to, int geomsgtype, String geoinfo,
                                         String msg, int geovalidity) {
        long timestamp = System.currentTimeMillis();
        Packet packet = Packet.create(timestamp, kind,
                to, geomsgtype, geoinfo, msg, geovalidity);
        OutgoingMessage outgoingMessage = new OutgoingMessage(packet);
        outgoingMessage.timestamp = timestamp;
        // The key is the message body itself, so two sends of the same text share a key.
        outgoingMessage.key = msg;
        return outgoingMessage;
    }

    public static OutgoingMessage createForContact(int kind, Contact contact, String text) {
        long timestamp = System.currentTimeMillis();
        // A null contact throws here before any packet exists.
        Packet packet = Packet.createForContact(timestamp, kind,
                contact.getChat_id(), text);
        OutgoingMessage outgoingMessage = new OutgoingMessage(packet);
        outgoingMessage.command = packet.getType();
        outgoingMessage.timestamp = timestamp;
        outgoingMessage.kind = kind;
        outgoingMessage.key = text;
        outgoingMessage.contact = contact;
        return outgoingMessage;
    }

    public static OutgoingMessage createForUser(int kind, long toUserId, String text) {
        long timestamp = System.currentTimeMillis();
        Packet packet = Packet.createForUser(timestamp,
                kind, toUserId, text);
        OutgoingMessage outgoingMessage = new OutgoingMessage(packet);
        outgoingMessage.command = packet.getType();
        outgoingMessage.timestamp = timestamp;
        outgoingMessage.kind = kind;
        outgoingMessage.key = text;
        outgoingMessage.userId = toUserId;
        return outgoingMessage;
    }

    /**
     * Only the timestamp is set beside the packet; getKey, getKind and getCommand return null or
     * 0.
     */
    public static OutgoingMessage createTagged(int geomsgtype, long to, String tag) {
        long timestamp = System.currentTimeMillis();
        Packet packet = Packet.createTagged(
                timestamp, geomsgtype, to, tag);
        OutgoingMessage outgoingMessage = new OutgoingMessage(packet);
        outgoingMessage.timestamp = timestamp;
        return outgoingMessage;
    }

    public static OutgoingMessage createFromString(String string) {
        long timestamp = System.currentTimeMillis();
        Packet packet = Packet.createFromString(timestamp, string);
        OutgoingMessage outgoingMessage = new OutgoingMessage(packet);
        outgoingMessage.timestamp = timestamp;
        return outgoingMessage;
    }

    public static OutgoingMessage createForUserIndexed(long toUserId, int index) {
        long timestamp = System.currentTimeMillis();
        // For user 42 at timestamp 1000 the key is "42_1000"; the same value is given to the
        // packet and stored here.
        String key = toUserId + "_" + timestamp;
        Packet packet = Packet.createForUserIndexed(timestamp,
                toUserId, index, key);
        OutgoingMessage outgoingMessage = new OutgoingMessage(packet);
        outgoingMessage.userId = toUserId;
        outgoingMessage.index = index;
        outgoingMessage.key = key;
        outgoingMessage.timestamp = timestamp;
        return outgoingMessage;
    }

    public static OutgoingMessage createNow() {
        long timestamp = System.currentTimeMillis();
        // The key is the timestamp as text, for example "1000" at timestamp 1000, so two calls in
        // the same millisecond get equal keys.
        String key = timestamp + "";
        Packet packet = Packet.createWithKey(timestamp, key);
        OutgoingMessage outgoingMessage = new OutgoingMessage(packet);
        outgoingMessage.timestamp = timestamp;
        outgoingMessage.key = key;
        return outgoingMessage;
    }

    public static OutgoingMessage createForContacts(List<Contact> contacts) {
        long timestamp = System.currentTimeMillis();
        Packet packet = Packet.createForContacts(timestamp, contacts);
        OutgoingMessage outgoingMessage = new OutgoingMessage(packet);
        outgoingMessage.timestamp = timestamp;
        // The list is stored as passed, and the getter returns that same reference, so later
        // changes by the caller show through.
        outgoingMessage.contacts = contacts;
        return outgoingMessage;
    }

    public static OutgoingMessage createContactsBatch(List<Contact> contacts) {
        long timestamp = System.currentTimeMillis();
        Packet packet = Packet.createContactsBatch(timestamp, contacts);
        OutgoingMessage outgoingMessage = new OutgoingMessage(packet);
        outgoingMessage.timestamp = timestamp;
        outgoingMessage.contacts = contacts;
        return outgoingMessage;
    }

    /**
     * lastUpdateTimestamp goes only to the packet; it is not kept on this object.
     */
    public static OutgoingMessage createWithTime(String text, long lastUpdateTimestamp) {
        long timestamp = System.currentTimeMillis();
        Packet packet = Packet.createWithTime(timestamp, text, lastUpdateTimestamp);
        OutgoingMessage outgoingMessage = new OutgoingMessage(packet);
        outgoingMessage.timestamp = timestamp;
        return outgoingMessage;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final Packet getPacket() {
        return packet;
    }

    public final int getCommand() {
        return command;
    }

    public final int getKind() {
        return kind;
    }

    public final String getKey() {
        return key;
    }

    public final Contact getContact() {
        return contact;
    }

    /**
     * Non-null only for messages from createForContacts and createContactsBatch.
     */
    public final List<Contact> getContacts() {
        return contacts;
    }

    public final long getUserId() {
        return userId;
    }
}

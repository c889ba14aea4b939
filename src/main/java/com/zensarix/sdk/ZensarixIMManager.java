package com.zensarix.sdk;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * IM over the push connection: logs the owner in once the push login succeeds and sends
 * outgoing messages, holding them until then.
 */
public final class ZensarixIMManager {
    private static ZensarixIMManager instance;

    private ZensarixSDKManager sdkManager;
    private String owner;
    private final List<OutgoingMessage> unsent = new ArrayList<OutgoingMessage>();

    static synchronized ZensarixIMManager getInstance(ZensarixSDKManager sdkManager) {
        if (instance == null) {
            instance = new ZensarixIMManager();
        }
        // Replaced on every call, so after a new ZensarixSDKManager is made, IM sends through the
        // new one.
        instance.sdkManager = sdkManager;
        return instance;
    }

    public String getOwner() {
        return owner;
    }

    /** Starts IM for the user owner; it logs in now if the push connection is up, or on login. */
    public void im_connect(String owner) {
        this.owner = owner;
        // State 1 means the push login is done. Otherwise im_innerconnect waits for that login.
        if (sdkManager.getOnlineState() == 1) {
            im_innerconnect();
        }
    }

    synchronized void im_innerconnect() {
        sdkManager.send(Packet.build(Packet.IM_LOGIN, System.currentTimeMillis(), "uid", owner));
        // Stops at the first failed send, so the rest stay queued in their order.
        while (!unsent.isEmpty() && sdkManager.send(unsent.get(0).getPacket())) {
            unsent.remove(0);
        }
    }

    /** Sends the message, or keeps it until the IM login; false if it was kept. */
    public synchronized boolean send(OutgoingMessage message) {
        // A null owner means no IM login was asked for, so the message waits.
        if (owner != null && sdkManager.getOnlineState() == 1 && sdkManager.send(message.getPacket())) {
            return true;
        }
        unsent.add(message);
        return false;
    }

    void dealRead(int t, JSONObject json) {
        String action = t == Packet.IM_LOGIN ? BroadcastUtil.ACTION_CONNECT_SUCCESS
                : t <= 103 ? BroadcastUtil.ACTION_MSG_ADD : BroadcastUtil.ACTION_CONTACT_AND_MSG;
        BroadcastUtil.send(sdkManager.context, action, json.toString());
    }
}

/*
 * Runs the push connection on one background thread. start launches loop, which connects, sends a
 * login packet of type 1 built from the stored values, then reads lines and passes each non-blank
 * one to MessageReceiver. A read timeout sends a "{}" heartbeat. End of stream or an exception
 * closes the socket and reconnects after a growing delay. send, close and the writer set-up share
 * the instance lock, so packets from other threads reach only the current connection and return
 * false while none is open.
 */
package com.zensarix.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The connection to the push server, one JSON packet per line. The server address is the system
 * property zensarix.server (host:port).
 */
public final class ZensarixSDKManager {

    public interface PacketListener {
        /**
         * loop ignores this result.
         */
        boolean onPacket(Packet packet);
    }

    /** Heartbeat intervals: short after a dropped connection, long once a heartbeat came back. */
    private static final int SHORT_HEARTBEAT = 30000, LONG_HEARTBEAT = 240000;

    private static ZensarixSDKManager instance;

    /**
     * Holds the application context, so the singleton keeps no activity alive.
     */
    final Context context;
    private final SharedPreferences prefs;
    private final AtomicInteger disconnectCount = new AtomicInteger();
    private final ZensarixIMManager immanager;
    private final PacketListener receiver;
    /**
     * Volatile because the loop thread writes it while other threads read it through
     * getOnlineState.
     */
    private volatile int onlineState;
    private volatile int reconnectCount;
    private volatile boolean running;
    private volatile Socket socket;
    private Writer out;
    private Thread thread;

    private ZensarixSDKManager(Context context) {
        this.context = context.getApplicationContext();
        prefs = PushService.prefs(this.context);
        immanager = ZensarixIMManager.getInstance(this);
        receiver = new MessageReceiver(this);
    }

    public static synchronized ZensarixSDKManager getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; later contexts are ignored until stop
            // clears the instance.
            instance = new ZensarixSDKManager(context);
        }
        return instance;
    }

    synchronized void start() {
        // Prevents a second loop thread while one is running.
        if (running) {
            return;
        }
        running = true;
        thread = new Thread(new Runnable() {
            public void run() {
                loop();
            }
        }, "zensarix-push");
        thread.start();
    }

    /** Closes the connection; the next getInstance starts afresh. */
    void stop() {
        // The singleton is cleared first under the class lock, so getInstance calls made during
        // stop build a new manager instead of returning this one.
        synchronized (ZensarixSDKManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
        synchronized (this) {
            running = false;
            // Closing the socket makes a blocked connect or readLine in the loop thread throw, and
            // interrupt wakes it from its sleep; running is already false, so the loop then exits.
            close();
            if (thread != null) {
                thread.interrupt();
            }
        }
    }

    private void loop() {
        while (running) {
            try {
                // Read on every attempt, so a changed property applies at the next reconnect; a
                // value without ":" fails on server[1], is caught below and retried.
                String[] server = System.getProperty("zensarix.server", "127.0.0.1:8086").split(":");
                Socket s = new Socket();
                // Stored before connect so that stop can close a connection that is still being
                // attempted.
                socket = s;
                s.connect(new InetSocketAddress(server[0], Integer.parseInt(server[1])), 20000);
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                // Set under the lock so send never writes to a stale connection's stream.
                synchronized (this) {
                    out = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
                }
                // The login is the first line on each new connection; values never stored are sent
                // as "" or 0.
                send(Packet.build(1, System.currentTimeMillis(), "k", DeviceIdentifier.getDeviceKey(context),
                        "c", getClientId(), "sn", prefs.getString("sn", ""), "mid", prefs.getString("mid", ""),
                        "gm", prefs.getString("gm", ""), "test", prefs.getInt("test", 0)));
                while (running) {
                    // Set before every read, so a change to disconnectCount takes effect at the
                    // next wait.
                    s.setSoTimeout(disconnectCount.get() > 0 ? SHORT_HEARTBEAT : LONG_HEARTBEAT);
                    String line;
                    try {
                        line = in.readLine();
                    } catch (SocketTimeoutException e) {
                        // A timeout does not drop the connection: a heartbeat is sent and reading
                        // resumes, even if that send fails.
                        send(new Packet("{}"));
                        continue;
                    }
                    if (line == null) {
                        // readLine returns null once the server has closed the stream.
                        break;
                    }
                    if (line.trim().length() > 0) {
                        receiver.onPacket(new Packet(line.trim()));
                    }
                }
            } catch (Exception e) {
                // Also reached when stop closes the socket under a blocked read.
                Logger.logWithError("connection lost", e);
            }
            close();
            // Leaves after stop without counting a disconnect or sleeping.
            if (!running) {
                break;
            }
            disconnectCount.incrementAndGet();
            try {
                // reconnectCount grows by one per failure, so the waits are 5 s, 10 s, 15 s and so
                // on, capped at 60 s from the 12th; setReconnectCount can reset it.
                Thread.sleep(Math.min(++reconnectCount, 12) * 5000L);
            } catch (InterruptedException e) {
                // stop interrupts the sleep, which ends the thread.
                break;
            }
        }
    }

    private synchronized void close() {
        // Reset on every close, so callers checking getOnlineState see the connection as down
        // until something sets it again.
        onlineState = 0;
        out = null;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Logger.logWithError("close", e);
        }
        socket = null;
    }

    /** Writes one packet; false when there is no connection. */
    synchronized boolean send(Packet packet) {
        // out is null before the first connection and after each close.
        if (out == null) {
            return false;
        }
        try {
            // One packet per line, matching how loop reads incoming lines.
            out.write(packet.toString() + "\n");
            out.flush();
            return true;
        } catch (IOException e) {
            // A failed write does not close the socket; the reading side detects the broken
            // connection.
            Logger.logWithError("send failed", e);
            return false;
        }
    }

    /** Acknowledges a received message to the server. */
    void recordPacket(int t, String mid, int gm) {
        // Echoes the message's type t together with its mid and gm.
        send(Packet.build(t, System.currentTimeMillis(), "mid", mid, "gm", gm));
    }

    AtomicInteger getDisconnectCount() {
        return disconnectCount;
    }

    public ZensarixIMManager getImmanager() {
        return immanager;
    }

    public String getClientId() {
        return prefs.getString("clientId", "");
    }

    void setClientId(String clientId) {
        prefs.edit().putString("clientId", clientId).commit();
    }

    public int getOnlineState() {
        return onlineState;
    }

    void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    void setReconnectCount(int reconnectCount) {
        this.reconnectCount = reconnectCount;
    }

    void setSn(String sn) {
        prefs.edit().putString("sn", sn).commit();
    }

    void setMid(String mid) {
        prefs.edit().putString("mid", mid).commit();
    }

    void setGm(String gm) {
        prefs.edit().putString("gm", gm).commit();
    }
}

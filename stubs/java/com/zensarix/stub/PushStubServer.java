// Stand-in for the Zensarix push server, which cannot be had here: a line-based JSON server on
// 127.0.0.1 that answers heartbeats and logins the way the SDK's MessageReceiver reads them.
package com.zensarix.stub;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PushStubServer {
    private static PushStubServer instance;

    private final ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();
    private final List<String> received = new CopyOnWriteArrayList<String>();
    private final Map<String, String> clientIds = new HashMap<String, String>();
    private final Map<String, Socket> imUsers = new ConcurrentHashMap<String, Socket>();

    /** Starts the server once and points the SDK at it (system property zensarix.server). */
    public static synchronized PushStubServer ensureStarted() throws IOException {
        if (instance == null) {
            instance = new PushStubServer();
            System.setProperty("zensarix.server", "127.0.0.1:" + instance.server.getLocalPort());
        }
        return instance;
    }

    private PushStubServer() throws IOException {
        server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        daemon(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        final Socket socket = server.accept();
                        clients.add(socket);
                        daemon(new Runnable() {
                            public void run() {
                                serve(socket);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "push-stub");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * {} is answered with {}, a login (t=1) with the device's client id, an IM login (t=100) with t=100;
     * the IM login's uid is kept for {@link #sendIm}.
     */
    private void serve(Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                received.add(line);
                if (line.equals("{}")) {
                    write(socket, "{}");
                    continue;
                }
                JSONObject packet = new JSONObject(line);
                if (packet.optInt("t") == 1) {
                    String key = packet.optString("k");
                    synchronized (clientIds) {
                        if (!clientIds.containsKey(key)) {
                            clientIds.put(key, "cid" + (clientIds.size() + 1));
                        }
                        key = clientIds.get(key);
                    }
                    write(socket, new JSONObject().put("t", 1).put("c", key).put("sn", "1").toString());
                } else if (packet.optInt("t") == 100) {
                    imUsers.put(packet.optString("uid"), socket);
                    write(socket, "{\"t\":100}");
                }
            }
        } catch (Exception e) {
            // the client went away
        }
        clients.remove(socket);
    }

    private static void write(Socket socket, String line) throws IOException {
        synchronized (socket) {
            OutputStream out = socket.getOutputStream();
            out.write((line + "\n").getBytes("UTF-8"));
            out.flush();
        }
    }

    /** Sends a line to every connected client. */
    public void push(String line) throws IOException {
        for (Socket socket : clients) {
            write(socket, line);
        }
    }

    /** Sends an IM message (t=102) from the contact chatId to the user logged in to IM as uid. */
    public void sendIm(String uid, long chatId, String text) throws Exception {
        write(imUsers.get(uid), new JSONObject().put("t", 102).put("ts", System.currentTimeMillis())
                .put("from", chatId).put("text", text).toString());
    }

    /** Every line the clients sent, in order. */
    public List<String> received() {
        return received;
    }

    public int connections() {
        return clients.size();
    }
}

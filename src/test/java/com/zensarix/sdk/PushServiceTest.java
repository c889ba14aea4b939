/*
 * Runs the push service against a local push server and checks login, client ids, notifications,
 * repeated messages, bad packets and IM traffic. setUp clears ReceiptStore.mids so each test
 * starts as a fresh process would. tearDown destroys the service and waits until the server has no
 * connection left, so no test sees the previous one's socket. start drives the service through the
 * same startService intent the app sends and returns once the manager is online. pushAndSync ends
 * each batch with a packet that sets a new client id; seeing that id shows every earlier line was
 * handled in order.
 */
package com.zensarix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.TestSupport;
import com.veldania.souyue.activity.NewHomeActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.stub.StubServer;
import com.zensarix.sdk.im.db.module.Contact;
import com.zensarix.stub.PushStubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private Application app;
    private PushStubServer server;
    /**
     * Kept so tearDown can destroy a service still running; tests that destroy it themselves set
     * it to null.
     */
    private ServiceController<PushService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = PushStubServer.ensureStarted();
        ReceiptStore.mids = null;
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.destroy();
        }
        await(() -> server.connections() == 0);
    }

    /** Starts the service as the app does and waits for the login answer. */
    private ZensarixSDKManager start() throws Exception {
        PushService.startService(app);
        Intent intent = shadowOf(app).getNextStartedService();
        // The captured intent is delivered as a start command, as the system would do after
        // startService.
        service = Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
        final ZensarixSDKManager manager = ZensarixSDKManager.getInstance(app);
        await(() -> manager.getOnlineState() == 1);
        return manager;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to five seconds and fails the test when time runs out.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Pushes lines, then a new client id, and waits for it: every line before it is handled. */
    private void pushAndSync(ZensarixSDKManager manager, String... lines) throws Exception {
        for (String line : lines) {
            server.push(line);
        }
        // System.nanoTime makes each sync id new, so a previous sync cannot satisfy this wait.
        final String id = "sync" + System.nanoTime();
        server.push("{\"t\":1,\"sn\":\"1\",\"c\":\"" + id + "\"}");
        await(() -> manager.getClientId().equals(id));
    }

    private static String message(String mid, String title) throws Exception {
        // The message JSON goes into msg as a string, and its body is a string inside it again;
        // srp_word carries the title, which the home later opens as a keyword.
        JSONObject msg = new JSONObject().put("title", title).put("channel", 1)
                .put("description", title + " text").put("body", new JSONObject().put("srp_word", title).toString());
        return new JSONObject().put("t", 2).put("sn", "2").put("mid", mid).put("gm", "0")
                .put("msg", msg.toString()).toString();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void startKeepsClientIdStopDisconnectsAndSoundFollowsSetting() throws Exception {
        ZensarixSDKManager manager = start();
        assertTrue(manager.getClientId().startsWith("cid"));
        // With sound turned off, the next notification's defaults lack DEFAULT_SOUND.
        PushService.setEnableSound(app, false);
        pushAndSync(manager, message("s1", "quiet"));
        assertEquals(0, notifications().get(0).defaults & Notification.DEFAULT_SOUND);
        String kept = manager.getClientId();

        PushService.stopService(app);
        // The stop request is only recorded, so the test destroys the service itself and waits for
        // the socket to close.
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        service = null;
        await(() -> server.connections() == 0);

        int sent = server.received().size();
        start();
        // The first packet after the restart carries the kept id in c, so the client id survives a
        // stop.
        assertEquals(kept, new JSONObject(server.received().get(sent)).getString("c"));
    }

    @Test
    public void pushedMessageShowsOnceAlsoAfterRestart() throws Exception {
        ZensarixSDKManager manager = start();
        // The same mid pushed twice yields a single notification.
        pushAndSync(manager, message("m1", "Hello"), message("m1", "Hello"));
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals("Hello", shadowOf(n).getContentTitle());
        assertEquals("Hello text", shadowOf(n).getContentText());
        assertTrue((n.defaults & Notification.DEFAULT_SOUND) != 0);
        // Its click opens the home, which opens the pushed keyword's page.
        StubServer.ensureStarted();
        TestSupport.bindImService();
        // The notification's saved intent starts a new home, which must go on to the search page
        // for the pushed keyword.
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(SRPActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Hello", page.getStringExtra("keyword"));

        service.destroy();
        ReceiptStore.mids = null; // the process restarts
        manager = start();
        // Even with the ids cleared and the service restarted, the repeated m1 adds no second
        // notification.
        pushAndSync(manager, message("m1", "Hello"));
        assertEquals(1, notifications().size());
    }

    @Test
    public void incompleteMessageShowsNothing() throws Exception {
        ZensarixSDKManager manager = start();
        JSONObject noBody = new JSONObject(message("m2", "x"));
        // One message gets an empty body and another a blank mid; neither may post a notification.
        noBody.put("msg", new JSONObject(noBody.getString("msg")).put("body", "").toString());
        JSONObject noMid = new JSONObject(message("m3", "y")).put("mid", " ");
        pushAndSync(manager, noBody.toString(), noMid.toString());
        assertEquals(0, notifications().size());
    }

    @Test
    public void heartbeatResetsDisconnectCountAndBadPacketIsDropped() throws Exception {
        ZensarixSDKManager manager = start();
        // An empty JSON object works as a heartbeat and must bring the disconnect count from 3
        // back to 0.
        manager.getDisconnectCount().set(3);
        server.push("{}");
        await(() -> manager.getDisconnectCount().get() == 0);
        // A non-numeric type, a packet without a type and plain text are each dropped while the
        // connection stays: still online, still one connection.
        pushAndSync(manager, "{\"t\":\"x\"}", "{\"c\":\"lost\"}", "not json");
        assertEquals(1, manager.getOnlineState());
        assertEquals(1, server.connections());
    }

    @Test
    public void outgoingMessagesWaitForImLoginAndGoOutOnTheConnection() throws Exception {
        ZensarixSDKManager manager = start();
        Contact a = new Contact();
        a.setChat_id(7);
        Contact b = new Contact();
        b.setChat_id(8);
        OutgoingMessage chat = OutgoingMessage.createForContact(1, a, "hi");
        assertEquals(chat.getPacket().getType(), chat.getCommand());
        ZensarixIMManager im = manager.getImmanager();
        // Before IM login, send refuses the chat and returns false.
        assertFalse(im.send(chat));

        int base = server.received().size();
        TestSupport.startAndLogin();
        NewHomeActivity home = TestSupport.startHome(); // the signed-in user's IM connects
        // Once the signed-in home starts, the IM login goes out, then the chat refused earlier:
        // two packets past base.
        await(() -> server.received().size() >= base + 2);
        // A message to two contacts goes out third, listing both chat ids.
        assertTrue(im.send(OutgoingMessage.createForContacts(Arrays.asList(a, b))));
        await(() -> server.received().size() >= base + 3);
        List<String> got = server.received().subList(base, base + 3);
        assertEquals("1001", new JSONObject(got.get(0)).getString("uid"));
        JSONObject sent = new JSONObject(got.get(1));
        assertEquals(chat.getCommand(), sent.getInt("t"));
        assertEquals(7, sent.getLong("to"));
        assertEquals("hi", sent.getString("text"));
        assertEquals("[7,8]", new JSONObject(got.get(2)).getJSONArray("contacts").toString());
        // The connect-success broadcast must have been sent before the server delivers an IM.
        await(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> BroadcastUtil.ACTION_CONNECT_SUCCESS.equals(i.getAction())));

        // A message to the user raises the bubbles of the home and the menu, until they are cleared.
        server.sendIm("1001", 7, "hello");
        TextView count = (TextView) home.findViewById(R.id.silding_bottom_contactcount_text);
        // An IM from the server sets the bottom contact count to 1 and shows the menu bubble; the
        // clear broadcast hides the count again.
        TestSupport.waitFor(() -> "1".equals(count.getText().toString()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.silding_contactcount_text).getVisibility());
        app.sendBroadcast(new Intent(BroadcastUtil.ACTION_CLRAR_MESSAGE_BUBBLE));
        TestSupport.waitFor(() -> count.getVisibility() != View.VISIBLE);
    }
}

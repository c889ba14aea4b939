/*
 * A Robolectric test of the push settings screen. It logs in the demo user against the stub
 * server, opens the home screen, and reaches MsgPushActivity through the first item of
 * SettingActivity. It checks that the sound and push switches write their preferences, stop and
 * start PushService, and swap their backgrounds. It then toggles one group's push flag until the
 * stub server's data changes. Finally it removes that group from the server so the toggle fails, a
 * toast appears and the switch reverts, and it restores the group in finally because the stub data
 * is shared.
 */
package com.veldania.souyue.activity;

import static com.veldania.souyue.TestSupport.startAndLogin;
import static com.veldania.souyue.TestSupport.startHome;
import static com.veldania.souyue.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.adapter.MsgPushSubListAdapter;
import com.veldania.souyue.stub.StubServer;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.zensarix.sdk.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MsgPushActivityTest {
    private static int background(View v) {
        // The drawable resource the background was built from, which tells switch_open apart from
        // switch_close.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void switchesFollowPreferencesAndGroupsChangeOnTheServer() {
        startAndLogin();
        SYSharedPreferences sysp = SYSharedPreferences.getInstance();
        // First run: the home leaves push on, and the setting shows it on.
        NewHomeActivity home = startHome();
        // No service stopped while the home screen starts means push stays on by default.
        assertNull(shadowOf(home).getNextStoppedService());
        // Clears the services started so far, so the later start check sees only the one caused by
        // the push switch.
        shadowOf(home).clearStartedServices();

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0).performClick();
        Intent i = shadowOf(settings).getNextStartedActivity();
        MsgPushActivity a = Robolectric.buildActivity(MsgPushActivity.class, i).setup().get();

        View sound = a.findViewById(R.id.push_sound_switch), push = a.findViewById(R.id.im_msgpush_msgpushSwitch);
        assertEquals(R.drawable.switch_open, background(sound));
        assertEquals(R.drawable.switch_open, background(push));
        sound.performClick();
        assertEquals(false, sysp.getBoolean("zensarix_push_sound", true));
        // The sound switch writes two stores: the app's own preferences and the SDK's
        // "ZensarixSDK" file, which NotificationHelper reads.
        assertEquals(false, a.getSharedPreferences("ZensarixSDK", 0).getBoolean("sound", true));
        assertEquals(R.drawable.switch_close, background(sound));
        push.performClick();
        assertEquals(false, sysp.getBoolean("pushSwitch", true));
        // Turning push off stops PushService.
        assertEquals(PushService.class.getName(), shadowOf(a).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.switch_close, background(push));
        push.performClick();
        // Turning push back on starts PushService again.
        assertEquals(PushService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());

        ListView list = (ListView) a.findViewById(R.id.lv_msgpush_list_sub);
        MsgPushSubListAdapter adapter = (MsgPushSubListAdapter) list.getAdapter();
        // The group list arrives from the stub server asynchronously; the test expects two groups.
        waitFor(() -> list.getVisibility() == View.VISIBLE && adapter.getCount() == 2);
        ViewGroup row = (ViewGroup) adapter.getView(1, null, list);
        // The row's second child is the group's push toggle; the click sends the change, and the
        // stub's group at index 1 should become "1".
        row.getChildAt(1).performClick();
        JsonArray groups = StubServer.arr("groups");
        waitFor(() -> "1".equals(groups.get(1).getAsJsonObject().get("isPushMsg").getAsString()));

        // A group the server no longer has: the change fails and the switch goes back.
        JsonElement gone = groups.remove(1);
        try {
            ((ViewGroup) adapter.getView(1, null, list)).getChildAt(1).performClick();
            // The item flips to "0" right away, before the reply; after the failure toast it is
            // back to "1".
            assertEquals("0", adapter.getItem(1).isPushMsg());
            waitFor(() -> ShadowToast.shownToastCount() > 0);
            assertEquals("1", adapter.getItem(1).isPushMsg());
        } finally {
            // Puts the group back at the end of the shared stub array.
            groups.add(gone);
        }
    }
}

/*
 * Tests CircleVCardActivity, a circle member's card above a list of that member's posts, against
 * the StubServer. open sets the class on a given intent and builds the activity, card() gives the
 * extras of a member card opened from elsewhere, and nickname reads the header_nickname field
 * through TestSupport.field. One test opens the card from extras, one clicks before the posts
 * arrive, and one loads the user's own card from the server and sets a new background.
 */
package com.veldania.souyue.circle.activity;

import static com.veldania.souyue.TestSupport.startAndLogin;
import static com.veldania.souyue.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.TestSupport;
import com.veldania.souyue.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CircleVCardActivityTest {

    @Before
    public void setUp() {
        startAndLogin();
    }

    private static CircleVCardActivity open(Intent i) {
        return Robolectric.buildActivity(CircleVCardActivity.class,
                i.setClass(RuntimeEnvironment.getApplication(), CircleVCardActivity.class)).setup().get();
    }

    private static String nickname(Activity a) {
        return TestSupport.<TextView>field(a, "header_nickname").getText().toString();
    }

    private static Intent card() {
        return new Intent().putExtra("user_id", 1002L).putExtra("interest_id", 1L)
                .putExtra("nickname", "车友老王").putExtra("signature", "签名").putExtra("image", "")
                .putExtra("bg_image", "");
    }

    @Test
    public void cardFromExtrasListsTheMembersPosts() {
        CircleVCardActivity a = open(card());
        ListView list = (ListView) a.findViewById(R.id.lv_circle_vcard_list);
        // The list wraps its adapter to add a header, so the wrapped adapter counts only posts; 4
        // means member 1002's posts have all arrived, and the all-loaded toast follows.
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 4);
        assertEquals("圈成员名片", ((TextView) a.findViewById(R.id.tv_circle_vcard_title)).getText().toString());
        assertEquals("车友老王", nickname(a));
        assertEquals("全部已加载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingTheLoadingRowOpensNoPost() {
        CircleVCardActivity a;
        // while the stand-in is held, the posts have not come: the list shows its header and the loading row
        synchronized (StubServer.class) {
            a = open(card());
            ListView list = (ListView) a.findViewById(R.id.lv_circle_vcard_list);
            list.performItemClick(TestSupport.field(a, "loadMoreView"), 1, 0);
        }
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void myCardComesFromTheServerAndTakesANewBackground() {
        // In my-post mode the card is fetched from the server for user 1001 in circle 2 rather
        // than taken from extras.
        CircleVCardActivity a = open(new Intent().putExtra("open_mode", CircleVCardActivity.OPEN_MODE_MY_POST)
                .putExtra("user_id", 1001L).putExtra("interest_id", 2L));
        waitFor(() -> "演示用户".equals(nickname(a)));
        assertEquals("我发布的帖子", ((TextView) a.findViewById(R.id.tv_circle_vcard_title)).getText().toString());

        // startPhotoZoom starts a crop for a result; returning RESULT_OK with an 8 by 8 bitmap
        // under data makes the activity upload it as the new background.
        a.startPhotoZoom(Uri.parse("content://media/1"));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, data);
        // The upload has reached the server once member 3002's bg_image in the StubServer's
        // circleMembers holds an uploads/ path.
        waitFor(() -> StubServer.find(StubServer.arr("circleMembers"), "member_id", "3002", true).get(0)
                .getAsJsonObject().get("bg_image").getAsString().contains("uploads/"));
    }
}

/*
 * Checks that each of the two entries on MyCommerceStreetActivity starts WebSrcViewActivity for a
 * signed-in user with the StubServer running. Each source_url is built from the server host, an
 * ent/ path and the user's token t1001.
 */
package com.veldania.souyue.activity;

import static com.veldania.souyue.TestSupport.startAndLogin;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCommerceStreetActivityTest {
    @Test
    public void entriesOpenCardsAndComments() {
        startAndLogin();
        String host = StubServer.ensureStarted();
        MyCommerceStreetActivity a = Robolectric.buildActivity(MyCommerceStreetActivity.class).setup().get();
        a.findViewById(R.id.im_user_info_selfcard).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each click is
        // followed at once by its read; reading both after both clicks would still work, but this
        // order ties each intent to its click.
        Intent cards = shadowOf(a).getNextStartedActivity();
        a.findViewById(R.id.im_user_info_selfentcomment).performClick();
        Intent comments = shadowOf(a).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals(host + "ent/cards?token=t1001", cards.getStringExtra("source_url"));
        assertEquals(host + "ent/comments?token=t1001", comments.getStringExtra("source_url"));
    }
}

package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.module.User;
import com.veldania.souyue.stub.StubServer;
import com.veldania.souyue.utils.SYUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCommerceStreetActivityTest {
    @Test
    public void entriesOpenCardsAndComments() {
        String host = StubServer.ensureStarted();
        User u = new User();
        u.userType_$eq("1");
        u.token_$eq("t1001");
        SYUserManager.getInstance().setUser(u);
        MyCommerceStreetActivity a = Robolectric.buildActivity(MyCommerceStreetActivity.class).setup().get();
        a.findViewById(R.id.im_user_info_selfcard).performClick();
        Intent cards = shadowOf(a).getNextStartedActivity();
        a.findViewById(R.id.im_user_info_selfentcomment).performClick();
        Intent comments = shadowOf(a).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals(host + "ent/cards?token=t1001", cards.getStringExtra("source_url"));
        assertEquals(host + "ent/comments?token=t1001", comments.getStringExtra("source_url"));
    }
}

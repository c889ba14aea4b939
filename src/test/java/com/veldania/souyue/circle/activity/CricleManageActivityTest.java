/*
 * Robolectric tests for the interest-circle admin screens. Each test logs in, hosts fragments in a
 * bare FragmentActivity whose arguments point at the stub server's interest nav page, and checks
 * the lists that CricleManageActivity and the circle tabs fill. The first test follows the admin
 * tools dialog into three uses of CricleManageActivity, chosen by intent extras: the intent the
 * tools start, an interest_id, and TYPE_INTEREST. The second test checks the featured-posts and
 * bar fragments. Every count and text is tied to the stub data, so changing that data changes the
 * expected values.
 */
package com.veldania.souyue.circle.activity;

import static com.veldania.souyue.TestSupport.list;
import static com.veldania.souyue.TestSupport.shows;
import static com.veldania.souyue.TestSupport.startAndLogin;
import static com.veldania.souyue.TestSupport.text;
import static com.veldania.souyue.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.TestSupport;
import com.veldania.souyue.activity.MultipleFragment;
import com.veldania.souyue.circle.fragment.CircleBarFragment;
import com.veldania.souyue.circle.fragment.EssencePostFragment;
import com.veldania.souyue.circle.model.Interest;
import com.veldania.souyue.circle.view.AdminToolDialog;
import com.veldania.souyue.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CricleManageActivityTest {
    /**
     * Built fresh before each test; the second test replaces it partway through so the bar
     * fragment's launch is read from a new host.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        // Runs before any screen is built, so every screen in these tests starts after login.
        startAndLogin();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Gives a fragment the arguments for an interest tab (type, nav URL on the stub server, id and
     * title) and attaches it to host. The id goes both into the URL query and into a long
     * argument, so 1 yields "...interest.nav.groovy?interestId=1" and INTERESTID 1.
     */
    private <T extends android.support.v4.app.Fragment> T add(T f, long interestId) {
        Bundle b = new Bundle();
        b.putString(MultipleFragment.TYPE, MultipleFragment.INTEREST);
        // ensureStarted's return value serves as the base address, and the relative page path is
        // appended to it.
        b.putString(MultipleFragment.URL, StubServer.ensureStarted() + "webdata/interest.nav.groovy?interestId=" + interestId);
        b.putLong(MultipleFragment.INTERESTID, interestId);
        b.putString(MultipleFragment.TITLE, "汽车圈");
        f.setArguments(b);
        return TestSupport.add(host, f);
    }

    /**
     * Starts CricleManageActivity with the given intent and waits until its list has an adapter,
     * because the rows arrive asynchronously; the adapter is returned so callers can count and
     * render rows.
     */
    private static ListAdapter open(Intent i) {
        CricleManageActivity a = Robolectric.buildActivity(CricleManageActivity.class, i).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lv_circle_manage);
        waitFor(() -> list.getAdapter() != null);
        return list.getAdapter();
    }

    @Test
    public void toolsOpenMentionsMembersAndCircles() {
        MultipleFragment f = add(new MultipleFragment(), 1);
        View point = f.getView().findViewById(R.id.insterest_point);
        // Waiting for the point makes sure the fragment has loaded before the tools button is
        // clicked; the later check that entry 4 hides the point only means something if the point
        // was visible first.
        waitFor(() -> point.getVisibility() == View.VISIBLE);
        f.getView().findViewById(R.id.btn_interest).performClick();
        AdminToolDialog tools = (AdminToolDialog) ShadowDialog.getLatestDialog();
        // Seven tool entries, and entry 1 carries a count of 120 from the stub data.
        assertEquals(7, tools.adapterList().size());
        assertEquals(120, tools.adapterList().get(1).getNumber());
        // The dialog's menu list is reached as the first child of its content view.
        ListView menu = (ListView) ((ViewGroup) tools.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking entry 4 hides the fragment's point, zeroes that entry's count and starts the
        // activity that is read below.
        menu.performItemClick(null, 4, 4);
        assertEquals(View.GONE, point.getVisibility());
        assertEquals(0, tools.adapterList().get(4).getNumber());

        // The intent started by entry 4 is replayed into CricleManageActivity: two posts, and the
        // first row's layout includes the fourth picture view.
        ListAdapter atMe = open(shadowOf(host).getNextStartedActivity());
        assertEquals(2, atMe.getCount());
        assertEquals("车内异响求助", text(atMe.getView(0, null, null), R.id.tv_cricle_title));
        assertTrue(atMe.getView(0, null, null).findViewById(R.id.iv_cricle_pic4) != null);

        // With only interest_id 2 the activity lists member requests, three rows whose states and
        // names come from the stub.
        ListAdapter members = open(new Intent(host, CricleManageActivity.class).putExtra("interest_id", 2L));
        assertEquals(3, members.getCount());
        assertEquals("待审核", text(members.getView(0, null, null), R.id.row_tv_state));
        assertEquals("车友老王", text(members.getView(1, null, null), R.id.row_tv_notice));
        assertEquals("已拒绝", text(members.getView(2, null, null), R.id.row_tv_state));

        Intent i = new Intent(host, CricleManageActivity.class).putExtra("type", CricleManageActivity.TYPE_INTEREST);
        CricleManageActivity a = Robolectric.buildActivity(CricleManageActivity.class, i).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lv_circle_manage);
        waitFor(() -> list.getAdapter() != null);
        // Clicking row 0 twice toggles membership: the quit message is expected first and the join
        // message second. Each dialog is awaited before the next click, and after both clicks the
        // item's subscriber value is 1.
        String[] answers = {"已退出兴趣圈", "已加入兴趣圈"};
        for (String answer : answers) {
            list.performItemClick(null, 0, 0);
            waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), answer));
        }
        assertEquals(1, ((Interest) list.getAdapter().getItem(0)).getSubscriber());
        // Row 1 is a circle that refuses to be left, and afterwards the stub still holds exactly
        // one interest with id 2.
        list.performItemClick(null, 1, 1);
        waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该兴趣圈不能退出"));
        assertTrue(StubServer.count(StubServer.arr("interests"), "id", "2") == 1);
    }

    @Test
    public void circleTabsListFeaturedAndLatestPosts() {
        // Featured posts for interest 1: the test waits on the fragment's hasDatas flag and then
        // expects two rows.
        EssencePostFragment essence = add(new EssencePostFragment(), 1);
        waitFor(() -> essence.hasDatas);
        assertEquals(2, list(essence).getAdapter().getCount());

        // A new host, so the started-activity queue read below holds only the bar fragment's
        // launch.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CircleBarFragment bar = add(new CircleBarFragment(), 1);
        ListView list = list(bar);
        waitFor(() -> bar.hasDatas);
        // One header row plus ten posts.
        assertEquals(1 + 10, list.getAdapter().getCount());
        // Clicking the header row opens CricleListPagerActivity for interest 1, the id passed in
        // the arguments.
        list.getAdapter().getView(0, null, list).performClick();
        Intent circle = shadowOf(host).getNextStartedActivity();
        assertEquals(CricleListPagerActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals(1L, circle.getLongExtra("interest_id", 0));
    }
}

/*
 * Tests CricleListPagerActivity, the post list of one circle, against the StubServer: the first
 * page, paging on scroll, pull to refresh, post broadcasts from the detail screen, the write
 * button's role checks and retrying after failed loads. open builds the activity for an interest
 * id with a fixed title, posts unwraps the header adapter so counts include only posts, and pull
 * feeds a made-up drag to the pull-to-refresh view. The posts route removed in one test is put
 * back in a finally block.
 */
package com.veldania.souyue.circle.activity;

import static com.veldania.souyue.TestSupport.settle;
import static com.veldania.souyue.TestSupport.startAndLogin;
import static com.veldania.souyue.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.SelfCreateActivity;
import com.veldania.souyue.circle.model.CricleResponseResultItem;
import com.veldania.souyue.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CricleListPagerActivityTest {

    @Before
    public void setUp() {
        startAndLogin();
    }

    private CricleListPagerActivity open(long interestId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CricleListPagerActivity.class)
                .putExtra("interest_id", interestId).putExtra("title", "汽车圈");
        return Robolectric.buildActivity(CricleListPagerActivity.class, i).setup().get();
    }

    private static ListAdapter posts(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * All events share one time; after the down at y 0, moves go to 0, 50 and 1000 and the lift is
     * at 1000, a 1000 px pull far enough to start a refresh.
     */
    private static void pull(CricleListPagerActivity a) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {0, 50, 1000};
        a.pullToRefreshListView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, ys[0], 0));
        for (float y : ys) {
            a.pullToRefreshListView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y, 0));
        }
        a.pullToRefreshListView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, ys[2], 0));
    }

    @Test
    public void pagesOnScrollAndRefreshesOnPull() {
        CricleListPagerActivity a = open(1);
        final ListView list = a.pullToRefreshListView.getRefreshableView();
        // The first page holds 10 posts; the next page brings the count to 12 and shows the
        // no-more text, so no third page follows.
        waitFor(() -> posts(list).getCount() == 10);
        assertEquals("汽车圈吧", ((TextView) a.findViewById(R.id.activity_bar_title)).getText().toString());
        // The first post is the pinned one, with top_status 1.
        assertEquals(1, ((CricleResponseResultItem) posts(list).getItem(0)).getTop_status());

        // First 2, visible 10 and total 12 put the last row in view (2 + 10 = 12); the idle state
        // that follows asks for the next page.
        a.onScroll(list, 2, 10, 12);
        a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> posts(list).getCount() == 12);
        TextView more = (TextView) a.findViewById(R.id.get_more);
        assertEquals(a.getString(R.string.cricle_no_more_data), more.getText().toString());

        // A pull reloads from the first page, so the count drops back from 12 to 10.
        pull(a);
        waitFor(() -> posts(list).getCount() == 10);
    }

    @Test
    public void postsChangedInTheDetailUpdateTheList() {
        CricleListPagerActivity a = open(1);
        final ListView list = a.pullToRefreshListView.getRefreshableView();
        waitFor(() -> posts(list).getCount() == 10);
        CricleResponseResultItem post = new CricleResponseResultItem();
        post.setBlog_id(999);
        // resultType 1 adds the new post, which must land at index 1 behind the pinned post,
        // giving 11.
        a.sendBroadcast(new Intent("ACTION_NEW_POST").putExtra("resultType", 1).putExtra("ACTION_KEY_RESPONSEITEM", post));
        waitFor(() -> posts(list).getCount() == 11);
        assertEquals(999, ((CricleResponseResultItem) posts(list).getItem(1)).getBlog_id());

        CricleResponseResultItem pinned = new CricleResponseResultItem();
        pinned.setBlog_id(112);
        // resultType 3 for blog 112 must leave 10 posts with 999 first, so one post ahead of 999
        // leaves the list.
        a.sendBroadcast(new Intent("ACTION_NEW_POST").putExtra("resultType", 3).putExtra("ACTION_KEY_RESPONSEITEM", pinned));
        waitFor(() -> posts(list).getCount() == 10);
        assertEquals(999, ((CricleResponseResultItem) posts(list).getItem(0)).getBlog_id());
    }

    @Test
    public void writingAPostChecksRoleAndBan() {
        CricleListPagerActivity member = open(1);
        // settle lets the role check for the circle finish before the button is clicked.
        settle();
        member.findViewById(R.id.btn_cricle_edit).performClick();
        Intent publish = shadowOf(member).getNextStartedActivity();
        assertEquals(SelfCreateActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(1L, publish.getLongExtra("interest_id", 0));

        // Circle 3 gives a banned member, who gets the ban toast instead of the editor.
        CricleListPagerActivity banned = open(3);
        settle();
        banned.findViewById(R.id.btn_cricle_edit).performClick();
        assertEquals("您已被禁言", ShadowToast.getTextOfLatestToast());

        // Circle 4 gives a non-member, whose toast starts with the not-a-member text.
        CricleListPagerActivity stranger = open(4);
        settle();
        stranger.findViewById(R.id.btn_cricle_edit).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您还不是圈成员"));
    }

    @Test
    public void aFailedPageOrRefreshCanBeAskedAgain() {
        CricleListPagerActivity a = open(1);
        final ListView list = a.pullToRefreshListView.getRefreshableView();
        waitFor(() -> posts(list).getCount() == 10);
        // remove takes the posts route out, so both the refresh and the next page fail; finally
        // puts it back even if those steps throw.
        StubServer.Route route = StubServer.ROUTES.remove("webdata/interest.posts.groovy");
        try {
            pull(a);
            settle();
            a.onScroll(list, 2, 10, 12);
            a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            settle();
        } finally {
            StubServer.ROUTES.put("webdata/interest.posts.groovy", route);
        }
        // With the route back, the same scroll loads the second page, showing a failed page can be
        // asked for again, and a pull then refreshes to 10.
        a.onScroll(list, 2, 10, 12);
        a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> posts(list).getCount() == 12);
        pull(a);
        waitFor(() -> posts(list).getCount() == 10);
    }
}

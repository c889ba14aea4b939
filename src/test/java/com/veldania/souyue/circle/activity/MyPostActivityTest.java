/*
 * Robolectric tests for how MyPostActivity loads, retries and pages against the stub server after
 * login. One test sets a stub data flag so the first load fails, clears the flag, and retries by
 * tapping the loading view. The other removes the posts route entirely and recovers by scrolling.
 * Both expect four posts, read through getWrappedAdapter because the list's adapter is a
 * HeaderViewListAdapter.
 */
package com.veldania.souyue.circle.activity;

import static com.veldania.souyue.TestSupport.settle;
import static com.veldania.souyue.TestSupport.shows;
import static com.veldania.souyue.TestSupport.startAndLogin;
import static com.veldania.souyue.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyPostActivityTest {

    @Before
    public void setUp() {
        startAndLogin();
    }

    @Test
    public void retriesAfterAnErrorAndPagesToTheEnd() {
        // Set before the activity starts so the first request fails; the finally block clears it
        // even if the wait times out, so later tests get normal data.
        StubServer.data.addProperty("circleDown", true);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyPostActivity.class)
                .putExtra("interest_id", 1L).putExtra("token", "t1001");
        MyPostActivity a = Robolectric.buildActivity(MyPostActivity.class, i).setup().get();
        View loading = a.findViewById(R.id.ll_data_loading);
        ListView list = (ListView) a.findViewById(R.id.my_posts_listview);
        try {
            waitFor(() -> shows(loading, a.getString(R.string.ui_net_error)));
        } finally {
            StubServer.data.remove("circleDown");
        }
        // Tapping the error view retries, and with the flag gone four posts load and the loading
        // view hides.
        loading.performClick();
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 4);
        assertEquals(View.GONE, loading.getVisibility());

        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // An idle scroll state asks for the next page; the test expects the no-more-data toast and
        // a count that stays at 4.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> a.getString(R.string.cricle_no_more_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void scrollingAfterANetworkErrorAsksAgain() {
        // With the route removed, the first load gets no answer; the finally block puts the same
        // route back once start-up has settled, so the later scroll can succeed.
        StubServer.Route route = StubServer.ROUTES.remove("webdata/interest.my.posts.groovy");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyPostActivity.class)
                .putExtra("interest_id", 1L).putExtra("token", "t1001");
        MyPostActivity a;
        try {
            a = Robolectric.buildActivity(MyPostActivity.class, i).setup().get();
            // Runs while the route is missing, so the start-up request fails instead of racing the
            // restore.
            settle();
        } finally {
            StubServer.ROUTES.put("webdata/interest.my.posts.groovy", route);
        }
        ListView list = (ListView) a.findViewById(R.id.my_posts_listview);
        // An idle scroll after the failure must request again and fill the list with four posts.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 4);
    }
}

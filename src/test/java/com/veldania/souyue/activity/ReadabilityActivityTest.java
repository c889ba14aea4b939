/*
 * Exercises ReadabilityActivity, the paged article reader, under Robolectric against the
 * StubServer. The open helper puts a slice of the StubServer's articles into IntentCacheHelper
 * before building the activity, which shows that list as its pages; each page is a WebViewFragment
 * whose newsCount and detail arrive after setup. Tests then use the bottom bar (up, favourite,
 * comments, share), the subscribe button, page moves and the result the reader hands back,
 * checking both the fragment's state and the views found by id. Routes swapped in
 * StubServer.ROUTES are put back in finally blocks.
 */
package com.veldania.souyue.activity;

import static com.veldania.souyue.TestSupport.startAndLogin;
import static com.veldania.souyue.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.TestSupport;
import com.veldania.souyue.dialog.ShareToSouyueFriendsDialog;
import com.veldania.souyue.fragment.WebViewFragment;
import com.veldania.souyue.im.ac.ContactsListActivity;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.User;
import com.veldania.souyue.share.ShareByRenren;
import com.veldania.souyue.stub.StubServer;
import com.veldania.souyue.utils.IntentCacheHelper;
import com.veldania.souyue.utils.SYUserManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ReadabilityActivityTest {
    private ReadabilityActivity a;

    @Before
    public void setUp() {
        startAndLogin();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Opens the reader on articles from..to-1 of the stand-in's data, and waits for page 0's counts. */
    private WebViewFragment open(int from, int to, String fromExtra) throws Exception {
        List<SearchResultItem> all = new Gson().fromJson(StubServer.data.get("articles"),
                new TypeToken<List<SearchResultItem>>() {}.getType());
        // Set before the activity is built because the pages come from this cached list;
        // subList(from, to) gives to minus from pages, so open(0, 2, null) gives two.
        IntentCacheHelper.getInstance(List.class).setObject(all.subList(from, to));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ReadabilityActivity.class).putExtra("from", fromExtra);
        a = Robolectric.buildActivity(ReadabilityActivity.class, i).setup().get();
        // Right after setup the current fragment is page 0.
        final WebViewFragment f = a.getCurrentFragment();
        // newsCount and detail are both filled by loads that finish after setup, so every test
        // waits on them before reading counts.
        waitFor(() -> f.newsCount != null && f.detail != null);
        return f;
    }

    private String text(int id) {
        return TestSupport.text(a.getWindow().getDecorView(), id);
    }

    private static String html(WebViewFragment f) {
        // Gives the HTML last passed to loadDataWithBaseURL on the page's WebView, or an empty
        // string when the view, the WebView or such a load is absent, so waitFor can poll it
        // before the page is ready.
        WebView web = f.getView() == null ? null : find(f.getView(), WebView.class);
        ShadowWebView.LoadDataWithBaseURL d = web == null ? null : shadowOf(web).getLastLoadDataWithBaseURL();
        return d == null ? "" : d.data;
    }

    /**
     * Depth-first search that checks v itself before its children and returns the first view of
     * the given type, or null when none matches.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void swipingLoadsEachPagesArticleAndCounts() throws Exception {
        final WebViewFragment first = open(0, 2, null);
        // The page's HTML holds the article title once the body has loaded; up_count then shows
        // newsCount.upCount as text.
        waitFor(() -> html(first).contains(first.searchResultItem.title()));
        assertEquals(first.newsCount.upCount() + "", text(R.id.up_count));

        // Moving to page 1 makes a different fragment current, which loads its own counts and
        // article.
        a.mViewPager.setCurrentItem(1);
        final WebViewFragment second = a.getCurrentFragment();
        assertFalse(second == first);
        waitFor(() -> second.newsCount != null && html(second).contains(second.searchResultItem.title()));
        assertEquals(second.newsCount.commentsCount() + "", text(R.id.tv_read_commentcount));
    }

    @Test
    public void upAndFavouriteFollowTheServerAndAFailureRestoresTheControl() throws Exception {
        final WebViewFragment f = open(2, 4, null);
        // Read before the click so the expected text is one more, for example 5 becomes 6.
        int ups = f.newsCount.upCount();
        a.findViewById(R.id.up_layout).performClick();
        waitFor(() -> f.newsCount.hasUp());
        assertEquals(ups + 1 + "", text(R.id.up_count));
        // After a successful up the control stays disabled.
        assertFalse(a.findViewById(R.id.up_layout).isEnabled());

        View collect = a.findViewById(R.id.ib_read_collect);
        collect.performClick();
        // Waiting for isEnabled as well as the flag makes sure the next click is not made while
        // the button is still off.
        waitFor(() -> f.newsCount.hasFavorited() && collect.isEnabled());
        collect.performClick();
        waitFor(() -> !f.newsCount.hasFavorited() && collect.isEnabled());

        // The add route now answers 500: the click disables the button at once, and after the
        // failure it is enabled again with hasFavorited still false and the favorite_add_fail
        // toast shown.
        StubServer.Route add = StubServer.ROUTES.put("webdata/favorite.add.groovy", q -> StubServer.head(500, null));
        try {
            collect.performClick();
            assertFalse(collect.isEnabled());
            waitFor(collect::isEnabled);
            assertFalse(f.newsCount.hasFavorited());
            assertEquals(a.getString(R.string.favorite_add_fail), ShadowToast.getTextOfLatestToast());
        } finally {
            StubServer.ROUTES.put("webdata/favorite.add.groovy", add);
        }
    }

    @Test
    public void subscribingAndTheSubscribeStateBroadcastUpdateTheButton() throws Exception {
        final WebViewFragment f = open(4, 6, null);
        final TextView sub = (TextView) a.findViewById(R.id.text_btn);
        final String subscribe = a.getString(R.string.subscibe_titlebar_string);
        final String unsubscribe = a.getString(R.string.nonsubscibe_titlebar_string);
        // checkSucceed turns true once the subscribe state has been fetched; when the keyword is
        // already subscribed (bid above 0) a click unsubscribes first, so the test always starts
        // from the subscribe label.
        waitFor(() -> f.getSubScribeState().checkSucceed);
        if (f.getSubScribeState().bid > 0) {
            sub.performClick();
            waitFor(() -> f.getSubScribeState().bid == 0);
        }
        assertEquals(subscribe, sub.getText().toString());
        assertEquals(View.VISIBLE, sub.getVisibility());

        sub.performClick();
        // Subscribing sets bid above zero and switches the label to nonsubscibe_titlebar_string.
        waitFor(() -> f.getSubScribeState().bid > 0 && unsubscribe.equals(sub.getText().toString()));

        // another screen drops the subscription and says so
        StubServer.remove(StubServer.arr("subscriptions"), "keyword", f.searchResultItem.keyword());
        // The subscribeState broadcast makes the page fetch the state again, and with the entry
        // gone from the StubServer the label goes back to subscribe.
        a.sendBroadcast(new Intent("subscribeState"));
        waitFor(() -> subscribe.equals(sub.getText().toString()));
    }

    @Test
    public void theCommentScreensReturnAddsToTheCommentCount() throws Exception {
        open(10, 12, null);
        // The count shown before commenting; a RESULT_OK from the comment screen must raise it by
        // one.
        int shown = Integer.parseInt(text(R.id.tv_read_commentcount));
        a.findViewById(R.id.comment_icon).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CommentaryActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(ReadabilityActivity.START_FOR_RESULT, started.requestCode);

        // The started intent builds a real CommentaryActivity, so its send path posts the comment
        // and sets the result the reader then gets.
        final CommentaryActivity c = Robolectric.buildActivity(CommentaryActivity.class, started.intent).setup().get();
        ((TextView) c.findViewById(R.id.reader_input)).setText("好文");
        c.findViewById(R.id.reader_send).performClick();
        waitFor(c::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());

        // Called by hand with the comment screen's result, in place of the return from that
        // screen.
        a.onActivityResult(started.requestCode, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        assertEquals(shown + 1 + "", text(R.id.tv_read_commentcount));
    }

    @Test
    public void eachShareTargetReachesItsOwnCode() throws Exception {
        final WebViewFragment f = open(12, 13, null);
        a.findViewById(R.id.ib_read_share).performClick();
        // The share button fetches a short url, and every target below must put that same url into
        // what it sends.
        waitFor(() -> f.shortUrl != null);
        String url = f.shortUrl;

        // loadData(n) picks share target n: 1 is weibo, finished by the access_token result on
        // request code 32973; 2 and 3 WeChat timeline and session; 4 mail; 5 SMS; 6 Renren; 7 the
        // Tencent weibo API; 8 the friends dialog; 9 the contacts list; 10 starts some activity; 0
        // shares through the server.
        a.loadData(1);
        a.onActivityResult(32973, Activity.RESULT_OK, new Intent().putExtra("access_token", "weibo-token"));
        assertTrue(StatusesAPI.lastStatus.endsWith(url));
        a.loadData(2);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.lastReq.scene);
        a.loadData(3);
        assertEquals(SendMessageToWX.Req.WXSceneSession, WXAPIFactory.lastReq.scene);
        assertEquals(url, WXAPIFactory.lastReq.message.mediaObject.webpageUrl);
        a.loadData(4);
        assertEquals("mailto:", shadowOf(a).getNextStartedActivity().getData().toString());
        a.loadData(5);
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("sms_body").endsWith(url));
        a.loadData(6);
        assertEquals(url, ShareByRenren.getRenren(a).lastFeedUrl);
        a.loadData(7);
        assertTrue(WeiboAPI.lastContent.endsWith(url));
        a.loadData(8);
        assertEquals(ShareToSouyueFriendsDialog.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.loadData(9);
        assertEquals(ContactsListActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.loadData(10);
        assertNotNull(shadowOf(a).getNextStartedActivity());
        a.loadData(0);
        // Target 0 shares through the server and reports share_success in a toast once the answer
        // comes.
        waitFor(() -> a.getString(R.string.share_success).equals(ShadowToast.getTextOfLatestToast()));

        // The current user is stored again with userType 0; for that user, server sharing shows a
        // dialog whose neutral button must lead to LoginActivity.
        User guest = SYUserManager.getInstance().getUser();
        SYUserManager.getInstance().delUser(guest);
        guest.userType_$eq("0");
        SYUserManager.getInstance().setUser(guest);
        a.findViewById(R.id.ib_read_share).performClick();
        a.loadData(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling the main looper runs any work the button click posted before the started activity
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingReturnsTheReadPagesAndTheChosenSrpTab() throws Exception {
        // With from set to srp, page 0 shows tabs, and the first TextView in its view is used as
        // one.
        final WebViewFragment f = open(6, 9, "srp");
        TextView tab = find(f.getView(), TextView.class);
        tab.performClick();
        assertEquals(SRPActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A tab click starts SRPActivity and sets result code 6 with toPos, the tab's text, and
        // readPos, one entry per page marked 1 once shown, so {1, 0, 0} while only page 0 has been
        // seen.
        assertEquals(6, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(tab.getText().toString(), result.getStringExtra("toPos"));
        assertArrayEquals(new int[] {1, 0, 0}, result.getIntArrayExtra("readPos"));

        // Jumping straight to page 2 marks it read in the result at once, giving {1, 0, 1} with
        // page 1 still unread.
        a.mViewPager.setCurrentItem(2);
        assertArrayEquals(new int[] {1, 0, 1}, shadowOf(a).getResultIntent().getIntArrayExtra("readPos"));
    }

    @Test
    public void carReaderStepsBackFromTheCircleOnTheLastPageAndKeepsItsExtrasWhenRecreated() {
        List<SearchResultItem> all = new Gson().fromJson(StubServer.data.get("articles"),
                new TypeToken<List<SearchResultItem>>() {}.getType());
        IntentCacheHelper.getInstance(List.class).setObject(all.subList(0, 3));
        // Three pages, from srp, isCar true and carPos 2; the test expects a move to page 2, the
        // last, to put the pager back on page 1.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ReadabilityActivity.class)
                .putExtra("from", "srp").putExtra("isCar", true).putExtra("carPos", 2);
        ActivityController<ReadabilityActivity> c = Robolectric.buildActivity(ReadabilityActivity.class, i).setup();
        a = c.get();
        a.mViewPager.setCurrentItem(1);
        a.mViewPager.setCurrentItem(2);
        assertEquals(1, a.mViewPager.getCurrentItem());
        // recreate rebuilds the activity, which must still hold from and isCar taken from its
        // extras.
        a = c.recreate().get();
        assertEquals("srp", a.from);
        assertTrue(TestSupport.<Boolean>field(a, "isCar"));
    }
}

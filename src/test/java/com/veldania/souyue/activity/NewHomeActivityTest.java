/*
 * Drives NewHomeActivity under Robolectric against the StubServer: each test signs the demo user
 * in, starts the home screen and then works its left sliding menu, top tab strip, content
 * fragment, back key, update check or broadcasts. content() reads whatever fragment sits in
 * home_content, so after chooseTab it returns the fragment the last tab click put there.
 * TradeUrlConfig.HOME_SUPERA is a static field one test changes, so setUp saves it and tearDown
 * writes it back for the tests that follow. Tests that swap a route in StubServer.ROUTES restore
 * it in a finally block for the same reason.
 */
package com.veldania.souyue.activity;

import static com.veldania.souyue.TestSupport.bindImService;
import static com.veldania.souyue.TestSupport.demoUser;
import static com.veldania.souyue.TestSupport.settle;
import static com.veldania.souyue.TestSupport.shows;
import static com.veldania.souyue.TestSupport.startAndLogin;
import static com.veldania.souyue.TestSupport.startHome;
import static com.veldania.souyue.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.adapter.MultipleFragmentAdapter;
import com.veldania.souyue.adapter.SouYueNewsAdapter;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.fragment.SouYueNewsFragment;
import com.veldania.souyue.fragment.SouYueRssFragment;
import com.veldania.souyue.module.HomePageItem;
import com.veldania.souyue.module.HomePager;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.SubscribeItem;
import com.veldania.souyue.module.User;
import com.veldania.souyue.stub.StubServer;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.util.CheckIsOpen;
import com.veldania.souyue.ui.HListView;
import com.veldania.souyue.utils.IntentUtil;
import com.veldania.souyue.utils.SYUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NewHomeActivityTest {
    private NewHomeActivity home;
    /**
     * HOME_SUPERA as it was before the test, kept so tearDown can undo the value set in
     * updateCheckOffersNewerVersion.
     */
    private String superA;

    @Before
    public void setUp() {
        startAndLogin();
        superA = TradeUrlConfig.HOME_SUPERA;
    }

    @After
    public void tearDown() {
        TradeUrlConfig.HOME_SUPERA = superA;
    }

    /**
     * Looked up on every call because home is replaced in each test and the strip only exists once
     * the activity is set up.
     */
    private HListView tabs() {
        return (HListView) home.findViewById(R.id.slidingTabStrip);
    }

    private Fragment content() {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_content);
    }

    /** Loads the tabs and chooses the first of the given category. */
    private void chooseTab(String category) {
        // The tab adapter fills after the page loads; waiting for at least one item keeps the loop
        // below from ending at once with the no-tab error.
        waitFor(() -> content() != null);
        waitFor(() -> tabs().getAdapter() != null && tabs().getAdapter().getCount() > 0);
        for (int i = 0; i < tabs().getAdapter().getCount(); i++) {
            if (category.equals(((HomePager) tabs().getAdapter().getItem(i)).getCategory())) {
                tabs().performItemClick(null, i, i);
                // Idling the main looper runs the work the click posted, such as the fragment
                // change, before the caller reads content().
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tab " + category);
    }

    @Test
    public void startsAndShowsItsFrame() {
        home = startHome();
        // menu is the activity's sliding menu; having children shows it was built during setup.
        assertTrue(home.menu.getChildCount() > 0);
        assertTrue(home.findViewById(R.id.trade_fragment_bar_included).isShown());
        assertTrue(home.findViewById(R.id.home_content).isShown());
        waitFor(() -> content() != null);
    }

    @Test
    public void leftMenuLoadsItemsAndPointsAndOpensCategory() {
        // Another user (userName "other") signed in: the server gives none of the demo user's points.
        User other = demoUser();
        other.userName_$eq("other");
        other.token_$eq("t-other");
        SYUserManager.getInstance().setUser(other);
        // Cleared so the wait below can tell when the activity has fetched the open config again.
        CheckIsOpen.JSON = null;
        bindImService();
        ActivityController<NewHomeActivity> c = Robolectric.buildActivity(NewHomeActivity.class).setup();
        home = c.get();
        ListView list = (ListView) home.findViewById(R.id.list_slidingmenu);
        TextView level = (TextView) home.findViewById(R.id.userlevel);
        waitFor(() -> list.getAdapter().getCount() > 0 && CheckIsOpen.JSON != null);
        // settle lets the remaining queued work run, so the empty level read next is final and not
        // just not loaded yet.
        settle();
        assertEquals("", level.getText().toString());
        // The demo user back on the home screen, the points settings loaded: level and coins show.
        SYUserManager.getInstance().setUser(demoUser());
        // Pausing and resuming makes the activity load the level again; the wait below relies on
        // this to pick up the demo user set just before.
        c.pause().resume();
        waitFor(() -> level.getText().toString().startsWith("LV"));
        TextView coins = (TextView) home.findViewById(R.id.tv_userzsb);
        // Level and coins are joined with a bar so one assertion checks both texts against the
        // demo user's StubServer data.
        assertEquals("LV3-新手|35币", level.getText() + "|" + coins.getText());
        assertTrue(level.getVisibility() == View.VISIBLE && coins.getVisibility() == View.VISIBLE);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            HomePageItem item = (HomePageItem) list.getAdapter().getItem(i);
            // Clicks the first menu item of category srp; the started SRPActivity must carry that
            // item's keyword.
            if ("srp".equals(item.category())) {
                list.performItemClick(null, i, i);
                Intent next = shadowOf(home).getNextStartedActivity();
                assertEquals(SRPActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(item.keyword(), next.getStringExtra("keyword"));
                return;
            }
        }
        throw new AssertionError("no srp item in the menu");
    }

    @Test
    public void tabsHoldNewsCirclesSubscriptionsAndSources() {
        home = startHome();
        chooseTab(NewHomeActivity.SYSTEM);
        SouYueNewsFragment news = (SouYueNewsFragment) content();
        waitFor(() -> news.customViewPager.getAdapter() != null);
        // Each event is 100 ms later than the one before, and x goes 50, 250, 250 at y 100: a 200
        // px drag to the right across the news pager.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_UP, 250}}) {
            news.customViewPager.dispatchTouchEvent(MotionEvent.obtain(t, t += 100, e[0], e[1], 100, 0));
        }
        // The test expects this rightward drag to open the left menu rather than turn a page.
        waitFor(home.menu::isMenuShowing);
        chooseTab(NewHomeActivity.INTEREST);
        assertTrue(content() instanceof MultipleFragment);
        MultipleFragment circle = (MultipleFragment) content();
        waitFor(() -> circle.innerViewPager.getAdapter() != null);
        // The circle tab's inner pager has exactly one page per entry in navs.
        assertEquals(circle.navs.size(), circle.innerViewPager.getAdapter().getCount());
        Fragment bar = ((MultipleFragmentAdapter) circle.innerViewPager.getAdapter()).getItem(0);
        // Page 0 of the circle tab must render the expected circle entry text from the StubServer
        // data.
        waitFor(() -> bar.getView() != null && shows(bar.getView(), "进入汽车圈吧"));
        chooseTab(NewHomeActivity.SUBSCIBE);
        // The subscription tab is shown by the same MultipleFragment type as the circle tab.
        assertTrue(content() instanceof MultipleFragment);
        chooseTab(NewHomeActivity.RSS);
        SouYueRssFragment sources = (SouYueRssFragment) content();
        waitFor(() -> sources.customViewPager.getAdapter() != null);
    }

    @Test
    public void plusOpensManagerOfTabKindAndSearchOpensSearch() {
        home = startHome();
        chooseTab(NewHomeActivity.INTEREST);
        home.findViewById(R.id.bt_add_subscribe).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MySubscribeListActivity.class.getName(), next.getComponent().getClassName());
        // The manager opened by the plus button takes its kind from the current tab; from the
        // circle tab it is manager_grid_ins.
        assertEquals(R.string.manager_grid_ins, next.getIntExtra(IntentUtil.MANAGER_TYPE, 0));
        // onSearchClick is called directly with a null view; only the activity it starts is
        // checked.
        home.onSearchClick(null);
        assertEquals(SRPActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOpensMenuThenTwoQuickPressesLeave() throws InterruptedException {
        home = startHome();
        // One ACTION_UP event is reused for every press, and onKeyUp is called directly without
        // key dispatch.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        home.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.menu.isMenuShowing());
        home.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        // Sleeping past two seconds separates the first two presses from the rest; the test then
        // expects presses three and four to leave the activity running and press five to finish
        // it.
        Thread.sleep(2100);
        home.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        home.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        home.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void updateCheckOffersNewerVersion() {
        // With HOME_SUPERA set to 1 before start, the test expects the update check to offer a
        // newer version through an alert with app_update_alert; tearDown restores the old value.
        TradeUrlConfig.HOME_SUPERA = "1";
        home = startHome();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.app_update_alert), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void readerResultMarksRowsRead() {
        home = startHome();
        chooseTab(NewHomeActivity.SYSTEM);
        SouYueNewsFragment news = (SouYueNewsFragment) content();
        waitFor(() -> news.customViewPager.getAdapter() != null);
        // Page 0 of the news pager is an SRPFragment, and hasDatas turns true once its rows have
        // arrived.
        SRPFragment page = (SRPFragment) ((SouYueNewsAdapter) news.customViewPager.getAdapter()).getItem(0);
        waitFor(() -> page.hasDatas);
        // The row list is the first child of the page's root view.
        ListView rows = (ListView) ((ViewGroup) page.getView()).getChildAt(0);
        rows.performItemClick(null, 0, 0);
        // Pins which StubServer item the click opened: the first row has srpId 1.
        assertEquals("1", ((SearchResultItem) rows.getAdapter().getItem(0)).srpId());
        Intent reader = shadowOf(home).getNextStartedActivity();
        // Result code 6 with readPos {1, 0} must mark row 0 read and leave row 1 unread, each
        // entry matching the row at the same index.
        shadowOf(home).receiveResult(reader, 6, new Intent().putExtra("readPos", new int[] {1, 0}));
        assertTrue(((SearchResultItem) rows.getAdapter().getItem(0)).hasRead());
        assertFalse(((SearchResultItem) rows.getAdapter().getItem(1)).hasRead());
    }

    @Test
    public void managerChoiceOfASubscriptionNewToHomeOpensThatSubscription() {
        home = startHome();
        chooseTab(NewHomeActivity.SUBSCIBE);
        // This url must equal the url argument of the fragment the broadcast opens; it names srpId
        // 109 like the item below.
        String url = StubServer.ensureStarted() + "webdata/search.result.groovy?keyword=%E6%96%B0%E8%AF%8D&srpId=109";
        JsonObject sub = StubServer.obj("id", 19, "userId", 1001, "keyword", "新词", "srpId", "109",
                "category", "srp", "subscribeType", 1, "url", url);
        // Adding the item to the StubServer's subscriptions makes it known to the server; finally
        // removes it by id 19 so later tests see the list as before.
        StubServer.arr("subscriptions").add(sub);
        try {
            SubscribeItem item = new Gson().fromJson(sub, SubscribeItem.class);
            // The ManagerGrid local broadcast carries the chosen item under OBJ; as the item is
            // new to home, the content must switch to a fragment whose arguments hold its url and
            // keyword.
            LocalBroadcastManager.getInstance(home).sendBroadcast(
                    new Intent("com.veldania.souyue.ManagerGrid").putExtra("OBJ", item));
            waitFor(() -> url.equals(content().getArguments().getString("url")));
            assertEquals("新词", content().getArguments().getString("keyword"));
        } finally {
            StubServer.remove(StubServer.arr("subscriptions"), "id", "19");
        }
    }

    @Test
    public void leftMenuAddsTheConfigsEntriesAndRetriesEachFailedLoad() {
        // A config with a single left-tree entry in state 1; once the menu loads, the test expects
        // the last menu item to have category cma.
        CheckIsOpen.JSON = "{\"lefttree\": [{\"category\": \"ad_cma_b1\", \"state\": \"1\", \"title\": \"活动\", \"url\": \"u\"}]}";
        // put returns the previous route, kept in menu; the new route answers every menu request
        // with the plain text down, so the menu load fails.
        StubServer.Route menu = StubServer.ROUTES.put("webdata/slidingmenu.groovy", q -> new StubServer.Raw("down", "text/plain"));
        home = startHome();
        ListView list = (ListView) home.findViewById(R.id.list_slidingmenu);
        // A one-item array so the anonymous observer can write to it; it records whether any
        // adapter change ran off the main looper.
        boolean[] offMain = {false};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                offMain[0] |= Looper.myLooper() != Looper.getMainLooper();
            }
        });
        View retry = home.findViewById(R.id.left_loading_layout);
        TextView tip = (TextView) home.findViewById(R.id.left_loading_tip_txt);
        try {
            // The failure tip shows sub_reload_fail; the click that follows retries while the
            // route still fails, testing a second failed load.
            waitFor(() -> home.getString(R.string.sub_reload_fail).equals(tip.getText().toString()));
            retry.performClick();
            settle();
        } finally {
            // Restored in finally so a failing wait cannot leave the menu route broken for later
            // tests.
            StubServer.ROUTES.put("webdata/slidingmenu.groovy", menu);
        }
        // This retry runs with the working route, so the menu items load and the config entry is
        // added at the end.
        retry.performClick();
        waitFor(() -> list.getCount() > 0 && "cma".equals(((HomePageItem) list.getAdapter().getItem(list.getCount() - 1)).category()));
        settle();
        // Every adapter change, those from the failed retries included, must have run on the main
        // looper.
        assertFalse(offMain[0]);
    }
}

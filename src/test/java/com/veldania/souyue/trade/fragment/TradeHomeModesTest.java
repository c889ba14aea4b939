/*
 * Drives the home screen through its trade layouts with Robolectric, checking what each layout
 * loads from StubServer and which screen a tap starts. Each test sets the static
 * TradeUrlConfig.HOME_MODE, and in one case HOME_SUPERA, before the home starts. setUp saves both
 * after logging in and tearDown writes them back, so one test's layout does not carry into the
 * next. The start, content and nextStarted helpers are shared by the tests. start launches the
 * home and polls until the fragment in R.id.home_content has the expected class, and nextStarted
 * pops recorded activity intents. Tests that edit StubServer.data restore the changed fields in
 * finally blocks for the same reason.
 */
package com.veldania.souyue.trade.fragment;

import static com.veldania.souyue.TestSupport.add;
import static com.veldania.souyue.TestSupport.list;
import static com.veldania.souyue.TestSupport.settle;
import static com.veldania.souyue.TestSupport.startAndLogin;
import static com.veldania.souyue.TestSupport.startHome;
import static com.veldania.souyue.TestSupport.text;
import static com.veldania.souyue.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veldania.hyaqjy.R;
import com.veldania.hyaqjy.trade.view.TradeCircleLayout;
import com.veldania.souyue.activity.NewHomeActivity;
import com.veldania.souyue.activity.ReadabilityActivity;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.stub.StubServer;
import com.veldania.souyue.trade.activity.CommonNaviActivity;
import com.veldania.souyue.trade.activity.ContactDetailActivity;
import com.veldania.souyue.trade.adapter.CarHomeListAdapter;
import com.veldania.souyue.trade.adapter.CommonNaviFragmentAdapter;
import com.veldania.souyue.trade.business.MallLoginBusiness;
import com.veldania.souyue.trade.model.TradeCicleArray;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.ui.SoDuKuView;
import com.veldania.souyue.trade.ui.pulltorefresh.library.PullToRefreshListView;
import com.veldania.souyue.ui.CustomViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeHomeModesTest {
    /**
     * Values the static config held before the test; mode also names the shipped layout that the
     * grid and superA tests start with.
     */
    private String mode, superA;
    private NewHomeActivity home;

    @Before
    public void setUp() {
        startAndLogin();
        mode = TradeUrlConfig.HOME_MODE;
        superA = TradeUrlConfig.HOME_SUPERA;
    }

    @After
    public void tearDown() {
        // The config fields are static and can outlive a test, so the saved values are put back
        // whatever the test changed.
        TradeUrlConfig.HOME_MODE = mode;
        TradeUrlConfig.HOME_SUPERA = superA;
    }

    /**
     * The mode must be set before startHome, since the home picks its content fragment as it comes
     * up; waitFor then polls until that fragment is an instance of page, and it is returned for
     * tests that cast it.
     */
    private Fragment start(String homeMode, Class<?> page) {
        TradeUrlConfig.HOME_MODE = homeMode;
        home = startHome();
        waitFor(() -> page.isInstance(content()));
        return content();
    }

    /**
     * Looked up again on each call because tab clicks replace the fragment in this container.
     */
    private Fragment content() {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_content);
    }

    /**
     * Robolectric hands out started intents oldest first and removes each one it returns, so
     * draining with a loop until null makes the next call return the intent of the next click.
     */
    private Intent nextStarted() {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void shippedGridHomeFillsItsRowsAndACellOpensItsScreen() {
        // Fails at once if the shipped default is no longer the grid layout, since the rest of the
        // test expects the grid's cells.
        assertEquals("grid", mode);
        start(mode, TradeHomeFragment.class);
        // Cells fill in only after the data arrives, so the wait holds until view id 3 is a
        // SoDuKuView with non-empty text.
        waitFor(() -> home.findViewById(3) instanceof SoDuKuView
                && ((SoDuKuView) home.findViewById(3)).getTv().getText().length() > 0);
        assertEquals("企业名录", ((SoDuKuView) home.findViewById(3)).getTv().getText().toString());
        // With this data the third row container is shown and the fourth gone, so rows appear only
        // as far as loaded cells need them.
        assertEquals(View.VISIBLE, home.findViewById(R.id.lv_soduku_item3).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.lv_soduku_item4).getVisibility());
        while (nextStarted() != null) ;
        home.findViewById(3).performClick();
        Intent next = nextStarted();
        assertEquals(CommonNaviActivity.class.getName(), next.getComponent().getClassName());
        // The cell opens the navigation screen, with the corplist string as its type extra.
        assertEquals(home.getString(R.string.corplist), next.getStringExtra("type"));
    }

    @Test
    public void carHomeListsNewsWithItsCirclesPagesAndMarksReadRows() {
        TradeCarHomeFragment car = (TradeCarHomeFragment) start("car", TradeCarHomeFragment.class);
        PullToRefreshListView pull = (PullToRefreshListView) home.findViewById(R.id.pull_to_refresh_carContent);
        ListView list = pull.getRefreshableView();
        // The list wraps its adapter in a HeaderViewListAdapter because of its header views; the
        // CarHomeListAdapter is unwrapped so counts and positions are data rows only.
        CarHomeListAdapter adapter = (CarHomeListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The first page gives 11 rows; row 2 holds the circle strip rather than an article, and
        // it cannot be clicked as an item.
        waitFor(() -> adapter.getCount() == 11);
        SearchResultItem circles = adapter.getItem(2);
        assertEquals("汽车圈", circles.cicleArray.circleF.name);
        assertFalse(adapter.isEnabled(2));
        car.onPullDownToRefresh(pull);
        // The reload replaces row 2 with a new object, so waiting for a different instance shows
        // the pull down finished; the count stays 11.
        waitFor(() -> adapter.getItem(2) != circles);
        assertEquals(11, adapter.getCount());
        car.onPullUpToRefresh(pull);
        // A pull up appends the next page, from 11 rows to 14.
        waitFor(() -> adapter.getCount() == 14);

        while (nextStarted() != null) ;
        // List position 4 includes the header row, so the reader is told data position 3, the same
        // adapter row the read flags mark below; carPos is checked as 2.
        list.performItemClick(null, 4, 4);
        Intent reader = nextStarted();
        assertEquals(ReadabilityActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(3, reader.getIntExtra("position", -1));
        assertEquals(2, reader.getIntExtra("carPos", -1));
        // The reader's result carries one flag per loaded row, 14 in all; flagging index 3 marks
        // adapter row 3 read while row 4 stays unread.
        int[] read = new int[14];
        read[3] = 1;
        shadowOf(home).receiveResult(reader, 6, new Intent().putExtra("readPos", read));
        assertTrue(adapter.getItem(3).hasRead());
        assertFalse(adapter.getItem(4).hasRead());

        car.onPullDownToRefresh(pull); // after the last page, a pull down reloads the first
        // The reloaded first page brings the count back to 11, and row 3 comes back unread.
        waitFor(() -> adapter.getCount() == 11 && !adapter.getItem(3).hasRead());
        // Row 2 is bound once, then its data is swapped for an interest circle holding only the
        // first circle and the same view is bound again: the second title must clear to empty and
        // the second icon lose its listener, so a reused row shows nothing left from before.
        View row = adapter.getView(2, null, list);
        SearchResultItem one = new SearchResultItem();
        one.cicleArray = new TradeCicleArray();
        one.cicleArray.type = "interest";
        one.cicleArray.circleF = circles.cicleArray.circleF;
        adapter.getDatas().set(2, one);
        adapter.getView(2, row, list);
        assertEquals("汽车圈|", text(row, R.id.tv_title1) + "|" + text(row, R.id.tv_title2));
        assertFalse(row.findViewById(R.id.iv_car_icon2).hasOnClickListeners());
    }

    @Test
    public void carHomeAsksForTheWholeKeywordAndAPullReloadsAfterAnEmptyPage() {
        JsonObject info = StubServer.data.getAsJsonObject("startinfo");
        JsonObject article = StubServer.data.getAsJsonArray("articles").get(0).getAsJsonObject();
        // Originals kept so the finally block can restore the shared StubServer data.
        String srp = info.get("srp").getAsString(), keyword = article.get("keyword").getAsString();
        info.addProperty("srp", "汽车&配件");
        try {
            TradeCarHomeFragment car = (TradeCarHomeFragment) start("car", TradeCarHomeFragment.class);
            PullToRefreshListView pull = (PullToRefreshListView) home.findViewById(R.id.pull_to_refresh_carContent);
            CarHomeListAdapter adapter = (CarHomeListAdapter) ((HeaderViewListAdapter) pull.getRefreshableView()
                    .getAdapter()).getWrappedAdapter();
            // Once the loading view hides, settle runs pending work, so the zero count reflects a
            // finished load rather than one still under way.
            waitFor(() -> home.findViewById(R.id.ll_data_loading).getVisibility() == View.GONE);
            settle();
            assertEquals(0, adapter.getCount());
            article.addProperty("keyword", "汽车&配件");
            car.onPullDownToRefresh(pull);
            waitFor(() -> adapter.getCount() == 2);
            assertEquals(article.get("title").getAsString(), adapter.getItem(0).title());
        } finally {
            info.addProperty("srp", srp);
            article.addProperty("keyword", keyword);
        }
    }

    @Test
    public void supplyAndDemandCategoryTabsLoad() {
        // A plain FragmentActivity hosts the fragment, so the supply and demand tabs load without
        // the home around them.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommonNaviFragment supplyBuy = add(host, CommonNaviFragment.newInstance(CommonNaviFragment.TYPE_SUPPLY_BUY));
        View tabs = supplyBuy.getView().findViewById(R.id.trade_pagerIndicator);
        // The indicator stays hidden until the categories load.
        waitFor(() -> tabs.getVisibility() == View.VISIBLE);
        ViewGroup strip = (ViewGroup) ((ViewGroup) tabs).getChildAt(0);
        // Count and title are joined so one assertion reports both: five tabs, the second with its
        // label.
        assertEquals("5|行业动态", strip.getChildCount() + "|" + ((TextView) strip.getChildAt(1)).getText());
    }

    @Test
    public void warmHomePetalsOpenTheirScreensAndTheShopGetsTheMallCredentials() {
        start("warm", WarmComponionHomeFragment.class);
        TradeCircleLayout petals = (TradeCircleLayout) home.findViewById(R.id.trade_Warm_Circle);
        // Nine children appear once the petals from the data are laid out.
        waitFor(() -> petals.getChildCount() == 9);
        while (nextStarted() != null) ;
        // The child with id 5 opens the contact detail with igid 10001 taken from the data.
        petals.findViewById(5).performClick();
        Intent company = nextStarted();
        assertEquals(ContactDetailActivity.class.getName(), company.getComponent().getClassName());
        assertEquals("10001", company.getStringExtra("igid"));

        // Signs the mall in, so the shop petal has credentials to put on its intent; uid 1001 and
        // type "0" come back as long and int extras.
        MallLoginBusiness.getInstance().mallLoginSuccessFromLogin("演示用户", "demo", 1001, "demo123", "0");
        ResolveInfo mall = new ResolveInfo();
        mall.activityInfo = new ActivityInfo();
        mall.activityInfo.packageName = "com.example.shop";
        mall.activityInfo.name = "Shop";
        // The shop action must resolve to an activity in the shadow package manager before the
        // petal's click can start it.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent("com.example.shop"), mall);
        petals.findViewById(8).performClick();
        Intent shop = nextStarted();
        assertEquals("com.example.shop", shop.getAction());
        // The four extras are joined so a single assertion shows them all at once.
        assertEquals("demo|demo123|1001|0", shop.getStringExtra("name") + "|" + shop.getStringExtra("password")
                + "|" + shop.getLongExtra("uid", 0) + "|" + shop.getIntExtra("type", -1));
    }

    @Test
    public void warmHomeLeftWhileItsCentreImageIsAwaitedStaysUp() throws InterruptedException {
        JsonArray petals = StubServer.data.getAsJsonObject("sudoku").getAsJsonArray("list");
        // Giving the last petal a logo on the stub host makes the home fetch a centre image; the
        // finally block removes it again.
        JsonObject centre = petals.get(petals.size() - 1).getAsJsonObject();
        centre.addProperty("andlogo", UrlConfig.HOST + "img/centre.png");
        try {
            start("warm", WarmComponionHomeFragment.class);
            waitFor(() -> ((ViewGroup) home.findViewById(R.id.trade_Warm_Circle)).getChildCount() == 9);
            // The fragment is removed and the removal run at once, before the retry fires, so the
            // retry meets a detached fragment.
            home.getSupportFragmentManager().beginTransaction().remove(content()).commit();
            home.getSupportFragmentManager().executePendingTransactions();
            Thread.sleep(1500); // the centre image is tried again after a second
            settle();
        } finally {
            centre.remove("andlogo");
        }
    }

    @Test
    public void superAHomeTabsShowTheCategoriesOfTheirLists() {
        // With HOME_SUPERA set to "1", the bottom bar holds tabs found by string tags.
        TradeUrlConfig.HOME_SUPERA = "1";
        start(mode, TradeHomeFragment.class);
        waitFor(() -> home.findViewById(R.id.ll_data_loading).getVisibility() == View.GONE);
        View bar = home.findViewById(R.id.content_frame_trade_btmbar);
        // The tab tagged "3" must exist before the click, which replaces the content with a
        // CommonNaviFragment.
        waitFor(() -> bar.findViewWithTag("3") != null);
        bar.findViewWithTag("3").performClick();
        waitFor(() -> content() instanceof CommonNaviFragment);
        CustomViewPager pager = (CustomViewPager) home.findViewById(R.id.trade_viewpager);
        waitFor(() -> pager.getAdapter() != null);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.trade_pagerIndicator)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        // The three category tabs show these three titles in order.
        assertEquals("全部|整车|配件", ((TextView) tabs.getChildAt(0)).getText() + "|"
                + ((TextView) tabs.getChildAt(1)).getText() + "|" + ((TextView) tabs.getChildAt(2)).getText());
        tabs.getChildAt(2).performClick();
        // Clicking the third tab moves the pager to page 2 and bolds that tab's title.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Typeface.BOLD, ((TextView) tabs.getChildAt(2)).getTypeface().getStyle());
        Fragment page = ((CommonNaviFragmentAdapter) pager.getAdapter()).getItem(2);
        assertTrue(page instanceof TradeSupplyFragment);
        // That page is a supply fragment whose list ends with one row.
        waitFor(() -> list(page) != null && list(page).getCount() == 1);

        bar.findViewWithTag("2").performClick();
        // Tab "2" replaces the fragment, so the wait holds until a different pager with an adapter
        // is found, ensuring the old pager is not read.
        waitFor(() -> home.findViewById(R.id.trade_viewpager) != pager
                && ((CustomViewPager) home.findViewById(R.id.trade_viewpager)).getAdapter() != null);
        CustomViewPager news = (CustomViewPager) home.findViewById(R.id.trade_viewpager);
        Fragment trade = ((CommonNaviFragmentAdapter) news.getAdapter()).getItem(1);
        // The second page of the new pager lists nine rows.
        waitFor(() -> list(trade) != null && list(trade).getCount() == 9);
    }
}

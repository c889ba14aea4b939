/*
 * Robolectric tests for ManagerGridFragment as hosted by MySubscribeListActivity: a draggable grid
 * that lists one kind of subscription or interest, picked by an intent extra or from the title's
 * drop-down menu. Setup logs in and adds two rss sources, 901 and 902, to the stub's
 * subscriptions, and teardown removes them so other tests see the original data. Helpers open the
 * activity, wait for the grid, read its labels and read matching fields from the stub, so most
 * checks compare the grid with the server. The tests cover listing, saving drag order and
 * deletions on back and on leaving, leaving circles, a failed leave, and taps that go home or open
 * a shop.
 */
package com.veldania.souyue.fragment;

import static com.veldania.souyue.TestSupport.field;
import static com.veldania.souyue.TestSupport.startAndLogin;
import static com.veldania.souyue.TestSupport.startHome;
import static com.veldania.souyue.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.MultipleFragment;
import com.veldania.souyue.activity.MySubscribeListActivity;
import com.veldania.souyue.activity.NewHomeActivity;
import com.veldania.souyue.module.InterestBean;
import com.veldania.souyue.module.SubscribeItem;
import com.veldania.souyue.stub.StubServer;
import com.veldania.souyue.ui.HListView;
import com.veldania.souyue.ui.dynamicgrid.DynamicGridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ManagerGridFragmentTest {
    /**
     * Kept so the same activity can be paused and resumed.
     */
    private ActivityController<MySubscribeListActivity> c;
    private MySubscribeListActivity a;
    /**
     * Looked up again on every wait in grid(), so it always refers to the current grid view.
     */
    private DynamicGridView g;

    @Before
    public void setUp() {
        startAndLogin();
        // Both sources have subscribeType 2 and category rss, so they appear in the rss list; the
        // drag test relies on them being its last two items, in the order 901 then 902.
        for (int id = 901; id <= 902; id++) {
            StubServer.arr("subscriptions").add(StubServer.obj("id", id, "userId", 1001, "keyword", "源" + id, "category", "rss", "subscribeType", 2));
        }
    }

    @After
    public void tearDown() {
        StubServer.remove(StubServer.arr("subscriptions"), "id", "901");
        StubServer.remove(StubServer.arr("subscriptions"), "id", "902");
    }

    /**
     * Kind 0 means no extra, which opens the default list; any other value is a string resource id
     * passed as the Intent_type extra.
     */
    private void open(int kind) {
        c = Robolectric.buildActivity(MySubscribeListActivity.class,
                kind == 0 ? new Intent() : new Intent().putExtra(ManagerGridFragment.Intent_type, kind)).setup();
        a = c.get();
        grid();
    }

    private void grid() {
        // Assigns g inside the wait, so the grid used afterwards is the one that has an adapter.
        waitFor(() -> (g = (DynamicGridView) a.findViewById(R.id.dynamic_grid)).getAdapter() != null);
    }

    /** Taps the title and picks the kind from the menu dropped below it. */
    private void choose(int kind) {
        ((TextView) field(a, "title")).performClick();
        // Items are matched with equals against the boxed kind, so the menu adapter is expected to
        // return Integer resource ids.
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pop_manager_list);
        for (int i = 0; i < menu.getCount(); i++) {
            if (menu.getAdapter().getItem(i).equals(kind)) {
                menu.performItemClick(null, i, i);
            }
        }
        grid();
    }

    /**
     * Labels in grid order: the keyword for subscriptions and the name for interests; any other
     * item type fails the cast.
     */
    private List<String> shown() {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            Object o = g.getAdapter().getItem(i);
            out.add(o instanceof SubscribeItem ? ((SubscribeItem) o).keyword() : ((InterestBean) o).getName());
        }
        return out;
    }

    /**
     * Reads one field as a string from every record of a stub list, or only from records whose key
     * k equals v when k is not null; the result follows the stub's array order, which the grid
     * order is compared against.
     */
    private static List<String> server(String list, String k, String v, String field) {
        List<String> out = new ArrayList<String>();
        for (JsonElement e : k == null ? StubServer.arr(list) : StubServer.find(StubServer.arr(list), k, v, false)) {
            out.add(e.getAsJsonObject().get(field).getAsString());
        }
        return out;
    }

    private static Fragment content(NewHomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_content);
    }

    /**
     * A long press starts edit mode and picks up the item at from; a move and an up two pixels
     * inside child cell to then drop it there, and child index equals adapter position only while
     * the grid is unscrolled.
     */
    private void drag(int from, int to) {
        g.getOnItemLongClickListener().onItemLongClick(g, null, from, 0);
        View cell = g.getChildAt(to);
        g.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, cell.getLeft() + 2, cell.getTop() + 2, 0));
        g.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cell.getLeft() + 2, cell.getTop() + 2, 0));
    }

    @Test
    public void listsTheItemsOfItsKind() {
        open(0);
        // The default list shows subscribeType 1, and choosing rss from the menu also renames the
        // title.
        assertEquals(server("subscriptions", "subscribeType", "1", "keyword"), shown());
        choose(R.string.manager_grid_rss);
        assertEquals(a.getString(R.string.manager_grid_rss), ((TextView) field(a, "title")).getText().toString());
        assertEquals(server("subscriptions", "subscribeType", "2", "keyword"), shown());
        // The ent and interest kinds are opened directly through the extra, and interests are
        // listed in the stub's full order.
        open(R.string.manager_grid_ent);
        assertEquals(server("subscriptions", "category", "ent", "keyword"), shown());
        open(R.string.manager_grid_ins);
        assertEquals(server("interests", null, null, "name"), shown());
    }

    @Test
    public void deleteAndReorderAreSavedOnBackAndOnLeave() {
        open(R.string.manager_grid_rss);
        int n = g.getAdapter().getCount();
        // Swaps the last two items, and back saves the order: the stub's rss ids must end with
        // 902, 901. Back only leaves edit mode here, and the activity keeps running.
        drag(n - 1, n - 2);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> server("subscriptions", "category", "rss", "id").subList(n - 2, n).equals(List.of("902", "901")));
        assertTrue(!g.isEditMode() && !a.isFinishing());
        Object before = g.getAdapter();
        // Pause and resume reload the grid with a new adapter whose order matches the saved one.
        c.pause().resume();
        waitFor(() -> g.getAdapter() != before && shown().equals(server("subscriptions", "category", "rss", "keyword")));

        // In edit mode a cell's second child is its delete button; deleting position n-2, which is
        // 902 after the swap, removes it from the stub and shrinks the grid by one.
        g.getOnItemLongClickListener().onItemLongClick(g, null, 0, 0);
        ViewGroup cell = (ViewGroup) g.getAdapter().getView(n - 2, null, g);
        cell.getChildAt(1).performClick();
        waitFor(() -> StubServer.find(StubServer.arr("subscriptions"), "id", "902", true).size() == 0
                && g.getAdapter().getCount() == n - 1);

        // An unsaved drag is saved when the kind is switched through the menu, which moves 901 to
        // the front of the stub's rss ids.
        drag(n - 2, 0);
        choose(R.string.manager_grid_sub);
        waitFor(() -> server("subscriptions", "category", "rss", "id").get(0).equals("901"));
    }

    @Test
    public void leavingACircleRemovesItUnlessItsOwnerLeaves() {
        // Leaving the circle this user owns is refused with a toast and the count stays; leaving
        // the other one removes it from both grid and stub, so only the owned circle is left.
        open(R.string.manager_grid_ins);
        int n = g.getAdapter().getCount();
        g.getOnItemLongClickListener().onItemLongClick(g, null, 0, 0);
        ((ViewGroup) g.getAdapter().getView(shown().indexOf("摄影圈"), null, g)).getChildAt(1).performClick();
        waitFor(() -> "您是吧主，不能退啊，请三思！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(n, g.getAdapter().getCount());
        ((ViewGroup) g.getAdapter().getView(shown().indexOf("汽车圈"), null, g)).getChildAt(1).performClick();
        waitFor(() -> g.getAdapter().getCount() == n - 1);
        assertEquals(0, StubServer.count(StubServer.arr("interests"), "id", "1"));
        assertEquals(List.of("摄影圈"), shown());
    }

    @Test
    public void aFailedLeaveClosesItsProgressAndKeepsTheCircle() {
        open(R.string.manager_grid_ins);
        int n = g.getAdapter().getCount();
        // put returns the route it replaces, and the finally block puts that back; the route
        // installed here answers the quit with a plain-text body, which the test expects to end in
        // the save-failed toast.
        StubServer.Route quit = StubServer.ROUTES.put("webdata/interest.quit.groovy", q -> new StubServer.Raw("down", "text/plain"));
        try {
            g.getOnItemLongClickListener().onItemLongClick(g, null, 0, 0);
            ((ViewGroup) g.getAdapter().getView(0, null, g)).getChildAt(1).performClick();
            waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StubServer.ROUTES.put("webdata/interest.quit.groovy", quit);
        }
        // After the failure the fragment's private progress dialog must be closed and the circle
        // still listed.
        assertFalse(((Dialog) field(field(a, "currentFrag"), "dialog")).isShowing());
        assertEquals(n, g.getAdapter().getCount());
    }

    @Test
    public void tapSendsTheItemToHomeOrOpensTheBusiness() {
        // Home must already show content and tab items before a grid tap can be routed to it.
        NewHomeActivity home = startHome();
        HListView tabs = (HListView) home.findViewById(R.id.slidingTabStrip);
        waitFor(() -> content(home) != null && tabs.getAdapter() != null && tabs.getAdapter().getCount() > 0);
        open(R.string.manager_grid_sub);
        // Tapping a subscription finishes the manager and shows a MultipleFragment on home whose
        // keyword argument equals the tapped item's label.
        g.performItemClick(null, 1, 1);
        assertTrue(a.isFinishing());
        waitFor(() -> content(home) instanceof MultipleFragment);
        assertEquals(shown().get(1), content(home).getArguments().getString("keyword"));

        open(R.string.manager_grid_ent);
        // A shop item opens a page whose source_url carries shop id 6001; the URL is passed as the
        // assertion message, so a failure prints it.
        g.performItemClick(null, shown().indexOf("示例商铺"), 0);
        String url = shadowOf(a).getNextStartedActivity().getStringExtra("source_url");
        assertTrue(url, url.contains("ent/shop?prefix=shop&sid=6001"));
    }
}

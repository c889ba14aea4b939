/*
 * Robolectric tests for PostsActivity, the post detail screen opened with a
 * CricleResponseResultItem extra. The main test takes one post (blog 201 in interest 2) through
 * loading, paging floors, like, favourite, top and prime through the options menu, share, deleting
 * a reply and deleting the post. After each action it checks both the screen and the stub server's
 * circlePosts record. Private helpers read views and private fields, wait for toasts and open the
 * options menu. The second test checks that the screen reports bad data and can be torn down when
 * the extra is missing.
 */
package com.veldania.souyue.circle.activity;

import static com.veldania.souyue.TestSupport.field;
import static com.veldania.souyue.TestSupport.startAndLogin;
import static com.veldania.souyue.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.circle.adapter.ListViewPostsAdapter;
import com.veldania.souyue.circle.model.CricleResponseResultItem;
import com.veldania.souyue.circle.view.CircleShareMenuDialog;
import com.veldania.souyue.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostsActivityTest {
    /**
     * Each test sets this before using the helpers below, which all read from it.
     */
    private PostsActivity a;

    @Before
    public void setUp() {
        startAndLogin();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the stub's current record for a blog id, so assertions see changes the activity made
     * through the server; it is only called while the post exists.
     */
    private static JsonObject post(String id) {
        return StubServer.find(StubServer.arr("circlePosts"), "blog_id", id, true).get(0).getAsJsonObject();
    }

    /**
     * Waits until the latest toast has exactly this text. A toast left over with the same text
     * would pass at once, so each expected text in the test differs from the one before it.
     */
    private static void toast(String expected) {
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Opens the options menu through the private listViewMenu field and clicks an entry by
     * position; in the calls below, entry 0 is top and entry 1 is prime.
     */
    private void menu(int position) {
        a.findViewById(R.id.btn_option).performClick();
        ListView menu = field(a, "listViewMenu");
        menu.performItemClick(null, position, position);
    }

    @Test
    public void showsPostAndFloorsAndActsOnThem() {
        CricleResponseResultItem item = new CricleResponseResultItem();
        item.setBlog_id(201);
        item.setInterest_id(2);
        item.setUser_id(1002);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PostsActivity.class)
                .putExtra("CricleResponseResultItem", item);
        a = Robolectric.buildActivity(PostsActivity.class, i).setup().get();
        // The options button and a like count of 5 are awaited together, since both appear only
        // once the post has loaded.
        waitFor(() -> a.findViewById(R.id.btn_option).getVisibility() == View.VISIBLE && "5".equals(text(R.id.ding_count)));
        assertEquals("摄影圈吧", text(R.id.activity_bar_title));
        ListViewPostsAdapter floors = field(a, "adapter");
        // The first page holds ten floors.
        assertEquals(10, floors.getCount());
        View header = field(a, "headerView");
        assertEquals("晨光里的街道", ((TextView) header.findViewById(R.id.title)).getText().toString());
        // The header shows the post title, a more-replies row, the first reply and the friend
        // mention.
        assertEquals(View.VISIBLE, header.findViewById(R.id.layout_reply_more).getVisibility());
        assertTrue(((TextView) header.findViewById(R.id.reply_content_1)).getText().toString().contains("光线真好"));
        assertEquals("@小李", ((TextView) header.findViewById(R.id.tv_friend)).getText().toString());

        ListView list = (ListView) a.findViewById(R.id.listView);
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // onScroll with first 0, visible 12 and total 12 puts the last item on screen; the idle
        // state that follows then loads the next page, taking the floors from 10 to 12.
        scroll.onScroll(list, 0, 12, 12);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> floors.getCount() == 12);

        // The first like raises 5 to 6, and a second like is refused with a toast.
        a.findViewById(R.id.ding_layout).performClick();
        waitFor(() -> "6".equals(text(R.id.ding_count)));
        a.findViewById(R.id.ding_layout).performClick();
        toast("亲，您已经点过赞哦");

        // Favourite toggles: the stub's favored array grows to one entry and then shrinks back to
        // zero.
        a.findViewById(R.id.collect_imagebutton).performClick();
        toast("收藏成功");
        assertEquals(1, post("201").getAsJsonArray("favored").size());
        a.findViewById(R.id.collect_imagebutton).performClick();
        toast("取消收藏");
        assertEquals(0, post("201").getAsJsonArray("favored").size());

        // The first top needs a duration picked from a dialog, and a second top removes it
        // directly, so top_status goes to 1 and then 0; prime toggles through is_prime in the same
        // way.
        menu(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_totop_oneday).performClick();
        toast("置顶成功");
        assertEquals(1, post("201").get("top_status").getAsInt());
        menu(0);
        toast("取消置顶成功");
        assertEquals(0, post("201").get("top_status").getAsInt());
        menu(1);
        toast("加精成功");
        assertEquals(1, post("201").get("is_prime").getAsInt());
        menu(1);
        toast("取消加精成功");

        a.findViewById(R.id.share_imagebutton).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CircleShareMenuDialog);

        // Deleting the first reply is confirmed with the neutral button, after which the header's
        // first reply slot shows the next reply.
        header.findViewById(R.id.reply_delete_1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        toast("删除回复成功");
        assertTrue(((TextView) header.findViewById(R.id.reply_content_1)).getText().toString().contains("谢谢"));

        // Deleting the post is confirmed with the positive button; this finishes the activity and
        // removes blog 201 from the stub.
        header.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        toast("删除成功");
        assertTrue(a.isFinishing());
        assertEquals(0, StubServer.find(StubServer.arr("circlePosts"), "blog_id", "201", true).size());
    }

    @Test
    public void withoutItsPostTheScreenStillCloses() {
        // No extra at all: the activity must survive its whole lifecycle without the item and
        // leave the data-error toast.
        Robolectric.buildActivity(PostsActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostsActivity.class))
                .setup().pause().stop().destroy();
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
    }
}

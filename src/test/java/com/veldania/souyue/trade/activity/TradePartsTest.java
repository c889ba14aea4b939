/*
 * Robolectric tests of trade screens against StubServer: the company directory tabs in
 * CommonNaviActivity and the company list they page, a company's ContactDetailActivity with its
 * message bubbles and contact tab, sign-in from LoginActivity leading on to InquiryActivity, and
 * sign-in plus a nickname change writing into SYSharedPreferences. Activities are built from
 * intents with start, forms are filled by child position, and lists are awaited with waitFor
 * because their data comes from asynchronous requests. Intents that a click would start are read
 * back with shadowOf and checked; the test runs one only by building the next activity from it
 * itself.
 */
package com.veldania.souyue.trade.activity;

import static com.veldania.souyue.TestSupport.list;
import static com.veldania.souyue.TestSupport.startAndLogin;
import static com.veldania.souyue.TestSupport.text;
import static com.veldania.souyue.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.EditNickNameActivity;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.stub.StubServer;
import com.veldania.souyue.trade.adapter.CommentAdapter;
import com.veldania.souyue.trade.adapter.CommonNaviFragmentAdapter;
import com.veldania.souyue.trade.adapter.InquiryAdapter;
import com.veldania.souyue.trade.fragment.TradeContactFragment;
import com.veldania.souyue.trade.util.TradeStringUtil;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TradePartsTest {
    private Application app;

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Sets the target class on the given intent so callers pass only extras; setup runs the
     * activity through create, start and resume.
     */
    private <T extends Activity> T start(Class<T> c, Intent extras) {
        return Robolectric.buildActivity(c, extras.setClass(app, c)).setup().get();
    }

    /** Signs in on the form as demo with the password. */
    private void signIn(LoginActivity login, String password) {
        // The login form is the content view's first child, with the account field at position 0,
        // the password field at 1 and the submit button at 2.
        ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("demo");
        ((EditText) form.getChildAt(1)).setText(password);
        form.getChildAt(2).performClick();
    }

    @Test
    public void contactTabsListCompaniesOfAClassAndATapOpensOne() {
        // The type extra is the corplist string resource, which selects the company directory
        // tabs.
        CommonNaviActivity a = start(CommonNaviActivity.class, new Intent().putExtra("type", app.getString(R.string.corplist)));
        CustomViewPager pager = (CustomViewPager) a.findViewById(R.id.trade_viewpager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        // Tab views sit inside the indicator's first child, so getChildAt(1) is the second tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.trade_pagerIndicator)).getChildAt(0);
        assertEquals("经销商", ((TextView) tabs.getChildAt(1)).getText().toString());
        TradeContactFragment page = (TradeContactFragment) ((CommonNaviFragmentAdapter) pager.getAdapter()).getItem(0);
        // Page 0's list is awaited until both companies from the server are in it.
        waitFor(() -> list(page) != null && list(page).getCount() == 2);
        ListView list = list(page);
        assertEquals("示例汽车制造有限公司", text(list.getAdapter().getView(0, null, list), R.id.tv_news_title));
        // Clicking position 1 starts ContactDetailActivity for that company, with igid "10002".
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10002", next.getStringExtra("igid"));
    }

    @Test
    public void companyPageShowsBubblesOnTheirSidesAndItsAddressOpensTheMap() {
        startAndLogin();
        ContactDetailActivity a = start(ContactDetailActivity.class, new Intent().putExtra("igid", "10001"));
        ListView messages = (ListView) a.findViewById(R.id.trade_page_list);
        waitFor(() -> messages.getCount() == 2);
        CommentAdapter adapter = (CommentAdapter) messages.getAdapter();
        // Bubble sides come from getItemViewType: the first message is RIGHT and the second LEFT.
        assertEquals(CommentAdapter.RIGHT, adapter.getItemViewType(0));
        assertEquals(CommentAdapter.LEFT, adapter.getItemViewType(1));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.trade_page_tabs)).getChildAt(0);
        assertEquals("联系我们", text(tabs.getChildAt(1), R.id.navi_title));
        tabs.getChildAt(1).performClick();
        // The tab switch is queued on the main looper; idling it applies the switch before
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The contact tab hides the message list and shows the address row.
        assertFalse(messages.isShown());
        assertTrue(a.findViewById(R.id.rl_address).isShown());
        assertEquals("100020", text(a.findViewById(R.id.rl_postcode), R.id.tv_contact_postcode));
        a.findViewById(R.id.rl_address).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(MapNavigationActivity.class.getName(), map.getComponent().getClassName());
        // The map intent carries the address and both coordinates as string extras.
        assertEquals("北京市朝阳区示例路1号|39.92|116.46", map.getStringExtra("address") + "|"
                + map.getStringExtra("latitude") + "|" + map.getStringExtra("longtitude"));
    }

    @Test
    public void signInFromInquiriesGoesOnToTheUsersInquiries() {
        // The "supdem" tag makes the login screen go on to the inquiry list after a successful
        // sign-in, passing the title along.
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("tag", "supdem").putExtra("title", "求购信息"));
        signIn(login, "demo123");
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals("求购信息", next.getStringExtra("title"));
        // InquiryActivity is built from the intent that the login screen started.
        InquiryActivity a = Robolectric.buildActivity(InquiryActivity.class, next).setup().get();
        ListView list = (ListView) a.findViewById(R.id.trade_page_list);
        waitFor(() -> list.getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("求购二手车|示例汽车销售服务公司|求购三年内二手轿车两台。", text(row, R.id.tv_group_title) + "|"
                + text(row, R.id.c_name) + "|" + text(row, R.id.c_comment));
        // The expected time comes from TradeStringUtil.convertDate on the raw millisecond value,
        // so the check does not depend on the date format.
        assertEquals(TradeStringUtil.convertDate("1719800000000"), text(row, R.id.c_time));
        // The sender uid is held on the row's ViewHolder tag rather than in a view.
        assertEquals("2003", ((InquiryAdapter.ViewHolder) row.getTag()).senderUid);
    }

    @Test
    public void signInAndNicknameChangeStoreTheMallCredentials() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // A wrong password must show a toast and leave the login screen open.
        signIn(login, "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(login.isFinishing());
        signIn(login, "demo123");
        waitFor(login::isFinishing);
        SYSharedPreferences sp = SYSharedPreferences.getInstance();
        // After sign-in the preferences hold the name, the password and uid 1001, and the int
        // under key "0" is 0.
        assertEquals("demo|demo123|1001|0", sp.getString("name", "") + "|" + sp.getString("password", "")
                + "|" + sp.getLong("uid", 0) + "|" + sp.getInt("0", -1));
        assertEquals(1001, SYUserManager.getInstance().getUser().userId());

        // With ISTHIRDTYPE set, saving the nickname changes the int under "0" to 1, and the stored
        // name follows the new nickname.
        sp.putBoolean("ISTHIRDTYPE", true);
        EditNickNameActivity edit = start(EditNickNameActivity.class,
                new Intent().putExtra("EditNickNameActivity.USER", SYUserManager.getInstance().getUser()));
        ViewGroup editForm = (ViewGroup) ((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) editForm.getChildAt(0)).setText("新昵称");
        ((Button) editForm.getChildAt(1)).performClick();
        waitFor(edit::isFinishing);
        assertEquals("新昵称|1", sp.getString("name", "") + "|" + sp.getInt("0", -1));
        assertEquals("新昵称", SYUserManager.getInstance().getUser().name());
    }
}

/*
 * Robolectric tests that add fragments to a bare FragmentActivity after startAndLogin and drive
 * them. SuperFragment and MultipleFragment load their nav tabs from the search result that
 * StubServer serves, and switch the page shown when a tab is clicked. SrpGroupFragment's pager
 * pages are removed together with the group, and a SubscribeListBaseFragment subclass shows the
 * network error text in its loading view. Each test polls with waitFor until the asynchronous load
 * has put the expected tabs or adapter in place, and only then asserts.
 */
package com.veldania.souyue.fragment;

import static com.veldania.souyue.TestSupport.add;
import static com.veldania.souyue.TestSupport.shows;
import static com.veldania.souyue.TestSupport.startAndLogin;
import static com.veldania.souyue.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.MultipleFragment;
import com.veldania.souyue.adapter.MultipleFragmentAdapter;
import com.veldania.souyue.circle.fragment.EssencePostFragment;
import com.veldania.souyue.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The super template page, SrpGroupFragment's pager and SubscribeListBaseFragment's loading view. */
@RunWith(RobolectricTestRunner.class)
public class SuperFragmentTest {
    /**
     * Rebuilt by setUp before each test, so fragments added in one test never carry into another.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        // startAndLogin runs before the activity is built, so the activity and every fragment
        // added to it start with the session that call sets up.
        startAndLogin();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Returns null until the super page has committed a page into R.id.re_superfragment, which is
     * why the first wait checks this as well as the tab labels.
     */
    private Fragment page() {
        return host.getSupportFragmentManager().findFragmentById(R.id.re_superfragment);
    }

    @Test
    public void superPageShowsTheNavTabsAndOpensTheChosenOne() {
        SuperFragment f = new SuperFragment();
        Bundle b = new Bundle();
        b.putString(SuperFragment.TYPE, "SRP");
        // StubServer.ensureStarted() returns the server's base URL, so the nav tabs come from the
        // search result for srpId 101 served there.
        b.putString(SuperFragment.URL, StubServer.ensureStarted() + "webdata/search.result.groovy?keyword=汽车&srpId=101");
        b.putLong(SuperFragment.INTERESTID, 1);
        f.setArguments(b);
        View v = add(host, f).getView();
        // The tab labels and the first page both arrive from an asynchronous load, so the wait
        // needs both a label and a page to exist.
        waitFor(() -> shows(v, "精华区") && page() != null);
        assertTrue(shows(v, "新闻") && page() instanceof EssencePostFragment);
        // Pins that the super_re_interest view stays GONE for this SRP argument set.
        assertEquals(View.GONE, v.findViewById(R.id.super_re_interest).getVisibility());
        // The indicator's first child holds the tab views, so getChildAt(1) is the second tab and
        // getChildAt(0) the first.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) v.findViewById(R.id.super_outerTabPageIndicator)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        // A click only schedules the fragment transaction; executePendingTransactions runs it now
        // so page() sees the new fragment.
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(page() instanceof RecommendFragment);
        tabs.getChildAt(0).performClick();
        host.getSupportFragmentManager().executePendingTransactions();
        // Compares the exact class rather than using instanceof, so a subclass of CommonFragment
        // on the first tab would fail.
        assertEquals(CommonFragment.class, page().getClass());
    }

    @Test
    public void srpTabsOfMultipleFragmentOpenThePageOfTheirCategory() {
        MultipleFragment f = new MultipleFragment();
        Bundle b = new Bundle();
        b.putString(MultipleFragment.TYPE, MultipleFragment.SRP);
        b.putString(MultipleFragment.URL, StubServer.ensureStarted() + "webdata/search.result.groovy?keyword=汽车&srpId=101");
        f.setArguments(b);
        View v = add(host, f).getView();
        // The adapter is set only after the tabs have loaded, so its presence marks the end of the
        // load.
        waitFor(() -> f.innerViewPager.getAdapter() != null);
        assertTrue(shows(v, "新闻") && shows(v, "精华区"));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) v.findViewById(R.id.multi_outerTabPageIndicator)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        // The page change lands after the click returns, so it is waited for rather than asserted
        // at once.
        waitFor(() -> f.getCurrentFragment() instanceof RecommendFragment);
        // getItem(0) asks the adapter for the first tab's page, which must be exactly
        // CommonFragment.
        assertEquals(CommonFragment.class, ((MultipleFragmentAdapter) f.innerViewPager.getAdapter()).getItem(0).getClass());

        // Its view made again (detached and attached): one page per tab, in the tabs' order.
        host.getSupportFragmentManager().beginTransaction().detach(f).commit();
        // Detaching destroys the fragment's view but keeps the instance, so the attach that
        // follows builds the view and the pager again.
        host.getSupportFragmentManager().executePendingTransactions();
        host.getSupportFragmentManager().beginTransaction().attach(f).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> f.innerViewPager.getAdapter() != null);
        // The rebuilt adapter must have one page per entry in navs and page 0 must again be
        // CommonFragment, so recreating the view neither drops nor reorders tabs.
        assertEquals(f.navs.size(), f.innerViewPager.getAdapter().getCount());
        assertEquals(CommonFragment.class, ((MultipleFragmentAdapter) f.innerViewPager.getAdapter()).getItem(0).getClass());
    }

    @Test
    public void srpGroupPagesGoWithTheGroup() {
        // SrpGroupFragment needs no arguments; waiting for "0" to show ensures its pages have been
        // added before the group is removed.
        SrpGroupFragment group = add(host, new SrpGroupFragment());
        waitFor(() -> shows(group.getView(), "0"));
        host.getSupportFragmentManager().beginTransaction().remove(group).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        // After removal no TestFragment may be left in the manager, so the pages go with the group
        // and not with the activity.
        for (Fragment page : host.getSupportFragmentManager().getFragments()) {
            assertFalse(page instanceof TestFragment);
        }
    }

    @Test
    public void srpGroupPagesAndTheBaseLoadingView() {
        ViewPager pager = (ViewPager) add(host, new SrpGroupFragment()).getView().findViewById(R.id.srpgroup_viewpager);
        // The group's pager holds five pages; setCurrentItem(3) must then bring the page showing
        // "3" into view.
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        waitFor(() -> shows(pager, "3"));

        // The anonymous subclass supplies an empty indicator title and a root whose single child
        // carries the id fragment_loading, the loading view that fprogress must fill.
        SubscribeListBaseFragment list = add(host, new SubscribeListBaseFragment() {
            @Override
            public String getIndicatorTitle() {
                return "";
            }

            @Override
            public View onCreateView(LayoutInflater i, ViewGroup c, Bundle s) {
                FrameLayout root = new FrameLayout(getActivity());
                root.addView(new FrameLayout(getActivity()));
                root.getChildAt(0).setId(R.id.fragment_loading);
                return root;
            }
        });
        // showNetError must put the ui_net_error string into the fragment's view tree, which shows
        // checks from the root down.
        list.fprogress.showNetError();
        assertTrue(shows(list.getView(), host.getString(R.string.ui_net_error)));
    }
}

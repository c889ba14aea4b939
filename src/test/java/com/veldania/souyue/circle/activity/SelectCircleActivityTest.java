/*
 * Robolectric test of the first-run flow. FirstLeaderActivity hands off to SelectCircleActivity,
 * which loads circles into a paged grid, gets a token and, once a choice is confirmed, starts
 * NewHomeActivity with the chosen circle. The stub server is started without a login, which is why
 * the token is expected to begin with "guest-".
 */
package com.veldania.souyue.circle.activity;

import static com.veldania.souyue.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.NewHomeActivity;
import com.veldania.souyue.circle.adapter.SelectCirclePagerAdapter;
import com.veldania.souyue.stub.StubServer;
import com.veldania.souyue.utils.SYUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectCircleActivityTest {

    /**
     * The grid is the first child of page 0's fragment view, so callers must first wait until that
     * view exists.
     */
    private static GridView grid(SelectCirclePagerAdapter pages) {
        return (GridView) ((ViewGroup) pages.getItem(0).getView()).getChildAt(0);
    }

    @Test
    public void guideLeadsToChoosingCirclesAndHome() {
        StubServer.ensureStarted();
        FirstLeaderActivity guide = Robolectric.buildActivity(FirstLeaderActivity.class).setup().get();
        // Tapping the root view starts circle selection and finishes the guide.
        guide.findViewById(R.id.layout_root).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(SelectCircleActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        SelectCircleActivity a = Robolectric.buildActivity(SelectCircleActivity.class, next).setup().get();
        SelectCirclePagerAdapter pages = (SelectCirclePagerAdapter) ((android.support.v4.view.ViewPager)
                a.findViewById(R.id.vp_select_circle_contents)).getAdapter();
        // Three conditions are awaited together: page 0 created, its grid holding three circles,
        // and a token set.
        waitFor(() -> pages.getItem(0).getView() != null && grid(pages).getAdapter().getCount() == 3
                && SYUserManager.getInstance().getToken() != null);
        assertTrue(SYUserManager.getInstance().getToken().startsWith("guest-"));

        // Position 2 is the circle with id 3, and choosing it leaves the bottom button with its
        // default text.
        grid(pages).performItemClick(null, 2, 2);
        TextView go = (TextView) a.findViewById(R.id.tv_select_circle_bottom);
        assertEquals(a.getString(R.string.circle_select_circle_default_button), go.getText().toString());
        go.performClick();
        // The home launch does not happen at once, so peek is polled first and get then takes the
        // intent.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(NewHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("3", home.getStringExtra("interest_id"));
        assertTrue(home.getBooleanExtra(SelectCircleActivity.START_GUID, false));
        // The chosen circle is now stored exactly once among the stub's interests.
        assertEquals(1, StubServer.count(StubServer.arr("interests"), "id", "3"));
    }
}

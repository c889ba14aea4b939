package android.support.v4.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.veldania.souyue.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InnerTabPageIndicatorTest {

    @Test
    public void tabsAndTheNeighbouringPagerFollowEachOther() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        InnerTabPageIndicator indicator = new InnerTabPageIndicator(activity);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(TestSupport.plainPages(3));
        root.addView(indicator);
        root.addView(pager, new LinearLayout.LayoutParams(-1, 300));
        activity.setContentView(root);
        indicator.setViewAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        ShadowLooper.idleMainLooper();

        ((ViewGroup) indicator.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertTrue(((ViewGroup) indicator.getChildAt(0)).getChildAt(1).isSelected());
        assertEquals(1, indicator.getCurrentItem());
    }
}

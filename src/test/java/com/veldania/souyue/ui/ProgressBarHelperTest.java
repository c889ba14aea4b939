package com.veldania.souyue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProgressBarHelperTest {
    private int refreshes;

    @Test
    public void netErrorRetriesOnATapAndOnlyThen() {
        FrameLayout area = new FrameLayout(RuntimeEnvironment.getApplication());
        ProgressBarHelper helper = new ProgressBarHelper(area.getContext(), area);
        helper.setProgressBarClickListener(() -> refreshes++);
        helper.showLoading();
        assertTrue(helper.isLoading);
        area.performClick();
        helper.showNoData();
        area.performClick();
        assertEquals(0, refreshes);
        helper.showNetError();
        assertFalse(helper.isLoading);
        area.performClick();
        assertEquals(1, refreshes);
        assertTrue(helper.isLoading);
        helper.goneLoading();
        assertTrue(helper.isAllGone());
        assertEquals(View.GONE, area.getVisibility());
    }
}

package com.veldania.souyue.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.veldania.souyue.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerWithTipsTest {

    @Test
    public void swipingPastEitherEndTellsItsListener() {
        final List<String> calls = new ArrayList<String>();
        CustomViewPager pager = new CustomViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter(TestSupport.plainPages(2));
        pager.setOnBeginListener(() -> calls.add("begin"));
        pager.setOnEndListener(() -> calls.add("end"));
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(pager);
        ShadowLooper.idleMainLooper();

        swipe(pager, 50, 250);
        swipe(pager, 250, 50);
        pager.setCurrentItem(1, false);
        swipe(pager, 250, 50);
        assertEquals(List.of("begin", "end"), calls);
    }

    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, toX, 100, 0));
    }
}

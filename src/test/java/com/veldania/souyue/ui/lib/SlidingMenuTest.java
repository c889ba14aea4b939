package com.veldania.souyue.ui.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {
    private SlidingMenu menu;
    private int opened, closed, w;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        menu = new SlidingMenu(activity);
        menu.setBehindOffsetRes(com.veldania.hyaqjy.R.dimen.slidingmenu_offset);
        menu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(new View(activity));
        menu.setOnOpenListener(() -> opened++);
        menu.setOnCloseListener(() -> closed++);
        ShadowLooper.idleMainLooper();
        w = menu.getWidth();
    }

    @Test
    public void showToggleAndContentTellTheListenersOnChangeOnly() {
        menu.showMenu();
        menu.showMenu();
        assertTrue(menu.isMenuShowing());
        menu.toggle();
        menu.showContent();
        assertFalse(menu.isMenuShowing());
        assertEquals(1, opened);
        assertEquals(1, closed);
    }

    @Test
    public void dragOpensOnlyWhereTheTouchModeAllows() {
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        drag(w / 4, w - 10);
        assertFalse(menu.isMenuShowing());
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        drag(w / 4, w - 10);
        assertFalse(menu.isMenuShowing());
        drag(10, w - 10);
        assertTrue(menu.isMenuShowing());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        tap(w - 5);
        assertFalse(menu.isMenuShowing());
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        drag(w / 4, w - 10);
        assertTrue(menu.isMenuShowing());
        assertEquals(2, opened);
        assertEquals(1, closed);
    }

    private void drag(float from, float to) {
        long t = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 300, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, from + 30, 300, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to, 300, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, to, 300, 0));
    }

    private void tap(float x) {
        long t = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 300, 0));
    }
}

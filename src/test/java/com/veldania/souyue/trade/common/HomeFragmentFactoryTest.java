/*
 * Checks that HomeFragmentFactory's HOMEID is 101 with the jade home selected and the tea home
 * not, and that a left-menu click reaches the registered listener exactly once, carrying its
 * label.
 */
package com.veldania.souyue.trade.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentFactoryTest {
    @Test
    public void shippedHomeIsJadeAndHandsMenuClicksOnOnce() {
        assertEquals(101, HomeFragmentFactory.HOMEID);
        assertTrue(HomeFragmentFactory.isJadeHome());
        assertFalse(HomeFragmentFactory.isTeaHome());
        final List<String> clicks = new ArrayList<String>();
        HomeFragmentFactory factory = new HomeFragmentFactory();
        // clicks::add is the listener, so the list's toString proves a single call with the label
        // unchanged.
        factory.setLeftMenuChangeListener(clicks::add);
        factory.onLeftMenuClick("企业名录");
        assertEquals("[企业名录]", clicks.toString());
    }
}

package com.veldania.souyue;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void resourcesLoad() {
        assertEquals("101", RuntimeEnvironment.getApplication().getString(com.veldania.hyaqjy.R.string.HOME_ID));
    }
}

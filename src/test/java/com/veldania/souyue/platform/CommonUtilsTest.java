package com.veldania.souyue.platform;

import static org.junit.Assert.assertEquals;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    @Test
    public void versionAndLayoutOfThisBuild() {
        // This build is not the souyue one: the version goes into the format, layouts are the "trade_" ones.
        assertEquals("V  1.0", CommonUtils.getShowVersion(MainApplication.getInstance(), "V%s"));
        assertEquals(0, LayoutApi.getLayoutResourceId(R.layout.im_i));
        assertEquals(R.drawable.logo, LayoutApi.getLocationShareLogo());
    }
}

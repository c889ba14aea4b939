package com.veldania.souyue.service.download;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Md5UtilTest {
    @Test
    public void hexDigestOfUtf8() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.getMD5Str("abc"));
    }
}

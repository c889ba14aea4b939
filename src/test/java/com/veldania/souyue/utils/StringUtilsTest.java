package com.veldania.souyue.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veldania.souyue.trade.util.TradeStringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {
    @Test
    public void emptinessAndSuperSrpPages() {
        assertTrue(StringUtils.isEmpty(null) && StringUtils.isEmpty("  "));
        assertFalse(StringUtils.isNotEmpty(" "));
        assertEquals(2, StringUtils.isSuperSrp("掌上超模大赛", null));
        assertEquals(1, StringUtils.isSuperSrp(StringUtils.SUPER_SHARE_KEYWORD, "9"));
        assertEquals(0, StringUtils.isSuperSrp("汽车", "1"));
    }

    @Test
    public void shareTitleAndUrlEncoding() {
        assertEquals("t d", StringUtils.shareTitle("t", "d"));
        assertEquals("t", StringUtils.shareTitle("t", null));
        assertEquals("d", StringUtils.shareTitle(null, "d"));
        String url = StringUtils.enCodeKeyword("http://h/a?keyword=汽车 新&srpId=1");
        assertEquals("http://h/a?keyword=%E6%B1%BD%E8%BD%A6+%E6%96%B0&srpId=1", url);
        assertEquals(url, ZSEncode.encodeURI(url));
        assertEquals("http://h/%E6%B1%BD?a=b%20c", ZSEncode.encodeURI("http://h/汽?a=b c"));
    }

    @Test
    public void datesByDistanceFromToday() {
        Calendar c = Calendar.getInstance();
        assertTrue(StringUtils.convertDate("" + c.getTimeInMillis()).startsWith("今天 "));
        c.add(Calendar.DAY_OF_YEAR, -1);
        assertTrue(StringUtils.convertDate("" + c.getTimeInMillis()).startsWith("昨天 "));
        c.add(Calendar.DAY_OF_YEAR, -2);
        String pattern = c.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
                ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm";
        assertEquals(new SimpleDateFormat(pattern).format(c.getTime()),
                StringUtils.convertDate("" + c.getTimeInMillis()));
        c.add(Calendar.YEAR, -2);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime()),
                TradeStringUtil.convertDate("" + c.getTimeInMillis()));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()),
                StringUtils.convertDateToYMD("" + c.getTimeInMillis()));
        assertEquals("2014-05-06", StringUtils.convertDate("2014-05-06"));
    }

    @Test
    public void cutsTitlesToFit() {
        assertEquals("一二三四五六七...", TradeStringUtil.subStrWithDot("一二三四五六七八", 7));
        assertEquals("一二三", TradeStringUtil.subStrWithDot("一二三", 7));
        assertEquals("abc", TradeStringUtil.truncateStr("abcdef", 3));
        assertEquals(null, TradeStringUtil.truncateStr(null, 3));
    }
}

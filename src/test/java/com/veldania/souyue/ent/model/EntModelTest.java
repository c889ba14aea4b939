/*
 * Plain JUnit tests for the ent model classes. They cover how Comment and SquareAd format creation
 * times, the toString layouts of Coupon, CouponDetail and CouponRecord, and the drawable ids held
 * by EnumIcons and MoreItem. Expected times are computed from the current clock, so the checks
 * hold on any day.
 */
package com.veldania.souyue.ent.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veldania.hyaqjy.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

public class EntModelTest {
    /**
     * Milliseconds in one day: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * Sets a raw millisecond time and a user id on a Comment and returns the text its getter
     * formats.
     */
    private static String created(long millis, long userId) {
        Comment c = new Comment();
        c.setCreate_time(millis);
        c.setSy_user_id(userId);
        return c.getCreate_time();
    }

    @Test
    public void commentTimeSaysTodayYesterdayOrTheDate() {
        long now = System.currentTimeMillis();
        // The current time reads as today with no clock time, and one day earlier reads as
        // yesterday followed by HH:mm.
        assertEquals("今天", created(now, 0));
        assertEquals("昨天 " + new SimpleDateFormat("HH:mm").format(now - DAY), created(now - DAY, 5));
        long earlier = now - 3 * DAY;
        // Three days back may fall in the previous year around New Year, so the year is left out
        // of the expected pattern only when both dates share a year.
        boolean thisYear = Calendar.getInstance().get(Calendar.YEAR)
                == Integer.parseInt(new SimpleDateFormat("yyyy").format(earlier));
        assertEquals(new SimpleDateFormat(thisYear ? "MM-dd" : "yyyy-MM-dd").format(earlier), created(earlier, 0));
        Calendar old = Calendar.getInstance();
        // A time in an earlier year prints the full date with hours and minutes; the seconds
        // Calendar keeps from now do not show at minute precision.
        old.set(2012, Calendar.MARCH, 4, 9, 30);
        assertEquals("2012-03-04 09:30", created(old.getTimeInMillis(), 1));
    }

    @Test
    public void squareAdTimeIsMonthAndDay() {
        // Only the date is set, and the time of day kept from now does not show in the month.day
        // result.
        Calendar c = Calendar.getInstance();
        c.set(2014, Calendar.JULY, 9);
        SquareAd ad = new SquareAd();
        ad.setCreate_time(c.getTimeInMillis());
        assertEquals("07.09", ad.getCreate_time());
    }

    @Test
    public void couponsPrintTheirFields() {
        Coupon coupon = new Coupon();
        coupon.user_coupon_id = 3;
        coupon.coupon_name = "满减";
        // Unset fields print as null or zero, and the expected prefixes and suffixes fix the field
        // order and spacing of each toString.
        assertTrue(coupon.toString().startsWith(" { user_coupon_id =3  coupon_img_url =null  coupon_name =满减"));
        assertTrue(coupon.toString().endsWith("coupon_balance =0.0"));
        CouponDetail detail = new CouponDetail();
        detail.coupon_id = 8;
        detail.is_onsale = 1;
        assertTrue(detail.toString().startsWith("coupon_id = 8 coupon_img = null"));
        assertTrue(detail.toString().endsWith("create_time = null is_onsale = 1"));
        CouponRecord record = new CouponRecord();
        record.mall_name = "店";
        record.money = 2.5;
        assertTrue(record.toString().contains(" money = 2.5 "));
        assertTrue(record.toString().endsWith("mall_name = 店"));
    }

    @Test
    public void iconsAndMoreItemBackgroundsKeepTheirDrawables() {
        // 30 icons, each with grid, normal and pressed drawables; ICON_7 is checked here.
        assertEquals(30, EnumIcons.values().length);
        assertEquals(R.drawable.ent_widget_icon_7, EnumIcons.ICON_7.getGridId());
        assertEquals(R.drawable.ent_widget_icon_7a, EnumIcons.ICON_7.getNormalId());
        assertEquals(R.drawable.ent_widget_icon_7b, EnumIcons.ICON_7.getPressedId());
        // Twelve backgrounds, and index 11 is the last of them.
        assertEquals(12, MoreItem.BACKGROUND.size());
        assertEquals(R.drawable.ent_more_layout_corners_12, (int) MoreItem.BACKGROUND.get(11));
    }
}

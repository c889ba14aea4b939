package com.veldania.souyue.trade.net;

import android.content.res.Resources;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.StringUtils;

import java.util.Map;

/**
 * Settings of this build, read from resources (values/net.xml and the app's strings), and the
 * trade server's URLs. The home mode and the navigation flags are plain static fields, so that
 * another mode can be chosen by setting them before the home screen starts.
 */
public class TradeUrlConfig {
    /**
     * This is read when the class loads, so MainApplication must already exist by then.
     */
    private static final Resources RES = MainApplication.getInstance().getResources();

    /**
     * HOST is the shared UrlConfig host, read once at class load.
     */
    public static String HOST = UrlConfig.HOST;
    public static String APP_NAME = RES.getString(R.string.APP_NAME);
    public static String IGID = RES.getString(R.string.IGID);
    public static String KW = RES.getString(R.string.KW);
    public static String SRP_KW = RES.getString(R.string.SRP_KW);

    /** "grid", "car" or "warm". */
    public static String HOME_MODE = RES.getString(R.string.HOME_MODE);
    /** "1" for the superA build, whose 首页 tab shows the HOME_MODE page. */
    public static String HOME_SUPERA = RES.getString(R.string.HOME_SUPERA);
    /** "1" shows the navigation (WarmComponionFragment) instead of the home mode's own page. */
    public static String HOME_SHOW_NAV = RES.getString(R.string.HOME_SHOW_NAV);
    public static String HOME_SHOW_TOPNAV = RES.getString(R.string.HOME_SHOW_TOPNAV);
    public static String HOME_SHOW_BOTTOMNAV = RES.getString(R.string.HOME_SHOW_BOTTOMNAV);
    public static String HOME_TOPGUIDE_NUM = RES.getString(R.string.HOME_TOPGUIDE_NUM);
    public static String HOME_BOTTOMGUIDE_NUM = RES.getString(R.string.HOME_BOTTOMGUIDE_NUM);
    /** The contact list template: "1" or "3". */
    public static String TEMPLATE = RES.getString(R.string.TEMPLATE);
    public static int NUM = RES.getInteger(R.integer.TOPBAR_NUM);
    public static boolean PUSH_DEFAULT_OPEN = RES.getBoolean(R.bool.PUSH_DEFAULT_OPEN);

    /**
     * These URLs are built from HOST at class load, so changing HOST later does not change them.
     */
    public static String SHOP_DOWNLOAD_URL = HOST + "download/shop";
    public static String SLIDINGMENU = HOST + "trade/slidingmenu.groovy";
    public static String SUDOKU = HOST + "trade/sudoku.groovy?";
    public static String HOST_STARTINFO_URL = HOST + "trade/startinfo.groovy?";
    /**
     * SRP_KW is URL-encoded into the query.
     */
    public static String WARMCOMPONION_NAV_URL = HOST + "webdata/search.result.groovy?vc=3.9&start=0&keyword="
            + StringUtils.enCodeRUL(SRP_KW);
    public static String CATEGORY_URL = HOST + "trade/category.groovy?cid=";
    public static String CATEGORY_PROD_URL = HOST + "trade/category.prod.groovy";
    public static String RECOMMENDATION_MEMBERS = HOST + "trade/recommendation.members.groovy";
    public static String INQUIRY_UNREAD_COUNT = HOST + "trade/inquiry.unread.groovy?vsuid=";
    public static String NEW_PACKAGE_CHECK = HOST + "trade/newpackage.groovy";

    /**
     * The constant comes first, so an unset mode simply gives false.
     */
    public static boolean isHomeGrid() {
        return "grid".equals(HOME_MODE);
    }

    public static boolean isHomeCar() {
        return "car".equals(HOME_MODE);
    }

    public static boolean isHomeWarm() {
        return "warm".equals(HOME_MODE);
    }

    public static boolean isHomeSuperA() {
        return "1".equals(HOME_SUPERA);
    }

    public static boolean isShowNav() {
        return "1".equals(HOME_SHOW_NAV);
    }

    public static boolean isShowTopNav() {
        return "1".equals(HOME_SHOW_TOPNAV);
    }

    public static boolean isShowBottomNav() {
        return "1".equals(HOME_SHOW_BOTTOMNAV);
    }

    public static boolean isTmp1() {
        return "1".equals(TEMPLATE);
    }

    public static boolean isTmp3() {
        return "3".equals(TEMPLATE);
    }

    /** Whether the signed-in user (userId) is the sender of a message. */
    public static boolean isOwner(long userId, String sender) {
        // This compares the decimal text, so userId 42 matches sender "42" but not "042", and a
        // null sender gives false.
        return String.valueOf(userId).equals(sender);
    }

    public static String buildUrl(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, String> e : params.entrySet()) {
            // The first parameter gets '?' unless url already has one, and later ones get '&'. For
            // example, "h/p" with a=1, b=2 gives "h/p?a=1&b=2", in the map's iteration order.
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=').append(StringUtils.enCodeRUL(e.getValue()));
        }
        return sb.toString();
    }
}

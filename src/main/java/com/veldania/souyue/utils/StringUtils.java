package com.veldania.souyue.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /** Keywords of the two special SRP pages, which get their own title bar and search page. */
    public static final String SUPER_SHARE_KEYWORD = "超级分享大赛";
    public static final String SUPER_MODEL_KEYWORD = "掌上超模大赛";

    public static boolean isEmpty(String s) {
        // Whitespace-only text counts as empty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isNotEmpty(java.util.List<?> list) {
        return list != null && !list.isEmpty();
    }

    /** 1 for the super share page, 2 for the super model page, 0 for any other keyword. */
    public static int isSuperSrp(String keyword, String srpId) {
        if (SUPER_SHARE_KEYWORD.equals(keyword)) {
            return 1;
        }
        return SUPER_MODEL_KEYWORD.equals(keyword) ? 2 : 0;
    }

    /** The text shared for an article: its title, then its description when there is one. */
    public static String shareTitle(String title, String description) {
        if (isEmpty(description)) {
            // E.g. "A" and "B" give "A B". A blank description gives the title, or "" for a null
            // title. A blank title gives the description.
            return title == null ? "" : title;
        }
        return isEmpty(title) ? description : title + " " + description;
    }

    /**
     * Null gives "". Spaces become "+" and other characters their UTF-8 %XX bytes, e.g. "a b" as
     * "a+b". utf-8 is always supported, so the catch never runs.
     */
    public static String enCodeRUL(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Encodes the value of the url's keyword parameter, leaving the rest of the url as it is. */
    public static String enCodeKeyword(String url) {
        if (url == null) {
            return null;
        }
        // Only the first keyword parameter after "?" or "&" is changed, and its value runs to the
        // next "&". E.g. "s?keyword=a b&x=1" becomes "s?keyword=a+b&x=1". A value already encoded
        // is encoded again: "%20" becomes "%2520".
        Matcher m = Pattern.compile("([?&]keyword=)([^&]*)").matcher(url);
        if (!m.find()) {
            return url;
        }
        return url.substring(0, m.start(2)) + enCodeRUL(m.group(2)) + url.substring(m.end(2));
    }

    /**
     * A negative length throws. Cutting counts UTF-16 chars, so a character outside the BMP may be
     * split.
     */
    public static String truncate(String s, int length) {
        if (s == null || s.length() <= length) {
            return s;
        }
        return s.substring(0, length);
    }

    /**
     * A time in milliseconds as text: "今天 HH:mm", "昨天 HH:mm", "MM-dd HH:mm" this year, else
     * "yyyy-MM-dd HH:mm". Text that is not a number comes back unchanged.
     */
    public static String convertDate(String millis) {
        long time;
        try {
            // Null input is caught here and comes back as null.
            time = Long.parseLong(millis.trim());
        } catch (Exception e) {
            return millis;
        }
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        String format = "yyyy-MM-dd HH:mm";
        if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            format = "MM-dd HH:mm";
            if (c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
                format = "'今天' HH:mm";
            }
        }
        // Yesterday is checked last and wins over the earlier formats. Comparing with a
        // day-shifted now also works across New Year: on Jan 1, a time from Dec 31 shows "昨天".
        now.add(Calendar.DAY_OF_YEAR, -1);
        if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            format = "'昨天' HH:mm";
        }
        // Uses the device's default locale and time zone.
        return new SimpleDateFormat(format).format(c.getTime());
    }

    /** A time in milliseconds as "yyyy-MM-dd"; text that is not a number comes back unchanged. */
    public static String convertDateToYMD(String millis) {
        try {
            // Same default locale and time zone. Null input comes back as null.
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(millis.trim())));
        } catch (Exception e) {
            return millis;
        }
    }
}

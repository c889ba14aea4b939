package com.veldania.souyue.trade.util;

import com.veldania.souyue.utils.StringUtils;

public class TradeStringUtil {
    /** Cuts the text to length characters. */
    public static String truncateStr(String s, int length) {
        return StringUtils.truncate(s, length);
    }

    /** Cuts text longer than length characters and marks the cut with "...". */
    public static String subStrWithDot(String s, int length) {
        // null comes back as null, and text exactly length long is kept whole.
        if (s == null || s.length() <= length) {
            return s;
        }
        // Example: "abcdef" with length 4 gives "abcd...".
        return s.substring(0, length) + "...";
    }

    public static String convertDate(String millis) {
        return StringUtils.convertDate(millis);
    }
}

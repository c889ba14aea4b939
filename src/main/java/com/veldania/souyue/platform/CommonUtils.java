/*
 * Builds the version label shown to the user: the app version with two leading spaces, passed
 * through the given format string only when Config.isSouyue() is false.
 */
package com.veldania.souyue.platform;

import android.content.Context;

import com.veldania.souyue.utils.VersionUtils;

public class CommonUtils
{
    public static final String TRADE_LAYOUT_NAME_PRE = "trade_";

    /**
     * For example, version "2.1" gives "  2.1"; in the other build with format "V%s" it gives "V
     * 2.1".
     */
    public static String getShowVersion(Context c, String format)
    {
        String versionName = "  " + VersionUtils.getSouYueVersion(c);
        if (!Config.isSouyue())
        {
            versionName = String.format(format, versionName);
        }
        return versionName;
    }
}

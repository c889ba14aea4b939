package com.veldania.souyue.platform;

import com.veldania.souyue.trade.net.TradeUrlConfig;

public class CommonStringsUtils {
    /** The igid parameter that the app's share and read URLs carry. */
    public static String getUrlAppendIgId() {
        return "&igid=" + TradeUrlConfig.IGID;
    }
}

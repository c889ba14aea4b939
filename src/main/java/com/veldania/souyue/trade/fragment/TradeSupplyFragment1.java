package com.veldania.souyue.trade.fragment;

import android.os.Bundle;

/** The products page of the picture template (tmp3). */
public class TradeSupplyFragment1 extends TradeSupplyFragment {

    /**
     * Builds this subclass so that the page is a TradeSupplyFragment1; the list is
     * TradeSupplyFragment's.
     */
    public static TradeSupplyFragment1 newInstance(Bundle args) {
        TradeSupplyFragment1 f = new TradeSupplyFragment1();
        f.setArguments(args);
        return f;
    }
}

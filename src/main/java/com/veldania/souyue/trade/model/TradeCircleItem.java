package com.veldania.souyue.trade.model;

/** An interest circle shown in the car home list. */
public class TradeCircleItem {
    /**
     * These are plain data, and an absent field stays null.
     */
    public String id;
    public String name;
    public String logo;
}

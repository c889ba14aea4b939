package com.veldania.souyue.trade.model;

/** Up to three circles in one row of the car home list; type is a HomePageItem category. */
public class TradeCicleArray {
    /**
     * These are plain public data; nothing here checks how many circles are set.
     */
    public String type;
    public TradeCircleItem circleF;
    public TradeCircleItem circleS;
    public TradeCircleItem circleT;
}

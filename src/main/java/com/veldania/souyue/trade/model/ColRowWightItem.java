package com.veldania.souyue.trade.model;

/** One cell of the home grid: its row, column, running position, row size and layout weight. */
public class ColRowWightItem {
    public int row;
    public int col;
    public int pos;
    public int total;
    /**
     * This is the cell's layout weight among the total cells of its row.
     */
    public int wight;
}

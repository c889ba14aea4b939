package com.veldania.souyue.activity;

/** Asked by a list adapter for the next page after the item with that id. */
public interface LoadingDataListener {
    void loadDataMore(long id, String type);
}

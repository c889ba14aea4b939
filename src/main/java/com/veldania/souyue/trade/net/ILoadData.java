package com.veldania.souyue.trade.net;

import com.androidquery.callback.AjaxStatus;

import java.io.File;

/** A screen whose data AQueryHelper fetches into a cache file. */
public interface ILoadData {
    void loadOrHistoryData();

    /**
     * AQueryHelper finds this by reflection under this name and these parameters, so keep both.
     */
    void onloadOrHistoryDataCallback(String url, File file, AjaxStatus status);
}

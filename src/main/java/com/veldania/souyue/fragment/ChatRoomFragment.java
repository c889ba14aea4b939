package com.veldania.souyue.fragment;

import android.os.Bundle;

import com.veldania.souyue.module.SearchResultItem;

/** The chat room of a keyword: the list at the item's url, loaded when shown. */
public class ChatRoomFragment extends SRPFragment {
    public ChatRoomFragment(SearchResultItem item) {
        url = item.url();
        keyword = item.keyword();
        srpId = item.srpId();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }
}

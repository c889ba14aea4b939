/*
 * Lists the companies of the class given in the CLASSID argument, using TradeListFragment's
 * request and list. A tap opens ContactDetailActivity with the row's igid, and the base class adds
 * the company name as its title.
 */
package com.veldania.souyue.trade.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.veldania.souyue.trade.activity.ContactDetailActivity;
import com.veldania.souyue.trade.model.ContactList;
import com.veldania.souyue.trade.net.TradeUrlConfig;

/** The companies of one class (argument "CLASSID"); a tap opens the company. */
public class TradeContactFragment extends TradeListFragment {

    public static TradeContactFragment newInstance(Bundle args) {
        TradeContactFragment f = new TradeContactFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected String url() {
        // A missing CLASSID becomes an empty classid value, because arg returns an empty string.
        return TradeUrlConfig.HOST + "trade/corp.list.groovy?classid=" + arg("CLASSID");
    }

    @Override
    protected Intent detail(ContactList row) {
        return new Intent(getActivity(), ContactDetailActivity.class).putExtra("igid", row.igid);
    }
}

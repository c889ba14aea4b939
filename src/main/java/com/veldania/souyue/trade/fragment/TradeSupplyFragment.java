/*
 * Lists the products for the CID argument through TradeListFragment; a tap opens
 * SupplyDetailActivity with the row's igid passed as "id".
 */
package com.veldania.souyue.trade.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.veldania.souyue.trade.activity.SupplyDetailActivity;
import com.veldania.souyue.trade.model.ContactList;
import com.veldania.souyue.trade.net.TradeUrlConfig;

/** The products of the categories in argument "CID" (all when empty); a tap opens the product. */
public class TradeSupplyFragment extends TradeListFragment {

    public static TradeSupplyFragment newInstance(Bundle args) {
        TradeSupplyFragment f = new TradeSupplyFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected String url() {
        // An absent CID yields "cid=" with nothing after it.
        return TradeUrlConfig.HOST + "trade/product.list.groovy?cid=" + arg("CID");
    }

    @Override
    protected Intent detail(ContactList row) {
        // Product rows are read as ContactList, so the product's id arrives in the igid field.
        return new Intent(getActivity(), SupplyDetailActivity.class).putExtra("id", row.igid);
    }
}

package com.veldania.souyue.trade.fragment;

import android.os.Bundle;
import android.view.View;

import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.net.UrlConfig;

/** The news of the categories in argument "FLAG" ("all" or empty for all), as a news list. */
public class TradeNewsFragment extends SRPFragment {

    public static TradeNewsFragment newInstance(Bundle args) {
        // The "url" entry is written into the caller's own bundle, before it becomes the
        // arguments.
        args.putString("url", UrlConfig.HOST + "webdata/channel.groovy?category=" + args.getString("FLAG") + "&count=10");
        TradeNewsFragment f = new TradeNewsFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here, after super has set the view up.
        loadData();
    }
}

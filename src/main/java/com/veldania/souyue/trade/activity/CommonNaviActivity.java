package com.veldania.souyue.trade.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.trade.fragment.CommonNaviFragment;

/**
 * The news, product or company lists with their category tabs (CommonNaviFragment), for the
 * extras "title", "type" (the infolist, productlist or corplist text) and "cid".
 */
public class CommonNaviActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_title_page);
        ((TextView) findViewById(R.id.trade_page_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.trade_page_list).setVisibility(View.GONE);
        String type = getIntent().getStringExtra("type");
        int flag = getString(R.string.infolist).equals(type) ? CommonNaviFragment.TYPE_INQUERY
                : getString(R.string.productlist).equals(type) ? CommonNaviFragment.TYPE_SUPPLY
                : CommonNaviFragment.TYPE_CONTACT;
        CommonNaviFragment fragment = CommonNaviFragment.newInstance(flag);
        fragment.getArguments().putString("cid", getIntent().getStringExtra("cid"));
        getSupportFragmentManager().beginTransaction().add(R.id.trade_page_content, fragment).commit();
    }
}

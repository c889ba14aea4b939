/*
 * Lists the inquiries addressed to the signed-in user. It looks up a vsuid for the current user id
 * in the trade preferences, requests the inquiry list with it, and hands the reply's "body" array
 * to the list adapter.
 */
package com.veldania.souyue.trade.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.trade.adapter.InquiryAdapter;
import com.veldania.souyue.trade.model.InquiryMsg;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.util.TradeSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;

import java.util.List;

/** The inquiries sent to the signed-in user ("supdem"), extra "title". */
public class InquiryActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_title_page);
        ((TextView) findViewById(R.id.trade_page_title)).setText(getIntent().getStringExtra("title"));
        final InquiryAdapter adapter = new InquiryAdapter(this);
        ((ListView) findViewById(R.id.trade_page_list)).setAdapter(adapter);
        // The query carries the value the trade preferences return for the current user id, not
        // the user id itself.
        String vsuid = TradeSharedPreferences.getInstance().getVsuid(SYUserManager.getInstance().getUserId());
        new AQuery(this).ajax(TradeUrlConfig.HOST + "trade/inquiry.list.groovy?vsuid=" + vsuid, String.class,
                new AjaxCallback<String>() {
                    @Override
                    public void callback(String url, String text, AjaxStatus status) {
                        // When the request fails, text is null and the list stays empty.
                        if (text != null) {
                            // The reply must be a JSON object whose "body" is an array of
                            // inquiries; the TypeToken keeps the List<InquiryMsg> element type
                            // that a plain class literal would lose to erasure.
                            List<InquiryMsg> list = new Gson().fromJson(JsonParser.parseString(text).getAsJsonObject()
                                    .get("body"), new TypeToken<List<InquiryMsg>>() {}.getType());
                            adapter.setDatas(list);
                        }
                    }
                });
    }
}

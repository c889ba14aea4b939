/*
 * Builds a company page from a single request to the trade server. The layout starts with a
 * message list and a hidden address fragment. When the JSON reply arrives, it fills the tab strip,
 * the list and the fragment. Reselecting a tab switches between the list and the fragment. For
 * that reason the fragment is added in onCreate, before the request, so it exists before any tab
 * does.
 */
package com.veldania.souyue.trade.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.trade.adapter.CommentAdapter;
import com.veldania.souyue.trade.adapter.ContactTabNavAdapter;
import com.veldania.souyue.trade.fragment.CompanyAddressFragment;
import com.veldania.souyue.trade.model.Comment;
import com.veldania.souyue.trade.model.ContactUs;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.ui.TabPageIndicator;

import java.util.List;

/** A company's page (extras "igid", "title"): its tabs, the messages first, then its address. */
public class ContactDetailActivity extends FragmentActivity implements TabPageIndicator.OnTabReselectedListener {
    /**
     * The message list, shown for tab 0 and hidden for any other tab.
     */
    private ListView messages;
    /**
     * The address page, created once in onCreate and afterwards only shown or hidden, never
     * replaced.
     */
    private CompanyAddressFragment address;

    /** The company page as the trade server sends it. */
    private static class Detail {
        /**
         * Gson fills each field from the JSON key of the same name, and a key absent from the
         * reply leaves its field null.
         */
        List<NavigationBar> navs;
        List<Comment> comments;
        ContactUs contact;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_title_page);
        ((TextView) findViewById(R.id.trade_page_title)).setText(getIntent().getStringExtra("title"));
        messages = (ListView) findViewById(R.id.trade_page_list);
        final CommentAdapter comments = new CommentAdapter(this);
        messages.setAdapter(comments);
        address = new CompanyAddressFragment();
        // It is added hidden, so the message list is what shows first; onTabReselected shows it
        // for tab 1.
        getSupportFragmentManager().beginTransaction().add(R.id.trade_page_content, address).hide(address).commit();
        // The igid extra is appended as it is, without URL encoding.
        String url = TradeUrlConfig.HOST + "trade/corp.detail.groovy?igid=" + getIntent().getStringExtra("igid");
        new AQuery(this).ajax(url, String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String text, AjaxStatus status) {
                // A failed request gives null text. A reply that arrives after the activity has
                // begun finishing is dropped, so the views of a closing screen are not touched.
                if (text == null || isFinishing()) {
                    return;
                }
                Detail detail = new Gson().fromJson(text, Detail.class);
                ContactTabNavAdapter navs = new ContactTabNavAdapter(ContactDetailActivity.this);
                navs.addNavs(detail.navs);
                TabPageIndicator tabs = (TabPageIndicator) findViewById(R.id.trade_page_tabs);
                // The nav adapter reacts to selection, while this activity reacts to reselection,
                // which is what switches the visible page.
                tabs.setOnTabSelectedItemListener(navs);
                tabs.setOnTabReselectedListener(ContactDetailActivity.this);
                tabs.setViewAdapter(navs);
                // The strip is made visible only once it has an adapter holding the server's tabs.
                tabs.setVisibility(View.VISIBLE);
                comments.setDatas(detail.comments);
                address.setData(detail.contact);
            }
        });
    }

    /** Tab 0 shows the messages, tab 1 the address. */
    @Override
    public void onTabReselected(int position) {
        // Example: position 1 hides the list with GONE, so it takes no space, and shows the
        // fragment. Position 0 shows the list and hides the fragment. Any other position hides
        // both.
        messages.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        (position == 1 ? t.show(address) : t.hide(address)).commit();
    }
}

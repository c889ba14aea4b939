/*
 * The base of the trade list pages. onCreateView builds a ListView, fetches the subclass's url()
 * and fills the adapter from the reply's "body" array. A tap takes the row, asks the subclass for
 * detail(row), adds the row's corpname as "title" and starts that screen with an animation. The
 * adapter is cleared when the view goes, and the request callback checks it.
 */
package com.veldania.souyue.trade.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.trade.adapter.ContactListAdapter;
import com.veldania.souyue.trade.model.ContactList;
import com.veldania.souyue.trade.ui.helper.IntentHelper;

import java.util.List;

/** A list page of the trade server ({"body":[rows]}) in the contact list's rows; a tap opens the row's detail. */
public abstract class TradeListFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Non-null only between onCreateView and onDestroyView; the request callback relies on this.
     */
    protected ContactListAdapter adapter;

    /**
     * Called once in each onCreateView, before the request is sent.
     */
    protected abstract String url();

    /** The screen that shows the row. */
    protected abstract Intent detail(ContactList row);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new ContactListAdapter(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        new AQuery(getActivity()).ajax(url(), String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String text, AjaxStatus status) {
                // A reply that arrives after onDestroyView finds the adapter null and is dropped,
                // so a list that is already gone is never filled.
                if (text != null && adapter != null) {
                    // The reply must be a JSON object with a "body" array of rows.
                    List<ContactList> rows = new Gson().fromJson(JsonParser.parseString(text).getAsJsonObject()
                            .get("body"), new TypeToken<List<ContactList>>() {}.getType());
                    adapter.setDatas(rows);
                }
            }
        });
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index the adapter's list directly, because this ListView has no header views.
        ContactList row = adapter.getItem(position);
        Intent intent = detail(row);
        intent.putExtra("title", row.corpname);
        IntentHelper.startActivityWithAnim(getActivity(), intent);
    }

    protected String arg(String key) {
        // Example: with no arguments, or no value under the key, this returns "", so URLs get an
        // empty parameter rather than the text null.
        String v = getArguments() == null ? null : getArguments().getString(key);
        return v == null ? "" : v;
    }
}

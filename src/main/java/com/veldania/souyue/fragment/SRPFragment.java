package com.veldania.souyue.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.ReadabilityActivity;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.SearchResult;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.ui.ProgressBarHelper;
import com.veldania.souyue.utils.IntentCacheHelper;
import com.veldania.souyue.utils.LocalBroadCastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of search results: the news list at its url (a navigation entry's, or the "url"
 * argument). A tap opens the reader; the reader's read flags grey the rows read.
 */
public class SRPFragment extends Fragment implements AdapterView.OnItemClickListener {
    public boolean hasDatas;
    protected Http http = new Http(this);
    protected ProgressBarHelper pbHelper;
    protected NavigationBar nav;
    protected String url, keyword, srpId, type;
    protected List<SearchResultItem> items = new ArrayList<SearchResultItem>();
    private ItemAdapter adapter;

    public SRPFragment() {
    }

    public SRPFragment(Context context, NavigationBar nav) {
        this.nav = nav;
        if (nav != null) {
            url = nav.url();
        }
    }

    public void setKeyWord(String keyword) {
        this.keyword = keyword;
    }

    public void setSrpid(String srpid) {
        this.srpId = srpid;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getString("url") != null) {
            url = getArguments().getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new ItemAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View loading = view.findViewById(R.id.ll_data_loading);
        if (loading != null) {
            pbHelper = new ProgressBarHelper(getActivity(), loading);
        }
    }

    public void loadData() {
        if (url != null) {
            http.searchResult(url, 0);
        }
    }

    public void searchResultSuccess(SearchResult searchResult, AjaxStatus status) {
        hasDatas = true;
        items.clear();
        items.addAll(searchResult.items());
        for (SearchResultItem item : items) {
            item.srpId_$eq(searchResult.srpId());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        LocalBroadCastHelper.sendGoneLoading(getActivity());
    }

    /** readFlag[i] == 1 marks row i read. */
    public void updateHasRead(int[] readFlag) {
        for (int i = 0; i < readFlag.length && i < items.size(); i++) {
            if (readFlag[i] == 1) {
                items.get(i).hasRead_$eq(true);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IntentCacheHelper.getInstance(List.class).setObject(items);
        IntentCacheHelper.getInstance(List.class).setListFlag(true);
        Intent intent = new Intent(getActivity(), ReadabilityActivity.class);
        intent.putExtra("position", position);
        getActivity().startActivityForResult(intent, 1);
        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public SearchResultItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = convertView != null ? (TextView) convertView : new TextView(getActivity());
            tv.setPadding(20, 20, 20, 20);
            tv.setText(getItem(position).title());
            tv.setTextColor(getItem(position).hasRead() ? Color.GRAY : Color.BLACK);
            return tv;
        }
    }
}

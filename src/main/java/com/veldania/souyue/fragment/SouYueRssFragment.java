package com.veldania.souyue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.InnerTabPageIndicator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.callback.AjaxStatus;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.adapter.HomeTitleAdapter;
import com.veldania.souyue.adapter.SouYueRssAdapter;
import com.veldania.souyue.module.GroupKeywordItem;
import com.veldania.souyue.module.NewsBean;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.utils.LocalBroadCastHelper;
import com.veldania.souyue.utils.SYUserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * My news sources: the sources listed at the "url" argument, one tab and one news list each.
 */
public class SouYueRssFragment extends Fragment {
    public CustomViewPager customViewPager;
    private InnerTabPageIndicator indicator;
    private List<GroupKeywordItem> sources = new ArrayList<GroupKeywordItem>();
    private String selectUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.souyuenewsfragment, null);
        customViewPager = (CustomViewPager) view.findViewById(R.id.contentView_page);
        indicator = (InnerTabPageIndicator) view.findViewById(R.id.innerTabPageIndicator);
        if (SYUserManager.getInstance().getUser() != null) {
            new Http(this).getNewsItem(getArguments().getString("url"),
                    SYUserManager.getInstance().getUser().userId(), 0);
        }
        return view;
    }

    public void getNewsItemSuccess(List<NewsBean> beans, AjaxStatus status) {
        for (NewsBean bean : beans) {
            GroupKeywordItem source = new GroupKeywordItem();
            source.title_$eq(bean.getTitle());
            source.url_$eq(bean.getUrl());
            sources.add(source);
        }
        customViewPager.setAdapter(new SouYueRssAdapter(getChildFragmentManager(), sources,
                getArguments().getBoolean("imgable", true), getActivity()));
        HomeTitleAdapter titleAdapter = new HomeTitleAdapter(true, getActivity());
        titleAdapter.addNavs(sources);
        indicator.setViewAdapter(titleAdapter);
        setUrl(selectUrl);
        LocalBroadCastHelper.sendGoneLoading(getActivity());
    }

    /** Shows the source with this url, now or once the sources have loaded. */
    public void setUrl(String url) {
        selectUrl = url;
        for (int i = 0; i < sources.size(); i++) {
            if (sources.get(i).url().equals(url)) {
                customViewPager.setCurrentItem(i);
            }
        }
    }
}

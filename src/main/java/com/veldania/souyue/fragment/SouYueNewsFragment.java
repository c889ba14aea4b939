/*
 * Shows a paged news view with a tab indicator for one entry passed in by its parent. Arguments
 * supply the request url, an image flag and the entry's position, and a request is started once
 * the view is inflated. getNewsItemSuccess turns the beans into title and url items that feed both
 * the page adapter and the indicator's title adapter, then broadcasts that loading can be hidden.
 * When the pager reaches either end, the position is broadcast with a direction.
 */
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
import com.veldania.souyue.adapter.SouYueNewsAdapter;
import com.veldania.souyue.module.GroupKeywordItem;
import com.veldania.souyue.module.NewsBean;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.ui.ViewPagerWithTips;
import com.veldania.souyue.utils.LocalBroadCastHelper;
import com.veldania.souyue.utils.SYUserManager;

import java.util.ArrayList;
import java.util.List;

public class SouYueNewsFragment extends Fragment implements ViewPagerWithTips.OnBeginListener,ViewPagerWithTips.OnEndListener{
    public CustomViewPager customViewPager;
	private View view;
	private InnerTabPageIndicator indicator;
	private SouYueNewsAdapter adapter;
	private List<GroupKeywordItem> title;
	private Http http;
	private String sysUrl;
	private HomeTitleAdapter titleAdapter;
	private boolean imgAble;
	private int pos;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The container is not used as a parent here, so the root gets no layout params from it.
		view = View.inflate(getActivity(), R.layout.souyuenewsfragment, null);
		initUI(view);
		initData();
		return view;
	}

	private void initUI(View view) {
		customViewPager = (CustomViewPager) view.findViewById(R.id.contentView_page);
		customViewPager.setOnEndListener(this);
		customViewPager.setOnBeginListener(this);
		indicator = (InnerTabPageIndicator) view.findViewById(R.id.innerTabPageIndicator);
	}

	private void initData() {
		http = new Http(this);
		// The fragment must be created with arguments; a null bundle fails here before any request
		// is made.
		sysUrl = getArguments().getString("sysUrl");
		// A missing "imgable" key means images are on, while a missing "pos" reads as 0.
		imgAble = getArguments().getBoolean("imgable", true);
		pos = getArguments().getInt("pos");
		getNavData(sysUrl);
	}
	
	private void getNavData(String url){
		// With no logged-in user or no url nothing is requested, so the pager stays without an
		// adapter.
		if(SYUserManager.getInstance().getUser() != null && url !=null)
			http.getNewsItem(url,SYUserManager.getInstance().getUser().userId(),0);
	}
	
	public void getNewsItemSuccess(List<NewsBean> beans,AjaxStatus status){
		// An empty result sets no adapters and sends no hide-loading broadcast.
		if(beans.size()>0){
			// Each successful call builds a new list and new adapters, replacing the previous
			// pages.
			title = new ArrayList<GroupKeywordItem>();
			for(int i=0;i<beans.size();i++){
				GroupKeywordItem gki = new GroupKeywordItem();
				gki.title_$eq(beans.get(i).getTitle());
				gki.url_$eq(beans.get(i).getUrl());
				title.add(gki);
			}
			adapter = new SouYueNewsAdapter(getChildFragmentManager(), 
					title,imgAble,getActivity());
			
			titleAdapter = new HomeTitleAdapter(true, getActivity());
			titleAdapter.addNavs(title);
			customViewPager.setAdapter(adapter);
			indicator.setViewAdapter(titleAdapter);
			LocalBroadCastHelper.sendGoneLoading(getActivity());
		}
	}

	@Override
	public void onEndListener() {
		// The end callback reports "right" and the begin callback "left", both tagged with this
		// fragment's position.
		LocalBroadCastHelper.sendPositionToHome(pos, getActivity(), "right");
	}

	@Override
	public void onBeginListener() {
		LocalBroadCastHelper.sendPositionToHome(pos, getActivity(), "left");
		
	}

	
}

/*
 * Reads a type, a URL and an interest id from the fragment's arguments, hides one of two header
 * sections depending on the type, and asks Http for interest group items at that URL. When
 * getInterestGroupItemsSuccess receives the result, its navigation entries fill an adapter for the
 * outer tab indicator, and an EssencePostFragment is put into the re_superfragment container.
 * Reselecting a tab builds a fragment chosen by that entry's category and swaps it into the same
 * container. onCreateView must run before onViewCreated, because initData uses the views and Http
 * that it sets up.
 */
package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.OuterTabPageIndicator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.adapter.NavigationAdapter;
import com.veldania.souyue.circle.fragment.EssencePostFragment;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.SearchResult;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.ui.indicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 超级模板
 */
@SuppressLint("ValidFragment")
public class SuperFragment extends Fragment {
	/**
	 * Built with this fragment in onCreateView; getInterestGroupItemsSuccess is public and is not
	 * called from inside this class.
	 */
	private Http http;

	private OuterTabPageIndicator super_outerTabPageIndicator;

	/** 标识 */
	public static final String TYPE = "type";
	public static final String SRP = "srp";
	public static final String INTERESTID = "interest_id";
	public static final String INTEREST = "interest";

	public static final String URL = "url";
	private View re_interest;
	private View re_srp;
	private String url;

	/** 接收内容 */
	private long interest_id;

	/**
	 * Replaced as a whole by initNavbar; tab positions from the indicator are used as indexes into
	 * this list.
	 */
	public List<NavigationBar> navs = new ArrayList<NavigationBar>();
	private NavigationAdapter navAdapter;
	private String genre;
	private TextView btn_interest;

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		http = new Http(this);
		View view = View.inflate(getActivity(), R.layout.superfragment, null);
		init(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		/** 初始化数据 */
		initData();
	}

	private void init(View view) {
		super_outerTabPageIndicator = (OuterTabPageIndicator) view
				.findViewById(R.id.super_outerTabPageIndicator);
		btn_interest = (TextView) view.findViewById(R.id.btn_interest);

		re_srp = view.findViewById(R.id.super_re_srp);

		re_interest = view.findViewById(R.id.super_re_interest);

	}

	private void initData() {
		// getArguments must not be null and TYPE must be set, otherwise genre.equals throws a
		// NullPointerException.
		genre = getArguments().getString(TYPE);
		url = getArguments().getString(URL);
		// Bundle.getLong returns 0 when INTERESTID was not put in the arguments.
		interest_id = getArguments().getLong(INTERESTID);
		// Only the exact value "SRP" keeps the srp section; any other type, "srp" included, hides
		// it and keeps the interest section.
		if (genre.equals("SRP")) {// 展示srp界面
			re_interest.setVisibility(View.GONE);
		} else {// 加载兴趣数据
			re_srp.setVisibility(View.GONE);
		}
		/** 调用接口 */

		http.getInterestGroupItems(url);

	}

	public void getInterestGroupItemsSuccess(SearchResult searchrResult,
			AjaxStatus as) {
		/** 初始化界面，顶部分类 */
		initNavbar(searchrResult);

	}

	/** 初始化分类 */
	private void initNavbar(final SearchResult searchrResult) {
		// The adapter and the listener below both read this same list, so position n in the tabs
		// is navs.get(n).
		navs = searchrResult.nav();
		navAdapter = new NavigationAdapter(getActivity());
		navAdapter.addNavs(navs);
		super_outerTabPageIndicator.setViewAdapter(navAdapter);		
		//添加兴趣圈
		changeInterestFragment();
		// Only reselection is handled here, so the first content shown comes from
		// changeInterestFragment and not from any tab.
		super_outerTabPageIndicator.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener() {
			@Override
			public void onTabReselected(int position) {
				FragmentManager fm = getFragmentManager();
				Fragment f = getFragment(navs.get(position));
				// Only this category needs interest_id passed in, because getFragment builds
				// EssencePostFragment with no arguments, while the other fragments get the nav
				// entry through their constructors.
				if (navs.get(position).category().equals("兴趣圈精华区")) {
					Bundle bundle = new Bundle();
					bundle.putLong("interest_id", interest_id);
					f.setArguments(bundle);
				}				
				FragmentTransaction ft = fm.beginTransaction();
				// replace drops whatever fragment is in the container, so only one tab's content
				// is shown at a time, and each reselect creates a new instance.
				ft.replace(R.id.re_superfragment, f);
				ft.commit();
			}
		});
	}
	
	
	private void changeInterestFragment(){
		
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm
				.beginTransaction();
		// Shown first whichever tab is selected, with the interest_id read in initData.
		EssencePostFragment f = new EssencePostFragment();	
		Bundle args = new Bundle();
		args.putLong("interest_id", interest_id);
		f.setArguments(args);
		ft.replace(R.id.re_superfragment, f);
		ft.commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	
	}

	/** 获取Tab */
	private Fragment getFragment(NavigationBar nav) {
		Fragment fragment = null;
		// A null entry still yields a CommonFragment, which gets the null nav.
		if (null == nav) {
			fragment = new CommonFragment(getActivity(), nav);
		} else {
			// Matching is exact and case sensitive; for example "精华区" gives RecommendFragment
			// while "兴趣圈精华区" gives EssencePostFragment, and any unknown category falls through to
			// CommonFragment.
			String str = nav.category();
			if ("百科".equals(str)) {
				fragment = new XiaoDanganFragment(getActivity(), nav);
			} else if ("有问必答".equals(str)) {
				fragment = new QAFragment(getActivity(), nav);
			} else if ("微博搜索".equals(str)) {
				fragment = new WeiboFragment(getActivity(), nav);
			} else if ("博客搜索".equals(str)) {
				fragment = new BlogFragment(getActivity(), nav);
			} else if ("论坛搜索".equals(str)) {
				fragment = new ForumFragment(getActivity(), nav);
			} else if ("精华区".equals(str)) {
				fragment = new RecommendFragment(getActivity(), nav);
			} else if ("推荐企业".equals(str)) {
				fragment = new LongTengFragment(getActivity(), nav);
			} else if ("图片搜索".equals(str)) {
				fragment = new PhotoSearchFragment(getActivity(), nav);
			} else if ("原创".equals(str)) {
				fragment = new MySharesFragment(getActivity(), nav);
			} else if ("web".equals(str)) {
				fragment = new KunlunJueFragment(getActivity(), nav);
			} else if ("网页订阅".equals(str)) {
				fragment = new WebpageFragment(getActivity(), nav);
			} else if ("兴趣圈精华区".equals(str)) {
				fragment = new EssencePostFragment();
			} else {
				fragment = new CommonFragment(getActivity(), nav);
			}
		}
		return fragment;

	}
}

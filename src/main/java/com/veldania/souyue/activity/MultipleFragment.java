/*
 * Hosts a set of search or interest-circle pages in an inner pager that is linked to an outer tab
 * strip. On view creation it reads its arguments and fires a request for the navigation entries at
 * the given URL. For any type other than SRP it also requests the circle menu.
 * getInterestGroupItemsSuccess turns the navigation list into one child page per entry.
 * getCircleMenuSuccess fills the admin-tool dialog that sits behind the interest button. Pages
 * load their data lazily, the first time they become current, and reaching either end of the inner
 * pager is broadcast to the host with this fragment's position.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.OuterTabPageIndicator;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.callback.AjaxStatus;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.adapter.MultipleFragmentAdapter;
import com.veldania.souyue.adapter.NavigationAdapter;
import com.veldania.souyue.circle.adapter.SingleCricleListAdapter;
import com.veldania.souyue.circle.fragment.CircleBarFragment;
import com.veldania.souyue.circle.fragment.EssencePostFragment;
import com.veldania.souyue.circle.model.AdminToolBean;
import com.veldania.souyue.circle.model.AdminToolMenu;
import com.veldania.souyue.circle.view.AdminToolDialog;
import com.veldania.souyue.fragment.BlogFragment;
import com.veldania.souyue.fragment.ChatRoomFragment;
import com.veldania.souyue.fragment.CommonFragment;
import com.veldania.souyue.fragment.ForumFragment;
import com.veldania.souyue.fragment.KunlunJueFragment;
import com.veldania.souyue.fragment.LongTengFragment;
import com.veldania.souyue.fragment.MySharesFragment;
import com.veldania.souyue.fragment.PhotoSearchFragment;
import com.veldania.souyue.fragment.QAFragment;
import com.veldania.souyue.fragment.RecommendFragment;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.fragment.SRPSelfCreateFragment;
import com.veldania.souyue.fragment.WebpageFragment;
import com.veldania.souyue.fragment.WeiboFragment;
import com.veldania.souyue.fragment.XiaoDanganFragment;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.SearchResult;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.HttpJsonResponse;
import com.veldania.souyue.trade.util.IntentHelper;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.ui.ViewPagerWithTips;
import com.veldania.souyue.ui.indicator.TabPageIndicator;
import com.veldania.souyue.utils.LocalBroadCastHelper;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as listener for outer tab reselection, for the interest button click, and for the inner
 * pager's begin and end edge events.
 */
public class MultipleFragment extends Fragment implements
		TabPageIndicator.OnTabReselectedListener, View.OnClickListener,ViewPagerWithTips.OnBeginListener, ViewPagerWithTips.OnEndListener {
	
	/**
	 * TYPE through POSITION are the argument Bundle keys read in initData; SRP is the TYPE value
	 * that hides the interest frame and skips the circle menu request.
	 */
	public static final String TYPE = "type";
	public static final String SRP = "srp";
	public static final String INTEREST = "interest";
	public static final String URL = "url";
	public static final String KEYWORD = "keyword";
	public static final String SRPID = "srpid";
	public static final String INTERESTID = "interest_id";
	public static final String TITLE = "title";
	public static final String POSITION = "pos";
	public static final String ACTION_TIPS = "CIRCLE_TIPS";
	public static final String ACTION_BUBBLES = "CIRCLE_BUBBLES";
	/**
	 * Replaced by the navigation list of each search result; entry i becomes tab i and pager page
	 * i.
	 */
	public List<NavigationBar> navs;
	/** 内层viewpager */
	public CustomViewPager innerViewPager;
	private Http http;
	private String keyword;
	private String srpid;
	private OuterTabPageIndicator multi_outertabs;
	private NavigationAdapter navAdapter;
	private MultipleFragmentAdapter adapter;

	/**
	 * This fragment's own position in its host, sent with both edge broadcasts so the receiver
	 * knows which page reached an end.
	 */
	private int pos;
	private View view;
	private long interest_id;
	private RelativeLayout frame_interest;
	private String genre;
	private String url;
	private String title;
	/**
	 * Cleared and rebuilt on each navigation response, kept in the same order as navs so that a
	 * pager position, a tab index and a list index all refer to the same page.
	 */
	private ArrayList<SRPFragment> srpFragments = new ArrayList<SRPFragment>();

	private ImageView insterest_point;
	private ImageView btn_interest;
	private AdminToolDialog adminToolDialog;
	
	private AdminToolMenu adminmenu;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Created before initUI and initData because initData issues both requests through it.
		http = new Http(this);
		view = View.inflate(getActivity(), R.layout.multiplefragment,null);
		initUI(view);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
	}
	
	
	private void initUI(View view) {
		innerViewPager = (CustomViewPager) view.findViewById(R.id.multi_innerViewpager);
		frame_interest = (RelativeLayout) view.findViewById(R.id.frame_interest);
		multi_outertabs = (OuterTabPageIndicator) view.findViewById(R.id.multi_outerTabPageIndicator);
		insterest_point = (ImageView)view.findViewById(R.id.insterest_point);
		btn_interest = (ImageView) view.findViewById(R.id.btn_interest);

		btn_interest.setOnClickListener(this);
		// Stays disabled until getCircleMenuSuccess builds adminToolDialog, since onClick shows
		// that dialog; for SRP type the button stays disabled and its frame is hidden.
		btn_interest.setClickable(false);
		innerViewPager.setOnBeginListener(this);
		innerViewPager.setOnEndListener(this);
		// A swipe moves the outer tab to the same index and triggers the lazy load of the newly
		// shown page.
		innerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
					multi_outertabs.setCurrentItem(position);
					isLoadData();
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Returns null on any exception, for example when adapter is still null or the item is not an
	 * SRPFragment.
	 */
	public SRPFragment getCurrentFragment() {
		SRPFragment fm = null;
		try {
			fm = (SRPFragment) adapter
					.getItem(innerViewPager.getCurrentItem());
		} catch (Exception e) {
		}
		return fm;
	}
	
	/**
	 * Requires arguments with TYPE set, because genre.equals is called on it directly; missing
	 * numeric keys read as zero.
	 */
	private void initData() {
		navs = new ArrayList<NavigationBar>();
		Bundle bundle = getArguments();
		genre = bundle.getString(TYPE);
		url = bundle.getString(URL);
		interest_id = bundle.getLong(INTERESTID);
		title = bundle.getString(TITLE);
		srpid = bundle.getString(SRPID);
		pos = bundle.getInt(POSITION);
		if (genre.equals(SRP)) {
			frame_interest.setVisibility(View.GONE);
		}else {
				http.getCircleMenu(SYUserManager.getInstance().getToken(),
						interest_id);
		}
		http.getInterestGroupItems(url);
		// The adapter is created after the requests are sent, and the navigation response handler
		// relies on it being in place by then.
		adapter = new MultipleFragmentAdapter(getChildFragmentManager());
	}
	
	/**
	 * Hides the host's loading indicator by broadcast, then builds tabs and pages from the result.
	 */
	public void getInterestGroupItemsSuccess(SearchResult searchResult,
			AjaxStatus as) {
		LocalBroadCastHelper.sendGoneLoading(getActivity());
		initNavbar(searchResult);
	}
	
	/**
	 * Copies the response body fields into adminmenu, enables the interest button and builds the
	 * dialog that the button shows.
	 */
	public void getCircleMenuSuccess(HttpJsonResponse response, AjaxStatus status){
		adminmenu = new AdminToolMenu();
		btn_interest.setClickable(true);
		adminmenu.setAdmin(response.getBody().get("isAdmin").getAsBoolean());
		adminmenu.setAtCount(response.getBody().get("atCount").getAsLong());
		adminmenu.setMemberCount(response.getBody().get("memberCount").getAsLong());
		adminmenu.setInterestDesc(response.getBody().get("interestDesc").getAsString());
		adminmenu.setInterestLogo(response.getBody().get("interestLogo").getAsString());
		adminmenu.setInterestName(response.getBody().get("interestName").getAsString());
		adminmenu.setInterestType(response.getBody().get("interestType").getAsInt());
		adminmenu.setInterestId(response.getBody().get("interestId").getAsLong());
		adminmenu.setGotoHtml(response.getBody().get("gotoHtml").getAsBoolean());
		adminToolDialog = new AdminToolDialog(getActivity(), adminmenu, this);
		// A count of 3 shows the dot; a count of 0 leaves it as the layout sets it.
		if(adminmenu.getAtCount() > 0){
			insterest_point.setVisibility(View.VISIBLE);
		}
		List<AdminToolBean> list = adminToolDialog.getList();
		// Admins get one extra entry appended at the end of the list, so indexes 1 and 4 are
		// unchanged. Both branches write the member count to index 1 and the at count to index 4,
		// which means the dialog's list must hold at least five entries.
		if (adminmenu.isAdmin()){
			AdminToolBean bean = new AdminToolBean();
			bean.setImage(R.drawable.tool_tool);
			bean.setContent("圈主工具");
			bean.setNumber(0L);
			list.add(bean);

			list.get(1).setNumber(adminmenu.getMemberCount());
			list.get(4).setNumber(adminmenu.getAtCount());
			adminToolDialog.setList(list);
		}else{
			list.get(1).setNumber(adminmenu.getMemberCount());
			list.get(4).setNumber(adminmenu.getAtCount());
			adminToolDialog.setList(list);
		}
		
	}
	
	private void initNavbar(SearchResult searchResult) {
		keyword = searchResult.keyword();
		srpid = searchResult.srpId();
		navs = searchResult.nav();
		// 创建导航栏
		navAdapter = new NavigationAdapter(getActivity());
		navAdapter.addNavs(navs);
		// The tab strip is wired up first, so its indexes line up with the pages added below.
		multi_outertabs.setViewAdapter(navAdapter);
		multi_outertabs.setOnTabReselectedListener(this);

		// 创建fragment
		srpFragments.clear();
		for (int i = 0; i < navs.size(); i++) {
			SRPFragment srpFragment = getFragment(navs.get(i));
			srpFragments.add(srpFragment);
		}
		// 有fragment时才设置适配器
		if (srpFragments.size() > 0) {
			adapter.setFragments(srpFragments);
			innerViewPager.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// The first page is loaded directly here instead of through onPageSelected.
			innerViewPager.setCurrentItem(0);
			// 加载第一个tab
			isLoadData();
		}

	}

	/**
	 * Chooses the page class from the category text of the entry, and falls back to CommonFragment
	 * for a null entry or an unknown category. Most page classes receive genre, keyword and srpid.
	 * The two circle page classes instead get a Bundle carrying interest_id, with title added for
	 * one of them. Two categories get only the navigation entry.
	 */
	private SRPFragment getFragment(NavigationBar nav) {
		SRPFragment fm = null;
		if (nav == null) {
			fm = new CommonFragment(getActivity(), nav);
			fm.setType(genre);
			fm.setKeyWord(keyword);
			fm.setSrpid(srpid);
		} else {

			String category = nav.category();
			if ("百科".equals(category)) {
				fm = new XiaoDanganFragment(getActivity(), nav);
			} else if ("有问必答".equals(category)) {
				fm = new QAFragment(getActivity(), nav);
				fm.setType(genre);
				fm.setKeyWord(keyword);
				fm.setSrpid(srpid);
			} else if ("微博搜索".equals(category)) {
				fm = new WeiboFragment(getActivity(), nav);
				fm.setType(genre);
				fm.setKeyWord(keyword);
				fm.setSrpid(srpid);
			} else if ("博客搜索".equals(category)) {
				fm = new BlogFragment(getActivity(), nav);
				fm.setType(genre);
				fm.setKeyWord(keyword);
				fm.setSrpid(srpid);
			} else if ("网友原创".equals(category)) {
				fm = new SRPSelfCreateFragment(getActivity(), nav, false);
				fm.setType(genre);
				fm.setKeyWord(keyword);
				fm.setSrpid(srpid);
			} else if ("论坛搜索".equals(category)) {
				fm = new ForumFragment(getActivity(), nav);
				fm.setType(genre);
				fm.setKeyWord(keyword);
				fm.setSrpid(srpid);
			} else if ("精华区".equals(category)) {
				fm = new RecommendFragment(getActivity(), nav);
				fm.setType(genre);
				fm.setKeyWord(keyword);
				fm.setSrpid(srpid);
			} else if ("推荐企业".equals(category)) {
				fm = new LongTengFragment(getActivity(), nav);
				fm.setType(genre);
				fm.setKeyWord(keyword);
				fm.setSrpid(srpid);
			} else if ("图片搜索".equals(category)) {
				fm = new PhotoSearchFragment(getActivity(), nav);

			} else if ("原创".equals(category)) {
				fm = new MySharesFragment(getActivity(), nav);
				fm.setType(genre);
				fm.setKeyWord(keyword);
				fm.setSrpid(srpid);
			} else if ("web".equals(category)) {
				fm = new KunlunJueFragment(getActivity(), nav);
				fm.setType(genre);
				fm.setKeyWord(keyword);
				fm.setSrpid(srpid);
			} else if ("网页订阅".equals(category)) {
				fm = new WebpageFragment(getActivity(), nav);
				fm.setType(genre);
				fm.setKeyWord(keyword);
				fm.setSrpid(srpid);
			} else if ("聊天室".equals(category)) {
				// The chat room page is built from a SearchResultItem that carries keyword, srpid
				// and the entry's URL, rather than from the entry itself.
				SearchResultItem item = new SearchResultItem();
				item.keyword_$eq(keyword);
				item.srpId_$eq(srpid);
				item.url_$eq(nav.url());
				fm = new ChatRoomFragment(item);
				fm.setType(genre);
				fm.setKeyWord(keyword);
				fm.setSrpid(srpid);
			} else if ("兴趣圈精华区".equals(category)) {
				fm = new EssencePostFragment();
				Bundle bundle = new Bundle();
				// Reuses the INTERESTID key, so the circle pages read their id under the same key
				// as this fragment.
				bundle.putLong(INTERESTID, interest_id);
				fm.setArguments(bundle);
			} else if ("兴趣圈圈吧".equals(category)) {
				fm = new CircleBarFragment();
				Bundle bundle = new Bundle();
				bundle.putLong(INTERESTID, interest_id);
				bundle.putString(TITLE, title);
				fm.setArguments(bundle);
			} else {
				fm = new CommonFragment(getActivity(), nav);
				fm.setType(genre);
				fm.setKeyWord(keyword);
				fm.setSrpid(srpid);
			}
		}
		return fm;
	}

	// 外部导航被点击，切换内部viewpager对应的item
	@Override
	public void onTabReselected(int position) {
		innerViewPager.setCurrentItem(position);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		
		case R.id.btn_interest:
			User user = SYUserManager.getInstance().getUser();
			// Only users whose userType is "1" see the dialog; a null user or any other type is
			// sent to login. The dialog is offset by 83 dp plus the title bar height.
			if (user != null && user.userType().equals("1")) {
				adminToolDialog.showTopDialog(SingleCricleListAdapter
						.dip2px(getActivity(), 83)
						+ Utils.getTitleBarHeight(getActivity()));
			} else {
				IntentHelper.gotoLoginFromInterestSet(getActivity());
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Loads the current page only while its hasDatas is false, so a page loads once.
	 * MySharesFragment and ChatRoomFragment pages are never loaded from here. Expects a non-null
	 * current page.
	 */
	private void isLoadData(){
		SRPFragment currentFragment = getCurrentFragment();
		if(!currentFragment.hasDatas && !(currentFragment instanceof MySharesFragment) &&
				!(currentFragment instanceof ChatRoomFragment)){
			
			currentFragment.loadData();
		}
	}

	@Override
	public void onEndListener() {
		// Broadcasts pos with direction "right" when the inner pager reports its end edge;
		// onBeginListener does the same with "left".
		LocalBroadCastHelper.sendPositionToHome(pos,getActivity(),"right");
	}

	@Override
	public void onBeginListener() {
		LocalBroadCastHelper.sendPositionToHome(pos,getActivity(),"left");
	}
	
	/**
	 * Clears the red dot and zeroes the at count at index 4 of the dialog's list; adminToolDialog
	 * must already exist.
	 */
	public void dismissPointAndNumber(){
		insterest_point.setVisibility(View.GONE);
		List<AdminToolBean> adminList = adminToolDialog.adapterList();
		adminList.get(4).setNumber(0L);
		adminToolDialog.setList(adminList);
	}
}

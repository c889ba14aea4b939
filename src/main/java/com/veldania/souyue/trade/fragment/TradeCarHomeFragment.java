/*
 * Runs a car trade home screen: a pull-to-refresh news list with an optional carousel header, an
 * ad area and an optional tab bar. onCreateView builds the views, then onActivityCreated requests
 * a start-info JSON config. Its callback stores the list type and search parameters and calls
 * loadData, which fires the first page request. searchResultSuccess or onHttpError complete each
 * request, fill the adapter and reopen the isIdel gate that both pull handlers check. Tapping a
 * row opens the reader with the adapter's list, and the reader's result marks rows as read.
 */
package com.veldania.souyue.trade.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.NewHomeActivity;
import com.veldania.souyue.activity.ReadabilityActivity;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.module.SearchResult;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.trade.adapter.CarHomeListAdapter;
import com.veldania.souyue.trade.model.SoDuKuItem;
import com.veldania.souyue.trade.model.TradeCicleArray;
import com.veldania.souyue.trade.model.TradeCircleItem;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.ILoadData;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.ui.helper.AdvertiseHelper;
import com.veldania.souyue.trade.ui.helper.CarouselHelper;
import com.veldania.souyue.trade.ui.helper.HomeBottomBarHelper;
import com.veldania.souyue.trade.ui.helper.LoadingHelp;
import com.veldania.souyue.trade.ui.pulltorefresh.library.PullToRefreshBase;
import com.veldania.souyue.trade.ui.pulltorefresh.library.PullToRefreshListView;
import com.veldania.souyue.trade.util.ClickUtils;
import com.veldania.souyue.trade.util.TradeFileUtils;
import com.veldania.souyue.utils.IntentCacheHelper;
import com.veldania.souyue.utils.LocalBroadCastHelper;
import com.veldania.souyue.utils.LogDebugUtil;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as its own listener for loading clicks, pull events, start-info loading and HTTP
 * responses, so all those callbacks land on the fields below.
 */
public class TradeCarHomeFragment extends SRPFragment implements LoadingHelp.LoadingClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> ,ILoadData, IHttpListener{

	public static final String TAG = TradeCarHomeFragment.class.getSimpleName();
	
	/**
	 * Passed to CarouselHelper as the carousel image height ratio.
	 */
	public static final float IMG_HEIGHT = 0.5f;
	public static final int NEWS_PAGE_SIZE = 10;
	protected static final int INTERVAL = 5 * 1000;
	private int mScreenWidth;// 屏幕宽度
	private PullToRefreshListView mPullToRefreshListView;
	private boolean hasMore = true;//下拉加载更多
	private boolean isIdel;// 标识当前是否已获取数据
	/**
	 * Counts the pages that returned at least one item; while it is zero, the next successful
	 * result replaces the list instead of extending it.
	 */
	private int newsPageNumCur; // 新闻列表当前页本地缓存第几页
	
	protected SYSharedPreferences sysp = SYSharedPreferences.getInstance();
	/**
	 * Only read and trimmed here by initTopBarData; no code in this class fills it.
	 */
	public List<SoDuKuItem> headList;
	View pview;
	FragmentActivity mActivity;
	
	private AdvertiseHelper mAdvertiseHelper;
	private HomeBottomBarHelper mTopBarHelper;
	private CarHomeListAdapter carHomeListAdapter;
	private boolean carouselIsShow;
	private View mCarouselView;
	private SYSharedPreferences mSysp;
	private CarouselHelper mCarouselHelper;
	private View footer_parent;
	private String picstype;
	private AQuery mAquery;
	private Context mContext;

	/**
	 * These fields through interest are filled from the start-info JSON in
	 * onloadOrHistoryDataCallback and stay null until that callback succeeds.
	 */
	private String listtype;
	private String srp;
	private String srpid;
	private String md5;
	private String category;
	private int picspos;
	private String picsisshow;
	private String interest;
	/**
	 * Stays null unless picsisshow is "1" and interest is non-empty, which also keeps the circle
	 * row out of the list.
	 */
	private TradeCicleArray cicleArray;
	private int mScreenHeight;
	private View mRoot;

	private User mUser;

	protected LoadingHelp mLoadingHelp;
	private String homeNewsListUrl;

	/**
	 * Parallel arrays built by initTopBarData: titles for the tabs and their index tags.
	 */
	private String[] texts_top, tags_top;
	private List<String> texts_top_list = new ArrayList<String>();
	private List<String> tags_top_list = new ArrayList<String>();
	public boolean isInitTopGuid = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.layout_tradecarhome,null);
		mTopBarHelper = new HomeBottomBarHelper(getActivity(), mRoot);
		// initParams must run first, because initView and the carousel setup use mContext, mAquery
		// and mScreenWidth set there, and AdvertiseHelper needs mRoot.
		initParams(inflater);
		initView(inflater);
		return mRoot;
	}

	/**构造汽车圈数据集合*/
	public void initCircle() {
		if (!StringUtils.isEmpty(interest)) {
			// 每项格式: 名称|id|logo, 以逗号分隔
			String[] array = interest.split(",");
			cicleArray = new TradeCicleArray();
			cicleArray.type  = picstype;
			for (int i = 0; i < array.length; i++) {
				// Each entry must split into at least three parts or the indexing throws; the
				// caller's catch then logs it and loadData is skipped. Entries after the third are
				// parsed but not kept.
				String[] fields = array[i].split("\\|");
				TradeCircleItem circle = new TradeCircleItem();
				circle.name = fields[0];
				circle.id = fields[1];
				circle.logo = fields[2];
				if (i == 0) { // 设置圈子数据集合
					cicleArray.circleF = circle;
				} else if (i == 1) {
					cicleArray.circleS = circle;
				} else if (i == 2) {
					cicleArray.circleT = circle;
				}
			}
		}
	}
	
	
	public void initView(LayoutInflater inflater) {
		mActivity = getActivity();
		// The bar shows only when both config flags are on and isInitTopGuid was set before the
		// view was created.
		if (TradeUrlConfig.isShowTopNav() && TradeUrlConfig.isShowNav()) {
			if(isInitTopGuid){
				initTopBar();
			}else{
				goneTopBar();
			}
		} else {
			goneTopBar();
		}
		mPullToRefreshListView = (PullToRefreshListView) mRoot.findViewById(R.id.pull_to_refresh_carContent);
		initCarouselView(inflater);
	}
	

	/** 显示并初始化游标条 */
	public void initTopBar() {
		if (mActivity instanceof NewHomeActivity) {
			mRoot.findViewById(R.id.ll_trade_bottom_bar).setVisibility(View.VISIBLE);
			initTopBarData();
			setTopBarContent(headList);
		}
	}

	
	/**隐藏底部栏*/
	private void goneTopBar() {
		mRoot.findViewById(R.id.ll_trade_bottom_bar).setVisibility(View.GONE);
	}
	
	//初始化了游标条内容
		private void initTopBarData() {
			if (headList != null && headList.size() > 0) {
				List<SoDuKuItem> sohead = null;
				// Keeps at most TradeUrlConfig.NUM items; subList returns a view backed by the
				// original list rather than a copy.
				if (headList.size() > TradeUrlConfig.NUM) {
					sohead = headList.subList(0, TradeUrlConfig.NUM);
				}
				headList = headList.size() > TradeUrlConfig.NUM ? sohead : headList;
				texts_top_list.clear();
				tags_top_list.clear();
				for (int i = 0; i < headList.size(); i++) {
					texts_top_list.add(headList.get(i).title);
					// Each tag is the item's index as a string. onHomeTabClick parses it back to
					// look up its item in items.
					tags_top_list.add(i + "");
				}
				texts_top = texts_top_list.toArray(new String[headList.size()]);
				tags_top = tags_top_list.toArray(new String[headList.size()]);
			}else{
				// A null or empty headList hides the bar and leaves texts_top and tags_top as they
				// were.
				goneTopBar();
			}
		}
	
	private void initParams(LayoutInflater inflater) {
		mAquery = new AQuery(getActivity());
		mSysp = SYSharedPreferences.getInstance();
		mContext = inflater.getContext();
		mScreenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		mScreenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();

		mAdvertiseHelper = new AdvertiseHelper(mContext, 
				mAquery, mRoot);

		// 新闻列表数据变量初始化
		isIdel = true;
		newsPageNumCur = 0;
		hasMore = true;
	}
	
	private void initCarouselView(LayoutInflater inflater) {
		// This flag decides both whether the carousel header is added and how newsClick shifts row
		// positions.
		carouselIsShow = sysp.getBoolean("carouselisshow", false);

		View view = mRoot.findViewById(R.id.load);
		mLoadingHelp = new LoadingHelp(view, this);
		mCarouselView = inflater.inflate(R.layout.trade_carousel, mPullToRefreshListView
				.getRefreshableView(), false);
		mCarouselHelper = new CarouselHelper(mContext, mScreenWidth, mCarouselView,mAquery, mLoadingHelp,
				inflater,IMG_HEIGHT);
		
		pview = mCarouselHelper.getPview();
		if (carouselIsShow) {//有轮播图
			// The header is added before initNewsList sets the adapter.
			mPullToRefreshListView.getRefreshableView().addHeaderView(pview);// 添加头数据
		}
		initNewsList(mRoot);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The footer is inflated and then hidden, so the list carries it without showing a
		// load-more row.
		View footer = LayoutInflater.from(mContext).inflate(R.layout.load_more,
				mPullToRefreshListView.getRefreshableView(), false);
		footer_parent = footer.findViewById(R.id.load_more_parent);
		footer_parent.setVisibility(View.GONE);
		// 把一个listview设置一个假的footer
		mPullToRefreshListView.getRefreshableView().addFooterView(footer);
		mCarouselHelper.carouResult();
		// Starts the config request; the news list itself is loaded only after its callback.
		loadOrHistoryData();
		mAdvertiseHelper.adList();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mTopBarHelper != null) {
			mTopBarHelper.clearTopBarState();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void loadOrHistoryData() {
		try {
			AQueryHelper.loadOrHistoryData(mAquery, getStartInfoUrl(),this,false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void goneLoading() {
		LocalBroadCastHelper.sendGoneLoading(getActivity());
	}

	@Override
	public void onloadOrHistoryDataCallback(String url, File file, AjaxStatus status) {
		// Any other status is ignored, so the loading overlay stays and no news request is made.
		if (status.getCode() == 200) {
			try {
				goneLoading();
				// The URL is rebuilt and compared as a string; if getStartInfoUrl returned null,
				// the comparison fails and nothing is parsed.
				if(url.equals(getStartInfoUrl())){
					String json =TradeFileUtils.readDataFromFile(file);
					JSONObject obj;
					obj = new JSONObject(json);
					// getString and getInt throw on a missing key, so one absent field aborts
					// parsing, the catch only logs, and the list stays empty.
					listtype = obj.getString("listtype");
					srp = obj.getString("srp");
					srpid = obj.getString("srpid");
					md5 = obj.getString("md5");
					category = obj.getString("category");
					picspos = obj.getInt("picspos");

					picsisshow = obj.getString("picsisshow");

					picstype = obj.getString("picstype");
					interest = obj.getString("interest");
					// The same "1" flag later gates the circle row in searchResultSuccess and the
					// isCar extra in newsClick.
					if (picsisshow.equals("1")) {
						initCircle();
					}
					loadData();
				}
			} catch (Exception e) {
				LogDebugUtil.v("JSON", e.toString());
			}
		}
	}

	
	private void setTopBarContent(final List<SoDuKuItem> items) {
		mTopBarHelper.setTabText(texts_top);
		mTopBarHelper.setTabType(tags_top);
		mTopBarHelper.setIsTopBar(mScreenWidth,mScreenHeight);
		mTopBarHelper.setListener(new HomeBottomBarHelper.OnHomeBottomBarClickListener() {
			@Override
			public void onHomeTabClick(View v) {
				mUser = SYUserManager.getInstance().getUser();
				// The tag is the index string from tags_top, so pos indexes the trimmed items list
				// captured by this listener.
				int pos = Integer.parseInt((String)v.getTag());
				ClickUtils.sodukuClick(items.get(pos),mContext,mUser);
			}
		});
	}

	@Override
	public void onLoadFromError(LoadingHelp loadingHelp) {
		
	}
	
	private void initNewsList(View root) {
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				newsClick(position,carHomeListAdapter.getDatas());
			}
		});
		carHomeListAdapter = new CarHomeListAdapter(getActivity());
		mPullToRefreshListView.setAdapter(carHomeListAdapter);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);// 设置下拉刷新和上拉加载
		mPullToRefreshListView.setOnRefreshListener(this);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
		if (isIdel) {
			// Resetting the page counter makes searchResultSuccess treat the reply as the first
			// page and replace the adapter's data.
			newsPageNumCur = 0;
			if (!StringUtils.isEmpty(listtype)) {
				if (listtype.equals("sychannel")) {
					// homeNewsListUrl ends with "&count=", so this asks for count=10 with 0 as the
					// second argument; both list types send the same request here.
					http.searchResult(homeNewsListUrl+NEWS_PAGE_SIZE, newsPageNumCur);
				} else if (listtype.equals("srp")) {
					http.searchResult(homeNewsListUrl+NEWS_PAGE_SIZE, newsPageNumCur);
				}
			}
		} else {
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉加载
		if (isIdel && hasMore) {
			if (!StringUtils.isEmpty(listtype)) {
				if (listtype.equals("sychannel")) {
					// For "sychannel" the count grows with the page: after two loaded pages it
					// asks for count=30 from 0.
					http.searchResult(homeNewsListUrl + NEWS_PAGE_SIZE * (newsPageNumCur + 1), 0);
				} else if (listtype.equals("srp")) {
					// For "srp" the count stays 10 and the second argument advances: after two
					// loaded pages it is 20.
					http.searchResult(homeNewsListUrl +NEWS_PAGE_SIZE, NEWS_PAGE_SIZE * newsPageNumCur);
				}
			}
		} else {
			mPullToRefreshListView.onRefreshComplete();
		}
	}
	
	private void newsClick(int position,List<SearchResultItem> adapterList) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), ReadabilityActivity.class);
		Bundle bundle = new Bundle();
		
		if (carouselIsShow) {// 有轮播图
			// The list's item positions include header rows, so the carousel header costs one more
			// than the base offset; with the carousel, position 2 becomes 0.
			position -=2;
		}else{
			position -=1;
	    }

		intent.putExtra("position", position);
		if (picsisshow.equals("1")) {//显示圈子
			intent.putExtra("isCar", true);
		}
		if (listtype.equals("srp")) {
			intent.putExtra("srp", srp);
			// For "srp" lists every item is stamped with the current keyword and srp id before
			// being handed to the reader.
			for (SearchResultItem item : adapterList) {
				item.keyword_$eq(srp);
				item.srpId_$eq(srpid);
			}
		}
		intent.putExtra("carPos", picspos);
		intent.putExtras(bundle);
		// The list is passed through IntentCacheHelper rather than the intent, and includes the
		// circle row if one was inserted.
		IntentCacheHelper.getInstance(List.class).setObject(adapterList);
		IntentCacheHelper.getInstance(List.class).setListFlag(true);
		// Request code 1; the reader's answer arrives in onActivityResult.
		startActivityForResult(intent, 1);
		getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
	
	@Override
	public void loadData() {
		// isIdel acts as a one-shot gate. It goes false here and becomes true again when
		// searchResultSuccess or onHttpError answers the request. While it stays false, both pull
		// handlers just end the refresh animation.
		if (isIdel) {
			isIdel = false;// 更改已加载数据的标志位
			if (!StringUtils.isEmpty(listtype)) {
				if (listtype.equals("sychannel")) {
					// Both URLs end with "&count=" so callers append the page size or the growing
					// count.
					homeNewsListUrl= UrlConfig.HOST + "webdata/channel.groovy?vc=3.6&lastId=0&category="
							+ StringUtils.enCodeRUL(category)+"&count=";
				} else if (listtype.equals("srp")) {
					homeNewsListUrl = UrlConfig.searchResult + "?keyword="
							+ StringUtils.enCodeRUL(srp) + "&srpId=" + StringUtils.enCodeRUL(srpid) + "&md5=" + StringUtils.enCodeRUL(md5) + "&count=";
				}
				// If listtype is empty or neither known value, no URL is built and isIdel stays
				// false, so later pulls only end their animation.
				http.searchResult(homeNewsListUrl + NEWS_PAGE_SIZE, 0);
			}
		}
	}

	@Override
	public void searchResultSuccess(SearchResult searchResult,AjaxStatus status) {
		try {
			mPullToRefreshListView.onRefreshComplete();
			isIdel = true;
			// A null result turns off loading more pages. Only a later result whose hasMore() is
			// true, such as a pull down's first page, can turn it back on.
			if (searchResult == null || searchResult.items() == null) {
				hasMore = false;
				// pbHelper is used without checking the page number, so this also applies after a
				// failed load-more.
				pbHelper.showNoData();
				
				return;
			}

			if (searchResult.items().size() > 0) {
				if (newsPageNumCur == 0) {// 第一页
					
					carHomeListAdapter.clearData();
					carHomeListAdapter.notifyDataSetChanged();
					carHomeListAdapter.getDatas().addAll(searchResult.items());
					SearchResultItem searchResultItem = new SearchResultItem();
					searchResultItem.cicleArray = cicleArray;
					// 设置圈子数据
					if(cicleArray != null && picsisshow.equals("1")){
						// Example with 10 items: picspos 3 inserts the circle row at index 3,
						// picspos 10 or 12 puts it last. A negative picspos throws and the empty
						// catch drops the rest of this update.
						if (picspos > searchResult.items().size() ) {
							carHomeListAdapter.getDatas().add(searchResultItem);
						} else {
							carHomeListAdapter.getDatas().add(picspos,searchResultItem);
						}
					}
				}else if(listtype.equals("sychannel")){
					// A "sychannel" page asks for NEWS_PAGE_SIZE * (newsPageNumCur + 1) items
					// starting at 0, so the response repeats the earlier pages. Only the tail from
					// newsPageNumCur * NEWS_PAGE_SIZE onward is appended. Example: on page 2 the
					// call asks for 30 items and 20..29 are added. If fewer items come back, none
					// are added.
					carHomeListAdapter.getDatas().addAll(searchResult.items().subList(Math.min(newsPageNumCur*NEWS_PAGE_SIZE,searchResult.items().size()),searchResult.items().size()));
				}else {
					carHomeListAdapter.getDatas().addAll(searchResult.items());
				}
				carHomeListAdapter.notifyDataSetChanged();
				
				// hasMore is updated only when items came back; an empty list leaves it and the
				// page counter unchanged.
				hasMore = searchResult.hasMore();// 设置是否有下一页数据
			}
			if(searchResult.items().size() > 0){
				newsPageNumCur ++;// 记录加载过的本地缓存页
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus status) {
		mPullToRefreshListView.onRefreshComplete();
		// Reopens the gate without advancing newsPageNumCur, so the next pull repeats the same
		// page.
		isIdel = true;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 6 with a non-empty readPos array updates read flags.
		if (data != null && resultCode == 6) {
			int readPos[] = data.getIntArrayExtra("readPos");
			if (readPos != null && readPos.length > 0) {
				updateHasRead(readPos);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void updateHasRead(int[] readFlag) {
		boolean needNotify = false;
		List<SearchResultItem> datas = carHomeListAdapter.getDatas();
		// Flags apply only when the array length equals the adapter's list size exactly; otherwise
		// nothing is marked. Only entries equal to 1 count, and the adapter is refreshed only if
		// some row changed.
		if (datas != null && datas.size() == readFlag.length) {
			for (int i = 0; i < readFlag.length; i++) {
				if (readFlag[i] == 1 ) {
					if(!datas.get(i).hasRead()){
						datas.get(i).hasRead_$eq(true);
						needNotify = true;
					}
				}
			}
		}
		if (needNotify) {
			carHomeListAdapter.notifyDataSetChanged();
		}
	}
	
	public String  getStartInfoUrl() {
		String url =null;
		try {
			// UTF-8 is a charset every Java platform must support, so the encoding catch should
			// not fire; if an exception is caught, null is returned.
			url = TradeUrlConfig.HOST_STARTINFO_URL + "kw="+ URLEncoder.encode(TradeUrlConfig.KW, "utf-8")+ "&igid=" + URLEncoder.encode(TradeUrlConfig.IGID, "utf-8") + "&dt="+ "listhp";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		return  url;
	}
}

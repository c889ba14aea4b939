/*
 * Shows a list of search result items as swipeable pages, one WebViewFragment per item in a
 * CustomViewPager, with a title bar and a bottom bar for up-vote, favorite, comments and sharing.
 * The item list comes from IntentCacheHelper or from a single serialized extra, and getIntentData
 * builds the fragments and the pager from it. On each page change, the shared fields (title,
 * keyword, srpId, imageUrl and others) are copied from the current fragment's item and both bars
 * are redrawn. Fragments report back through the IWebViewListener callbacks, and every Http object
 * here is built against the current fragment. Each page shown is flagged in readPos and returned
 * with result code 6.
 */
package com.veldania.souyue.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.platformtools.Log;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.adapter.WebViewFragmentPagerAdapter;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.circle.ui.UIHelper;
import com.veldania.souyue.content.IShareContentProvider;
import com.veldania.souyue.content.ShareContent;
import com.veldania.souyue.dialog.ShareToSouyueFriendsDialog;
import com.veldania.souyue.fragment.WebViewFragment;
import com.veldania.souyue.im.ac.ContactsListActivity;
import com.veldania.souyue.im.module.ImShareNews;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.NewsCount;
import com.veldania.souyue.module.NewsDetail;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.platform.CommonStringsUtils;
import com.veldania.souyue.share.ShareByEmailOrOther;
import com.veldania.souyue.share.ShareByRenren;
import com.veldania.souyue.share.ShareByTencentWeiboSSO;
import com.veldania.souyue.share.ShareByWeibo;
import com.veldania.souyue.share.ShareByWeixin;
import com.veldania.souyue.share.ShareMenuDialog;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.uikit.FavoriteAlert;
import com.veldania.souyue.uikit.LoginAlert;
import com.veldania.souyue.utils.FastDoubleCliceUtils;
import com.veldania.souyue.utils.IntentCacheHelper;
import com.veldania.souyue.utils.IntentUtil;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.Utils;
import com.veldania.souyue.utils.ZSEncode;

import java.util.ArrayList;
import java.util.List;

/**
 * 可读性网页
 */
public class ReadabilityActivity extends BaseActivity implements View.OnClickListener,
		IShareContentProvider, IHttpListener, WebViewFragment.IWebViewListener, PickerMethod {

	private ImageButton bar_goback, searchview, web_sre_up;
	private RelativeLayout bar_layout;
	private View rightParentView;
	public LinearLayout bottom_bar;// 收藏、分享的底部容器
	private SearchResultItem searchResultItem;
	private List<SearchResultItem> searchResultList;
	public CustomViewPager mViewPager;
	private View view_translucent, comment_layout;
	private TextView tv_read_commentcount, upCount, bar_title;
	/**
	 * Fields describing the current page's item, copied by initSearchResultItem and read by the
	 * share, up, favorite and subscribe requests.
	 */
	private String title, description, source, keyword, srpId, date,
			sourceUrl, srp;
	public String from;
	private ImageButton ib_collect, ib_share, comment_icon;
	private String imageUrl = null;
	/**
	 * Every image URL of the current item, each followed by a space; shareToDigest trims the
	 * result before sending it.
	 */
	private StringBuffer imageUrls;
	public int defaultPos = 0;// 用于接收intent传递参数，注意区分carPos
	private WebViewFragmentPagerAdapter fragmentPageAdapter;
	private ArrayList<WebViewFragment> fragments;
	private Http http;
	private Bitmap imageBitmap;
	private AQuery query;
	public ShareContent content;
	private ShareMenuDialog mShareMenuDialog;
	/**
	 * Gates the up action: set true only once counts are shown by changeBottomBarValues or
	 * changeUpState, and reset to false on each up click and each page change.
	 */
	private boolean canClick;
	/**
	 * Result of StringUtils.isSuperSrp for the current keyword and srpId; 1 and 2 select alternate
	 * title-bar drawables and search targets, and any other value gives the default bar with text.
	 */
	private int replaceBg;
	private TextView bar_sub;
	private View upLayout;
	public List<NavigationBar> navs;
	private String utype;
	public String currentWidget;
	private SsoHandler mSsoHandler;
	private boolean isfreeTrial;
	/**
	 * Index of the page that onPageSelected steps over when isCar is true.
	 */
	private int carPos;
	/**
	 * One flag per item, set to 1 once that page has been shown; sized to the list in
	 * getIntentData and sent back in the "readPos" result extra.
	 */
	private int[] readPos;
	/**
	 * Stays -1 until an isCar page change or startActivityToSrp records the pager position;
	 * onPageSelected compares against it to tell swipe direction.
	 */
	private int currentPage = -1;
	private boolean isCar;
	/**
	 * Result intent reused by every setResult call here, so readPos and toPos end up in one
	 * object; subscripStatue also reads "fragmentPos" from it.
	 */
	Intent intent = new Intent();
	private boolean isGotoSRP;
	public String form_weibo;
	public static final  int START_FOR_RESULT = 1010 ;
	/**
	 * Last margin applied to both sides of the title; starts at 0, so the first non-zero measured
	 * width triggers a resize.
	 */
	private int currentTitleMargin = 0;
	/**
	 * Read only by subscripStatue, where a positive value marks the subscription state as needing
	 * a fresh check.
	 */
	public int subState;
	private ViewTreeObserver.OnGlobalLayoutListener titleLayoutListener;

	@Override
	protected void onResume() {
		// The receiver must be registered before onDestroy, which unregisters it unconditionally.
		registerSubscribeStateBoradcastReceiver();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putParcelable("intent",getIntent());
			IntentCacheHelper.getInstance(List.class).setObject(searchResultList);
			IntentCacheHelper.getInstance(List.class).setListFlag(true);
			if (null != navs && navs.size() > 0) {
				NewsDetail na = new NewsDetail();
				outState.putSerializable("navs", na);
				na.nav_$eq(navs);
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			Intent intent = (Intent) savedInstanceState.getParcelable("intent");
			getIntentData(intent);
			NewsDetail na = (NewsDetail) savedInstanceState.getSerializable("navs");
			if (na != null)
				navs = na.nav();
		}
	}

	public int getCurrentPage() {
		return currentPage;
	}
	
	/**
	 * 分享数据
	 */
	@Override
	public ShareContent getShareContent() {
		// The thumbnail comes only from AQuery's image cache, so it is null when the image was
		// never loaded or the item has no image. The link is the fragment's shortUrl when present,
		// otherwise the encoded full shareUrl. Title and text both come from
		// StringUtils.shareTitle, and the sharepoint URL falls back to an empty string when the
		// item has no url.
		if (!TextUtils.isEmpty(imageUrl)) {// 从缓存取出缩略图
			query = new AQuery(this);
			imageBitmap = query.getCachedImage(imageUrl);
		} else {
			imageBitmap = null;
		}
		String url = getCurrentFragment().shortUrl;
		if (StringUtils.isEmpty(url)) {
			url = ZSEncode.encodeURI(StringUtils
					.enCodeKeyword(getCurrentFragment().shareUrl));
		}
		ShareContent result = new ShareContent(
				StringUtils.shareTitle(title, description), url,
				imageBitmap, StringUtils.shareTitle(title, description),
				imageUrl);
		result.setSharePointUrl(sourceUrl==null?"":sourceUrl);
		result.setKeyword(keyword);
		result.setSrpId(srpId);
		return result;
	}

	/**
	 * Views must be looked up before getIntentData, because that call reaches setBarData and
	 * initSearchResultItem, which write to title-bar views. canClick starts false so up clicks do
	 * nothing until counts are loaded.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_container);

		try {
			utype = SYUserManager.getInstance().getUserType();
			canClick = false;
			initViews();
			initTitleBar();
			Intent intent = getIntent();
			getIntentData(intent);
			// Opening on page 0 fires no page-change event, because the pager is already there, so
			// that first page is marked read and reported here directly.
			if (defaultPos == 0) {
				readPos[defaultPos] = 1;
				if(intent != null) {
					this.intent.putExtra("readPos", readPos);
					setResult(6, this.intent);
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Takes the list from IntentCacheHelper and recycles the cache at once. When the list flag is
	 * not set, a single "searchResultItem" extra replaces it, giving a one-item list. Fragments,
	 * pager, readPos and the current item's fields are only set up when the list is non-empty.
	 */
	private void getIntentData(Intent intent) {
		if (intent != null) {
			defaultPos = intent.getIntExtra("position", 0);
			from = intent.getStringExtra("from");
			carPos = intent.getIntExtra("carPos", 0);
			isCar = intent.getBooleanExtra("isCar", false);
			srp = intent.getStringExtra("srp");
			currentWidget = intent.getStringExtra("currentWidget");
			searchResultList = (List<SearchResultItem>) IntentCacheHelper.getInstance(List.class).getObject();
			IntentCacheHelper.getInstance(List.class).recycle();
			navs = (List<NavigationBar>) intent.getSerializableExtra("navs");
			if (!IntentCacheHelper.getInstance(List.class).isListFlag()) {
				SearchResultItem item = (SearchResultItem) intent.getSerializableExtra("searchResultItem");
				isGotoSRP = intent.getBooleanExtra("gotoSRP",false);
				if(item != null){
					searchResultList = new ArrayList<SearchResultItem>();
					searchResultList.add(item);
				}
			}
			if (searchResultList != null) {
				// An out-of-range position falls back to the first page; for example position 5
				// with 3 items gives 0.
				if (defaultPos >= searchResultList.size())
					defaultPos = 0;
				if (searchResultList.size() > 0) {
					readPos = new int[searchResultList.size()];
					fragments = new ArrayList<WebViewFragment>();
					initViewPager();
					searchResultItem = searchResultList.get(defaultPos);
					if (searchResultItem != null)
						imageUrl = getShareImageUrl(searchResultItem.image());
					initSearchResultItem();
				}
				// Must follow initSearchResultItem, because isSuperSrp reads the keyword and srpId
				// that call just copied.
				replaceBg = StringUtils.isSuperSrp(keyword, srpId);
				setBarData();
			}
		}
	}

	/**
	 * Looks up the title-bar views and hooks a global-layout listener that keeps the title centred
	 * by giving it equal side margins.
	 */
	private void initTitleBar() {
		bar_layout = (RelativeLayout) findView(R.id.read_title_bg);
		bar_goback = (ImageButton) findView(R.id.goBack);
		bar_title = (TextView) findView(R.id.activity_bar_title);
		searchview = (ImageButton) findViewById(R.id.ib_read_search);
		bar_sub = (TextView) findView(R.id.text_btn);
		bar_sub.setOnClickListener(this);
		bar_sub.setVisibility(View.INVISIBLE);
		rightParentView = findViewById(R.id.srp_title_right_layout);
		titleLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				resizeTitleWidth();
			}
		};
		bar_layout.getViewTreeObserver().addOnGlobalLayoutListener(titleLayoutListener);
	}

	private void resizeTitleWidth() {
		// This runs on every global layout. Comparing against the wider of the two side areas
		// means the margins are only rewritten when that width changes, so setLayoutParams does
		// not force endless relayouts.
		if (currentTitleMargin != Math.max(bar_goback.getWidth(), rightParentView.getWidth())) {
			// For example, a 48 px back button and a 120 px right area give both margins 120 px,
			// so the title sits between equal gaps.
			currentTitleMargin = Math.max(bar_goback.getWidth(),
					rightParentView.getWidth());
			RelativeLayout.LayoutParams newParams = (RelativeLayout.LayoutParams) bar_title.getLayoutParams();
			newParams.leftMargin = currentTitleMargin;
			newParams.rightMargin = currentTitleMargin;
			bar_title.setLayoutParams(newParams);
		}
	}


	/**
	 * Values 1 and 2 swap in image-based title backgrounds, clear the title text and hide the
	 * subscribe button. Any other value restores the default drawables and shows the srp extra as
	 * the title, or the keyword when srp is empty.
	 */
	private void setBarData() {
		switch (replaceBg) {
		case 1:
			bar_layout.setBackgroundResource(R.drawable.all_title_bg_red);
			bar_goback.setImageResource(R.drawable.btn_super_share_goback);
			bar_title.setBackgroundResource(R.drawable.title_super_image_detail);
			bar_title.setText("");
			bar_sub.setVisibility(View.GONE);
			searchview.setImageResource(R.drawable.btn_super_share_search);
			break;
		case 2:
			bar_layout.setBackgroundResource(R.drawable.cm_all_title_bg_red);
			bar_goback.setImageResource(R.drawable.btn_super_cm_share_goback);
			bar_title.setBackgroundResource(R.drawable.cm_title_super_image_detail);
			bar_title.setText("");
			bar_sub.setVisibility(View.GONE);
			searchview.setImageResource(R.drawable.btn_super_cm_share_search);
			break;
		default:
			bar_layout.setBackgroundResource(R.drawable.all_title_bg);
			bar_goback.setImageResource(R.drawable.goback_button_selector);
			bar_title.setBackgroundDrawable(null);
			if (StringUtils.isNotEmpty(srp)) {
				bar_title.setText(srp);
			} else {
				bar_title.setText(keyword);
			}
			bar_title.setTextColor(getResources().getColor(R.color.title_text_color));
			searchview.setImageResource(R.drawable.search_btn_selector);
			break;
		}
	}


	/**
	 * Returns the first image URL, or an empty string for a null or empty list; the empty value
	 * makes getShareContent skip the cache lookup.
	 */
	private String getShareImageUrl(List<String> imgs) {
		return (null != imgs && imgs.size() > 0) ? imgs.get(0) : "";
	}

	/**
	 * Builds one fragment per non-null item; null items get no fragment. The page listener is
	 * attached before setCurrentItem, so a non-zero defaultPos fires onPageSelected, which loads
	 * that page. Position 0 fires nothing, which is why only the first fragment is told to load on
	 * its own.
	 */
	private void initViewPager() {
		for (int i = 0; i < searchResultList.size(); i++) {
			SearchResultItem sri = searchResultList.get(i);
			if (null != sri) {
				WebViewFragment fragment = new WebViewFragment(sri, this);
				if (defaultPos == 0 && i == 0) {
					fragment.needRequest(true);
				}

				fragments.add(fragment);
			}
		}
		mViewPager = (CustomViewPager) findViewById(R.id.viewpages);
		mViewPager.setTopEdge(150.0F);
		fragmentPageAdapter = new WebViewFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(fragmentPageAdapter);
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
		mViewPager.setCurrentItem(defaultPos);
	}

	/**
	 * Runs the per-page refresh whenever the visible page changes, and steps over carPos when
	 * isCar is set.
	 */
	private class MyPagerOnPageChangeListener implements
			ViewPager.OnPageChangeListener {
		public void onPageSelected(int position) {
			// The page at carPos is never left selected. The pager moves one page further in the
			// direction of travel. For example, with carPos = 3, going from page 2 to 3 lands on
			// 4, and going from page 4 back to 3 lands on 2. If carPos is 0, selecting it moves to
			// page 1. A carPos on the last page moves back one instead, and a single page stays.
			if (isCar) {
				if (position == carPos && position > 0) {
					if (position < currentPage && position > 0)
						position--;
					else if (position > currentPage)
						position += position + 1 < searchResultList.size() ? 1 : -1;
				} else if (position == carPos && position == 0 && searchResultList.size() > 1) {
					position++;
				}
				// Moving the pager here fires onPageSelected again for the new page; currentPage
				// records where the pager ended up, so the next selection can tell which way the
				// user swiped.
				mViewPager.setCurrentItem(position);
				currentPage = mViewPager.getCurrentItem();
			}
			// From here position is the page being shown. The shared fields are refreshed before
			// the bars are redrawn, and replaceBg is recomputed after initSearchResultItem because
			// it depends on the new keyword and srpId.
			imageUrl = getShareImageUrl(searchResultList.get(position).image());
			MainApplication.inputContents = "";
			initSearchResultItem();
			changeBottomBarValues();
			bar_sub.setVisibility(View.INVISIBLE);
			setSubScribeBtn();
			// Asks the newly shown fragment for its details; its results come back through the
			// IWebViewListener callbacks.
			getCurrentFragment().sendNewsDetailRequest();
			// Marks the page read and re-sends the whole flag array, so the caller sees every page
			// visited so far.
			readPos[position] = 1;
			intent.putExtra("readPos", readPos);
			setResult(6, intent);
			replaceBg = StringUtils.isSuperSrp(keyword, srpId);
			setBarData();
			// Up clicks stay blocked until this page's counts arrive.
			canClick = false;
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {

		}
	}

	@Override
	protected void onDestroy() {
		// Clears the shared input text and drops the receiver registered in onResume.
		MainApplication.inputContents = "";
		unregisterReceiver(mSubscribeStateBroadcastReceiver);
		super.onDestroy();
	}

	// 初始化Item数据实例并解析其内容，为分享提供数据
	private void initSearchResultItem() {
		// Copies fields from the current fragment's item, not from the list by index. For example,
		// images "a" and "b" produce imageUrls "a b ", which shareToDigest trims to "a b".
		searchResultItem = getCurrentFragment().searchResultItem;
		if (null != searchResultItem) {
			title = searchResultItem.title();
			description = searchResultItem.description();
			date = searchResultItem.date();
			source = searchResultItem.source();
			sourceUrl = searchResultItem.url();
			keyword = searchResultItem.keyword();
			// Only the default bar shows text; the whole if/else below is the body of this if,
			// with no braces.
			if (replaceBg == 0)
				if (StringUtils.isNotEmpty(srp)) {
					bar_title.setText(srp);
				} else {
					bar_title.setText(keyword);
				}
			srpId = searchResultItem.srpId();

			imageUrls = new StringBuffer();
			if (searchResultItem.image().size() > 0) {
				for (String url : searchResultItem.image()) {
					imageUrls.append(url).append(" ");
				}
			} else {
				imageUrls.append("");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes with a slide-out animation; when the launch intent asked for gotoSRP, also
		// opens SRPActivity for the current keyword and srpId.
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
		if(isGotoSRP) {
			Intent srpPageIntent = new Intent(this, SRPActivity.class);
			srpPageIntent.putExtra("keyword", keyword);
			srpPageIntent.putExtra("srpId", srpId);
			startActivity(srpPageIntent);
		}
	}

	/**
	 * 遮罩层显示与隐藏
	 * 
	 * @param isTranslucent
	 *            true 显示半透明
	 */
	public void showTranslucentView(boolean isTranslucent, boolean showTitle) {
		// bringToFront keeps the overlay drawn above the pager and bars when it becomes visible.
		if (isTranslucent) {
			view_translucent.bringToFront();
			view_translucent.setVisibility(View.VISIBLE);
		} else {
			view_translucent.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up the bottom-bar controls and sends their clicks to onClick; the subscribe button in
	 * the title bar is wired in initTitleBar instead. The overlay background alpha of 100 out of
	 * 255 makes it partly see-through.
	 */
	private void initViews() {
		bar_layout = (RelativeLayout) findView(R.id.read_title_bg);

		view_translucent = findViewById(R.id.view_translucent);
		view_translucent.getBackground().setAlpha(100);

		bottom_bar = (LinearLayout) findViewById(R.id.ll_webview_bottom_bar);
		web_sre_up = (ImageButton) findViewById(R.id.web_sre_up);
		comment_icon = (ImageButton) findViewById(R.id.comment_icon);
		ib_collect = (ImageButton) findViewById(R.id.ib_read_collect);
		tv_read_commentcount = (TextView) findViewById(R.id.tv_read_commentcount);
		ib_share = (ImageButton) findViewById(R.id.ib_read_share);
		comment_layout = findViewById(R.id.comment_layout);
		upCount = (TextView) findViewById(R.id.up_count);
		upLayout = findViewById(R.id.up_layout);

		upLayout.setOnClickListener(this);
		comment_layout.setOnClickListener(this);
		comment_icon.setOnClickListener(this);
		ib_collect.setOnClickListener(this);
		ib_share.setOnClickListener(this);
	}

	/**
	 * Replaces the shared item's url with the given one before passing the item on, so later share
	 * and favorite requests on this page use that url as well. When needDestroy is true, this
	 * screen closes as the source page opens.
	 */
	@Override
	public void toStartSrcPage(String url, NewsCount newsCount,
			boolean needDestroy) {
		Intent intent = new Intent(this, WebSrcViewActivity.class);
		Bundle bundle = new Bundle();
		searchResultItem.url_$eq(url);
		bundle.putSerializable("searchResultItem", searchResultItem);
		intent.putExtra("newsCount", newsCount);
		intent.putExtras(bundle);
		startActivityForResult(intent, 18);
		if (needDestroy) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
	}

	/**
	 * When opened from "srp", stores currentTitle under "toPos" in the result intent for the
	 * caller. SRPActivity is always started with the current keyword and srpId, and the pager
	 * position is saved in currentPage first.
	 */
	public void startActivityToSrp(String url, String currentTitle) {
		if ("srp".equals(from)) {
			intent.putExtra("toPos", currentTitle);
			setResult(6, intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
		Intent intent = new Intent(this, SRPActivity.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("srpId", srpId);
		intent.putExtra("currentTitle", currentTitle);
		currentPage = mViewPager.getCurrentItem();
		startActivity(intent);
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/**
	 * Parses the item date as a number; null or non-numeric text gives 0.
	 */
	private  long pubDate(){
		long pubDate = 0;
		try {
			pubDate = Long.parseLong(date);
		} catch (Exception e) {
		}
		return pubDate;
	}
	
	/**
	 * Every click first refreshes the item fields and creates a new Http bound to the current
	 * fragment, so replies go to that fragment. id is the news id from loaded counts, or 0 when
	 * none are loaded; id > 0 selects the id-based up and favorite requests, otherwise the
	 * URL-based ones with full item metadata are sent.
	 */
	@Override
	public void onClick(View v) {
		if (getCurrentFragment() == null) {
			return;
		}
		initSearchResultItem();
		http = new Http(getCurrentFragment());
		long id = 0;
		if (getCurrentFragment().newsCount != null) {
			id = getCurrentFragment().newsCount.newsId();
		}
		utype = SYUserManager.getInstance().getUserType();
		if (v == ib_share) {
			// The short link is requested while the menu opens, so it may not be ready yet;
			// getShareContent then falls back to the long shareUrl.
			if (getCurrentFragment().shortUrl == null) {// 分享链接转短链
				if (!StringUtils.isEmpty(getCurrentFragment().shareUrl)) {
					http.shortURL(getCurrentFragment().shareUrl);
				}
			}
			showShareWindow();
		}

		switch (v.getId()) {
		case R.id.text_btn:
			// The tag is the Long bid set by setSubScribeBtn: above 0 means already subscribed, so
			// the click unsubscribes; 0 starts a subscription.
			if ((Long) v.getTag() > 0) {
				deleteSubscribe();
			} else {
				gotoSub();
			}

			break;
		case R.id.ib_read_search:
			Intent intent = new Intent();
			switch (replaceBg) {
			case 1:
				intent = new Intent(this, WebSrcViewActivity.class);
				intent.putExtra("source_url", "http://n.search-portal.example/supershare/join/search.aspx");
				startActivity(intent);
				break;
			case 2:
				intent = new Intent(this, WebSrcViewActivity.class);
				intent.putExtra("source_url", "http://n.search-portal.example/supermodel/search.aspx");
				startActivity(intent);
				break;
			default:
				IntentUtil.openSearchActivity(this);
				break;
			}
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.comment_layout:
			// Passes the click to the comment icon case, which re-runs the setup above and opens
			// the comment screen.
			onClick(findViewById(R.id.comment_icon));
			break;
		case R.id.comment_icon:
			// Skips rapid repeat taps so two comment screens are not opened.
			if (!FastDoubleCliceUtils.isFastDoubleClick()) {
				Intent i = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("searchResultItem", searchResultItem);
				i.setClass(this, CommentaryActivity.class);
				i.putExtras(bundle);
				startActivityForResult(i, START_FOR_RESULT);
				
			}

			break;
		case R.id.up_layout:
			// Disabling the control and clearing canClick blocks repeat up requests; an "up"
			// failure in onHttpError re-enables it, and the counts callbacks refresh it on
			// success.
			if (canClick) {
				upLayout.setEnabled(false);
				canClick = false;
				if (id > 0) {
					http.up(getToken(), id);
				} else {
					http.up(getToken(), sourceUrl,
							title, imageUrl, description, pubDate(), source,
							keyword, srpId);
				}
			}
			break;
		case R.id.ib_read_collect:
			// Favorites change only once counts are loaded: removal is sent at once, while adding
			// waits for the FavoriteAlert confirmation. The button stays disabled until
			// changeCollectState or onHttpError re-enables it.
			if (getCurrentFragment().newsCount != null) {
				if (getCurrentFragment().newsCount.hasFavorited()) {
					http.favoriteDelete(getToken(), sourceUrl, 0, 0L);
					ib_collect.setEnabled(false);
				} else {
					// id is copied into a final local so the dialog callback can read it.
					final long tempId = id;
					FavoriteAlert favoriteDialog = new FavoriteAlert(this,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (tempId > 0) {
										http.favoriteAdd(getToken(), tempId);
									} else {
										http.favoriteAdd(getToken(), sourceUrl, title, imageUrl,
												description, pubDate(), source, keyword, srpId);
									}
									ib_collect.setEnabled(false);
								}
							});
					favoriteDialog.show();
				}
			}
			break;
		}
	}

	private void showShareWindow() {
		// The menu is created once and reused, so its type string is fixed by the keyword at the
		// first call: "11" when there is no keyword, "10" when isSuperSrp is non-zero, otherwise
		// "9".
		if (null == mShareMenuDialog) {
			if (StringUtils.isEmpty(keyword)) {
				mShareMenuDialog = new ShareMenuDialog(this, this,
						"11");
			} else {
				if (StringUtils.isSuperSrp(keyword, null) != 0) {
					mShareMenuDialog = new ShareMenuDialog(this, this,
							"10");
				} else
					mShareMenuDialog = new ShareMenuDialog(this, this,
							"9");
			}
		}
		int bottomHeight = bottom_bar.getHeight();
		// The menu is placed above the bottom bar, so nothing is shown until that bar has a
		// laid-out height.
		if (bottomHeight > 0) {
			mShareMenuDialog.showBottonDialog(bottomHeight);
		}
	}

	public WebViewFragment getCurrentFragment() {
		// Returns null until initViewPager has created the adapter; otherwise returns the
		// adapter's fragment at the pager's current index.
		return null == fragmentPageAdapter ? null
				: (WebViewFragment) (fragmentPageAdapter
						.getItem(mViewPager.getCurrentItem()));
	}


	@Override
	public void changeCollectState() {
		// Called after a favorite result; sets the icon from the fragment's state and re-enables
		// the button disabled in onClick.
		if (getCurrentFragment().newsCount.hasFavorited()) {
			ib_collect.setImageDrawable(getResources().getDrawable(
					R.drawable.ib_read_collect_selected_red));
		} else {
			ib_collect.setImageDrawable(getResources().getDrawable(
					R.drawable.ib_read_collect_normal));
		}
		ib_collect.setEnabled(true);
	}

	@Override
	public void changeUpState() {
		// When an up is recorded, the control is locked and shows the new count. canClick is still
		// set true here, but the disabled control receives no clicks.
		if (getCurrentFragment().newsCount.hasUp()) {
			upLayout.setEnabled(false);
			web_sre_up.setImageDrawable(this.getResources().getDrawable(
					R.drawable.webiew_up_selected));
			upCount.setText(getCurrentFragment().newsCount.upCount() + "");
			canClick = true;
		} else {
			upLayout.setEnabled(true);
			web_sre_up.setImageDrawable(this.getResources().getDrawable(
					R.drawable.webview_up));
		}
	}

	@Override
	public void changeBottomBarValues() {

		try {
			WebViewFragment currentFragment = getCurrentFragment();
			Log.w("", "url : --->" + currentFragment.shareUrl);
			http = new Http(currentFragment);

			if (currentFragment.shortUrl == null && !TextUtils.isEmpty(currentFragment.shareUrl))// 分享链接转短链
				http.shortURL(currentFragment.shareUrl);

			NewsDetail detail = currentFragment.detail;
			NewsCount newsCount = currentFragment.newsCount;

			if (detail != null && detail.nav().size() > 0) {
				if (!(from != null && from.equals("interest"))) {
					currentFragment.setWidgets(detail.nav());
				}
			}
			// 分享
			ib_share.setEnabled(!TextUtils.isEmpty(currentFragment.shareUrl));

			// 支持
			upLayout.setEnabled(newsCount == null ? true : !newsCount.hasUp());

			// 收藏
			ib_collect.setEnabled(newsCount != null);

			// 评论
			comment_layout.setEnabled(!currentFragment.isDetailDel);

			// 评论
			comment_icon.setEnabled(currentFragment.isDetailDel ? false : true);
			

			if (newsCount != null && newsCount.hasUp()) {
				web_sre_up.setImageDrawable(getResources().getDrawable(
						R.drawable.webiew_up_selected));
			} else {
				web_sre_up.setImageDrawable(getResources().getDrawable(
						R.drawable.webview_up));
			}

			if (newsCount != null && newsCount.hasFavorited()) {
				ib_collect.setImageDrawable(getResources().getDrawable(
						R.drawable.ib_read_collect_selected_red));
			} else {
				ib_collect.setImageDrawable(getResources().getDrawable(
						R.drawable.ib_read_collect_normal));
			}

			if (newsCount != null) {
				tv_read_commentcount.setText(newsCount.commentsCount() + "");
				upCount.setText(newsCount.upCount() + "");
				canClick = true;
			} else {
				tv_read_commentcount.setText("0");
				upCount.setText("0");
			}
			comment_icon.setVisibility(View.VISIBLE);
		} catch (Exception e) {

		}
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus as) {
		if ("favoriteDelete".equals(methodName)) {
			SouYueToast.makeText(this, R.string.favorite_del_fail,
					Toast.LENGTH_SHORT).show();
			ib_collect.setEnabled(true);
		} else if ("favoriteAdd".equals(methodName)) {// 添加失败
			ib_collect.setEnabled(true);
			SouYueToast.makeText(this, R.string.favorite_add_fail,
					Toast.LENGTH_SHORT).show();

		} else if ("share".equals(methodName)) {
			SouYueToast.makeText(this, R.string.share_fail,
					Toast.LENGTH_SHORT).show();
		} else if ("up".equals(methodName)) {
			web_sre_up.setEnabled(true);
			upLayout.setEnabled(true);
		} else if ("subscribeAddSrp".equals(methodName)) {
			SouYueToast.makeText(this, R.string.subscribe_fail,
					Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Any message disables every bottom-bar control; each view is null-checked, since a message
	 * could arrive before initViews has run.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (null != web_sre_up)
				web_sre_up.setEnabled(false);
			if (null != ib_collect)
				ib_collect.setEnabled(false);
			if (null != ib_share) {
				ib_share.setEnabled(false);
			}
			if (null != comment_layout) {
				comment_layout.setEnabled(false);
			}
			if (null != comment_icon) {
				comment_icon.setEnabled(false);
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 微博SSO回调
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		if (data != null) {
			// With result code 0, the returned favorite, up and comment values overwrite the
			// current counts. The up count is taken from the displayed text, so a shown "7" with
			// hasUp true becomes 8.
			if (resultCode == 0) {
				boolean hasFavorited = data.getBooleanExtra("hasFavorited", false);
				boolean hasUp = data.getBooleanExtra("hasUp", false);

				int upCounts = Integer.parseInt(upCount.getText().toString());
				int comment_count = data.getIntExtra("comment_count", 0);

				if (hasUp) {
					upCounts += 1;
				}

				NewsCount newsCount = getCurrentFragment().newsCount;

				if (newsCount != null) {
					newsCount.hasFavorited_$eq(hasFavorited);
					newsCount.hasUp_$eq(hasUp);
					newsCount.upCount_$eq(upCounts);
					newsCount.commentsCount_$eq(comment_count);
				}

				changeBottomBarValues();
			}

			// Adds the returned comment count to the displayed one; for example 3 shown plus 2
			// returned shows 5. A sum of 0 leaves the text unchanged.
			if (requestCode == START_FOR_RESULT) {

				Bundle bundle = data.getExtras();
				int count = bundle.getInt("comment_count")
						+ Integer.parseInt(tv_read_commentcount.getText()
								.toString());

				if (count > 0 && tv_read_commentcount != null) {
					tv_read_commentcount.setText(count + "");
				}
			}
		}
	}

	private void share2SYFriends(ShareContent content) {
		// Opens ShareToSouyueFriendsDialog with the current item, the share text and the
		// sharepoint URL.
		Bundle b = new Bundle();
		Intent i = new Intent();
		b.putSerializable("searchResultItem", searchResultItem);
		i.setClass(this, ShareToSouyueFriendsDialog.class);
		i.putExtras(b);
		i.putExtra("content", content.getContent());
		i.putExtra("shareUrl", content.getSharePointUrl());
		startActivity(i);
	}

	/**
	 * 分享到精华区
	 */
	public void shareToDigest() {
		// Uses the id-based request when counts carry a news id, otherwise sends the URL and
		// metadata; it relies on the http created by loadData.
		long newsId = getCurrentFragment().newsCount != null ? getCurrentFragment().newsCount
				.newsId() : 0;
		if (newsId> 0) {
			http.share(getToken(), newsId);
		} else {
			http.share(getToken(), sourceUrl,
					StringUtils.shareTitle(title, description), imageUrls == null ? ""
							: imageUrls.toString().trim(), description, pubDate()+"",
					 source, keyword, srpId);
		}
	}

	/**
	 * 获取登录token
	 */
	private String getToken() {
		return SYUserManager.getInstance().getToken();
	}

	/**
	 * 订阅按钮设置<br>
	 */
	public void setSubScribeBtn() {
		// Hides the button until the fragment's check has succeeded, and shows it only with the
		// default bar and when not opened from "interest". bid > 0 shows the unsubscribe text, 0
		// the subscribe text, and -1 asks the fragment to check again, leaving the text unchanged.
		// The tag is always a Long so onClick's cast holds.
		WebViewFragment currentFragment = getCurrentFragment();
		WebViewFragment.SubscribeState subScribeState = currentFragment.getSubScribeState();
		if (!subScribeState.checkSucceed) {
			bar_sub.setVisibility(View.INVISIBLE);
		} else {
			bar_sub.setVisibility(replaceBg == 0 && !(from != null && from.equals("interest")) ? View.VISIBLE : View.INVISIBLE);
			if (subScribeState.bid > 0) {
				bar_sub.setText(getString(R.string.nonsubscibe_titlebar_string));
				bar_sub.setTag(subScribeState.bid);
			} else if (subScribeState.bid == 0) {
				bar_sub.setVisibility(replaceBg == 0 && !(from != null && from.equals("interest")) ? View.VISIBLE : View.INVISIBLE);
				bar_sub.setText(getString(R.string.subscibe_titlebar_string));
				bar_sub.setTag((long)0);
			} else if (subScribeState.bid == -1) {
				currentFragment.checkIsSubscribe();
			}
		}
	}

	/**
	 * 取消订阅
	 */
	public void deleteSubscribe() {
		getCurrentFragment().deleteSubscribe();
	}

	/**
	 * 动态切换订阅按钮状态<br>
	 */
	public void subscripStatue() {
		// Picks the fragment from the "fragmentPos" extra of the result intent, defaulting to 0. A
		// positive subState marks its state as unknown, so setSubScribeBtn starts a new check. If
		// another page is showing, that page checks instead.
		WebViewFragment tmpFragment = fragments.get(intent.getIntExtra("fragmentPos", 0));
		WebViewFragment.SubscribeState subScribeState = tmpFragment.getSubScribeState();
		/* 0：未订阅；<br>
		 * >0：已订阅；<br>
		 *-1：未知或已订阅未知id */
		if (subState > 0) {
			subScribeState.bid = -1;
			subScribeState.checkSucceed = true;
		}

		if (tmpFragment == getCurrentFragment()) {// 如果是当前页面
			setSubScribeBtn();
		} else {
			getCurrentFragment().checkIsSubscribe();
		}
	}


	/**
	 * 开始跳转订阅<br>
	 */
	private void gotoSub() {
		// The refresh must come first, because the subscribe request needs a keyword; the request
		// itself runs only from the LoginAlert callback.
		initSearchResultItem();// 订阅的时候tag的keyword不能为空

		LoginAlert loginDialog = new LoginAlert(ReadabilityActivity.this,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						subKeyword();
					}
				});
		loginDialog.show();
	}

	/**
	 *
	 * 订阅联网
	 */
	private void subKeyword() {
		// A blank or null keyword shows a failure toast and sends nothing; otherwise the request
		// goes through the http created in onClick.
		if (null != keyword && !keyword.trim().equals("")) {
			http.subscribeAddSrp(getToken(), keyword, srpId, -1, "");
		} else {
			SouYueToast.makeText(getApplicationContext(),
					R.string.subscribe_fail,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * item is the index chosen in the share menu. Nothing happens without an SD card or a network.
	 * Otherwise the share content and a new Http for the current fragment are built before
	 * dispatching to the target.
	 */
	public void loadData(int item) { // 分享
		if (!Utils.isSDCardExist()) {
			Toast.makeText(MainApplication.getInstance(),
					getString(R.string.sdcard_exist), Toast.LENGTH_SHORT)
					.show();
		} else {
			if (!Http.isNetworkAvailable()) {
				SouYueToast.makeText(this,
						getString(R.string.nonetworkerror),
						Toast.LENGTH_SHORT).show();
				return;
			}

			content = getShareContent();
			http = new Http(getCurrentFragment());
			switch (item) {
			// 精华区
			case 0:
				// User types other than "1" see a LoginAlert first, and its confirm action still
				// shares to the digest.
				if (utype != null && !utype.equals("1")) {
					LoginAlert loginDialog = new LoginAlert(this,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
								    shareToDigest();
								}
							}, R.string.share_jhq_warning,
							0);
					loginDialog.show();
				} else {
					shareToDigest();
				}
				break;
			case 1:// 微博
				mSsoHandler = ShareByWeibo.getInstance().share(this, content);
				break;
			case 2:// 微信朋友圈
				ShareByWeixin.getInstance().share(content, false);
				break;
			case 3:// 微信朋友
				String wxFriendUrl = content.getUrl();
				// Inserts keyword, srpId and the getUrlAppendIgId string right after
				// "urlContent.groovy?"; for example ".../urlContent.groovy?url=x" becomes
				// ".../urlContent.groovy?keyword=K&srpId=S" plus that string, followed by "url=x".
				if(wxFriendUrl != null && wxFriendUrl.contains("urlContent.groovy?")){
					wxFriendUrl = wxFriendUrl.replace("urlContent.groovy?","urlContent.groovy?keyword=" + StringUtils.enCodeRUL(keyword) + "&srpId=" + srpId + CommonStringsUtils.getUrlAppendIgId());
				}
				content.setUrl(wxFriendUrl);
				ShareByWeixin.getInstance().share(content, true);
				break;
			case 4:// 邮件
				ShareByEmailOrOther.shareByEmail(this, content);
				break;
			case 5:// 短信
				ShareByEmailOrOther.shareBySMS(this, content);
				break;
			case 6:// 人人网
				ShareByRenren.getInstance().share(this, content);
				break;
			case 7:// 腾讯微博
				ShareByTencentWeiboSSO.getInstance().share(this, content);
				break;
			case 8:// 搜悦好友
				// freeTrial users confirm in a dialog before sharing; cancelling only dismisses
				// it.
				isfreeTrial = SYUserManager.getInstance().getUser()
						.freeTrial();
				if (isfreeTrial) {
					final Dialog alertDialog = new AlertDialog.Builder(
							this)
							.setMessage(getString(R.string.share_mianshen))
							.setPositiveButton(
									getString(R.string.alert_assent),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											share2SYwangyou();
										}
									})
							.setNegativeButton(
									getString(R.string.alert_cancel),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create();
					alertDialog.show();
				} else {
					share2SYwangyou();
				}
				break;
			case 9:
				// Only userType "1" opens the contacts list with the news; any other type opens
				// the login screen.
				boolean islogin = SYUserManager.getInstance().getUser().userType().equals("1");
				if (islogin) {
					ImShareNews imsharenews = new ImShareNews(content.getKeyword(), content.getSrpId(), content.getTitle(),
							content.getSharePointUrl(), content.getPicUrl());
					ContactsListActivity.startSYIMFriendAct(this, imsharenews);
				}else{
					this.toLogin();
				}
				break;
			case 10:
				// Always shows a LoginAlert before sharing to the interest circle.
				LoginAlert loginDialog = new LoginAlert(this,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								shareToInterest();
							}
						}, R.string.share_jhq_warning,
						0);
				loginDialog.show();
				break;
			default:
				break;
			}
		}
	}

	private void share2SYwangyou(){
		// Same check as the digest case: user types other than "1" confirm through a LoginAlert
		// before the share screen opens.
		if (utype != null && !utype.equals("1")) {
			LoginAlert loginDialog = new LoginAlert(ReadabilityActivity.this,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							share2SYFriends(content);
						}
					}, R.string.share_jhq_warning,
					1);
			loginDialog.show();
		} else {
			share2SYFriends(content);
		}
	}

	private void shareToInterest() {
        // Builds the circle share model from the current fields. When the fragment reports the
        // encoded toBeReadUrl as UGC, text type 2 with that URL is used; otherwise text type 1
        // with the item's source URL.
        com.veldania.souyue.circle.model.ShareContent interestmodel = new com.veldania.souyue.circle.model.ShareContent();
        interestmodel.setTitle(title);
        interestmodel.setImages(searchResultItem.image());
        interestmodel.setKeyword(keyword);
        interestmodel.setSrpId(srpId);
        interestmodel.setBrief(searchResultItem.description());
                String url = ZSEncode.encodeURI(StringUtils.enCodeKeyword(getCurrentFragment().toBeReadUrl));
        if (getCurrentFragment().containsUGC(url)) {
            interestmodel.setTextType(2);
            interestmodel.setNewsUrl(url);
        } else {
            interestmodel.setTextType(1);
            interestmodel.setNewsUrl(sourceUrl);
        }
        UIHelper.shareToInterest(this, interestmodel);
	}
	
	/**
	 * 注册订阅状态改变广播
	 */
	public void registerSubscribeStateBoradcastReceiver() {
		// Listens for the "subscribeState" action so subscription changes made elsewhere refresh
		// this screen.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("subscribeState");
		// 注册广播
		registerReceiver(mSubscribeStateBroadcastReceiver, myIntentFilter);
	}

	/**
	 * 订阅状态改变广播
	 */
	public BroadcastReceiver mSubscribeStateBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any such broadcast makes the current page re-check its subscription, which then
			// updates the title-bar button.
			getCurrentFragment().checkIsSubscribe();
		}
	};
	
	private void toLogin() {
		// "Only_Login" set to true is passed to LoginActivity along with the request.
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		intent.putExtra("Only_Login", true);
		startActivity(intent);
	}

}

/*
 * Builds a home screen whose centre is a circular layout of image petals around an inner circle.
 * The petals are filled from a list fetched, or read from cache, at a configured URL, next to a
 * carousel and an ad strip that helper objects run. onCreateView inflates the layout and creates
 * the helpers, then onActivityCreated starts the carousel, list and ad requests and changes the
 * host's sliding menu touch mode. When the list arrives, the callback parses it into a map keyed
 * by position plus an ordered id list, adds one ImageView per petal and loads each image, retrying
 * through a Handler until the image is cached. A tap resolves the item from the view id and starts
 * the screen its type selects, and onDestroyView nulls the AQuery to end pending retries and
 * restores the menu's touch mode.
 */
package com.veldania.souyue.trade.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.hyaqjy.R;
import com.veldania.hyaqjy.trade.view.TradeCircleLayout;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.NewHomeActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.SelfCreateActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.im.ac.MultipleActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.slotmachine.activity.TigerGameActivity;
import com.veldania.souyue.trade.activity.CommonNaviActivity;
import com.veldania.souyue.trade.activity.ContactDetailActivity;
import com.veldania.souyue.trade.activity.InquiryActivity;
import com.veldania.souyue.trade.activity.ShareNewsDetailActivity;
import com.veldania.souyue.trade.activity.SupplyDetailActivity;
import com.veldania.souyue.trade.model.SoDuKuItem;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.ILoadData;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.ui.helper.AdvertiseHelper;
import com.veldania.souyue.trade.ui.helper.CarouselHelper;
import com.veldania.souyue.trade.ui.helper.IntentHelper;
import com.veldania.souyue.trade.ui.helper.LoadingHelp;
import com.veldania.souyue.trade.util.ClickUtils;
import com.veldania.souyue.trade.util.TradeFileUtils;
import com.veldania.souyue.ui.lib.SlidingMenu;
import com.veldania.souyue.uikit.LoginAlert;
import com.veldania.souyue.utils.ActivityUtils;
import com.veldania.souyue.utils.IntentUtil;
import com.veldania.souyue.utils.LocalBroadCastHelper;
import com.veldania.souyue.utils.LogDebugUtil;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.ZSEncode;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the LoadingHelp click listener, the HTTP error listener and the ILoadData target whose
 * loadOrHistoryData is answered by onloadOrHistoryDataCallback; both error callbacks are empty, so
 * a failed load leaves the circle empty.
 */
@SuppressLint("HandlerLeak")
public class WarmComponionHomeFragment extends SRPFragment implements
		LoadingHelp.LoadingClickListener, IHttpListener, ILoadData {
	public static final String TAG = "WarmComponionHomeFragment";
	public static final float IMG_HEIGHT = 0.5f; // 大图片的比例
	private CarouselHelper mCarouselHelper;
	private AdvertiseHelper mAdvertiseHelper;
	/**
	 * Items from the response keyed by their pos string; the same string, parsed to an int,
	 * becomes the ImageView id, so change() can find the item from the tapped view's id.
	 */
	private Map<String, SoDuKuItem> mPetalsMap = new HashMap<String, SoDuKuItem>();
	private View mRoot;
	private LinearLayout mCircleParentLayout;
	private TradeCircleLayout mTrade_Warm_CircleLayout;
	private int rheight;
	private int vheight = 0; // 每一个实际的广告高度
	private int mScreenHeight;
	private int mScreenWidth;
	private SYSharedPreferences mSysp;
	private Context mContext;
	int sdk = android.os.Build.VERSION.SDK_INT;
	private User mUser;
	/**
	 * Positions in response order; the last one is drawn as the inner circle and every earlier one
	 * as a petal.
	 */
	private List<String> mListCircleId;
	protected LoadingHelp mLoadingHelp;
	protected static final int INTERVAL = 5000;
	/**
	 * Shared image loader and cache; onDestroyView sets it to null, and myHandler checks for that
	 * to stop retrying.
	 */
	private AQuery mAquery;
	/**
	 * Touch mode of the host's sliding menu, saved before this fragment changes it so
	 * onDestroyView can put it back.
	 */
	private int mMenuModeAbove;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater.inflate(
				R.layout.trade_home_content_warmcomponion, container, false);
		// initParams must run after mRoot is set, because it looks up the loading view in it and
		// passes it to both helpers; initView then binds the circle views that the data callback
		// fills.
		initParams(inflater);
		initView(mRoot);
		return mRoot;
	}

	private void initParams(LayoutInflater inflater) {
		mListCircleId= new ArrayList<String>();
		mAquery = new AQuery(getActivity());
		mSysp = SYSharedPreferences.getInstance();
		mContext = inflater.getContext();
		// Screen size from the default display; both values feed the square side of the circle and
		// the device-specific scale in initWarmCircleLayout.
		mScreenHeight = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();
		mScreenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		View view = mRoot.findViewById(R.id.load);
		mLoadingHelp = new LoadingHelp(view, this);
		mAdvertiseHelper = new AdvertiseHelper(mContext, mAquery, mRoot);
		mCarouselHelper = new CarouselHelper(mContext, mScreenWidth, mRoot,
				mAquery, mLoadingHelp, inflater, IMG_HEIGHT);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Requests start here, once the helpers and views exist; the list load finishes in
		// onloadOrHistoryDataCallback.
		mCarouselHelper.carouResult();// 轮播地址请求
		loadOrHistoryData();
		mAdvertiseHelper.adList();
		setSlidingMenuTouchMode();
	}

	/**
	 * The host is cast to NewHomeActivity, so this fragment must be attached to one, or the cast
	 * throws.
	 */
	private void setSlidingMenuTouchMode() {
		// The current mode is saved first so restoreSlidingMenuTouchMode can put it back.
		if (((NewHomeActivity) getActivity()).menu != null) {
			mMenuModeAbove =  ((NewHomeActivity) getActivity()).menu.getTouchModeAbove();
		}
		// The menu is switched to full-screen touch mode only when navigation is hidden.
		if(!TradeUrlConfig.isShowNav()&& ((NewHomeActivity) getActivity()).menu !=null) {
			((NewHomeActivity) getActivity()).menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}
	}


	/**
	 * One listener class for all petals; it reloads the current user on each tap so change()
	 * checks the latest login state, then passes the view id, which equals the item's pos.
	 */
	private class CircleLayoutImageClick implements View.OnClickListener {

		@Override
		public void onClick(View circleLayoutImageView) {
			mUser = SYUserManager.getInstance().getUser();
			change(circleLayoutImageView.getId());// 点击事件
		}
	}

	// 初始化暖伴以及显示暖伴数据
	private void initWarmCircleLayout() {
		// Integer division over the petal count, which is the size minus the inner circle: with 7
		// items 360/6 = 60, 60/2 = 30, offset 60; with 8 items 360/7 = 51, 51/2 = 25, offset 65; a
		// single item keeps 90.
		float angleOffset = mPetalsMap.size() > 1 ? 90 - 360 / (mPetalsMap.size() - 1) / 2 : 90;
		mTrade_Warm_CircleLayout.setAngleOffset(angleOffset);
		mTrade_Warm_CircleLayout.removeAllViews();
		int width = mScreenWidth;// 当前手机宽度
		int height = mScreenHeight;// 当前手机高度
		// The circle is a square whose side is the shorter screen dimension, e.g. 720 on a
		// 720x1280 portrait screen.
		int side;// 当前模板长宽度
		if (width > height) {
			side = height;
		} else {
			side = width;
		}
		LinearLayout.LayoutParams circleParam = new LinearLayout.LayoutParams(side, side);
		mTrade_Warm_CircleLayout.setLayoutParams(circleParam);
		int circleWidth = mTrade_Warm_CircleLayout.getWidth();
		double scale;
		// Before the first layout pass the width is 0, so the side takes its place: with side 720
		// the scale is 690/720 ≈ 0.958, a 30-pixel margin.
		if (circleWidth == 0) {
			scale = ((side * 1.0 - 30) / side);
		} else {
			scale = ((side * 1.0 - 30) / circleWidth);
		}
		// 按屏幕尺寸调整缩放比例
		if (width == 1200 && height > 1200) {
			// The multipliers apply only to these exact sizes; e.g. a 1200x1920 screen gives
			// 1170/1200 = 0.975, times 1.4 ≈ 1.37.
			scale = scale * 1.4;
		} else if (width == 720 && height == 1208) {
			// On exactly 720x1208 the parent is also fixed at 780 pixels tall.
			LinearLayout.LayoutParams parentParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 780);
			mCircleParentLayout.setLayoutParams(parentParam);
			scale = scale * 0.8;

		} else if (width == 480 && height >= 800 && height < 960) {
			scale = scale * 0.85;
		} else if (width == 1080) {
			scale = scale * 1.5;
		} else if (width == 540) {
			scale = scale * 0.8;
		}
		// Runs over every id except the last, since the inner circle gets no ImageView; items of
		// type "none" get no view either.
		for (int i = 0; i < mListCircleId.size() - 1; i++) {
			SoDuKuItem item = mPetalsMap.get(mListCircleId.get(i));
			String itemType = item.type;
			if (!("none".equals(itemType))) {// 为none不添加图标
				ImageView iv_warm = new ImageView(mContext);
				// The id is the item's pos parsed as an integer, which setPetalsView uses to find
				// the view and change() uses to find the item, so pos must be numeric.
				iv_warm.setId(Integer.parseInt(item.pos));
				iv_warm.setLayoutParams(new TradeCircleLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				iv_warm.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv_warm.setVisibility(View.VISIBLE);
				iv_warm.setOnClickListener(new CircleLayoutImageClick());
				iv_warm.setClickable(true);
				mTrade_Warm_CircleLayout.addView(iv_warm);
			}
		}
		// Second pass loads images: the last index sets the inner circle, the second-to-last is a
		// petal with isSleep true, so its retries wait a second, and the others retry at once.
		for (int index = 0; index < mListCircleId.size(); index++) {
			SoDuKuItem item = mPetalsMap.get(mListCircleId.get(index));
			int pos = Integer.parseInt(item.pos);
			if (item == null)
				break;
			if (index == mListCircleId.size() - 1) {
				setInnerCircle(item.andlogo);
			} else if (index == mListCircleId.size() - 2) {
				setPetalsView(pos, item.andlogo, scale, true);
			} else {
				setPetalsView(pos, item.andlogo, scale, false);
			}
		}
	}

	@SuppressLint("NewApi")
	private void setPetalsView(final int pos, final String url,
			final double scale, final boolean isSleep) {
		final ImageView iv_warm;
		// An empty URL leaves the petal without an image.
		if (!("").equals(url)) {
			iv_warm = (ImageView) mTrade_Warm_CircleLayout.findViewById(pos);
			try {
				// Only a cached bitmap is drawn; its size times scale sizes the view, e.g. a
				// 200x200 icon at 0.958 becomes 191x191.
				Bitmap tempBitmap = mAquery.getCachedImage(url);
				if (tempBitmap != null) {
					iv_warm.setImageBitmap(tempBitmap);
					iv_warm.setLayoutParams(new TradeCircleLayout.LayoutParams(
							(int) (tempBitmap.getWidth() * scale), (int) (tempBitmap
									.getHeight() * scale)));

				} else {
					// Starts the async download into the view and cache; the thread below then
					// posts a message so myHandler calls this method again, which repeats until
					// getCachedImage returns the bitmap and the view can be sized.
					mAquery.id(iv_warm).image(url, true, true, 0, 0, tempBitmap, -1);
					// 图片未缓存时稍后重新设置
					Thread thread = new Thread(new Runnable() {
						public void run() {
							Message message = new Message();
							Bundle data = new Bundle();
							data.putString("url", url);// 发送的图片地址
							data.putDouble("adapter", scale);
							data.putInt("pos", pos);
							data.putBoolean("isSleep", isSleep);
							message.setData(data);
							// Only the second-to-last petal waits one second per retry; the others
							// post at once, so their retries repeat back to back until the image
							// is cached.
							if (isSleep) {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							myHandler.sendMessage(message);
						}
					});
					thread.start();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same cache-then-retry scheme as setPetalsView, for the bitmap drawn inside the circle.
	 */
	private void setInnerCircle(final String url) {
		if(!("".equals(url))){
			Bitmap innerCircleBitmap = mAquery.getCachedImage(url);
			if(innerCircleBitmap==null){

				// Downloads into the trade_warm_ivtemp view to get the image into AQuery's cache;
				// the retry then reads it from there.
				mAquery.id(
						R.id.trade_warm_ivtemp).image(url, true, true,
								0, 0, innerCircleBitmap, -1);
				Thread thread = new Thread(new Runnable() {
					public void run() {
						Message msg = new Message();
						// what = 1 marks the retry as an inner-circle one for myHandler.
						msg.what = 1;
						Bundle data = new Bundle();
						data.putString("url", url);
						msg.setData(data);
						try {
							// Every inner-circle retry waits one second before posting.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						myHandler.sendMessage(msg);
					}
				});
				thread.start();
			}else{
				// The circle layout takes the bitmap and its parent is invalidated so it redraws.
				mTrade_Warm_CircleLayout.setInnerCircle(innerCircleBitmap);
				mCircleParentLayout.invalidate();
			}

		}
	}

	/**
	 * Receives the retry messages posted by the worker threads, so the image views are updated on
	 * this Handler's thread and not on the worker.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			// After onDestroyView mAquery is null, which ends any pending retry chain.
			if (mAquery == null) {// 界面已销毁
				return;
			}
			if (msg.what == 1) {
				String urlString = msg.getData().getString("url");
				setInnerCircle(urlString);
			} else {
				int pos = msg.getData().getInt("pos");
				String urlString = msg.getData().getString("url");
				// The scale travels under the key "adapter".
				Double scale = msg.getData().getDouble("adapter");
				boolean isSleep = msg.getData().getBoolean("isSleep");
				setPetalsView(pos, urlString, scale, isSleep);

			}
		};
	};

	/**
	 * Must run before the data callback, which uses both views.
	 */
	public void initView(View root) {
		mTrade_Warm_CircleLayout = (TradeCircleLayout) root
				.findViewById(R.id.trade_Warm_Circle);
		mCircleParentLayout = (LinearLayout) root
				.findViewById(R.id.circle_parent_layout);

	}

	/**
	 * 计算每一个图片所占的高度
	 * 
	 * @param view
	 */
	public void setParme(View view) {
		// vheight is computed once and reused for later views: the screen height minus rheight and
		// 180, split by 3, e.g. (1280 - 0 - 180) / 3 = 366.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (vheight == 0) {
			vheight = (mScreenHeight - rheight - 180) / 3;
		}
		params.height = vheight;
		view.setLayoutParams(params);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulling the loader makes myHandler drop any retry messages still queued.
		mAquery=null;
		restoreSlidingMenuTouchMode();

	}
	private void restoreSlidingMenuTouchMode() {
		// Restores only under the same condition under which setSlidingMenuTouchMode changed the
		// mode.
		if(!TradeUrlConfig.isShowNav()&& ((NewHomeActivity) getActivity()).menu !=null) {
			((NewHomeActivity) getActivity()).menu.setTouchModeAbove(mMenuModeAbove);
		}
	}

	@Override
	public void onLoadFromError(LoadingHelp lHelp) {

	}

	@Override
	public void onHttpError(String methodName, AjaxStatus status) {

	}

	public void change(int pos) {
		// The item is found by turning the view id back into a string; its type picks the target
		// screen, and a type matching no branch does nothing.
		SoDuKuItem item = mPetalsMap.get(pos + "");
		String itemType = item.type;
		Log.i("xx", "type:" + itemType);
		if (itemType.equals("pcenter")) {// 用户中心
			String authorName = null;
			// Logged in here means user type "1" with a non-empty name; otherwise the login screen
			// opens.
			if (mUser != null && "1".equals(mUser.userType())) {
				authorName = mUser.name();
			}
			if (!TextUtils.isEmpty(authorName)) {
				startChatActivityWithAnim("iFragment");
			} else {
				startActivityWithAnim(LoginActivity.class);
			}
		} else if (itemType.equals("shop")) {
			String userType = SYUserManager.getInstance().getUserType();

			// A known user type other than "1" only gets a login alert whose button does nothing;
			// a null type goes on to the shop launch.
			if (userType != null
					&& (!userType.equals("1"))) {
				new LoginAlert(getActivity(), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}, R.string.login_msg, R.string.alert_title).show();
			} else {
				// If an activity handles the item's shopaction, it starts in a new task with the
				// stored name, password, uid and type as extras; otherwise the shop download page
				// opens in a web view.
				if (ActivityUtils.isIntentAvailable(getActivity(),
						item.shopaction)) {
					Intent appIntent = new Intent(item.shopaction);
					appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					String username = mSysp.getString("name", "");
					String password = mSysp.getString("password", "");
					long uid = mSysp.getLong("uid", 0);
					int type = mSysp.getInt("0", 0);
					Bundle bundle = new Bundle();
					bundle.putString("name", username);
					bundle.putString("password", password);
					bundle.putLong("uid", uid);
					bundle.putInt("type", type);
					appIntent.putExtras(bundle);
					startActivity(appIntent);
					getActivity().overridePendingTransition(R.anim.left_in,
							R.anim.left_out);

				} else {// 未安装应用时打开下载页面
					Intent appIntent = new Intent(getActivity(),
							WebSrcViewActivity.class);
					appIntent.putExtra("source_url",
							TradeUrlConfig.SHOP_DOWNLOAD_URL);
					startActivity(appIntent);
					getActivity().overridePendingTransition(R.anim.left_in,
							R.anim.left_out);
				}
			}
		} else if (itemType.equals("street")) {// 街道
			IntentUtil.gotoEntSquare(getActivity(), item.streetname);
			getActivity().overridePendingTransition(R.anim.left_in,
					R.anim.left_out);
		} else if (itemType.equals("tiger")) {// 老虎机
			Intent appIntent = new Intent(getActivity(), TigerGameActivity.class);
			startActivity(appIntent);
			getActivity().overridePendingTransition(R.anim.left_in,
					R.anim.left_out);
		} else if (itemType.equals("network")) {// 网络
			Intent webIntent = new Intent(getActivity(), WebSrcViewActivity.class);
			String userId = null;
			// When logged in, the encoded user id is appended as a userid query parameter;
			// otherwise the bare address is used.
			if(mUser != null && mUser.userType().equals("1")){
				String uId = String.valueOf(mUser.userId());
				userId = ZSEncode.encodeURI(uId);
			}
			webIntent.putExtra("source_url", "http://nav.example/d3wap/nav/main.aspx" + 
					(userId != null ? "?userid=" + userId : ""));
			startActivity(webIntent);
			getActivity().overridePendingTransition(R.anim.left_in,
					R.anim.left_out);
		} else if (itemType.equals("original")) {// 发布原创
			String authorName = null;
			if (mUser != null && "1".equals(mUser.userType())) {
				authorName = mUser.name();
			}
			if (!TextUtils.isEmpty(authorName)) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), SelfCreateActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.left_in,
						R.anim.left_out);
			} else {
				startActivityWithAnim(LoginActivity.class);
			}
		} else if (itemType.equals("im")) {// IM
			String authorName = null;
			if (mUser != null && "1".equals(mUser.userType())) {
				authorName = mUser.name();
			}
			if (!TextUtils.isEmpty(authorName)) {
				startChatActivityWithAnim("chatfragment");
			} else {
				startActivityWithAnim(LoginActivity.class);
			}
		} else if (itemType.equals("srpword")) {// 关键字或词
			Intent intent = new Intent(getActivity(), SRPActivity.class);
			intent.putExtra("keyword", item.srp);
			intent.putExtra("srpId", item.srpid);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.left_in,
					R.anim.left_out);
		} else if (itemType.equals("srpcolumn")) {// 关键字或词
			Intent intent = new Intent(getActivity(), SRPActivity.class);
			intent.putExtra("keyword", item.srp);
			intent.putExtra("srpId", item.srpid);
			intent.putExtra("md5", item.srpcolumn);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.left_in,
					R.anim.left_out);
		} else if (itemType.equals("model")) {// 掌上超模
			Intent intent = new Intent(getActivity(), SRPActivity.class);
			intent.putExtra("keyword", StringUtils.SUPER_MODEL_KEYWORD);
			// srpId here is the inherited field, not a value from the item.
			intent.putExtra("srpId", srpId);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.left_in,
					R.anim.left_out);
		} else if (itemType.equals("interest")) {
			IntentUtil.openManagerAcitivity(getActivity(),
					R.string.manager_grid_ins);
		} else if (itemType.equals("corplist")) {// 企业列表
			ClickUtils.startActivityWithAnim(getActivity(), CommonNaviActivity.class, 
					item.title, getResources().getString(R.string.corplist), null);
		} else if (itemType.equals("infolist")) {// 资讯列表
			ClickUtils.startActivityWithAnim(getActivity(), CommonNaviActivity.class, 
					item.title, getResources().getString(R.string.infolist), item.infosecid);
		} else if (itemType.equals("productlist")) {// 商品列表
			ClickUtils.startActivityWithAnim(getActivity(), CommonNaviActivity.class, 
					item.title, getResources().getString(R.string.productlist), item.productsecid);
		} else if (itemType.equals("infodetail")) {// 资讯详情
			// Any exception while reading the token leaves it null, and without a token the tap
			// does nothing.
			String token = null;
			try {
				token = SYUserManager.getInstance().getUser().token();
			} catch (Exception e) {
			}
			if (StringUtils.isNotEmpty(token)) {
				Intent intent = new Intent(getActivity(), ShareNewsDetailActivity.class);
				intent.putExtra("id", item.infoid);
				intent.putExtra("title", item.title);
				IntentHelper.startActivityWithAnim(
						getActivity(), intent);
			}
		} else if (itemType.equals("productdetail")) {// 商品详情
			Intent intent = new Intent(getActivity(), SupplyDetailActivity.class);
			intent.putExtra("id", item.productid);
			intent.putExtra("title", item.title);
			IntentHelper.startActivityWithAnim(getActivity(), intent);
		} else if (itemType.equals("supdem")) {// 供求Web
			String authorName = null;
			if (mUser != null && "1".equals(mUser.userType())) {
				authorName = mUser.name();
			}
			if (!TextUtils.isEmpty(authorName)) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), InquiryActivity.class);
				intent.putExtra("title", item.title);
				IntentHelper.startActivityWithAnim(getActivity(), intent);
			} else {
				// When not logged in, the login flow gets the "supdem" type and the item title.
				IntentUtil.gotoLogin(getActivity(), "supdem", item.title);
			}
		} else if (itemType.equals("corpdetail")) {// 企业详细
			Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
			intent.putExtra("igid", item.corpigid);
			intent.putExtra("title", item.title);
			IntentHelper.startActivityWithAnim(getActivity(), intent);
		}
	}

	/**
	 * Starts the given class with the left-in and left-out transition used throughout this class.
	 */
	private void startActivityWithAnim(Class<?> clazz) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), clazz);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/**
	 * Opens MultipleActivity with fragmentType choosing the page: "iFragment" for the user centre,
	 * "chatfragment" for IM.
	 */
	private void startChatActivityWithAnim(String type) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), MultipleActivity.class);
		intent.putExtra("fragmentType", type);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
	@Override
	public void loadOrHistoryData() {
		try {
			// The keyword is URL-encoded as UTF-8, which every Java platform supports, so the
			// catch is not expected to run.
			String url = TradeUrlConfig.SUDOKU + "kw=" + URLEncoder.encode(TradeUrlConfig.KW, "utf-8");
			LogDebugUtil.e(TAG, url);
			// The answer comes back through onloadOrHistoryDataCallback with a cache file holding
			// the response.
			AQueryHelper.loadOrHistoryData(mAquery, url, this, false); // 缓存导读列表数据
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onloadOrHistoryDataCallback(String url, File cacheFile,
			AjaxStatus status) {
		// Only status 200 is handled; any other code leaves the circle as it is.
		if (status.getCode() == 200) {
			try {
				String json = TradeFileUtils.readDataFromFile(cacheFile);
				// The loading view is hidden only when navigation is hidden.
				if (!TradeUrlConfig.isShowNav()) {
					LocalBroadCastHelper.sendGoneLoading(getActivity());
				}
				JSONObject jsonO = new JSONObject(json);
				JSONArray array = jsonO.getJSONArray("list");
				// Cleared before refilling so items from an earlier response do not remain in the
				// map.
				mPetalsMap.clear();
				for(int i = 0;i<array.length();i++){
					SoDuKuItem item = SoDuKuItem.newInstanceWithStr(array.getJSONObject(i));

					String pos = item.pos;
					if (item != null) {
						// The same pos string goes into the order list and becomes the map key.
						mListCircleId.add(item.pos);
						mPetalsMap.put(pos, item);
					}
				}
				// The circle is built only after the whole list is parsed, since its layout
				// depends on the count and on the last two positions.
				initWarmCircleLayout();


			} catch (Exception e) {
				// A parse or layout error is only logged.
				LogDebugUtil.v("JSON", e.toString());
			}
		}
	}
}

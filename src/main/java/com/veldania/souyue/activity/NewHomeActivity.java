/*
 * Home screen that picks a layout from TradeUrlConfig flags and swaps fragments into home_content.
 * In super-A mode a fixed four-tab bottom bar switches the content; in car mode the top and bottom
 * guides come from a server response read in onloadOrHistoryDataCallback, which also handles the
 * custom version check, told apart by versionUrl. News tabs live in homePagers, rebuilt by
 * getInterestGroupSuccess and then getSubscibeSuccess: the system page at 0, then interests,
 * subscriptions and an optional RSS page. Broadcasts, the left sliding menu and swipe messages
 * move between pages, and isComplete blocks changeFragment during a rebuild.
 */
package com.veldania.souyue.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.zensarix.sdk.BroadcastUtil;
import com.zensarix.sdk.PushService;
import com.zensarix.sdk.im.db.module.Config;
import com.umeng.update.UmengUpdateAgent;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.adapter.MultipleFragmentAdapter;
import com.veldania.souyue.adapter.NewHomeNavAdapter;
import com.veldania.souyue.adapter.SouYueNewsAdapter;
import com.veldania.souyue.adapter.SouYueRssAdapter;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.circle.view.HideView;
import com.veldania.souyue.enterprise.api.SouyueAPIManager;
import com.veldania.souyue.fragment.RssFragment;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.fragment.SouYueNewsFragment;
import com.veldania.souyue.fragment.SouYueRssFragment;
import com.veldania.souyue.fragment.SystemRecommendFragmentV2;
import com.veldania.souyue.im.aidl.ImAidlService;
import com.veldania.souyue.im.services.Imservice;
import com.veldania.souyue.im.services.ImserviceHelp;
import com.veldania.souyue.module.GroupKeywordItem;
import com.veldania.souyue.module.HomePageItem;
import com.veldania.souyue.module.HomePager;
import com.veldania.souyue.module.InterestBean;
import com.veldania.souyue.module.ResponseObject;
import com.veldania.souyue.module.SubscribeItem;
import com.veldania.souyue.module.SubscribeKeywordBack;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.DeviceInfo;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.service.StartActivityServiceTwo;
import com.veldania.souyue.service.download.Md5Util;
import com.veldania.souyue.trade.fragment.CommonNaviFragment;
import com.veldania.souyue.trade.fragment.TradeCarHomeFragment;
import com.veldania.souyue.trade.fragment.TradeHomeFragment;
import com.veldania.souyue.trade.fragment.WarmComponionFragment;
import com.veldania.souyue.trade.fragment.WarmComponionHomeFragment;
import com.veldania.souyue.trade.model.IntergralParmeter;
import com.veldania.souyue.trade.model.SoDuKuItem;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.ILoadData;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.ui.helper.HomeBottomBarHelper;
import com.veldania.souyue.trade.util.CheckIsOpen;
import com.veldania.souyue.trade.util.ClickUtils;
import com.veldania.souyue.trade.util.DownloadNewAppUtil;
import com.veldania.souyue.trade.util.TradeFileUtils;
import com.veldania.souyue.ui.AdapterView;
import com.veldania.souyue.ui.HListView;
import com.veldania.souyue.ui.ProgressBarHelper;
import com.veldania.souyue.ui.SlidingMenuView;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.ui.lib.SlidingMenu;
import com.veldania.souyue.utils.IntentUtil;
import com.veldania.souyue.utils.LogDebugUtil;
import com.veldania.souyue.utils.SYInputMethodManager;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.SettingsManager;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.ThreadPoolUtil;
import com.veldania.souyue.utils.VersionUtils;
import com.veldania.souyue.utils.VeldaNiaActivityMgr;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
@SuppressWarnings("deprecation")
public class NewHomeActivity extends BaseActivity implements View.OnClickListener, SlidingMenu.OnOpenListener,
        SlidingMenu.OnCloseListener, IHttpListener,ILoadData{

    /**
     * Horizontal tab strip that shows the titles of homePagers through homeNavAdapter; its
     * selection is kept in step with the content by setNavPosition.
     */
    private HListView tabStrip;
    /**
     * bt_add_subscribe opens a subscription manager chosen by the selected tab's category;
     * trade_tv_current_title shows APP_NAME or the title of the chosen super-A bottom tab.
     */
    private TextView bt_add_subscribe,trade_tv_current_title,trade_bt_add_subscribe;;
    private NewHomeNavAdapter homeNavAdapter = new NewHomeNavAdapter(this);
    private FrameLayout home_content;
    public SlidingMenu menu;
    private Http http;
    /**
     * Interest groups from the last getInterestGroupSuccess; interest i is shown at tab position i
     * + 1.
     */
    private List<InterestBean> interestBeans = new ArrayList<InterestBean>();
    /**
     * Subscribed keywords, shown right after the interests, so subscription i sits at tab position
     * interestBeans.size() + 1 + i.
     */
    private List<GroupKeywordItem> subscribeBeans = new ArrayList<GroupKeywordItem>();
    /**
     * Ordered tab model; a position in this list is the position passed to changeFragment,
     * setNavPosition and the swipe broadcast.
     */
    private List<HomePager> homePagers = new ArrayList<HomePager>();
    /**
     * Application singleton whose imService field is filled when the IM service binds and set back
     * to null in onDestroy.
     */
    private MainApplication instance = MainApplication.getInstance();
    private LinearLayout ll_data_loading;
    public ProgressBarHelper pbHelper;
    private Intent intent;
    private ResponseObject object;
    private HideView hideView;
    /**
     * Lets the first-run guide jump to its interest only once; getSubscibeSuccess clears it after
     * using it.
     */
    private boolean canShowGuid = true;
    /**
     * Time of the first back press of the two-press exit, compared against a 2000 ms window in
     * onKeyUp.
     */
    private long exitTime = 0;
    private boolean firstBack = true;
    /**
     * Mirrors the sliding menu's open state through onOpen and onClose, and is read by onKeyUp.
     */
    boolean isOpen = false;
    /**
     * Interest page requested by a broadcast; -1 means none pending and is restored in onPause, -2
     * asks for the home page, and -3 asks for the home page only when the last page shown was an
     * interest or subscription page.
     */
    private long interestId = -1;
    /**
     * Pending RSS and SRP targets, empty when none; getSubscibeSuccess acts on them after a
     * rebuild and onPause clears them.
     */
    private String rssUrl = "";
    private String srpUrl = "";
    /**
     * Image-loading setting, refreshed on every onResume and passed to the news and RSS fragments
     * as "imgable".
     */
    private boolean lastImgAble =  true;
    private SouYueRssFragment rssFragment;
    /**
     * Scratch results of interestPos and getSRPPos; each call resets its flag before scanning.
     */
    private boolean interestFlag =  false;
    private boolean srpFlag = false;
    /**
     * True when the last changeFragment showed an interest or subscription page; together with
     * interestId -3 it sends the user back to page 0.
     */
    private boolean mLastPageInterest=false;
    private LocationManagerProxy mAMapLocManager;
    /**
     * Preference file holding the last known message bubble count; opened in initData and read by
     * loadBubleData.
     */
    private SharedPreferences bubbleSp;
    /**
     * Index of the last match, written by both interestPos and getSRPPos.
     */
    private int currentPage;
    private User user;
    private SlidingMenuView slidingMenuView;
    private ImageView silding_contactcount_text;
    /**
     * Interest id taken from the guide intent in firstGuide, looked up again in
     * getSubscibeSuccess.
     */
    private long interest_id;
    private Intent guideIntent;
    /**
     * False while the tab list is being reloaded; changeFragment returns at once until
     * getSubscibeSuccess sets it back to true.
     */
    private boolean isComplete;
    private View titleView,trade_titleView;
    public static String ACTION_APPBIBLE = "com.veldania.appbible.ACTION_APPBIBLE";
    // 购车bar 对应的fragment
    public static String TRADE = "trade";
    /**
     * Car-mode home fragment; changeTradeFragemnt sets it to null and changeTradeFragmentNoNav
     * creates it, and the nav callback uses null to mean the top guide must be built by the next
     * fragment.
     */
    private TradeCarHomeFragment mCarHomeFragment;

    /**
     * Category values stored on HomePager and compared in changeFragment and onClick; the last two
     * are also the actions of the car login broadcasts.
     */
    public static final String INTEREST = "interest",
            SUBSCIBE = "subscibe",
            SYSTEM = "system", RSS = "rss",
            RSSPOS = "rsspos",
            CARLOGINSUCCESS = "carloginsuccess",
            CARLOGINOUT = "carloginout";
    /**
     * Download link from the custom version check; read by the update dialog's positive button.
     */
    private String newPackageUrl;
    /**
     * URL of the pending version check, kept so the shared callback can tell that response from
     * the guide data; stays null unless updateApp ran.
     */
    private String versionUrl;

    /**
     * Parallel car-mode lists: mBottomTags holds the string indexes "0", "1" and so on of the
     * parsed bottom items, mBottomTitles their titles, and carFragementList the item types shown
     * in place by bottomGuideClick.
     */
    private List<String> mBottomTags, mBottomTitles, carFragementList;
    /**
     * Tag of the bottom tab whose content is shown in place; an empty string means none is
     * highlighted.
     */
    private String mCarBottomIndexKey;
    /**
     * Maps a bottom tab tag to its parsed item; filled together with mBottomTags, so every tag in
     * that list has an entry.
     */
    private Map<String, SoDuKuItem> mBottomGuideMap = new HashMap<String, SoDuKuItem>();
    private HomeBottomBarHelper mCarBottomBarHelper;
    private List<SoDuKuItem> mHeadGuidList;
    private View rootView;
    private AQuery mAquery;
    private HomeBottomBarHelper mSuperAbottomBarHelper;
    /**
     * Set by the nav callback when the guide data arrives before the car fragment exists, then
     * handed to the next TradeCarHomeFragment as isInitTopGuid.
     */
    private boolean isFirstInitCartopGuide = false;
    private boolean isUmeng = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before initView or initCarParams, since both find
        // views in rootView, and initData must follow initUI and initSlidingMenu, which create
        // pbHelper and slidingMenuView.
        super.onCreate(savedInstanceState);
        // Binds the IM service, starts push and the location request and stores the version code,
        // none of which needs the views.
        initService();
        rootView = View.inflate(this, R.layout.homeactivity, null);
        setContentView(rootView);
        mAquery = new AQuery(this);

        // Super-A mode gets the fixed four-tab bottom bar; car mode with any guide enabled only
        // prepares the lists that the guide response will fill.
        if (TradeUrlConfig.isHomeSuperA()) {
            initView(rootView);
        } else if (TradeUrlConfig.isHomeCar() && (TradeUrlConfig.isShowBottomNav() || TradeUrlConfig.isShowTopNav())) {
            initCarParams();
        }
        http = new Http(this);
        registerBroadcast();
        // initUI already calls changeTradeFragemnt before the sliding menu exists, which is why
        // that method checks menu for null.
        initUI();
        initSlidingMenu();
        // Super-A builds first try Umeng through the manifest key and fall back to the custom
        // check; other builds always use Umeng.
        if (TradeUrlConfig.isHomeSuperA()) {
            // 友盟更新也要在activity里面才能弹出来
            updateSuperAVersion();
        } else {
            updateVersion();
        }
        initData();
    }

    /**
     * 初始化购车用到的参数
     */
    private void initCarParams() {
        // Item types handled by bottomGuideClick inside this activity; any other type goes to
        // ClickUtils.sodukuClick. The clear on the new list has no effect.
        carFragementList = new ArrayList<String>();
        carFragementList.clear();
        carFragementList.add("srpword");
        carFragementList.add("srpcolumn");
        carFragementList.add("infolist");
        carFragementList.add("productlist");
        carFragementList.add("corplist");
        carFragementList.add("homepage");

        mBottomTags = new ArrayList<String>();
        mBottomTitles = new ArrayList<String>();
        mHeadGuidList = new ArrayList<SoDuKuItem>();
        mCarBottomIndexKey = "";
        // The car bottom bar helper is bound to rootView, so this must run after setContentView.
        mCarBottomBarHelper = new HomeBottomBarHelper(this, rootView);
    }

    /**
     * Shows or hides the trade bottom bar container; changeFragment always hides it and super-A
     * mode shows it again.
     */
    public void setTradeBottomBarVisibility(int visibility) {
        LinearLayout ll_trade_bottom_bar = (LinearLayout) findViewById(R.id.content_frame_trade_btmbar);
        ll_trade_bottom_bar.setVisibility(visibility);

    }

    /**
     * The returned list is the same object handed to the car fragment as headList, so the nav
     * callback's clear and refill show up there.
     */
    public List<SoDuKuItem> getHeadGuidList() {
        return mHeadGuidList;
    }

    // 供应商机上 的底部bar
    public void initView(View root) {
        // Tags "1" to "4" index the titles as tag - 1; for example tag "3" shows the title at
        // index 2 and loads CommonNaviFragment.newInstance(2).
        setTradeBottomBarVisibility(View.VISIBLE);
        mSuperAbottomBarHelper = new HomeBottomBarHelper(this, root);
        mSuperAbottomBarHelper.setTabType(new String[]{"1", "2", "3", "4"});
        final String[] bottomtitles = {"首页", "行业资讯", "供应商机", "企业黄页"};
        mSuperAbottomBarHelper.setTabText(bottomtitles);
        mSuperAbottomBarHelper.changeBottomBarTabStatue("1");
        mSuperAbottomBarHelper.setListener(new HomeBottomBarHelper.OnHomeBottomBarClickListener() {
                    @Override
                    public void onHomeTabClick(View v) {
                        String tag = (String) v.getTag();
                        // Tag "1" is the home tab and shows the app name instead of its tab title.
                        if (!tag.equals("1")) {
                            trade_tv_current_title.setText(bottomtitles[(Integer.valueOf(tag) - 1)]);
                        } else {// 首页
                            trade_tv_current_title.setText(TradeUrlConfig.APP_NAME);
                        }
                        FragmentManager fmt = getSupportFragmentManager();
                        Fragment trade = fmt.findFragmentByTag(TRADE);
                        FragmentTransaction ftrade = fmt
                                .beginTransaction();
                        switch (Integer.valueOf(tag)) {
                            case 1:
                                // The home tab reloads the default trade content at once, without
                                // the 300 ms delay of changeTradeFragemnt.
                                changeTradeFragmentNoDelay(0);
                                break;
                            case 2:
                                trade = CommonNaviFragment
                                        .newInstance(1);
                                // Tabs 2 to 4 replace the content under the TRADE tag;
                                // commitAllowingStateLoss lets this run even after the state is
                                // saved, at the cost of losing the change on restore.
                                ftrade.replace(
                                        R.id.home_content, trade,
                                        TRADE);
                                ftrade.commitAllowingStateLoss();
                                break;
                            case 3:
                                trade = CommonNaviFragment
                                        .newInstance(2);
                                ftrade.replace(
                                        R.id.home_content, trade,
                                        TRADE);
                                ftrade.commitAllowingStateLoss();
                                break;
                            case 4:
                                trade = CommonNaviFragment
                                        .newInstance(3);
                                ftrade.replace(
                                        R.id.home_content, trade,
                                        TRADE);
                                ftrade.commitAllowingStateLoss();
                                break;
                        }
                    }

                }

        );
    }

    /**
     * The static flag limits the Umeng check to once per process, even when the activity is
     * created again.
     */
    private void updateVersion() {
        if (!hasPopUpUmengUpdateDialog) {
            UmengUpdateAgent.update(this);
            hasPopUpUmengUpdateDialog = true;
        }
    }

    /**
     * Static, so it lasts as long as the process rather than one activity instance.
     */
    public static boolean hasPopUpUmengUpdateDialog = false;

    /**
     * Chooses the update channel from the UMENG_APPKEY meta-data: a non-empty key means Umeng, an
     * empty or missing key means the custom check in updateApp.
     */
    private void updateSuperAVersion() {

        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String msg = appInfo.metaData.getString("UMENG_APPKEY");
            if (msg != null && !msg.equals("")) {
                isUmeng = true;
            } else {
                isUmeng = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        if (isUmeng) {
            UmengUpdateAgent.update(this);
            // Reset so a later call decides afresh from the manifest.
            isUmeng = false;
        } else {
            updateApp();
        }

    }
    // 自定义的版本更新 TradeUrlConfig.NEW_PACKAGE_CHECK

    public void updateApp() {


        try {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            int versionCode = packageInfo.versionCode;
            String versionName = packageInfo.versionName;

            // The request token is the MD5 of two string resources joined end to end.
            String igidKey = Md5Util.getMD5Str(getString(R.string.IGID) + getString(R.string.KW));

            loadOrHistoryData(versionCode, versionName, igidKey);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the version check with the app name, platform, version code, version name and token;
     * the reply comes back through onloadOrHistoryDataCallback, matched by versionUrl.
     */
    public void loadOrHistoryData(int versionCode, String versionName, String igidKey) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appName", getString(R.string.APP_NAME));
        params.put("from", "android");
        params.put("versionCode", versionCode + "");
        params.put("versionName", versionName);
        params.put("token", igidKey);

        // Kept in a field because the guide request shares the same callback.
        versionUrl = TradeUrlConfig.buildUrl(TradeUrlConfig.NEW_PACKAGE_CHECK, params);
        AQueryHelper.loadOrHistoryData(mAquery, versionUrl, this, true);
    }

    /**
     * Runs the IM bind first; initImServices writes the intent field, so getIntent must be read
     * after it or the push extra would be looked up on the service intent.
     */
    private void initService() {
        initImServices();
        initLocationManager();
        intent = getIntent();
        if (intent != null) {
            // Forwards any "push_info" extra from the launching intent to StartActivityServiceTwo.
            StartActivityServiceTwo.onStart(
                    intent.getSerializableExtra("push_info"), this);
        }

        // sysp comes from the base activity and may not exist yet this early in onCreate.
        if (sysp == null) {
            sysp = SYSharedPreferences.getInstance();
        }

        // Stores the current version code under "showGuide".
        sysp.putInt("showGuide",
                VersionUtils.getVersionCode());
    }

    @SuppressLint("NewApi")
    private void initUI() {
        titleView = findViewById(R.id.title_fragment_bar_included);
        trade_titleView = findViewById(R.id.trade_fragment_bar_included);

        trade_tv_current_title = (TextView) findViewById(R.id.trade_tv_current_title);
        trade_bt_add_subscribe = (TextView) findViewById(R.id.trade_bt_add_subscribe);
        trade_bt_add_subscribe.setVisibility(View.GONE);

        // In super-A mode the trade title fills the width and loses its background; setBackground
        // only exists from API 16, so older devices use setBackgroundDrawable.
        if (TradeUrlConfig.isHomeSuperA()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            trade_tv_current_title.setLayoutParams(params);
            trade_tv_current_title.setText(TradeUrlConfig.APP_NAME);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                trade_tv_current_title.setBackgroundDrawable(null);
            } else {
                trade_tv_current_title.setBackground(null);
            }
        }
        home_content = (FrameLayout) findViewById(R.id.home_content);
        silding_contactcount_text = (ImageView) findViewById(R.id.silding_contactcount_text);
        hideView = (HideView) findView(R.id.hv_hideview);
        bt_add_subscribe = (TextView) findViewById(R.id.bt_add_subscribe);
        bt_add_subscribe.setOnClickListener(this);
        tabStrip = (HListView) findViewById(R.id.slidingTabStrip);

        ll_data_loading = (LinearLayout) findView(R.id.ll_data_loading);


        // The loading view is optional in the layout; pbHelper is only created when it exists, and
        // its refresh button reloads the trade home at position 0.
        if (ll_data_loading != null) {
            pbHelper = new ProgressBarHelper(this, findViewById(R.id.ll_data_loading));
            pbHelper.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
                @Override
                public void clickRefresh() {
                    changeTradeFragemnt(0);
                }
            });
            pbHelper.showLoading();
        }

        // Loads the first content through the delayed path, which also switches to the trade title
        // bar.
        changeTradeFragemnt(0);
    }

    /**
     * The left menu starts with TOUCHMODE_NONE so a swipe cannot open it; changeNewsFragment and
     * changeMultipleFragment switch it to margin swipes.
     */
    private void initSlidingMenu() {
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        menu.setOnOpenListener(this);
        menu.setOnCloseListener(this);
        // SLIDING_CONTENT makes the menu slide only the content view of this activity.
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenuView = new SlidingMenuView(this);
        menu.setMenu(slidingMenuView.onCreateView());
    }

    /**
     * Refreshes per-visit state: the image setting, the user name and both bubble indicators.
     */
    @Override
    protected void onResume() {
        super.onResume();
        lastImgAble=SettingsManager.getInstance().isLoadImage();
        slidingMenuView.updataUserName();
        slidingMenuView.loadBubleData();
        loadBubleData();
        // A pending "registerSuccess" or "update" flag means the subscriptions changed elsewhere;
        // both flags are removed and the menu data reloaded, and changeFragment stays blocked
        // until getSubscibeSuccess runs.
        if (sysp.getBoolean("registerSuccess",
                false) || sysp.getBoolean("update", false)) {
            isComplete = false;
            slidingMenuView.getSlidingMenu();
            sysp.remove("registerSuccess");
            sysp.remove("update");
            initData();
        }
        firstGuide();
        slidingMenuView.setConfigSetting();
    }


    /**
     * Shows the first-run guide only when launched with "start_guid_key" and not yet used;
     * Long.valueOf throws if "interest_id" is missing or not a number.
     */
    private void firstGuide() {
        guideIntent = getIntent();
        if (guideIntent.getBooleanExtra("start_guid_key", false) && canShowGuid) {
            interest_id = Long.valueOf(guideIntent.getStringExtra("interest_id"));
            View showView1 = findViewById(R.id.slidingTabStrip);
            View showView2 = findViewById(R.id.common_right_parent);
            hideView.setVisibility(View.VISIBLE);
            // The guide overlay highlights the tab strip and the right-hand title area; the back
            // key hides it.
            hideView.addShowViews(showView1, showView2);
        }
    }

    public void srpSubscribe30Success(List<SubscribeKeywordBack> list,
                                      AjaxStatus status) {
        Log.i("veldania", "srpSubscribe30Success");
    }

    /**
     * Releases what onCreate set up: the IM binding, the application's imService, location updates
     * and all receivers; pbHelper's context is cleared so the helper no longer references this
     * activity.
     */
    @Override
	protected void onDestroy() {
		super.onDestroy();
		if (conn != null)
			unbindService(conn);
		MainApplication.getInstance().imService = null;
		deactivate();
		unregisterBroadcast();
        pbHelper.context=null;
		pbHelper = null;
		// Clears the static JSON held on CheckIsOpen.
		CheckIsOpen.JSON = null;
	}

    /**
     * First step of the tab rebuild: page 0 is the system page from the sliding menu data, then
     * one page per interest. For two interests the list becomes system (1), interest (2), interest
     * (3); the subscription request that follows continues in getSubscibeSuccess.
     */
    public void getInterestGroupSuccess(List<InterestBean> items,
            AjaxStatus status) {
        homePagers.clear();
        interestBeans.clear();
        subscribeBeans.clear();
        homePagers.add(getHomePager(slidingMenuView.getSlidingMenuData(),
                SYSTEM, 1));
        if (items.size() > 0) {
            // Replaces the cleared list with the received one, so later lookups use the new list
            // object.
            interestBeans = items;
            for (int i = 0; i < items.size(); i++) {
                HomePager homePager = new HomePager();
                homePager.setTitle(items.get(i).getName());
                homePager.setPagerNumber(homePagers.size() + 1);
                homePager.setCategory(INTEREST);
                homePagers.add(homePager);
            }
        }
        http.getSubscibe(UrlConfig.subscibe,SYUserManager.getInstance()
                .getToken());
    }


    public void getSubscibeSuccess(List<GroupKeywordItem> items,
                                   AjaxStatus status) {
        // Subscriptions are appended only to an empty subscribeBeans, which
        // getInterestGroupSuccess has just cleared, so a repeated callback adds no duplicate
        // pages.
        if (subscribeBeans.size() == 0 && items.size()>0) {
            subscribeBeans = items;
            for (int i = 0; i < items.size(); i++) {
                HomePager homePager = new HomePager();
                homePager.setPagerNumber(homePagers.size() + 1);
                homePager.setTitle(items.get(i).keyword());
                homePager.setSrpId(items.get(i).srpId());
                homePager.setCategory(SUBSCIBE);
                homePagers.add(homePager);
            }
        }
        // The RSS page is added last, and only when the sliding menu reports at least one RSS
        // subscription.
        if (slidingMenuView.getRssSubCount() > 0) {
            setRSS();
        }
        homeNavAdapter.setList(homePagers);
        tabStrip.setAdapter(homeNavAdapter);
        // Re-selects the tab that was current before the rebuild.
        setNavPosition(currentNavPos);

        tabStrip.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                setNavPosition(position);
                changeFragment(position);
                currentPos = position;
            }
        });

        // From here the list is complete, and pending requests are applied in order: guide,
        // interestId, rssUrl, srpUrl; each later one replaces the page chosen by the one before.
        isComplete=true;
        if (guideIntent.getBooleanExtra("start_guid_key", false) && canShowGuid) {
            // Position 0 is the system page, so an interest found at index i opens i + 1; an
            // unfound interest gives -1 and opens page 0.
            int pos = interestPos(interestBeans, interest_id);
            changeFragment(pos + 1);
            canShowGuid = false;
        }
        if (interestId != -1) {
            // -2 always returns to the home page; -3 does so only after an interest or
            // subscription page.
            if (interestId == -2
                    || (interestId == -3 && mLastPageInterest == true)) {
                setNavPosition(0);
                changeFragment(0);
                showTitleBar(true);
            } else {
                int pos = interestPos(interestBeans, interestId);
                if (pos != -1 ) {
                    changeFragment(pos + 1);// 0位置为首页
                    currentNavPos = pos + 1;
                } else {
                    setNavPosition(0);
                }

            }
        }
        if (!rssUrl.equals("")) {
            // With 2 interests and 3 subscriptions the RSS page sits at 2 + 3 + 1 = 6, which
            // assumes setRSS appended it.
            changeFragment(interestBeans.size() + subscribeBeans.size() + 1);// 0位置为首页
            sendPositionToRSSFragment(rssUrl);
        }
        // An empty srpUrl skips the search; otherwise a subscription at index 0 with 2 interests
        // opens position 3.
        int srpPos = srpUrl.equals("") ? -1 : getSRPPos(subscribeBeans);
        if (srpPos != -1) {
            changeFragment(srpPos + 1 + interestBeans.size());
        }

    }

    /**
     * Appends the RSS page unless the last page is already RSS, so repeated calls do not add a
     * second one; the list is never empty here because the system page is always added first.
     */
    private void setRSS() {
        HomePager homePager = new HomePager();
        homePager.setCategory(RSS);
        homePager.setPagerNumber(homePagers.size() + 1);
        homePager.setTitle("我的新闻源");
        homePager.setUrl(UrlConfig.subrssList);
        if (!homePager.getCategory().equals(
                homePagers.get(homePagers.size() - 1).getCategory())) {
            homePagers.add(homePager);
        }
    }


    /**
     * Hides the trade bottom bar even when the request is rejected; positions are refused during a
     * rebuild, past the end of the list, or at -1.
     */
    private void changeFragment(int pos) {
        //这里隐藏供应商机bottom
        setTradeBottomBarVisibility(View.GONE);
        if(!isComplete ||  pos >= homePagers.size()||pos==-1) return;
        HomePager homePager = homePagers.get(pos);
        if (homePager != null) {
            mLastPageInterest=false;
            if (homePager.getCategory().equals(SYSTEM)) {
                changeNewsFragment(homePager.getUrl(), lastImgAble, pos);

            } else if (homePager.getCategory().equals(RSS)) {
                // Interest pages read interestBeans at pos - 1, so pos 2 uses the second interest.
                changeRssFragment(homePager.getUrl(), lastImgAble, pos);

            } else if (homePager.getCategory().equals(INTEREST)) {
                mLastPageInterest=true;
                menu.showContent();
                showTitleBar(true);
                changeMultipleFragment("interest", interestBeans.get(pos - 1).getId(), "", interestBeans.get(pos - 1).getUrl(), homePager.getTitle(), pos);
            } else if (homePager.getCategory().equals(SUBSCIBE)) {
                mLastPageInterest=true;
                showTitleBar(true);
                // Subscription pages read subscribeBeans at pos - (interests + 1); with 2
                // interests, pos 4 uses subscription index 1.
                changeMultipleFragment("srp", 0, subscribeBeans.get(pos - (interestBeans.size() + 1)).keyword(), subscribeBeans.get(pos - (interestBeans.size() + 1)).url(), homePager.getTitle(), pos);
            }
        }
        // The loading view is shown after each switch and hidden again when a "gone" broadcast
        // arrives.
        if (slidingMenuView.checkNet()) {
            pbHelper.showLoading();
        } else {
            pbHelper.showNetError();
        }
    }

    /**
     * Linear scan with no early exit, so the last matching id wins; returns -1 when none matches
     * and leaves the match in currentPage and interestFlag.
     */
    private int interestPos(List<InterestBean> interestBeans, long interestId) {
        interestFlag = false;
        for (int i = 0; i < interestBeans.size(); i++) {
            if (interestBeans.get(i).getId() == interestId) {
                currentPage = i;
                interestFlag = true;
            }
        }
        return interestFlag==true?currentPage:-1;
    }

    /**
     * Copies the last item whose category equals name and stores its url under HOMP_PAGE_URL; if
     * nothing matches, the returned pager has no category or title set.
     */
    private HomePager getHomePager(List<HomePageItem> list, String name,
                                   int pager) {
        HomePager homePager = new HomePager();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).category().equals(name)) {
                homePager.setCategory(name);
                homePager.setPagerNumber(pager);
                homePager.setTitle(list.get(i).title());
                homePager.setUrl(list.get(i).url());
                sysp.putString(UrlConfig.HOMP_PAGE_URL, list.get(i).url());
            }
        }
        return homePager;
    }

    /**
     * Opens search with a left slide animation.
     */
    public void onSearchClick(View v) {
        IntentUtil.openSearchActivity(this);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Opens the subscription manager on the keyword grid.
     */
    public void setAdd(View view) {
        IntentUtil.openSubscribeListActivity(this, R.string.manager_grid_sub);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Hides the soft keyboard before toggling so it does not stay over the menu.
     */
    public void onActionsButtonClick(final View v) {
        SYInputMethodManager inputManager = new SYInputMethodManager(this);
        inputManager.hideSoftInput();
        menu.toggle();
    }

    /**
     * currentNavPos is the tab shown by the last fragment switch and is re-selected after each
     * rebuild; currentPos records where taps and swipes last moved.
     */
    private int currentPos;
    private int currentNavPos;

    /**
     * Passes the RSS url to the most recently created RSS fragment, if any.
     */
    private void sendPositionToRSSFragment(String rssUrl) {
        if (rssFragment != null) {
            rssFragment.setUrl(rssUrl);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add_subscribe:
                // The selected index is checked against the list size because the list may have
                // been rebuilt shorter; the category decides which manager grid opens.
                if (homeNavAdapter != null && homeNavAdapter.getSelectItem() < homePagers.size()) {
                    String type = homePagers.get(homeNavAdapter.getSelectItem()).getCategory();
                    if (type.equals(INTEREST)) {
                        IntentUtil.openSubscribeListActivity(
                                NewHomeActivity.this,
                                R.string.manager_grid_ins);
                    } else if (type.equals(SUBSCIBE) || type.equals(SYSTEM)) {
                        IntentUtil.openSubscribeListActivity(
                                NewHomeActivity.this,
                                R.string.manager_grid_sub);
                    } else if (type.equals(RSS)) {
                        IntentUtil.openSubscribeListActivity(
                                NewHomeActivity.this,
                                R.string.manager_grid_rss);
                    }
                }
                break;
        }
    }

    /**
     * Navigation, loading and login messages use LocalBroadcastManager; setReciever registers the
     * bubble receiver on the context itself.
     */
    private void registerBroadcast() {
        LocalBroadcastManager.getInstance(this).registerReceiver(interestReceive,
                new IntentFilter("com.veldania.im.ask.interest"));

        LocalBroadcastManager.getInstance(this).registerReceiver(managerReceiver,
                new IntentFilter("com.veldania.souyue.ManagerGrid"));

        LocalBroadcastManager.getInstance(this).registerReceiver(receiverPos,
                new IntentFilter("key"));

        LocalBroadcastManager.getInstance(this).registerReceiver(receiverGone,
                new IntentFilter("gone"));

        LocalBroadcastManager.getInstance(this).registerReceiver(brLoginSuccess,
                new IntentFilter(CARLOGINSUCCESS));
        LocalBroadcastManager.getInstance(this).registerReceiver(brLoginLogout,
                new IntentFilter(CARLOGINOUT));
        setReciever();

    }

    /**
     * Must undo each registration in registerBroadcast; the bubble receiver was registered on the
     * context, so it goes through unregisterReceiver.
     */
    private void unregisterBroadcast() {
        slidingMenuView.unregister();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(interestReceive);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(managerReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiverPos);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiverGone);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(brLoginSuccess);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(brLoginLogout);
        unregisterReceiver(bubbleReceiver);
    }
    /**
     * Binding callback for the IM service; disconnection is only logged.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("Zensarix", "service conn onServiceDisconnected " + name);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder in its AIDL proxy and stores it on the application for other
            // screens.
            instance.imService = ImAidlService.Stub.asInterface(service);

            if (instance.imService != null) {
                // Connects to IM on a pool thread, and only for users whose userType is "1".
                ThreadPoolUtil.getInstance().execute(new Runnable() {

                    @Override
                    public void run() {
                        user = SYUserManager.getInstance().getUser();
                        // 触屏客不连接im
                        if (user != null && user.userType().equals("1"))
                            ImserviceHelp.getInstance().im_connect(
                                    DeviceInfo.getAppVersion());

                    }
                });
            }
            Log.i("Zensarix",
                    "service conn onServiceConnected"
                            + instance.imService.toString());
        }
    };

    /** Method : initImServices() */
    private void initImServices() {
        intent = new Intent(this, Imservice.class);
        bindService(intent, conn, BIND_AUTO_CREATE);
    }

    /**
     * Removes the listener before destroying the proxy, then sets the field to null so a second
     * call does nothing.
     */
    protected void deactivate() {
        if (null != mAMapLocManager) {
            mAMapLocManager.removeUpdates(locationListener);
            mAMapLocManager.destory();
        }
        mAMapLocManager = null;
    }

    /**
     * Only the AMapLocation callback acts; the other callbacks are empty.
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // The first non-null fix stops further updates and then reports the client id through
            // http.
            if (setLocation(aMapLocation)) {
                deactivate();
                http.addClientId();
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Push is started or stopped before the network check, so it runs even offline; with a
     * network, location is requested from "lbs" with 5000 ms and 5000 m limits, and points and
     * address data are fetched.
     */
    public void initLocationManager() {
        initPush();
        if (Http.isNetworkAvailable()) {
            try {
                mAMapLocManager = LocationManagerProxy.getInstance(this);
                mAMapLocManager.requestLocationUpdates("lbs",
                        5000, 5000, locationListener);
                // 获取积分信息
                CheckIsOpen.getJiFenJsonObj(this);
                // 获取区域信息
                new IntergralParmeter(this).getAddress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initPush() {
        // The user's push switch falls back to TradeUrlConfig.PUSH_DEFAULT_OPEN when it was never
        // set.
        boolean pushSwitchState = sysp
                .getBoolean("pushSwitch", TradeUrlConfig.PUSH_DEFAULT_OPEN);
        if (pushSwitchState) {
            PushService.setTest(MainApplication.getInstance(), 2);
            PushService.startService(MainApplication.getInstance());
        } else {
            // When push is off, the service is started and then stopped at once.
            PushService.startService(MainApplication.getInstance());
            PushService.stopService(MainApplication.getInstance());
        }
    }

    /**
     * Caches city, province, latitude and longitude as strings; the province falls back to the
     * city when empty. Returns false for a null fix, which keeps the listener active.
     */
    protected boolean setLocation(AMapLocation location) {
        boolean ok = false;
        if (null != location) {
            // 得到省份，为空时取城市名
            String p = location.getProvince();
            if (TextUtils.isEmpty(p)) {
                p = location.getCity();
            }
            SYSharedPreferences.getInstance().putString("KEY_CITY",
                    location.getCity());
            // 缓存结果
            SYSharedPreferences.getInstance().putString("KEY_PROVINCE", p);
            SYSharedPreferences.getInstance().putString("KEY_LAT", ""
                    + location.getLatitude());
            SYSharedPreferences.getInstance().putString("KEY_LNG",
                    "" + location.getLongitude());
            ok = true;
        }
        return ok;
    }

    /**
     * Opens the interest page whose id arrives as "interest_id" (0 when absent); if the id is not
     * in the current list, the menu data is reloaded and getSubscibeSuccess opens it afterwards
     * through interestId.
     */
    private BroadcastReceiver interestReceive = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            interestId = intent.getLongExtra("interest_id", 0);
            boolean flag = false;
            int position = 0;
            if (interestBeans.size() != 0) {
                for (int i = 0; i < interestBeans.size(); i++) {
                    // No early exit: with duplicate ids the last index wins.
                    if (interestBeans.get(i).getId() == interestId) {
                        flag = true;
                        position = i;
                    }
                }
                if (flag) {
                    if (menu.isMenuShowing()) {
                        menu.toggle();
                    }
                    changeFragment(position + 1);
                } else {
                    gotoPager();
                }
            } else {
                gotoPager();
            }
        }
    };

    /**
     * Reacts to a change from the manager grid; while an "update" flag is pending, onResume will
     * reload everything, so no navigation happens here.
     */
    private BroadcastReceiver managerReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            object = (ResponseObject) intent.getSerializableExtra("OBJ");
            if (object instanceof InterestBean) {
                interestId = ((InterestBean) object).getId();
                if (!sysp.getBoolean("update", false)) {
                    if (menu.isMenuShowing()) {
                        menu.toggle();
                    }
                    // A known interest opens at pos + 1; an unknown one triggers a reload, and
                    // getSubscibeSuccess then opens it from interestId.
                    int pos = interestPos(interestBeans, interestId);
                    if (pos!=-1) {
                        changeFragment(pos + 1);
                    }else{
                    	isComplete=false;
                    	slidingMenuView.getSlidingMenu();
                    }
                }

            } else if (object instanceof SubscribeItem) {
                // For an SRP subscription the url is stored first, so a reload can still find it;
                // with 2 interests, a subscription at index 1 opens position 4.
                if (((SubscribeItem) object).category().equals("srp")) {
                    srpUrl = ((SubscribeItem) object).url();
                    if (!sysp.getBoolean("update", false)) {
                        // toggle, not showContent, is used here, so the result depends on the
                        // menu's current state.
                        menu.toggle();
                        int srpPos = getSRPPos(subscribeBeans);
                        if (srpPos != -1) {
                            changeFragment(srpPos + 1
                                    + interestBeans.size());
                        } else {
                            gotoPager();
                        }
                    } else {
                        menu.toggle();
                    }
                } else if (((SubscribeItem) object).category().equals("rss")) {
                    // An RSS subscription appends the RSS page when missing, opens the last page
                    // and passes the url to the RSS fragment.
                    rssUrl = ((SubscribeItem) object).url();
                    if (!sysp.getBoolean("update", false)) {
                        menu.toggle();
                        setRSS();
                        changeFragment(homePagers.size() - 1);
                    } else {
                        menu.toggle();
                    }
                    sendPositionToRSSFragment(rssUrl);

                }
            }
        }


    };
    /**
     * Blocks changeFragment and asks the sliding menu to reload its data; the pending interestId,
     * srpUrl or rssUrl is then applied in getSubscibeSuccess.
     */
    private void gotoPager() {
       isComplete=false;
       slidingMenuView.getSlidingMenu();
    }

    /**
     * Matches by url against srpUrl; the last match wins and -1 means not found.
     */
    private int getSRPPos(List<GroupKeywordItem> subscribeBeans) {
        srpFlag = false;
        for (int i = 0; i < subscribeBeans.size(); i++) {
            if (subscribeBeans.get(i).url().equals(srpUrl)) {
                currentPage = i;
                srpFlag = true;
            }
        }

        return srpFlag==true?currentPage:-1;
    }

    /**
     * Handles a swipe reported by the page at "pos". Page 0 moves right to 1 or toggles the menu
     * on a left swipe; the last page moves left; middle pages move one step either way. With 4
     * pages, pos 3 going right does nothing.
     */
    private BroadcastReceiver receiverPos = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int size = homePagers.size();
            String dire = intent.getStringExtra("direction");
            int pos = intent.getIntExtra("pos", 0);

            if (pos == 0) {
                if (dire.equals("right")) {
                    changeFragment(pos + 1);
                    currentPos = pos + 1;
                } else {
                    menu.toggle();
                }
            }
            // With a single page, pos 0 is also the last page, and the left move asks for -1,
            // which changeFragment ignores.
            if (pos + 1 == size && dire.equals("left")) {

                changeFragment(pos - 1);
                currentPos = pos - 1;
            }
            if (pos != 0 && pos + 1 != size) {
                if (dire.equals("left")) {
                    changeFragment(pos - 1);
                    currentPos = pos - 1;
                } else {
                    changeFragment(pos + 1);
                    currentPos = pos + 1;
                }
            }
        }
    };
    /**
     * Hides the loading view when a page reports its data has arrived.
     */
    private BroadcastReceiver receiverGone = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (pbHelper != null) {
                pbHelper.goneLoading();
            }
        }
    };

    /**
     * Back closes the guide overlay first. With the menu open, the first press shows a toast and a
     * second press within 2000 ms exits every activity. A later second press only resets the
     * state, so the third press shows the toast again. With the menu closed, back opens it.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                boolean isMenuShowing = menu.isMenuShowing();
                if (hideView.getVisibility() == View.VISIBLE) {
                    hideView.setVisibility(View.GONE);
                } else if (isMenuShowing || isOpen) {
                    if (firstBack) {
                        SouYueToast.makeText(getApplicationContext(),
                                getString(R.string.exit_app),
                                Toast.LENGTH_SHORT).show();
                        exitTime = System.currentTimeMillis();
                        firstBack = false;
                    } else {
                        if (System.currentTimeMillis() - exitTime < 2000) {
                            finish();
                            VeldaNiaActivityMgr.getInstance().exit();
                        } else {
                            firstBack = true;
                        }
                    }
                } else {
                    menu.showMenu();
                    // Devices before Honeycomb need an explicit layout pass after opening the
                    // menu.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        menu.requestLayout();
                    }
                }
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public void onClose() {
        isOpen = false;
    }

    @Override
    public void onOpen() {
        isOpen = true;
    }

    /**
     * 显示新闻
     */
    public void showNews() {
        // Closes or opens the menu, then shows the news title bar and page 0.
        menu.toggle();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showTitleBar(true);
                changeFragment(0);
            }
        }, 300); // 延时处理，等menu关闭再加载新闻
    }

    /**
     * The null check covers calls made before initSlidingMenu has run.
     */
    public void toggleMenu() {
        if (menu != null) {
            menu.toggle();
        }
    }

    /**
     * Login redraws the avatar in the bottom bar; logout clears it.
     */
    private BroadcastReceiver brLoginSuccess = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            ChangeHeadImage();
        }
    };

    private BroadcastReceiver brLoginLogout = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            refreshBottomGuid();
        }
    };

    /**
     * 设置底部bar选中状态
     */
    private void setCarBottomState() {
        if (!TradeUrlConfig.isHomeCar()
                || !TradeUrlConfig.isShowBottomNav() || mBottomTags.size() <= 0)
            return;
        mCarBottomBarHelper.clearTopBarState();
        mCarBottomIndexKey = "";//底部保持首页为默认
        for (int index = 0; index < mBottomTags.size(); index++) {
            final SoDuKuItem item = mBottomGuideMap.get(mBottomTags
                    .get(index));
            if (item.type.equals("homepage")) {
                mCarBottomIndexKey = mBottomTags.get(index);
                mCarBottomBarHelper
                        .changeBottomBarTabStatue(mCarBottomIndexKey);
            }
        }
    }

    /**
     * 根据不同的功能主题切换页面
     */
    public void changeTradeFragemnt(final int pos) {
        if (TradeUrlConfig.isHomeSuperA()) {
            setTradeBottomBarVisibility(View.VISIBLE);
        }
        if (TradeUrlConfig.isHomeCar() && (TradeUrlConfig.isShowBottomNav() || TradeUrlConfig.isShowTopNav())) {
            mCarHomeFragment = null;
            isFirstInitCartopGuide = false;
            loadOrHistoryData();
        }
        if (TradeUrlConfig.isHomeSuperA()) {
            mSuperAbottomBarHelper.changeBottomBarTabStatue("1");
            trade_tv_current_title.setText(TradeUrlConfig.APP_NAME);
        }
        showTitleBar(false);

        if (menu != null && menu.isMenuShowing()) {
            menu.toggle();
        }
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                changeTradeFragmentNoDelay(pos);
            }
        }, 300);

    }

    /**
     * The nav fragment is used when isShowNav is set and the build is not car mode with a top nav;
     * the other cases use a template home fragment.
     */
    private void changeTradeFragmentNoDelay(int pos) {
        if ((!(TradeUrlConfig.isHomeCar() && TradeUrlConfig
                .isShowTopNav()) && TradeUrlConfig.isShowNav())) {
            String url = TradeUrlConfig.WARMCOMPONION_NAV_URL;
            changeTradeFragment("srp", 0, TradeUrlConfig.SRP_KW, url,
                    TradeUrlConfig.SRP_KW, pos);
        } else {// 购宝购车就走这里
            changeTradeFragmentNoNav();
        }
    }

    /*
     * 购车购宝的
     */
    private void changeTradeFragmentNoNav() {
        // The content views are removed before the replace; the template is checked in order grid,
        // warm, car, and if none applies the commit changes nothing.
        home_content.removeAllViews();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (TradeUrlConfig.isHomeGrid()) {
            TradeHomeFragment tradeHomeFragment = new TradeHomeFragment();
            ft.replace(R.id.home_content, tradeHomeFragment);
        } else if (TradeUrlConfig.isHomeWarm()) {
            WarmComponionHomeFragment warmComponionHomeFragment = new WarmComponionHomeFragment();
            ft.replace(R.id.home_content, warmComponionHomeFragment);
        } else if (TradeUrlConfig.isHomeCar()) {
            mCarHomeFragment = new TradeCarHomeFragment();
            // The car fragment receives the first-load flag and the shared head list, so it can
            // build the top guide if the data came first.
            mCarHomeFragment.isInitTopGuid = isFirstInitCartopGuide;
            mCarHomeFragment.headList = mHeadGuidList;
            ft.replace(R.id.home_content, mCarHomeFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 切换到带导航的WarmComponionFragment
     */
    private void changeTradeFragment(String type, long interestid,
                                     String keyword, String url, String title, int pos) {
        mLastPageInterest = false;
        home_content.removeAllViews();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        WarmComponionFragment warmComponionFragment = new WarmComponionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putLong("interest_id", interestid);
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("keyword", keyword);
        bundle.putInt("pos", pos);
        warmComponionFragment.setArguments(bundle);
        ft.replace(R.id.home_content, warmComponionFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Registered in setReciever and unregistered in unregisterBroadcast.
     */
    private BubbleReceiver bubbleReceiver;

    /**
     * Refreshes both the title and the sliding menu bubble indicators on each IM message or
     * connection broadcast.
     */
    private class BubbleReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            loadBubleData();
            slidingMenuView.loadBubleData();
        }
    }

    /**
     * Listens for added messages, contact and message changes, cleared bubbles and a successful
     * connection.
     */
    private void setReciever() {

        IntentFilter inf = new IntentFilter();
        inf.addAction(BroadcastUtil.ACTION_MSG_ADD);
        inf.addAction(BroadcastUtil.ACTION_CONTACT_AND_MSG);
        inf.addAction(BroadcastUtil.ACTION_CLRAR_MESSAGE_BUBBLE);
        inf.addAction(BroadcastUtil.ACTION_CONNECT_SUCCESS);

        bubbleReceiver = new BubbleReceiver();

        registerReceiver(bubbleReceiver, inf);

    }

    /**
     * Starts from the saved count and replaces it with the IM database total when a config row
     * exists, then saves the result so the next call has a fallback. The dot shows only for a
     * nonzero count while logged in; INVISIBLE keeps its layout space.
     */
    public void loadBubleData() {
        int totalcount = bubbleSp.getInt("bubblenum", 0);
        Config c = ImserviceHelp.getInstance().db_getConfig();
        if (c != null)
            totalcount = c.getTotal_message_bubble();

        SharedPreferences.Editor edit = bubbleSp.edit();
        edit.putInt("bubblenum", totalcount);
        edit.commit();

        if (totalcount != 0 && SouyueAPIManager.isLogin()) {
            silding_contactcount_text.setVisibility(View.VISIBLE);
        } else {
            silding_contactcount_text.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads an interest or subscription page into MultipleFragment, selects its tab and lets
     * margin swipes open the menu.
     */
    private void changeMultipleFragment(String type, long interestid,
                                        String keyword, String url, String title, int pos) {
        home_content.removeAllViews();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        MultipleFragment multipleFragment = new MultipleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putLong("interest_id", interestid);
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("keyword", keyword);
        bundle.putInt("pos", pos);
        multipleFragment.setArguments(bundle);
        ft.replace(R.id.home_content, multipleFragment);
        ft.commitAllowingStateLoss();
        setNavPosition(pos);
        currentNavPos = pos;
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
    }

    /**
     * 获得rss fragment实例
     *
     * @param url
     * @param imgable
     */
    private void changeRssFragment(String url, boolean imgable, int pos) {
        home_content.removeAllViews();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        rssFragment = new SouYueRssFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("imgable", imgable);
        bundle.putInt("pos", pos);
        rssFragment.setArguments(bundle);
        ft.replace(R.id.home_content, rssFragment);
        ft.commitAllowingStateLoss();
        setNavPosition(pos);
        currentNavPos = pos;
    }

    /**
     * 获得最新推荐fragment实例
     *
     * @param url
     * @param imgable
     */
    private void changeNewsFragment(String url, boolean imgable, int pos) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        SouYueNewsFragment newsFragment = new SouYueNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sysUrl", url);
        bundle.putBoolean("imgable", imgable);
        bundle.putInt("pos", pos);
        newsFragment.setArguments(bundle);
        ft.replace(R.id.home_content, newsFragment);
        ft.commitAllowingStateLoss();
        setNavPosition(pos);
        currentNavPos = pos;
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
    }

    @Override
    public void onHttpError(String methodName, AjaxStatus status) {
        if (pbHelper != null) {
        }
    }

    /**
     * Result code 6 with a non-empty "readPos" array marks those items as read on the current
     * inner page of the first fragment in the manager's list, whichever of the three page types it
     * is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (resultCode == 6) {
                try {
                    int[] readPos = data.getIntArrayExtra("readPos");

                    if (readPos != null && readPos.length > 0) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        List<Fragment> fragments = fragmentManager.getFragments();
                        if (fragments != null) {

                            if (fragments.get(0) instanceof SouYueNewsFragment) {

                                SouYueNewsFragment souyuenews = (SouYueNewsFragment) fragments
                                        .get(0);
                                SouYueNewsAdapter syadapter = (SouYueNewsAdapter) souyuenews.customViewPager
                                        .getAdapter();
                                SystemRecommendFragmentV2 sf = (SystemRecommendFragmentV2) syadapter
                                        .getItem(souyuenews.customViewPager
                                                .getCurrentItem());
                                sf.updateHasRead(readPos);

                            } else if ((fragments.get(0) instanceof MultipleFragment)) {

                                MultipleFragment multipleFragment = (MultipleFragment) fragments.get(0);
                                MultipleFragmentAdapter muadapter = (MultipleFragmentAdapter) multipleFragment.innerViewPager
                                        .getAdapter();
                                SRPFragment srp = (SRPFragment) muadapter
                                        .getItem(multipleFragment.innerViewPager
                                                .getCurrentItem());
                                srp.updateHasRead(readPos);

                            } else if (fragments.get(0) instanceof SouYueRssFragment) {

                                SouYueRssFragment syrss = (SouYueRssFragment) fragments
                                        .get(0);
                                SouYueRssAdapter rssAdapter = (SouYueRssAdapter) syrss.customViewPager
                                        .getAdapter();
                                RssFragment rss = (RssFragment) rssAdapter
                                        .getItem(syrss.customViewPager
                                                .getCurrentItem());
                                rss.updateHasRead(readPos);

                            }
                        }
                    }
                } catch (Exception e) {
                    LogDebugUtil.e("NEWHOMEACTIVITY===>>", e.getMessage());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Pending navigation targets are dropped when the screen is left, so a later rebuild does not
     * act on them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        interestId = -1;
        rssUrl = "";
        srpUrl = "";
    }

    /**
     * Moves the highlight and scrolls the strip to pos; both the adapter and the list must be
     * updated.
     */
    private void setNavPosition(int pos) {
        homeNavAdapter.setSelectItem(pos);
        homeNavAdapter.notifyDataSetChanged();
        tabStrip.setSelection(pos);
    }

    /**
     * On a non-Wi-Fi network, with image loading on and the warning not yet dismissed, asks for
     * text-only or image mode; either choice stores the mode, turns the warning off and reloads
     * the menu data.
     */
    @SuppressWarnings("unused")
    private void ifShowImage() {
        if (Http.isNetworkAvailable()) {
            if (!Http.isWifi(this)) {
                boolean isHaveImg = SettingsManager.getInstance()
                        .getLoadImgAble();
                boolean isWarning = sysp.getBoolean(
                        "warning_img", true);
                if (isHaveImg && isWarning) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("非WIFI环境下图片展示会使用您的流量，请选择")
                            .setCancelable(false)
                            .setPositiveButton("无图模式",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            SettingsManager.getInstance().setLoadImgAble(false);
                                            sysp.putBoolean(
                                                    "warning_img", false);
                                            if (slidingMenuView != null) {
                                            	slidingMenuView.getSlidingMenu();
                                            }
                                        }
                                    })
                            .setNegativeButton("有图模式",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            SettingsManager.getInstance().setLoadImgAble(true);
                                            sysp.putBoolean(
                                                    "warning_img", false);
                                            if (slidingMenuView != null) {
                                            	slidingMenuView.getSlidingMenu();
                                            }

                                        }
                                    });
                    builder.create().show();
                }

            }
        }
    }

    /**
     * Must run after initUI and initSlidingMenu: it opens the bubble preferences used by
     * loadBubleData and shows the network error when offline.
     */
    private void initData() {

        bubbleSp = getSharedPreferences("BUBBLESP", Context.MODE_PRIVATE);

        if (!slidingMenuView.checkNet()) {
            pbHelper.showNetError();
        }
    }

    /**
     * 是否显示titleBar如果isShow为true代表显示传过来的titleBar
     *
     * @param isShow
     */
    public void showTitleBar(boolean isShow) {
        if (isShow) {
            if (View.GONE == trade_titleView.getVisibility()) {
            }// 无操作
            else {
                trade_titleView.setVisibility(View.GONE);
				titleView.setVisibility(View.VISIBLE);
            }
        } else {
            if (View.VISIBLE != trade_titleView.getVisibility()) {
                trade_titleView.setVisibility(View.VISIBLE);
				titleView.setVisibility(View.INVISIBLE);
            }// 无操作
        }
    }

    /**
     * Requests the guide data: "&dt=all" when both navs are on, "&dt=bottom" for bottom only, no
     * dt otherwise; the keyword is URL-encoded as UTF-8.
     */
    @Override
    public void loadOrHistoryData() {
        try {
            String query = "";
            if (TradeUrlConfig.isShowBottomNav()
                    && TradeUrlConfig.isShowTopNav()) {
                query = "&dt=all";
            } else if (TradeUrlConfig.isShowBottomNav()
                    && !TradeUrlConfig.isShowTopNav()) {
                query = "&dt=bottom";
            }
            String url = TradeUrlConfig.SUDOKU + "kw="
                    + URLEncoder.encode(TradeUrlConfig.KW, "utf-8") + query;
            LogDebugUtil.e("souyue3.5", url);
            AQueryHelper.loadOrHistoryData(mAquery, url, this, false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onloadOrHistoryDataCallback(String url, File cacheFile, AjaxStatus status) {
        // The version check is recognized by its exact URL; any other URL is treated as the guide
        // data.
        if (versionUrl != null && url.equals(versionUrl)) {
            if (status.getCode() == 200) {
                try {
                    String dataStr = TradeFileUtils.readDataFromFile(cacheFile);
                    JSONObject jsonObject = new JSONObject(dataStr);
                    int code = jsonObject.getInt("code");
                    // A dialog is shown only for HTTP 200, a JSON code of 200 and a non-empty
                    // "url".
                    if (code == 200) {
                        newPackageUrl = jsonObject.getString("url");
                        if (!TextUtils.isEmpty(newPackageUrl)) {
                            showUpdateDialog();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (status.getCode() == 200) {
                try {
                    user = SYUserManager.getInstance().getUser();
                    String json = TradeFileUtils.readDataFromFile(cacheFile);
                    JSONObject jsonObject = new JSONObject(json);

                    // getJSONArray throws when a key is absent, so a missing "list" or "bottom"
                    // ends in the outer catch and not at the null checks.
                    if (TradeUrlConfig.isShowNav()
                            && TradeUrlConfig.isShowTopNav()) {
                        JSONArray arrayHead = jsonObject.getJSONArray("list");
                        if (arrayHead != null) {
                            int count;
                            try {
                                // The top guide is capped at HOME_TOPGUIDE_NUM, at most 6, or 6 if
                                // it does not parse; with "8" and 4 items, 4 are kept.
                                count = Integer
                                        .parseInt(TradeUrlConfig.HOME_TOPGUIDE_NUM) <= 6 ? Integer
                                        .parseInt(TradeUrlConfig.HOME_TOPGUIDE_NUM)
                                        : 6;

                            } catch (Exception e) {
                                count = 6;
                            }
                            count = arrayHead.length() <= count ? arrayHead
                                    .length() : count;
                            mHeadGuidList.clear();
                            for (int index = 0; index < count; index++) {
                                SoDuKuItem item = SoDuKuItem
                                        .newInstanceWithStr(arrayHead
                                                .getJSONObject(index));
                                // Items that fail to parse are skipped, so the list may hold fewer
                                // than count.
                                if (item == null)
                                    continue;
                                mHeadGuidList.add(item);
                            }
                        }
                        // 顶部步骤条
                        if (mCarHomeFragment == null) {// 第一次还没有生成fragment,就代表是第一次加载
                            this.isFirstInitCartopGuide = true;
                        } else {
                            mCarHomeFragment.headList = mHeadGuidList;
                            mCarHomeFragment.initTopBar();
                        }
                    }

                    if (TradeUrlConfig.isShowBottomNav()) {
                        JSONArray arrayBottom = jsonObject
                                .getJSONArray("bottom");
                        if (arrayBottom != null) {
                            // 底部Bar
                            mBottomGuideMap.clear();
                            mBottomTags.clear();
                            mBottomTitles.clear();
                            int count;
                            try {
                                // The bottom bar is capped at HOME_BOTTOMGUIDE_NUM, at most 5, or
                                // 5 if it does not parse.
                                count = Integer
                                        .parseInt(TradeUrlConfig.HOME_BOTTOMGUIDE_NUM) <= 5 ? Integer
                                        .parseInt(TradeUrlConfig.HOME_BOTTOMGUIDE_NUM)
                                        : 5;

                            } catch (Exception e) {
                                count = 5;
                            }
                            count = arrayBottom.length() <= count ? arrayBottom
                                    .length() : count;
                            mBottomGuideMap.clear();
                            mBottomTags.clear();
                            mBottomTitles.clear();

                            for (int i = 0; i < count; i++) {
                                SoDuKuItem item = SoDuKuItem
                                        .newInstanceWithStr(arrayBottom
                                                .getJSONObject(i));
                                if (item != null) {
                                    // Tags are the array indexes as strings, so a skipped item
                                    // leaves a gap; the last "homepage" item becomes the selected
                                    // key.
                                    mBottomTags.add("" + i);
                                    mBottomTitles.add(item.title);
                                    mBottomGuideMap.put("" + i, item);
                                    if ("homepage".equals(item.type)) {
                                        mCarBottomIndexKey = "" + i;
                                    }
                                }
                            }

                            // The bar is shown only when at least one item parsed, and is then
                            // built on the handler through message 2.
                            if (mBottomTags.size() > 0
                                    && mBottomTitles.size() > 0
                                    && mBottomGuideMap.size() > 0) {
                                setTradeBottomBarVisibility(View.VISIBLE);
                                mHandlerBottomGuideHandler
                                        .sendEmptyMessage(2);
                            } else {
                                setTradeBottomBarVisibility(View.GONE);
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any parse failure is logged and the rest of the callback is skipped.
                    LogDebugUtil.v("JSON", e.toString());
                    return;
                }

            }
        }


    }

    /**
     * Cannot be dismissed by back or outside taps; the positive button downloads newPackageUrl.
     */
    public void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.app_update_alert))
                .setIcon(R.drawable.trade_ic_dialog_alert)
                .setTitle(getString(R.string.app_update_dialog_title))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.app_update),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                DownloadNewAppUtil.downLoadApk(NewHomeActivity.this, newPackageUrl);
                            }
                        })
                .setNegativeButton(getString(R.string.app_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        builder.create().show();
    }

    /**
     * Created on the main thread, so its messages run there: 1 retries the avatar, 2 builds the
     * bottom bar and sets its selection.
     */
    Handler mHandlerBottomGuideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ChangeHeadImage();
            } else if (msg.what == 2) {
                initBottomGuid();
                setCarBottomState();
            }
        }
    };

    /**
     * 初始化底部导航
     */
    private void initBottomGuid() {
        // Titles and tags go to the helper in the same order, so tab i shows title i with tag i.
        mCarBottomBarHelper.setTabText(mBottomTitles
                .toArray(new String[mBottomTitles.size()]));
        mCarBottomBarHelper.setTabType(mBottomTags
                .toArray(new String[mBottomTags.size()]));
        mCarBottomBarHelper.setCarTemplteBackColor();
        mCarBottomBarHelper.setListener(new HomeBottomBarHelper.OnHomeBottomBarClickListener() {

                    @Override
                    public void onHomeTabClick(View v) {
                        user = SYUserManager.getInstance().getUser();
                        String key = v.getTag().toString();
                        SoDuKuItem item = mBottomGuideMap.get(key);
                        // Types in carFragementList replace the content in place and become the
                        // highlighted tab; other types are handed to ClickUtils, after which the
                        // highlight returns to the previous tab, if any.
                        if (carFragementList.contains(item.type)) {
                            mCarBottomIndexKey = key;
                            bottomGuideClick(item);
                        } else {
                            // 清除掉顶部步骤条的所有状态
                            mCarBottomBarHelper.clearTopBarState(key);
                            ClickUtils.sodukuClick(item, NewHomeActivity.this,
                                    user);
                            if (StringUtils.isNotEmpty(mCarBottomIndexKey))
                                mCarBottomBarHelper
                                        .changeBottomBarTabStatue(mCarBottomIndexKey);
                        }
                    }
                });
        ChangeHeadImage();
    }

    /**
     * Scale factor by exact screen width: 720 gives 0.9, 480 gives 0.65, 1080 gives 1.3, 540 gives
     * 0.8, any other width 1.0. Without a title the height is 100 * factor; with a title the image
     * is a square of 75 * factor, for example 97 px at 1080 width. Bitmaps are only ever scaled
     * up, never down.
     */
    private void compatibleScreen(String title, String key, Bitmap tempBitmap) {
        Double softX = 1.0;
        int mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
        int mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();

        if (mScreenWidth == 720) {
            softX *= 0.9;
        } else if (mScreenWidth == 480) {
            softX *= 0.65;
        } else if (mScreenWidth == 1080) {
            softX *= 1.3;
        } else if (mScreenWidth == 540) {
            softX *= 0.8;
        }
        if ("".equals(title)) {
            // For example at 720 width the target is 90 px, so a 60 px wide bitmap is scaled by
            // 1.5.
            if ((int) (100 * softX) > tempBitmap.getWidth()) {
                Bitmap bitmap = reSizeBitmap(tempBitmap, (float) (100 * softX)
                        / tempBitmap.getWidth());
                mCarBottomBarHelper.setImageViewToRoundImage(key, bitmap,
                        bitmap.getWidth(), (int) (100 * softX), 2);
            } else {
                mCarBottomBarHelper.setImageViewToRoundImage(key, tempBitmap,
                        tempBitmap.getWidth(), (int) (100 * softX), 2);

            }
        } else {
            int param = (int) (75 * softX);
            if (param > tempBitmap.getWidth()) {
                Bitmap bitmap = reSizeBitmap(tempBitmap, (float) param
                        / tempBitmap.getWidth());
                mCarBottomBarHelper.setImageViewToRoundImage(key, bitmap,
                        param, param, 1);
            } else {
                mCarBottomBarHelper.setImageViewToRoundImage(key, tempBitmap,
                        param, param, 1);
            }
        }
    }

    /**
     * Scales width and height by the same factor with filtering and returns a new bitmap.
     */
    private Bitmap reSizeBitmap(Bitmap bitmap, float proportion) {
        Matrix matrix = new Matrix();
        matrix.postScale(proportion, proportion); // 长和宽放大缩小的比例
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    /**
     * Draws the user's avatar into each "pcenter" tab of type "logo" when the user has an image.
     * If the image is not yet cached, a background thread waits 500 ms and posts message 1, so
     * this repeats every 500 ms until the image is cached.
     */
    private void ChangeHeadImage() {
        user = SYUserManager.getInstance().getUser();
        for (Iterator iterator = mBottomTags.iterator(); iterator.hasNext(); ) {
            String key = (String) iterator.next();
            final SoDuKuItem item = mBottomGuideMap.get(key);

            if (user != null
                    && !"".equals(user.image())
                    && item.type.equals("pcenter")
                    && "logo".equals(item.pcentertype)
                    ) {
                Bitmap tempBitmap = mAquery.getCachedImage(user.image());
                if (tempBitmap != null) {
                    compatibleScreen(item.title, key, tempBitmap);
                } else {
                    Thread mThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.currentThread().sleep(500L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            mHandlerBottomGuideHandler.sendEmptyMessage(1);
                        }
                    });
                    mThread.start();
                }
            }
        }
    }

    /**
     * 刷新底部Bar
     */
    protected void refreshBottomGuid() {
        user = SYUserManager.getInstance().getUser();
        if (mBottomTags != null) {
            for (Iterator iterator = mBottomTags.iterator(); iterator
                    .hasNext(); ) {
                String key = (String) iterator.next();
                SoDuKuItem item = mBottomGuideMap.get(key);
                if (item.type.equals("pcenter")) {
                    if ("logo".equals(item.pcentertype)) {
                        mCarBottomBarHelper.clearImageViewHeadImage(key);
                    }
                }
            }
        }
    }

    /**
     * Shows a bottom-tab item in home_content under the TRADE tag: "srpword" and "srpcolumn" open
     * the SRP fragment, the column type also passing srpcolumn as md5; "infolist" and
     * "productlist" open CommonNaviFragment 1 or 2 with their cid; "corplist" opens 3; "homepage"
     * reloads the default home. An empty type does nothing.
     */
    private void bottomGuideClick(SoDuKuItem item) {
        String type = item.type;
        String srp = item.srp;
        String srpid = item.srpid;
        String md5 = item.srpcolumn;
        if (!TextUtils.isEmpty(type)) {
            FragmentManager fmt = getSupportFragmentManager();
            Fragment trade = fmt.findFragmentByTag(TRADE);
            FragmentTransaction ftrade = fmt.beginTransaction();

            if (type.equals("srpword")) {
                trade = new WarmComponionFragment();
                Bundle bundle = setToSrpFragmentParams("srp", srp, srpid, null);
                trade.setArguments(bundle);
                ftrade.replace(R.id.home_content, trade, TRADE);
                ftrade.commitAllowingStateLoss();
            } else if (type.equals("srpcolumn")) {
                trade = new WarmComponionFragment();
                Bundle bundle = setToSrpFragmentParams("srp", srp, srpid, md5);
                trade.setArguments(bundle);
                ftrade.replace(R.id.home_content, trade, TRADE);
                ftrade.commitAllowingStateLoss();

            } else if (type.equals("infolist")) {
                trade = CommonNaviFragment.newInstance(1);
                Bundle data = new Bundle();
                data.putString("cid", item.infosecid);
                data.putInt("BrandNaviFragment", 1);
                trade.setArguments(data);
                ftrade.replace(R.id.home_content, trade, TRADE);
                ftrade.commitAllowingStateLoss();

            } else if (type.equals("productlist")) {
                trade = CommonNaviFragment.newInstance(2);
                Bundle data = new Bundle();
                data.putString("cid", item.productsecid);
                data.putInt("BrandNaviFragment", 2);
                trade.setArguments(data);
                ftrade.replace(R.id.home_content, trade, TRADE);
                ftrade.commitAllowingStateLoss();

            } else if (type.equals("corplist")) {
                trade = CommonNaviFragment.newInstance(3);
                ftrade.replace(R.id.home_content, trade, TRADE);
                ftrade.commitAllowingStateLoss();

            } else if (type.equals("homepage")) {
                changeTradeFragmentNoDelay(0);
            }
        }
    }

    /**
     * Builds the SRP search url from HOST with srpId and keyword added as they are, without
     * encoding; md5 is null for a plain keyword, and "removehomepage" is always true.
     */
    private Bundle setToSrpFragmentParams(String type, String srp,
                                          String srpid, String md5) {
        String url = TradeUrlConfig.HOST + "webdata/"
                + "search.result.groovy" + "?vc=3.9&start=0&"
                + "srpId=" + srpid + "&keyword=" + srp;
        Bundle bundle = new Bundle();
        bundle.putBoolean("removehomepage", true);
        bundle.putString("type", type);
        bundle.putLong("interest_id", 0);
        bundle.putString("url", url);
        bundle.putString("title", srp);
        bundle.putString("keyword", srp);
        bundle.putInt("pos", 0);
        bundle.putString("md5", md5);
        return bundle;
    }

}

/*
 * Builds and drives an app's side menu: a user header, a server-fed list of menu entries, a
 * message-count bubble and three shortcut buttons. onCreateView inflates the layouts, binds the
 * views, sends the menu requests and shows the cached bubble count. getSlidingMenuSuccess fills
 * the shared lists field, and a worker thread later appends entries read by CheckIsOpen. Taps go
 * through onItemClick to switchContent, which picks a screen from the entry's category, while
 * onClick handles the header and buttons. The constructor registers a connectivity receiver and
 * setReciever registers a bubble receiver, and unregister removes both.
 */
package com.veldania.souyue.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensarix.sdk.BroadcastUtil;
import com.zensarix.sdk.im.db.module.Config;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.MySubscribeListActivity;
import com.veldania.souyue.activity.NewHomeActivity;
import com.veldania.souyue.activity.PlazaHomeActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.ScaningActivity;
import com.veldania.souyue.activity.SettingActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.adapter.SlidingMenuAdapter;
import com.veldania.souyue.ent.ui.UIHelper;
import com.veldania.souyue.enterprise.api.SouyueAPIManager;
import com.veldania.souyue.im.ac.MultipleActivity;
import com.veldania.souyue.im.services.ImserviceHelp;
import com.veldania.souyue.module.HomePageItem;
import com.veldania.souyue.module.JiFen;
import com.veldania.souyue.module.MyPoints;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.HttpJsonResponse;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.slotmachine.activity.TigerGameActivity;
import com.veldania.souyue.trade.activity.CommonNaviActivity;
import com.veldania.souyue.trade.activity.ContactDetailActivity;
import com.veldania.souyue.trade.activity.InquiryActivity;
import com.veldania.souyue.trade.activity.ShareNewsDetailActivity;
import com.veldania.souyue.trade.activity.SupplyDetailActivity;
import com.veldania.souyue.trade.model.JiFenJson;
import com.veldania.souyue.trade.model.JiFenJson.Lefttree;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.ui.helper.IntentHelper;
import com.veldania.souyue.trade.util.CheckIsOpen;
import com.veldania.souyue.trade.util.ClickUtils;
import com.veldania.souyue.trade.util.TradeStringUtil;
import com.veldania.souyue.uikit.LoginAlert;
import com.veldania.souyue.utils.ActivityUtils;
import com.veldania.souyue.utils.IntentUtil;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenuView implements OnItemClickListener, OnClickListener, IHttpListener
{
    /**
     * Last "loved" flag read from a response header; it is kept when a later header lacks the key
     * and is copied onto user on each success.
     */
    private boolean isloved;

    public static final String NETERROR = "neterror";

    public static final String IM = "im";

    public static final String SHOP_TAG = "shop";

    public static final String SUPDEM_TAG = "supdem";

    public static final String SELFCREATE_TAG = "selfCreate";

    public static final String ZSBSHOP = "zsbshop";

    /**
     * Backing list for the adapter; it is replaced on each parsed menu response and grown by
     * addLeftDataChange, and getSlidingMenuData hands out this same instance.
     */
    private ArrayList<HomePageItem> lists = new ArrayList<HomePageItem>();

    private SlidingMenuAdapter adapter;

    /**
     * Subscription count from the "rssSubCount" header, kept at its previous value (0 at start)
     * when a response omits it.
     */
    private int rssSubCount;

    /**
     * Last "freeTrial" header value, kept across responses that omit the key, and copied onto user
     * in getSlidingMenuSuccess.
     */
    private boolean isfreeTrial;

    /**
     * Reacts to connectivity broadcasts; it only changes the UI while no menu entries are loaded,
     * so a menu already on screen stays visible when the network drops.
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null)
            {
                NetworkInfo netInfo = manager.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable())
                {
                    // With a working connection and an empty list this branch does nothing, so
                    // reloading is left to a tap on the failure layout.
                    if (lists.size() == 0)
                    {

                    }
                }
                else
                {
                    // Without a connection and with nothing loaded, the list is swapped for the
                    // failure layout and its retry text.
                    if (lists.size() == 0)
                    {
                        netInVisiable();
                        left_loading_tip_txt.setText(R.string.sub_reload_fail);
                    }
                }
            }
        }
    };

    private View menuView;

    private User user;
    private TextView userlevel, username, silding_contactcount_text, bt_home_setting_subscribe,
            bt_home_setting_chat, bt_home_qr_scan, tv_userzsb;

    /**
     * Shared app preferences; setConfigSetting reads the level and coin display switches from
     * here.
     */
    protected SYSharedPreferences sysp = SYSharedPreferences.getInstance();

    /**
     * Listener-bound client (built with this) used for the menu and points requests, whose results
     * come back to this class.
     */
    private Http http;

    private ImageView userhead, iv_userzsb;

    private ListView list_slidingmenu;

    private BubbleReceiver bubbleReceiver;

    private LinearLayout left_loading_layout, ll_userlevel;

    private TextView left_loading_tip_txt;

    private boolean mIsShowLevel, mIsShowMoney;

    public static boolean isShowDiscount = false;

    /**
     * Guards the failure layout so one retry runs at a time; onHttpError clears it only when the
     * list is still empty.
     */
    private boolean clickFlag;

    /**
     * Not read or written anywhere in this class.
     */
    private int retry;

    private View view;

    private Context cx;

    /**
     * Private preferences file; loadBubleData reads "bubblenum" from it as the fallback bubble
     * count.
     */
    private SharedPreferences bubbleSp;

    private RelativeLayout userlogin;

    /**
     * Only keeps the context, opens the bubble preferences and registers the connectivity
     * receiver; no views exist until onCreateView runs, and unregister is the matching teardown.
     */
    public SlidingMenuView(Context cx)
    {
        this.cx = cx;
        // This preferences file holds the cached bubble count.
        bubbleSp = cx.getSharedPreferences("BUBBLESP", Context.MODE_PRIVATE);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        cx.registerReceiver(netReceiver, filter);
    }

    /**
     * Second client, built from the context rather than this listener, used only to request
     * interest groups after a non-empty menu arrives.
     */
    private Http activityHttp;

    /**
     * 创建侧边栏视图
     */
    public View onCreateView()
    {
        // http must exist before getLoginLayout, because initUI starts the menu request and
        // updataUserName may request points through it.
        http = new Http(this);
        activityHttp = new Http(cx);
        menuView = View.inflate(cx, R.layout.slidmenu, null);
        ViewGroup topLayout = (ViewGroup) menuView.findViewById(R.id.all);
        topLayout.addView(getLoginLayout());
        // Runs after getLoginLayout because it writes to the bubble count view that initUI binds.
        loadBubleData(); // 获取气泡信息并显示
        return menuView;
    }

    /**
     * Inflates the inner layout, binds every view field, wires the click listeners and the
     * adapter, and then starts the first menu load, so views are ready before any response can
     * touch them.
     */
    private void initUI()
    {
        view = View.inflate(cx, R.layout.slidingmenu, null);
        left_loading_layout = (LinearLayout) view.findViewById(R.id.left_loading_layout);
        left_loading_layout.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // clickFlag is set by a retry and cleared when the load fails again, so taps on
                // the failure layout retry one load at a time.
                if (checkNet() && !clickFlag)
                {
                    clickFlag = true;
                    initData();
                }
            }
        });
        userhead = (ImageView) view.findViewById(R.id.userhead);
        username = (TextView) view.findViewById(R.id.username);
        userlevel = (TextView) view.findViewById(R.id.userlevel);
        ll_userlevel = (LinearLayout) view.findViewById(R.id.ll_userlevel);
        iv_userzsb = (ImageView) view.findViewById(R.id.iv_userzsb);
        tv_userzsb = (TextView) view.findViewById(R.id.tv_userzsb);
        userlogin = (RelativeLayout) view.findViewById(R.id.userlogin);
        userlogin.setOnClickListener(this);
        silding_contactcount_text = (TextView) view
                .findViewById(R.id.silding_bottom_contactcount_text);
        list_slidingmenu = (ListView) view.findViewById(R.id.list_slidingmenu);
        bt_home_qr_scan = (TextView) view.findViewById(R.id.bt_home_qr_scan);
        bt_home_qr_scan.setOnClickListener(this);
        bt_home_setting_subscribe = (TextView) view.findViewById(R.id.bt_home_setting_subscribe);
        bt_home_setting_subscribe.setOnClickListener(this);
        bt_home_setting_chat = (TextView) view.findViewById(R.id.bt_home_setting_chat);
        bt_home_setting_chat.setOnClickListener(this);
        // The adapter starts empty; getSlidingMenuSuccess later hands it lists.
        adapter = new SlidingMenuAdapter(cx);
        list_slidingmenu.setAdapter(adapter);
        list_slidingmenu.setOnItemClickListener(this);
        left_loading_tip_txt = (TextView) view.findViewById(R.id.left_loading_tip_txt);
        initData();
    }

    private void initData()
    {
        getSlidingMenu();
    }

    /**
     * 获取侧边栏
     */
    public void getSlidingMenu()
    {
        http.getSlidingMenu(UrlConfig.slidingmenu, SYUserManager.getInstance().getToken());
        http.getSlidingMenu(TradeUrlConfig.SLIDINGMENU, SYUserManager.getInstance().getToken());
    }

    /**
     * 侧边栏成功回调
     * 
     * @param response
     * @param status
     */
    @SuppressWarnings("unchecked")
    public void getSlidingMenuSuccess(HttpJsonResponse response, AjaxStatus status)
    {
        // A missing key keeps the earlier value; for example, a head holding only "loved": true
        // leaves isfreeTrial as it was and sets isloved to true.
        isfreeTrial = (response.getHead().get("freeTrial") == null) ? isfreeTrial : response
                .getHead().get("freeTrial").getAsBoolean();

        isloved = (response.getHead().get("loved") == null) ? isloved : response.getHead()
                .get("loved").getAsBoolean();
        // Falls back to the stored user, then to a new User, so the setters below always have an
        // object to write to.
        if (user == null)
        {
            user = SYUserManager.getInstance().getUser();
            if (user == null)
            {
                user = new User();
            }
        }
        if (Integer.toString(rssSubCount) == null)
        {
            user.token_$eq(response.getHead().get("guestToken").getAsString());
            user.userId_$eq(response.getHead().get("guestId").getAsLong());
            user.userType_$eq("0");
            SYUserManager.getInstance().setUser(user);
        }
        else
        {
            // A head with "rssSubCount": 5 sets the count to 5, and a head without the key keeps
            // the old count.
            rssSubCount = (response.getHead().get("rssSubCount") == null) ? rssSubCount : response
                    .getHead().get("rssSubCount").getAsInt();
        }
        // Both flags go onto whichever user object is held here, whether it came from the manager
        // or was just created.
        user.freeTrial_$eq(isfreeTrial);
        user.loved_$eq(isloved);
        // The body is parsed as menu entries only when the head has no "freeTrial" key; a response
        // that carries it updates the flags and the user but leaves lists untouched.
        if (!response.getHead().has("freeTrial"))
        {
            lists = new Gson().fromJson(response.getBodyArray(),
                    new TypeToken<ArrayList<HomePageItem>>()
                    {
                    }.getType());
            // Extra entries are read on a worker thread and appended on the UI thread, so they may
            // appear after the list is first shown below.
            addLeftDataChange();
            // An empty parsed list leaves the view as it was, so the failure layout (if shown)
            // stays up and no interest-group request is sent.
            if (lists.size() > 0)
            {
                netVisiable();
                adapter.SetList(lists);
                adapter.notifyDataSetChanged();
                activityHttp.getInterestGroup(UrlConfig.interestGroup, SYUserManager.getInstance()
                        .getToken());
            }
        }

    }

    /**
     * Reads the JiFen config off the UI thread and turns its lefttree nodes into "cma" entries,
     * which open a web page when tapped; any exception is printed and lists stays unchanged.
     */
    private void addLeftDataChange()
    {
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {

                try
                {
                    final List<HomePageItem> homePages = new ArrayList<HomePageItem>();

                    JiFenJson jifenjson = CheckIsOpen.getJiFenJsonObj(cx);
                    // With no lefttree nothing is posted to the UI thread, so lists gets no extra
                    // entries.
                    if (jifenjson.lefttree != null)
                    {
                        List<Lefttree> lefttree = jifenjson.lefttree;
                        for (Lefttree node : lefttree)
                        {
                            // The two checks differ only in the category they accept, so one node
                            // becomes at most one entry, and entries keep the lefttree order.
                            if (isCMA1(node))
                            {
                                HomePageItem item = new HomePageItem();
                                item.category_$eq("cma");
                                // Titles are shortened by subStrWithDot with a limit of 7 before
                                // display.
                                item.title_$eq(TradeStringUtil.subStrWithDot(node.title, 7));
                                item.url_$eq(node.url);
                                item.setImagesGray("http://api.app.example/d3api2/images/tree/dot_g.png");
                                homePages.add(item);
                            }
                            if (isCMA2(node))
                            {
                                HomePageItem item = new HomePageItem();
                                item.category_$eq("cma");
                                item.title_$eq(TradeStringUtil.subStrWithDot(node.title, 7));
                                item.url_$eq(node.url);
                                item.setImagesGray("http://api.app.example/d3api2/images/tree/dot_g.png");
                                homePages.add(item);
                            }
                        }
                        ((Activity) cx).runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                lists.addAll(homePages);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        }).start();

    }

    /**
     * Accepts a node only when it is non-null, has a non-empty title and url, has category exactly
     * "ad_cma_b2" and has state "1".
     */
    private boolean isCMA2(Lefttree node)
    {
        return node != null
                && node.title != null
                && !"".equals(node.title)
                && node.category.equals("ad_cma_b2") && node.state.equals("1")
                && node.url != null && !"".equals(node.url);
    }

    /**
     * Same rule as isCMA2, but for category "ad_cma_b1".
     */
    private boolean isCMA1(Lefttree node)
    {
        return node != null
                && node.title != null
                && !"".equals(node.title)
                && node.category.equals("ad_cma_b1") && node.state.equals("1")
                && node.url != null && !"".equals(node.url);
    }

    /**
     * Order matters: initUI binds the views, setReciever starts the bubble updates, and
     * updataUserName then fills the header views that initUI bound.
     */
    private View getLoginLayout()
    {
        initUI();
        setReciever();
        updataUserName(); // 修改昵称
        return view;
    }

    /**
     * 读取配置信息并根据配置信息来修改界面
     * 
     * @return void
     */
    public void setConfigSetting()
    {
        mIsShowLevel = sysp.getBoolean("leftgradeisshow", false); // 读取配置信息决定是否显示等级
        mIsShowMoney = sysp.getBoolean("leftmoneyisshow", false); // 读取配置信息决定是否显示赚S币

        if (!mIsShowLevel)
        {
            userlevel.setVisibility(RelativeLayout.INVISIBLE);
            ll_userlevel.setVisibility(RelativeLayout.INVISIBLE);
        }
        if (!mIsShowMoney)
        {
            iv_userzsb.setVisibility(LinearLayout.INVISIBLE);
            tv_userzsb.setVisibility(RelativeLayout.INVISIBLE);
        }
    }

    /**
     * 公用改变数据接口
     * 
     * @return void
     */
    public void notifyData()
    {
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the entry from the adapter at the tapped position and passes it on; the position is
     * passed through but not used in switchContent.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        switchContent(adapter.getItem(position), position);
    }

    /**
     * 根据ItemType切换Content
     * 
     * @param homePage
     * @return void
     */
    public void switchContent(HomePageItem homePage, int position)
    {

        try
        {
            HomePageItem.CATEGORY category = HomePageItem.CATEGORY.valueOf(homePage.category());
            switch (category)
            {
                case srp:
                    Intent intent = new Intent(cx, SRPActivity.class);
                    intent.putExtra("keyword", homePage.keyword());
                    intent.putExtra("srpId", homePage.srpId());
                    cx.startActivity(intent);
                    ((Activity) cx).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    break;
                case im:
                    // Counts as logged in only when userType is "1" and the name is non-empty;
                    // otherwise the login screen is opened with the IM tag.
                    String name = null;
                    if (user != null && "1".equals(user.userType()))
                        name = user.name();
                    if (TextUtils.isEmpty(name))
                    {
                        IntentUtil.gotoLogin((Activity) cx, IM);
                    }
                    else
                    {
                        startActivityWithAnim("chatfragment", MultipleActivity.class);
                    }
                    break;
                case selfCreate:
                    String name2 = null;
                    if (user != null && "1".equals(user.userType()))
                        name2 = user.name();
                    if (TextUtils.isEmpty(name2))
                    {
                        IntentUtil.gotoLogin((Activity) cx, SELFCREATE_TAG);
                    }
                    else
                    {
                        IntentUtil.gotoSelfCreate((Activity) cx);
                        ((Activity) cx).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                    break;
                case discount:
                    UIHelper.showEntSquare(cx);
                    ((Activity) cx).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    break;
                case square:
                    startActivityWithAnim("", PlazaHomeActivity.class);
                    break;
                case app:
                    // If no activity answers the app action, a download page opens in the web view
                    // with an empty page type.
                    boolean isInstall = ActivityUtils.isIntentAvailable(cx,
                            NewHomeActivity.ACTION_APPBIBLE);
                    if (isInstall)
                    {
                        Intent appIntent = new Intent(NewHomeActivity.ACTION_APPBIBLE);
                        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        cx.startActivity(appIntent);
                        ((Activity) cx).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                    else
                    {
                        gotoWeb("http://download.example/apk", "");
                    }
                    break;
                case cma:
                	
                	// Unlike gotoWeb, this puts no "page_type" extra on the intent.
                	Intent webIntent = new Intent(cx, WebSrcViewActivity.class);
                    webIntent.putExtra("source_url", homePage.url());
                    cx.startActivity(webIntent);
                    ((Activity) cx).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                	break;
                case url:
                    gotoWeb(homePage.url(), "url");
                    break;
                case interactWeb:
                    gotoWeb(homePage.url(), "interactWeb");
                    break;
                case slotMachine:
                    Intent appIntent = new Intent(cx, TigerGameActivity.class);
                    cx.startActivity(appIntent);
                    ((Activity) cx).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    break;
                // Subscription and group entries both open the subscribe list.
                case subscibe: // 订阅
                    case group:
                    IntentUtil.openManagerAcitivity((Activity) cx, MySubscribeListActivity.class);
                    break;
                case interest: // 兴趣群组
                    IntentUtil.openManagerAcitivity((Activity) cx, R.string.manager_grid_ins);
                    break;
                case rss: // RSS订阅
                    IntentUtil.openManagerAcitivity((Activity) cx, R.string.manager_grid_rss);
                    break;
                case business:
                    IntentUtil.openManagerAcitivity((Activity) cx, R.string.manager_grid_ent);
                    break;
                case system: // 新闻推送
                    ((NewHomeActivity) cx).showNews();
                    break;
                case search: // 跳转到搜索页面
                    IntentUtil.openSearchActivity((Activity) cx);
                    ((Activity) cx).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    break;
                case homepage:
                    
                    ((NewHomeActivity) cx).changeTradeFragemnt(0);
                    break;

                // A logged-in user opens the personal center, anyone else the login screen, and
                // the slide transition is then applied after either branch.
                case pcenter:
                    String name4 = null;
                    if (user != null && "1".equals(user.userType()))
                        name4 = user.name();
                    if (!TextUtils.isEmpty(name4))
                    {
                    	IntentUtil.gotoIfragment((Activity) cx);
                    }
                    else
                    {
                        startActivityWithAnim("", LoginActivity.class);
                    }
                    ((Activity) cx).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    break;

                case favorite:
                    IntentUtil.gotoMyFavorite((Activity) cx);
                    ((Activity) cx).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    break;

                case shop:
                    String name3 = null;
                    if (user != null && "1".equals(user.userType()))
                        name3 = user.name();
                    if (!TextUtils.isEmpty(name3))
                    {
                        // When logged in, the entry's action is checked for an installed handler;
                        // without one the shop download page opens in the web view.
                        boolean isShopInstall = ActivityUtils.isIntentAvailable(cx,
                                homePage.action());
                        if (isShopInstall)
                        {
                            IntentUtil.gotoShop((Activity) cx, homePage.action());
                            ((Activity) cx).overridePendingTransition(R.anim.left_in,
                                    R.anim.left_out);
                        }
                        else
                        {
                            gotoWeb(TradeUrlConfig.SHOP_DOWNLOAD_URL, "");
                        }
                    }
                    else
                    {
                        // When not logged in, a login alert is shown that carries the shop tag and
                        // the entry's action; its button listener does nothing.
                        LoginAlert loginDialog = new LoginAlert((Activity) cx, new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {

                            }
                        }, R.string.login_msg, R.string.alert_title, SHOP_TAG, homePage.action());
                        loginDialog.show();
                    }
                    break;
                case moneyshop:
                    IntentUtil.gotoZSBMall((Activity) cx);
                    ((Activity) cx).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    break;

                case lingpai:
                    IntentUtil.gotoLingPai((Activity) cx);
                    ((Activity) cx).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    break;

                case corplist:
                    ClickUtils.startActivityWithAnim(cx, CommonNaviActivity.class,
                            homePage.title(), cx.getResources().getString(R.string.corplist), null);
                    break;

                case infolist:
                    ClickUtils.startActivityWithAnim(cx, CommonNaviActivity.class,
                            homePage.title(), cx.getResources().getString(R.string.infolist),
                            homePage.infosecid());
                    break;

                case productlist:
                    ClickUtils.startActivityWithAnim(cx, CommonNaviActivity.class,
                            homePage.title(), cx.getResources().getString(R.string.productlist),
                            homePage.productsecid());
                    break;

                case infodetail:
                    // Any exception while reading the stored user's token leaves token null, and
                    // then nothing opens for this entry.
                    String token = null;
                    try
                    {
                        token = SYUserManager.getInstance().getUser().token();
                    }
                    catch (Exception e)
                    {
                    }
                    if (StringUtils.isNotEmpty(token))
                    {
                        Intent intent1 = new Intent(cx, ShareNewsDetailActivity.class);
                        intent1.putExtra("id", homePage.infoid());
                        intent1.putExtra("title", homePage.title());
                        IntentHelper.startActivityWithAnim(cx, intent1);
                    }
                    break;

                case productdetail:
                    Intent intent1 = new Intent(cx, SupplyDetailActivity.class);
                    intent1.putExtra("id", homePage.productid());
                    intent1.putExtra("title", homePage.title());
                    IntentHelper.startActivityWithAnim(cx, intent1);
                    break;

                case supdem:
                    String sup_uname = null;
                    if (user != null && "1".equals(user.userType()))
                        sup_uname = user.name();
                    // Uses the same logged-in rule as above; when it fails, the login screen gets
                    // the supdem tag and the entry title.
                    if (!TextUtils.isEmpty(sup_uname))
                    {
                        Intent intent_qiugou = new Intent();
                        intent_qiugou.setClass(cx, InquiryActivity.class);
                        intent_qiugou.putExtra("title", homePage.title());
                        IntentHelper.startActivityWithAnim(cx, intent_qiugou);
                    }
                    else
                    {
                        IntentUtil.gotoLogin(cx, SUPDEM_TAG, homePage.title());
                    }

                    break;

                case corpdetail:
                    Intent intent_corpdetail = new Intent(cx, ContactDetailActivity.class);
                    intent_corpdetail.putExtra("igid", homePage.corpigid());
                    intent_corpdetail.putExtra("title", homePage.title());
                    IntentHelper.startActivityWithAnim(cx, intent_corpdetail);
                    break;

                default:
                    break;
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Opens the in-app web view with the URL under "source_url" and the caller's type under
     * "page_type", then applies the slide transition.
     */
    private void gotoWeb(String url, String type)
    {
        Intent appIntent = new Intent(cx, WebSrcViewActivity.class);
        appIntent.putExtra("source_url", url);
        appIntent.putExtra("page_type", type);
        cx.startActivity(appIntent);
        ((Activity) cx).overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.bt_home_qr_scan: // 扫一扫
                // The scan button ignores a press that comes within 800 ms of the last accepted
                // press.
                if (!isFastDoubleClick())
                {
                    startActivityWithAnim("", ScaningActivity.class);
                }
                break;
            case R.id.bt_home_setting_subscribe: // Setting
                startActivityWithAnim("", SettingActivity.class);
                break;
            // Uses the same logged-in rule as the menu: userType "1" and a non-empty name open the
            // personal fragment, otherwise the login screen.
            case R.id.userlogin: // 跳转到登录页面或者个人中心

                String name = null;
                if (user != null && "1".equals(user.userType()))
                    name = user.name();
                if (!TextUtils.isEmpty(name))
                {
                	startActivityWithAnim("iFragment", MultipleActivity.class);
                }
                else
                {
                    startActivityWithAnim("", LoginActivity.class);
                }
                break;
            case R.id.bt_home_setting_chat: // 聊天
                String name1 = null;
                if (user != null && "1".equals(user.userType()))
                    name1 = user.name();
                if (!TextUtils.isEmpty(name1))
                {
                    startActivityWithAnim("chatfragment", MultipleActivity.class);
                }
                else
                {
                    startActivityWithAnim("", LoginActivity.class);
                }
                break;

        }
    }

    /**
     * The bubble receiver only exists after onCreateView has run setReciever, while the
     * connectivity receiver is registered in the constructor.
     */
    public void unregister()
    {
        cx.unregisterReceiver(bubbleReceiver);
        cx.unregisterReceiver(netReceiver);
    }

    /**
     * Every screen opened this way gets a "fragmentType" extra, which is an empty string when no
     * fragment is meant, and then the shared slide transition.
     */
    private void startActivityWithAnim(String type, Class<?> clazz)
    {
        Intent intent = new Intent();
        intent.setClass(cx, clazz);
        intent.putExtra("fragmentType", type);
        cx.startActivity(intent);
        ((Activity) cx).overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Static, so every instance shares one throttle window.
     */
    private static long lastClickTime;

    /**
     * Returns true when the last accepted press was between 1 and 799 ms ago, without moving the
     * window; otherwise it records now and returns false. For example, presses at 1000, 1500 and
     * 1900 ms give false, true, false, because 1900 minus 1000 is 900.
     */
    private boolean isFastDoubleClick()
    {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 800)
        {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Reloads user from the manager; a logged-in user gets a points request, shown level and coin
     * views, their name and their avatar, while anyone else gets the default label and head with
     * those views hidden.
     */
    public void updataUserName()
    {
        user = SYUserManager.getInstance().getUser();
        String name = null;
        if (user != null && "1".equals(user.userType()))
            name = user.name();
        if (!TextUtils.isEmpty(name))
        {
            http.integral(user.userName());
        	viewVisible();
        	username.setText(user.name());
			String imageUrl = user.image();
			AQuery aq = new AQuery(cx);
			// AQuery loads the avatar URL into the head view, with the two true flags passed to
			// its image call.
			aq.id(userhead).image(imageUrl, true, true);
		}
		else
		{
			username.setText(cx.getResources().getString(R.string.home_user_state));
			userhead.setImageResource(R.drawable.default_head);
			viewInvisible();
		}
    }

    /**
     * For example, level "LV3-Gold" and zsb "120" show as "LV3-Gold" and "120币".
     */
    public void updateUserLevel(String level, String zsb)
    {

        userlevel.setText(level);
        tv_userzsb.setText(zsb + "币");
    }

    private void viewInvisible()
    {
        userlevel.setVisibility(View.INVISIBLE);
        tv_userzsb.setVisibility(View.INVISIBLE);
        ll_userlevel.setVisibility(View.INVISIBLE);
        iv_userzsb.setVisibility(View.INVISIBLE);
    }

    private void viewVisible()
    {
        userlevel.setVisibility(View.VISIBLE);
        tv_userzsb.setVisibility(View.VISIBLE);
        ll_userlevel.setVisibility(View.VISIBLE);
        iv_userzsb.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHttpError(String methodName, AjaxStatus status)
    {
        // A failure is shown only while nothing is loaded; clearing clickFlag lets the next tap on
        // the failure layout retry.
        if (lists.size() == 0)
        {
            clickFlag = false;
            netInVisiable();
            left_loading_tip_txt.setText(R.string.sub_reload_fail);
        }
    }

    /**
     * Listens for the message-added, contact-and-message and clear-bubble broadcasts, and each of
     * them just re-reads the count.
     */
    private void setReciever()
    {
        IntentFilter inf = new IntentFilter();
        inf.addAction(BroadcastUtil.ACTION_MSG_ADD);
        inf.addAction(BroadcastUtil.ACTION_CONTACT_AND_MSG);
        inf.addAction(BroadcastUtil.ACTION_CLRAR_MESSAGE_BUBBLE);
        bubbleReceiver = new BubbleReceiver();
        cx.registerReceiver(bubbleReceiver, inf);
    }

    public void loadBubleData()
    {
        // The count starts from the cached preference (0 if absent) and is replaced by the IM
        // config total whenever a config exists.
        int totalcount = bubbleSp.getInt("bubblenum", 0);
        Config c = ImserviceHelp.getInstance().db_getConfig();
        if (c != null)
        {
            totalcount = c.getTotal_message_bubble();
        }
        // The bubble shows only for a non-zero count while logged in; for example, a count of 3
        // when logged out stays hidden with empty text.
        if ((totalcount != 0) && SouyueAPIManager.isLogin())
        {
            silding_contactcount_text.setVisibility(View.VISIBLE);
            silding_contactcount_text.setText("" + totalcount);
        }
        else
        {
            silding_contactcount_text.setVisibility(View.INVISIBLE);
            silding_contactcount_text.setText("");
        }
    }

    private class BubbleReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            loadBubleData();
        }
    }

    /**
     * Shows the failure layout in place of the list; netVisiable does the reverse.
     */
    public void netInVisiable()
    {
        left_loading_layout.setVisibility(View.VISIBLE);
        list_slidingmenu.setVisibility(View.GONE);
    }

    public void netVisiable()
    {
        left_loading_layout.setVisibility(View.GONE);
        list_slidingmenu.setVisibility(View.VISIBLE);
    }

    /**
     * 检查网络
     * 
     * @return
     */
    public boolean checkNet()
    {
        ConnectivityManager manager = (ConnectivityManager) cx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        return (networkinfo != null) && networkinfo.isAvailable();
    }

    /**
     * The coin figure defaults to "0", and the last score entry flagged as ZSB wins; a level of 3
     * with title "Gold" is formatted as "LV3-Gold".
     */
    public void integralSuccess(MyPoints mp)
    {
        if (mp != null)
        {
            String zsb = "0";
            List<JiFen> jifens = mp.getScore();
            for (JiFen jf : jifens)
            {
                if (jf.isZSB()) zsb = jf.getNum();
            }
            updateUserLevel("LV" + mp.getUserlevel() + "-" + mp.getUserleveltitle(), zsb);
        }
    }

    /**
     * Returns the live list rather than a copy, so later replacements or appends are not seen by a
     * caller holding an older reference.
     */
    public List<HomePageItem> getSlidingMenuData()
    {
        return lists;
    }

    public int getRssSubCount()
    {
        return rssSubCount;
    }

}

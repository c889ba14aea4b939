/*
 * Shows the posts of one circle, chosen by the interest_id extra, as a paged pull-to-refresh list,
 * and sends taps to a post screen, the publish screen or the circle management screen. loadData
 * asks for a page using pno, psize and the adapter's last id. The answer comes back through
 * getSingleCricleListSuccess or getSingleCricleListToPullDownRefreshSuccess, and both of these
 * call updateDataToAdapter, which appends the page or replaces the list. The flags isLoading,
 * needLoad and isLoadAll are shared by loadData, the scroll listener, the response handlers and
 * onHttpError; they keep one page request at a time and stop paging once a short page arrives. The
 * user's role and ban state are fetched on each onResume and decide what the edit and option
 * buttons do.
 */
package com.veldania.souyue.circle.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.LoadingDataListener;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.circle.adapter.SingleCricleListAdapter;
import com.veldania.souyue.circle.model.CricleResponseResult;
import com.veldania.souyue.circle.model.CricleResponseResultItem;
import com.veldania.souyue.circle.ui.UIHelper;
import com.veldania.souyue.enterprise.api.SouyueAPIManager;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.HttpJsonResponse;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.ui.ProgressBarHelper;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CricleListPagerActivity extends BaseActivity implements
        View.OnClickListener, IHttpListener, ProgressBarHelper.ProgressBarClickListener,
        LoadingDataListener, AbsListView.OnScrollListener {
    private TextView activity_bar_title;
    private ImageButton btn_cricle_edit;
    private ImageButton btn_cricle_option;
    public PullToRefreshListView pullToRefreshListView;
    private SingleCricleListAdapter adapter;
    /**
     * Holds only the items of the latest response; each response replaces it, and the adapter
     * keeps the full list.
     */
    private List<CricleResponseResultItem> items = new ArrayList<CricleResponseResultItem>();
    /**
     * Read from the intent in onCreate, 0 when the extra is missing, and sent with every list,
     * refresh and role request.
     */
    private long interest_id;
    private String title;
    private AQuery aquery;
    private Http http;
    /**
     * Page number sent with each page request, starting at 1 and incremented after every non-empty
     * page.
     */
    private int pno = 1;
    /**
     * Page size; a page with fewer items than this marks the end of the list.
     */
    private int psize = 10;
    private boolean isLoading = false;
    private boolean hasMore = true;
    private static final String TAG = "CricleListPagerActivity";
    private ProgressBarHelper pbHelper;
    private String token;
    private TextView getMore;
    private View footerView;
    /**
     * Set in onScroll and compared with the adapter count in onScrollStateChanged to detect the
     * bottom of the list.
     */
    private int visibleLast = 0;
    private int visibleCount = 0;
    /**
     * Set once a short or empty page arrives; a pull refresh or clickRefresh clears it.
     */
    private boolean isLoadAll = false;
    public boolean isNetError = false;
    /**
     * Starts false, so scrolling cannot load a page until the first page's answer or error sets
     * it.
     */
    private boolean needLoad; // 控制加载更多的标志
    private static final int TYPE_NORMAL_REFREASH = 0;
    private static final int TYPE_PULL_TO_REFREASH = 1;
    private Handler mHandler;
    /**
     * Role 0 means not a circle member; only 1 or 2 let the user post or manage.
     */
    private int role = -1;
    private int lastItem;
    private TextView tipView;
    /**
     * A value of 1 means the user is banned from posting.
     */
    private int isBanTalk = -1;
    private View contentView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_list_pager);
        http = new Http(this);
        aquery = new AQuery(this);
        // Missing extra gives 0.
        interest_id = getIntent().getLongExtra("interest_id", 0);
        title = getIntent().getStringExtra("title");
        // A missing title leaves the bar with only the suffix added in initView.
        if (title == null) {
            title = "";
        }
        // Taken once here and used for the list requests, while getRole and the manage screen read
        // the token fresh each time.
        token = SYUserManager.getInstance().getToken();
        initView();
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_NEW_POST");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, filter);
    }

    @Override
    public void onBackPressClick(View view) {
    	finish();
    }

    /**
     * Builds the views and starts the first page load through loadData before the refresh
     * listeners are attached.
     */
    private void initView() {
    	activity_bar_title = (TextView)findViewById(R.id.activity_bar_title);
    	activity_bar_title.setText(title + "吧");
        pbHelper = new ProgressBarHelper(this,
                findViewById(R.id.ll_data_loading));
        pbHelper.setProgressBarClickListener(this);
        btn_cricle_edit = (ImageButton) findViewById(R.id.btn_cricle_edit);
        btn_cricle_option = (ImageButton) findViewById(R.id.btn_cricle_option);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_cricle_list);
        setPullToRefreshListView(pullToRefreshListView);
        footerView = getLayoutInflater().inflate(
                R.layout.cricle_single_list_refresh_footer, null);
        // The footer is added as a non-selectable row with no data object.
        pullToRefreshListView.getRefreshableView().addFooterView(
                footerView, null, false);
        getMore = (TextView) findViewById(R.id.get_more);
        getMore.setFocusableInTouchMode(false);
        getMore.setOnClickListener(this);
        adapter = new SingleCricleListAdapter(this, aquery, true);
        adapter.setLoadingDataListener(this);
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnScrollListener(this);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Reads from the list's own adapter, so the position is matched against the rows
                // the list shows.
                CricleResponseResultItem item = (CricleResponseResultItem) parent
                        .getAdapter().getItem(position);
                Intent intent = new Intent(CricleListPagerActivity.this,PostsActivity.class);
                intent.putExtra("CricleResponseResultItem", item);
                startActivity(intent);
            }
        });
        btn_cricle_edit.setOnClickListener(this);
        btn_cricle_option.setOnClickListener(this);
        loadData();
        pullToRefreshListView.onUpdateTime(adapter.getChannelTime());
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offline, the refresh spinner is ended at once and the "more" footer comes back
                // so the user can retry by tapping it.
                if (!Http.isNetworkAvailable()) {
                    UIHelper.ToastMessage(CricleListPagerActivity.this,
                            R.string.cricle_manage_networkerror);
                    pullToRefreshListView.onRefreshComplete();
                    if (getMore.getVisibility() == View.GONE) {
                        getMore.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Online, scroll tracking and isLoadAll are reset, and the request uses last
                    // id 0 and page 1 to fetch the newest page.
                    visibleLast = 0;
                    visibleCount = 0;
                    isLoadAll = false;
                    if (getMore.getVisibility() == View.VISIBLE) {
                        getMore.setVisibility(View.GONE);
                    }
                    http.getSingleCricleListToPullDownRefresh(interest_id, 0, 1, psize, token);
                }
            }

        });

        pullToRefreshListView.setOnTimeRefreshListener(new PullToRefreshBase.OnTimeRefreshListener() {
            @Override
            public void onTimeRefresh() {
                // Only runs once a channel time has been stored by a successful pull refresh.
                if (adapter.getChannelTime() != null)
                    pullToRefreshListView.onUpdateTime(StringUtils
                            .convertDate(adapter.getChannelTime()));
            }
        });
    }

    public int getPno() {
        return pno;
    }

    public void setPno(int pno) {
        this.pno = pno;

    }

    private void loadData() {
        // Once everything is loaded, needLoad is cleared so scrolling stops asking for pages;
        // clickRefresh clears isLoadAll to allow loading again.
        if (isLoadAll) {
            needLoad = false;
            return;
        } else {
            if (!isLoading) {
                if (!Http.isNetworkAvailable()) {
                    // Offline with an empty list shows the full-screen error; with rows already
                    // shown it shows a toast and turns a "no more data" footer back into a "more"
                    // button.
                    if (adapter.getCount() <= 0) {
                        pbHelper.showNetError();
                    } else {
                        UIHelper.ToastMessage(this, R.string.cricle_manage_networkerror);
                        if (getMore.getVisibility() == View.GONE) {
                            if (getMore.getText() != null
                                    && getResources()
                                    .getString(R.string.cricle_no_more_data)
                                    .equals(getMore.getText())) {
                                getMore.setText(R.string.mores);
                            }
                            getMore.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (getMore.getVisibility() == View.VISIBLE) {
                        getMore.setVisibility(View.GONE);
                    }
                    isLoading = true;
                    // Paging sends the adapter's last id along with pno; isLoading is set first so
                    // only one request is in flight until updateDataToAdapter or onHttpError clears it.
                    http.getSingleCricleList(interest_id, adapter.getLastId(), pno, psize, token);
                }
            }
        }
    }

    /**
     * Wraps the item and result type in a message for mHandler, which is only set through
     * setmHandler.
     */
    public void update(CricleResponseResultItem item, int resultType) {
        Message msg = mHandler.obtainMessage();
        msg.obj = item;
        msg.arg1 = resultType;
        msg.sendToTarget();
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public PullToRefreshListView getPullToRefreshListView() {
        return pullToRefreshListView;
    }

    public void setPullToRefreshListView(
            PullToRefreshListView pullToRefreshListView) {
        this.pullToRefreshListView = pullToRefreshListView;
    }

    public void getSingleCricleListSuccess(HttpJsonResponse res, AjaxStatus status) {
        // A normal page answer hides the loading view and appends the page.
        pbHelper.goneLoading();
        updateDataToAdapter(res, TYPE_NORMAL_REFREASH);
    }

    public void getSingleCricleListToPullDownRefreshSuccess(HttpJsonResponse res, AjaxStatus status) {
        if (pbHelper.isLoading) {
            pbHelper.goneLoading();
        }
        pullToRefreshListView.onRefreshComplete();
        // Stores the response time as a millisecond count in a string, for example
        // "1700000000000", which onTimeRefresh later formats.
        adapter.setChannelTime(status.getTime().getTime() + "");
        updateDataToAdapter(res, TYPE_PULL_TO_REFREASH);
    }

    /**
     * @param res
     * @param type 0 正常刷新，1 下拉刷新
     */
    private void updateDataToAdapter(HttpJsonResponse res, int type) {
        // Cleared before the code check, so a failed answer still lets the next request go out.
        isLoading = false;
        if (res.getCode() != 200) {
            // On a non-200 code, pno and needLoad stay as they are.
            pbHelper.showNetError();
        } else {
            CricleResponseResult cricleResponseResult = new CricleResponseResult(
                    res);
            items = cricleResponseResult.getItems();
            if (!items.isEmpty()) {
                // A pull refresh drops the old rows before adding the page; a normal load appends
                // to them.
                if (type == TYPE_PULL_TO_REFREASH) {
                    adapter.clearDatas();
                    adapter.addMore(items);
                    pno++;
                } else if (type == TYPE_NORMAL_REFREASH) {
                    adapter.addMore(items);
                    pno++;
                }
            }

            // With psize 10, a page of 7 items sets isLoadAll, and if rows are shown the footer
            // reads "no more data".
            if (items == null || items.isEmpty() || items.size() < psize) {
                isLoadAll = true;

                if (adapter.getCount() != 0) {
                    getMore.setVisibility(View.VISIBLE);
                    getMore.setText(R.string.cricle_no_more_data);
                }
            }
            // The no-data view appears only when this page and the whole list are both empty.
            if (items.size() == 0 && adapter.getCount() == 0) {
                pbHelper.showNoData();
            }
            needLoad = true;
        }
    }

    // 监听接收反馈消息
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // A missing resultType reads as 0, which matches none of the forwarded types.
            int type = intent.getIntExtra("resultType", TYPE_NORMAL_REFREASH);
            if (action != null) {
                if ("ACTION_NEW_POST".equals(action)) {
                    CricleResponseResultItem item = (CricleResponseResultItem) intent
                            .getSerializableExtra("ACTION_KEY_RESPONSEITEM");
                    // Only result types 1, 2 and 3 are passed on to the handler.
                    if (type == 1) {
                        update(item, type);
                    } else if (type == 2) {
                        update(item, type);
                    } else if (type == 3) {
                        update(item, type);
                    }
                }
            }
        }
    };

    /**
     * 获取用户在圈中的角色
     */
    private void getRole() {
        // Runs only for a logged-in user, so role and isBanTalk keep their last values otherwise.
        if (SouyueAPIManager.isLogin()) {
            http.getMemberRole(SYUserManager.getInstance().getToken(), interest_id);
        }
    }

    public void getMemberRoleSuccess(HttpJsonResponse res, AjaxStatus status) {
        if (res.getCode() == 200) {
            // role and isBanTalk stay at -1 until this succeeds; with -1 the post and manage
            // buttons do nothing.
            role = res.getBody().get("role").getAsInt();
            isBanTalk = res.getBody().get("is_bantalk").getAsInt();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cricle_edit:// 发帖
                if (!SouyueAPIManager.isLogin()) {
                    SouyueAPIManager.goLogin(CricleListPagerActivity.this, true);
                } else {// 判断是否可以发帖
                    // The action goes ahead when the progress views are all hidden or not in the
                    // loading state.
                    if (pbHelper.isAllGone()) {
                        validatePost();
                    } else if (!pbHelper.isLoading) {
                        validatePost();
                    }
                }
                break;

            case R.id.btn_cricle_option:
                // Without a login, LoginActivity is opened; the role check below still runs, and
                // with role at -1 it does nothing.
                if (!SouyueAPIManager.isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(CricleListPagerActivity.this,
                            LoginActivity.class);
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
                if (pbHelper.isAllGone()) {
                    validateEnterCricleManage();
                } else if (!pbHelper.isLoading) {
                    validateEnterCricleManage();
                }
                break;

            case R.id.get_more:
                loadData();
                break;

            default:
                break;
        }
    }

    // 根据角色判断是否可以进入圈管理
    private void validateEnterCricleManage() {
        // Role 0 gets a toast; roles 1 and 2 open the manage screen with the token and
        // interest_id; any other value does nothing.
        if (role == 0) {
            // 不是圈成员
            UIHelper.ToastMessage(this, "您还不是圈成员，请订阅兴趣圈");
            return;
        } else if (role == 1 || role == 2) {
            Intent option_intent = new Intent(
                    CricleListPagerActivity.this, CricleManageActivity.class);
            option_intent.putExtra("token", SYUserManager.getInstance()
                    .getToken());
            option_intent.putExtra("interest_id", interest_id);
            startActivity(option_intent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }

    // 根据角色判断是否可以发帖
    private void validatePost() {
        // Role 0 gets a toast; roles 1 and 2 may post unless isBanTalk is 1; any other value does
        // nothing.
        if (role == 0) {
            // 不是圈成员
            UIHelper.ToastMessage(this, "您还不是圈成员，请订阅兴趣圈 ");
            return;
        } else if (role == 1 || role == 2) {
            if (isBanTalk == 1) {
                // 被禁言
                UIHelper.ToastMessage(this, "您已被禁言");
                return;
            }
            UIHelper.showPublish(this, null, interest_id, 1);
        }
    }

    @Override
    public void onHttpError(String methodName, AjaxStatus status) {
        pbHelper.goneLoading();
        // A failed pull refresh must end the spinner, or it keeps showing.
        if ("getSingleCricleListToPullDownRefresh".equals(methodName)) {
            pullToRefreshListView.onRefreshComplete();
        }
        // A failed page ends its request, so scrolling to the bottom asks for it again.
        if ("getSingleCricleList".equals(methodName)) {
            isLoading = false;
            needLoad = true;
        }
    }

    @Override
    public void clickRefresh() {
        isLoadAll = false;
        loadData();
    }

    @Override
    public void loadDataMore(long id, String type) {
        loadData();
    }

    public void showToast(int id) {
        SouYueToast.makeText(
                CricleListPagerActivity.this,
                CricleListPagerActivity.this.getResources().getString(id),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getRole();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pbHelper.goneLoading();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The count is never negative, so the check below always passes; loading happens only when
        // idle and visibleLast equals the count.
        int itemsLastIndex = adapter.getCount(); // 数据集最后一项的索引
        if (itemsLastIndex >= 0) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && visibleLast == itemsLastIndex) {

                // needLoad is cleared before loadData() so repeated idle events at the bottom
                // cannot send a second request; the page's response in updateDataToAdapter, or its
                // failure in onHttpError, sets it again.
                if (needLoad) {
                    needLoad = false; // 做一个标志,防止重复加载
                    loadData();
                    return;

                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        visibleCount = visibleItemCount;
        // For example, first 3 and visible 9 give visibleLast 10, which matches an adapter count
        // of 10 and so triggers a load when scrolling stops.
        visibleLast = firstVisibleItem + visibleItemCount - 2;
        if (isLoadAll)
            visibleLast++;
    }
}

/*
 * Shows one of three lists, chosen by the "type" extra: circle members (the default), posts
 * mentioning the user, or interest circles. onCreate reads the extras and sends the first request
 * through clickRefresh, which is also the retry action of the loading view. Each result arrives in
 * its matching ...Success method, which parses the body, sets a new adapter and calls showList to
 * switch the loading view. Item clicks open a post or act on an interest, depending on type.
 */
package com.veldania.souyue.circle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.circle.adapter.CircleAdminCheckAdapter;
import com.veldania.souyue.circle.adapter.IncludingMePostsAdapter;
import com.veldania.souyue.circle.adapter.InterestAdapter;
import com.veldania.souyue.circle.model.AdminCheckItem;
import com.veldania.souyue.circle.model.CricleResponseResult;
import com.veldania.souyue.circle.model.Interest;
import com.veldania.souyue.circle.ui.UIHelper;
import com.veldania.souyue.circle.view.InterestDialog;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.HttpJsonResponse;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.ui.ProgressBarHelper;

import java.util.List;

/**
 * 圈管理：按extra type显示圈成员(默认)、提到我的帖子、兴趣圈(加入/退出)；extras interest_id、token
 */
public class CricleManageActivity extends BaseActivity implements IHttpListener,
        ProgressBarHelper.ProgressBarClickListener, AdapterView.OnItemClickListener {
    /**
     * Values of the "type" extra. Each also indexes TITLES, so the constants and the titles must
     * stay in the same order.
     */
    public static final int TYPE_MEMBER = 0;
    public static final int TYPE_AT_ME = 1;
    public static final int TYPE_INTEREST = 2;
    /**
     * Title bar text for each type, in the same order as the constants.
     */
    private static final String[] TITLES = {"圈成员", "提到我的帖子", "兴趣圈"};

    private int type;
    /**
     * 0 when the intent has no "interest_id" extra.
     */
    private long interest_id;
    private String token;
    private Http http;
    private ProgressBarHelper pbHelper;
    private ListView listView;
    private IncludingMePostsAdapter atMeAdapter;
    private InterestAdapter interestAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_manage);
        // A missing extra falls back to the member list.
        type = getIntent().getIntExtra("type", TYPE_MEMBER);
        interest_id = getIntent().getLongExtra("interest_id", 0);
        token = getIntent().getStringExtra("token");
        ((TextView) findViewById(R.id.activity_bar_title)).setText(TITLES[type]);
        listView = (ListView) findViewById(R.id.lv_circle_manage);
        listView.setOnItemClickListener(this);
        pbHelper = new ProgressBarHelper(this, findViewById(R.id.ll_data_loading));
        pbHelper.setProgressBarClickListener(this);
        http = new Http(this);
        // Loads as soon as the screen opens; the same method runs again when the user taps the
        // loading view after an error.
        clickRefresh();
    }

    @Override
    public void clickRefresh() {
        pbHelper.showLoading();
        if (type == TYPE_AT_ME) {
            // Always asks for page 1 with 20 items; this screen requests no further pages.
            http.getAtMePostList(token, interest_id, 1, 20);
        } else if (type == TYPE_INTEREST) {
            http.getInterestList(token, interest_id);
        } else {
            http.getCircleMemberList(token, interest_id);
        }
    }

    public void getCircleMemberListSuccess(HttpJsonResponse res, AjaxStatus status) {
        List<AdminCheckItem> items = new Gson().fromJson(res.getBodyArray(),
                new TypeToken<List<AdminCheckItem>>() {
                }.getType());
        // The member adapter is not kept in a field, which matches onItemClick giving member rows
        // no action.
        listView.setAdapter(new CircleAdminCheckAdapter(this, items));
        showList(items.size());
    }

    public void getAtMePostListSuccess(HttpJsonResponse res, AjaxStatus status) {
        CricleResponseResult result = new CricleResponseResult(res);
        // Kept in a field because onItemClick reads the clicked post from it.
        atMeAdapter = new IncludingMePostsAdapter(this, new AQuery(this), false);
        atMeAdapter.addDatas(result.getItems());
        listView.setAdapter(atMeAdapter);
        showList(result.getItems().size());
    }

    public void getInterestListSuccess(HttpJsonResponse res, AjaxStatus status) {
        List<Interest> items = new Gson().fromJson(res.getBodyArray(),
                new TypeToken<List<Interest>>() {
                }.getType());
        // Kept in a field because onItemClick passes the click to it.
        interestAdapter = new InterestAdapter(this);
        interestAdapter.setDatas(items);
        listView.setAdapter(interestAdapter);
        showList(items.size());
    }

    /**
     * An empty result shows the no-data view; otherwise the loading overlay is hidden so the list
     * shows.
     */
    private void showList(int size) {
        if (size == 0) {
            pbHelper.showNoData();
        } else {
            pbHelper.goneLoading();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Member rows, the default type, fall through both branches and do nothing.
        if (type == TYPE_AT_ME) {
            UIHelper.showPostsDetail(this, atMeAdapter.getItem(position));
        } else if (type == TYPE_INTEREST) {
            // The interest adapter handles the click with a fresh InterestDialog each time.
            interestAdapter.onClick(position, new InterestDialog(this));
        }
    }

    @Override
    public void onHttpError(String methodName, AjaxStatus status) {
        // Every failed request shows the network error view; the helper's click listener is this
        // activity, so a tap reruns clickRefresh.
        pbHelper.showNetError();
    }
}

/*
 * Shows recommended interest circles as pages in a ViewPager and collects the ids the user checks
 * through a listener handed to the page adapter. The bottom button sends those ids to the server
 * through Http. The results are handled by saveRecomentCirclesSuccess, tokenSuccess and
 * onHttpError. Saving needs a token: onCreate requests one when no usable user exists, and clicks
 * do nothing until tokenSuccess records it. While a save is in flight, isSaving and the pages'
 * checkable flag lock the selection. The flag is released again on success or error.
 */
package com.veldania.souyue.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.NewHomeActivity;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.circle.adapter.SelectCirclePagerAdapter;
import com.veldania.souyue.circle.fragment.SelectCirclePagerFragment;
import com.veldania.souyue.circle.ui.ProgressBarHelper;
import com.veldania.souyue.circle.view.CirclePageIndicator;
import com.veldania.souyue.ent.http.AppRestClient;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.HttpJsonResponse;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.VeldaNiaActivityMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SelectCircleActivity extends BaseActivity implements IHttpListener {
    private Http http;

    private static final int DEFAULT_PAGE_COUNT = 1;
    /**
     * Starts at one page and only grows through setPageSize; initViews passes it to the adapter as
     * the initial page count.
     */
    private int totalPage = DEFAULT_PAGE_COUNT;

    private ViewPager mViewPager;
    private CirclePageIndicator indicator;
    private SelectCirclePagerAdapter adapter;
    private TextView goHome;

    /**
     * Stays true unless onCreate finds no usable token, and gates the save button until
     * tokenSuccess sets it back.
     */
    private boolean hasToken = true;

    protected ProgressBarHelper progress;

    private SelectCirclePagerFragment.OnItemCheckedChangeListener itemCheckedChangeListener;
    /**
     * Kept in check order; remove() drops only the first matching entry, so an id reported as
     * checked twice needs two unchecks to disappear.
     */
    private ArrayList<String> selectedIds = new ArrayList<String>();

    public static final int PAGE_SIZE = 9;

    /**
     * Set when a save starts and cleared by the success callback, onHttpError and goneLoading, so
     * a second click cannot send a duplicate request.
     */
    private boolean isSaving = false;
    public static final String START_GUID = "start_guid_key";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_frament_select_circle);
        http = new Http(this);
        // The loading view is optional; without it progress stays null, which the loading-state
        // methods below check for.
        View loading = findViewById(R.id.ll_data_loading);
        if (loading != null) {
            progress = new ProgressBarHelper(this, loading);
            progress.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
                @Override
                public void clickRefresh() {
                    // 重新获取token
                    if (!hasToken) {
                        // A failed token request is retried first, then only the first page is
                        // asked to reload its recommendations.
                        http.token();
                    }
                    if (adapter != null && adapter.getCount() > 0) {
                        ((SelectCirclePagerFragment) adapter.getItem(0)).getRecommendCircles();
                    }
                }
            });
            progress.showLoading();
        }

        itemCheckedChangeListener = new SelectCirclePagerFragment.OnItemCheckedChangeListener() {
            @Override
            public void onItemCheckedChange(boolean isChecked, String id) {
                if (isChecked) {
                    selectedIds.add(id);
                } else {
                    selectedIds.remove(id);
                }
                // The label reflects both selection count and save state: an empty selection
                // always shows the no-selection text, even during a save.
                if (selectedIds.size() > 0) {
                if (!isSaving) {
                    goHome.setText(R.string.circle_select_circle_default_button);
                } else {
                    goHome.setText("正在保存...");
            }
                } else {
                    goHome.setText(R.string.circle_select_circle_no_button);
                }
            }
        };
        // Must run after the listener is built, because the adapter receives the listener
        // reference at construction and would otherwise get null.
        initViews();
        User user = SYUserManager.getInstance().getUser();
        // A stored user whose id is zero is treated as no user at all: it is deleted and a fresh
        // token is requested below.
        if (user != null && user.userId() == Long.valueOf(0l)) {
            SYUserManager.getInstance().delUser(user);
            user = null;
        }
        // 获取token
        if (user == null || StringUtils.isEmpty(user.token())) {
            // Blocks saving until tokenSuccess arrives.
            hasToken = false;
            http.token();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!AppRestClient.isNetworkAvailable(this)) {
            progress.showNetError();
        }
    }

    private void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.vp_select_circle_contents);
        adapter = new SelectCirclePagerAdapter(getSupportFragmentManager(), itemCheckedChangeListener, totalPage, this);
        mViewPager.setAdapter(adapter);

        indicator = (CirclePageIndicator) findViewById(R.id.ci_select_cicle_indicator);
        indicator.setViewPager(mViewPager);

        goHome = (TextView) findViewById(R.id.tv_select_circle_bottom);
        goHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored entirely while no token exists or a save is running.
                if (hasToken && !isSaving) {
                    if (selectedIds.size() != 0) {
                        isSaving = true;
                        requestSaveRecommentCircles();
                        // The guide preference is reset as soon as the request is sent, before the
                        // server has answered.
                        SYSharedPreferences.getInstance().putInt("showGuide", 0);
                        goHome.setText(R.string.circle_select_circle_saving);
                    } else {
                        Toast.makeText(SelectCircleActivity.this, "请选择兴趣圈", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

    }

    private void requestSaveRecommentCircles() {
        // Every page is made uncheckable so the selection cannot change while the request is
        // pending; both result callbacks re-enable them.
        for (int i = 0; i < adapter.getCount(); i++) {
            ((SelectCirclePagerFragment) adapter.getItem(i)).setCheckable(false);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", "" + SYUserManager.getInstance().getToken());
        params.put("interest_ids", getSelectedIds());
        http.saveRecomentCircles(params);
    }

    /**
     * Joins the ids with commas and appends a fixed trailing entry. For example ["5","8"] becomes
     * "5,8,1", and an empty selection gives "" with nothing appended.
     */
    private String getSelectedIds() {
        String res = "";

        if (selectedIds.size() > 0) {
            Iterator<String> iterator = selectedIds.iterator();
            res = iterator.next();

            while (iterator.hasNext()) {
                res = res + "," + iterator.next();
            }
            res = res+",1";
        }
        return res;
    }

    @Override
    public void onHttpError(String methodName, AjaxStatus status) {
        // Any failed call clears isSaving and unlocks all pages, but only a failed save shows the
        // toast and restores the button label.
        isSaving = false;
        if (methodName.equals("saveRecomentCircles")) {
            Toast.makeText(this, "保存兴趣圈列表失败，请重试！", Toast.LENGTH_SHORT).show();
            goHome.setText(R.string.circle_select_circle_default_button);
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            ((SelectCirclePagerFragment) adapter.getItem(i)).setCheckable(true);
        }
    }

	/**
     * 保存兴趣圈请求的回调
     */
    public void saveRecomentCirclesSuccess(HttpJsonResponse res, AjaxStatus status) {
        isSaving = false;
        // Only state 1 counts as success. The activity stack is sent home, then NewHomeActivity is
        // opened with the guide flag and the interest_id from the response, and this activity
        // finishes. Any other state restores the button so the user can retry.
        if (res.getBody().get("state").getAsInt() == 1) {
            VeldaNiaActivityMgr.getInstance().goHome();
            Toast.makeText(this, "保存兴趣圈成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setClass(this, NewHomeActivity.class);
            intent.putExtra(START_GUID, true);
            intent.putExtra("interest_id",res.getBody().get("interest_id").getAsString());
            startActivity(intent);
            finish();
            isSaving = false;
        } else {
            goHome.setText(R.string.circle_select_circle_default_button);
            Toast.makeText(this, "保存兴趣圈失败，请重试！", Toast.LENGTH_SHORT).show();
        }

        // Pages are unlocked in both branches, including after finish() has been called.
        for (int i = 0; i < adapter.getCount(); i++) {
            SelectCirclePagerFragment fragment = (SelectCirclePagerFragment) adapter.getItem(i);
            fragment.setCheckable(true);
        }
        mViewPager.setFocusable(true);
    }

    /**
     * Records that a token is now available, sets the user type to "0", and stores the user as the
     * current one.
     */
    public void tokenSuccess(User user) {
        hasToken = true;
        user.userType_$eq("0");
        SYUserManager.getInstance().setUser(user);
    }

    /**
     * The page count only grows. With totalPage 1, a call with 3 resizes the adapter to 3 pages; a
     * later call with 2 or 3 is ignored.
     */
    public void setPageSize(int pageSize) {
        if (pageSize > totalPage) {
            totalPage = pageSize;
            adapter.setPageSize(pageSize);
        }
    }

    /**
     * 某item id否被选中
     *
     * @param id
     * @return
     */
    public boolean isSelected(String id) {
        return selectedIds.contains(id);
    }

    public void goneLoading() {
        // Besides hiding the loader, this also clears the saving flag.
        isSaving = false;
        if (progress != null) {
            progress.goneLoading();
        }
    }

    public void showNetError() {
        if (progress != null) {
            progress.showNetError();
        }
    }

    public void showNoDataError() {
        if (progress != null) {
            progress.showNoDataError();
        }
    }
}

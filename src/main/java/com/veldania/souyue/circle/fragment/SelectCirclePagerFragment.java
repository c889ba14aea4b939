/*
 * Shows one page of recommended circles in a grid, fetched for page number pno with the activity's
 * PAGE_SIZE. The activity holds the selection: a tap reports the opposite of activity.isSelected
 * to the listener, then the grid redraws, and each cell sets its check mark from
 * activity.isSelected. The reply also carries the total circle count, from which the page count is
 * computed and given to the activity, along with the loading, no-data and error states.
 */
package com.veldania.souyue.circle.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.circle.activity.SelectCircleActivity;
import com.veldania.souyue.circle.model.Interest;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.HttpJsonResponse;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.utils.SYUserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣圈选择页的一页，显示推荐的兴趣圈，点击选中或取消
 */
public class SelectCirclePagerFragment extends Fragment implements IHttpListener {

    /**
     * Receives a circle id as a string together with the state it should switch to.
     */
    public interface OnItemCheckedChangeListener {
        void onItemCheckedChange(boolean isChecked, String id);
    }

    /**
     * 1-based page number set by newInstance; the same number is sent on every fetch.
     */
    private int pno;
    private OnItemCheckedChangeListener listener;
    private SelectCircleActivity activity;
    private Http http;
    private AQuery aq;
    /**
     * When false, taps on the grid are ignored.
     */
    private boolean checkable = true;
    /**
     * Circles of this page only; replaced on each successful reply.
     */
    private final List<Interest> circles = new ArrayList<Interest>();
    private BaseAdapter adapter;

    public static SelectCirclePagerFragment newInstance(int pno, OnItemCheckedChangeListener listener,
                                                        SelectCircleActivity activity) {
        SelectCirclePagerFragment f = new SelectCirclePagerFragment();
        f.pno = pno;
        f.listener = listener;
        f.activity = activity;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each view creation makes a new Http and AQuery and fetches the page again.
        http = new Http(this);
        aq = new AQuery(activity);
        GridView grid = (GridView) inflater.inflate(R.layout.circle_select_circle_page, container, false);
        adapter = new CircleAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (checkable) {
                    // Ids are turned into strings, the form both the listener and
                    // activity.isSelected use.
                    String circleId = String.valueOf(circles.get(position).getId());
                    listener.onItemCheckedChange(!activity.isSelected(circleId), circleId);
                    // Redraws right after reporting, so each check mark shows what
                    // activity.isSelected now returns.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        getRecommendCircles();
        return grid;
    }

    public void getRecommendCircles() {
        http.getRecommendCircles(SYUserManager.getInstance().getToken(), pno, SelectCircleActivity.PAGE_SIZE);
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    /** body: total为兴趣圈总数，circles为本页的兴趣圈 */
    public void getRecommendCirclesSuccess(HttpJsonResponse res, AjaxStatus status) {
        // On a non-200 reply the activity shows a network error and the circles already shown
        // stay.
        if (res.getCode() != 200) {
            activity.showNetError();
            return;
        }
        JsonObject body = res.getBody();
        List<Interest> list = new Gson().fromJson(body.get("circles"),
                new TypeToken<List<Interest>>() {
                }.getType());
        int total = body.get("total").getAsInt();
        // Ceiling division: if PAGE_SIZE were 8, a total of 17 gives (17 + 7) / 8 = 3 pages, and a
        // total of 0 gives 0.
        activity.setPageSize((total + SelectCircleActivity.PAGE_SIZE - 1) / SelectCircleActivity.PAGE_SIZE);
        circles.clear();
        // A missing or JSON-null "circles" gives null here and an empty page.
        if (list != null) {
            circles.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // Only an empty first page shows the no-data view; an empty later page just hides the
        // loading view.
        if (circles.isEmpty() && pno == 1) {
            activity.showNoDataError();
        } else {
            activity.goneLoading();
        }
    }

    @Override
    public void onHttpError(String methodName, AjaxStatus status) {
        activity.showNetError();
    }

    /**
     * Reads the enclosing fragment's circles list directly, so clearing and refilling it and then
     * notifying updates the grid.
     */
    private class CircleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return circles.size();
        }

        @Override
        public Object getItem(int position) {
            return circles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.circle_select_circle_item, null);
            }
            Interest circle = circles.get(position);
            // Loads the logo through AQuery with the memory and file cache flags on.
            aq.id(convertView.findViewById(R.id.iv_select_circle_logo)).image(circle.getLogo(), true, true);
            ((TextView) convertView.findViewById(R.id.tv_select_circle_name)).setText(circle.getName());
            ImageView check = (ImageView) convertView.findViewById(R.id.iv_select_circle_check);
            // INVISIBLE rather than GONE keeps every cell the same size whether checked or not.
            check.setVisibility(activity.isSelected(String.valueOf(circle.getId())) ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}

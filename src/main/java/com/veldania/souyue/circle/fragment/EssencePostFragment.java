/*
 * Shows a paged list of a circle's essence posts and loads the next page when scrolling stops at
 * the last row. loadData skips calls while a load is running or after the last page, request sends
 * the call, and subclasses override request. onPage appends the items to datas, advances pno and
 * marks the end when a page comes back short. onCreateView hands datas to each new adapter through
 * addDatas, and onPage calls notifyDataSetChanged after appending. datas and pno live on the
 * fragment, so they outlast view recreation.
 */
package com.veldania.souyue.circle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.souyue.circle.adapter.EssencePostAdapter;
import com.veldania.souyue.circle.model.CricleResponseResult;
import com.veldania.souyue.circle.model.CricleResponseResultItem;
import com.veldania.souyue.circle.ui.UIHelper;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.HttpJsonResponse;
import com.veldania.souyue.net.IHttpListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣圈精华区：精华帖列表，滚到底部加载下一页；参数interest_id
 */
public class EssencePostFragment extends SRPFragment implements IHttpListener, AbsListView.OnScrollListener {
    /**
     * Page size; a page with fewer items than this marks the end.
     */
    protected static final int PSIZE = 10;
    /**
     * Next page to fetch; it starts at 1 and advances only after a successful reply.
     */
    protected int pno = 1;
    protected EssencePostAdapter adapter;
    protected ListView listView;
    /**
     * Every item loaded so far across pages, kept across onCreateView calls.
     */
    private final List<CricleResponseResultItem> datas = new ArrayList<CricleResponseResultItem>();
    /**
     * True while a request is running; cleared by onPage or onHttpError, so a failure does not
     * block later loads.
     */
    private boolean isLoading;
    /**
     * Set once a page comes back short; nothing resets it, so loadData sends no further requests
     * on this fragment.
     */
    private boolean isLoadAll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        adapter = createAdapter();
        adapter.addDatas(datas);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        // Fetches the first page only when nothing has been loaded; a recreated view shows the
        // items already in datas.
        if (!hasDatas) {
            loadData();
        }
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Goes through parent.getAdapter() so positions allow for header views added by
        // subclasses.
        UIHelper.showPostsDetail(getActivity(), (CricleResponseResultItem) parent.getAdapter().getItem(position));
    }

    protected EssencePostAdapter createAdapter() {
        return new EssencePostAdapter(getActivity(), new AQuery(getActivity()), false);
    }

    protected long getInterestId() {
        return getArguments() == null ? 0 : getArguments().getLong("interest_id");
    }

    @Override
    public void loadData() {
        if (isLoading || isLoadAll) {
            return;
        }
        // Http is created on first load, with this fragment receiving the callbacks.
        if (http == null) {
            http = new Http(this);
        }
        isLoading = true;
        request();
    }

    protected void request() {
        http.getEssencePostList(getInterestId(), pno, PSIZE);
    }

    public void getEssencePostListSuccess(HttpJsonResponse res, AjaxStatus status) {
        onPage(res);
    }

    protected void onPage(HttpJsonResponse res) {
        isLoading = false;
        // A non-200 reply drops the page and leaves pno unchanged, so the next scroll to the
        // bottom asks for the same page again.
        if (res.getCode() != 200) {
            return;
        }
        List<CricleResponseResultItem> items = new CricleResponseResult(res).getItems();
        hasDatas = true;
        datas.addAll(items);
        pno++;
        // Example: with PSIZE 10, a page of 7 ends loading; a full page of 10 allows another
        // request, which may return 0 items and then ends it.
        isLoadAll = items.size() < PSIZE;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHttpError(String methodName, AjaxStatus status) {
        isLoading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Triggers only when scrolling has stopped and the last row, including any header, is
        // visible.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            loadData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

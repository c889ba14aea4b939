/*
 * Lists the current user's posts in one circle, one page at a time. onCreate reads the token and
 * interest_id (1001 by default) from the intent and asks for page 1. getMyPostList sends a request
 * only when more pages may exist and none is in flight, and getMyPostListSuccess appends the
 * results and moves page forward. Scrolling to the last row while idle shows the footer and posts
 * message 0 to mHandler, which calls getMyPostList again. An empty page sets hasMore to false,
 * removes the footer and shows a no-more-data toast.
 */
package com.veldania.souyue.circle.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.circle.adapter.MyPostsAdapter;
import com.veldania.souyue.circle.model.CricleResponseResult;
import com.veldania.souyue.circle.model.CricleResponseResultItem;
import com.veldania.souyue.circle.ui.UIHelper;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.HttpJsonResponse;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.ui.ProgressBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的帖子列表
 */
public class MyPostActivity extends RightSwipeActivity implements ProgressBarHelper.ProgressBarClickListener, IHttpListener {

	private List<CricleResponseResultItem> list = new ArrayList<CricleResponseResultItem>();
	/**
	 * Page sent with the next request, starting at 1 and incremented after each non-empty page.
	 */
	private int page = 1;
	private static int psize = 10;
	private String token = "";
	private long interest_id;
	private ProgressBarHelper pbHelper;
	private MyPostsAdapter adapter;
	private Http http;
	private AQuery aquery;
	private ListView my_posts_listview;
	/**
	 * Set while a request is in flight; the success and error callbacks clear it.
	 */
	private boolean isLoading = false;
	private boolean hasMore = true;
	private View footerView;
	private TextView activity_bar_title;
	/**
	 * The scroll listener posts message 0 here, so the request is sent from the message loop after
	 * the scroll callback returns.
	 */
	private Handler mHandler = new Handler(){
    	public void handleMessage(Message msg) {
		        switch (msg.what) {
		        case 0:
		        	getMyPostList();
		            break;
		
		        default:
		            break;
		        }
		    }
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_mypost_layout);
        pbHelper = new ProgressBarHelper(this, findViewById(R.id.ll_data_loading));
        pbHelper.setProgressBarClickListener(this);
        // Missing extra gives 1001.
        interest_id = getIntent().getLongExtra("interest_id", 1001);
        // Replaces the "" default; it is null if the extra is missing.
        token = getIntent().getStringExtra("token");
        http = new Http(MyPostActivity.this);
        aquery = new AQuery(MyPostActivity.this);
        initView();
        page = 1;
        getMyPostList();
    }

    private void initView() {
    	activity_bar_title = (TextView)findViewById(R.id.activity_bar_title);
    	activity_bar_title.setText(R.string.my_send_post);
        my_posts_listview = (ListView) this.findViewById(R.id.my_posts_listview);
        footerView = this.getLayoutInflater().inflate(R.layout.ent_refresh_footer, null);
        // The footer is added before setAdapter and then hidden until a scroll reaches the bottom.
        my_posts_listview.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        adapter = new MyPostsAdapter(this, aquery, false);
        my_posts_listview.setAdapter(adapter);
        my_posts_listview.setOnScrollListener(new ScrollListener());
        my_posts_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CricleResponseResultItem info = adapter.getItem(position);
				UIHelper.showPostsDetail(MyPostActivity.this, info);
			}
		});
    }
    
	@Override
	public void onBackPressClick(View view) {
		finish();
	}

    // 获取我的帖子列表
    public void getMyPostList() {
        // Once hasMore is false, each call only removes the footer again and repeats the toast.
        if (!hasMore) {
            if (footerView != null) my_posts_listview.removeFooterView(footerView);
            Toast.makeText(this, R.string.cricle_no_more_data, Toast.LENGTH_SHORT).show();
            hasMore = false;
        } else if (!isLoading) {
            isLoading = true;
            http.getMyPostList(token, interest_id, page, psize);
        }
    }

    public void getMyPostListSuccess(HttpJsonResponse res, AjaxStatus status) {
    	pbHelper.goneLoading();
        isLoading = false;
        // On a non-200 code the error view is shown and page stays the same, so the next call asks
        // for the same page.
        if (res.getCode() != 200) {
            pbHelper.showNetError();
        } else {
            CricleResponseResult cricleResponseResult = new CricleResponseResult(res);
            List<CricleResponseResultItem> templist = cricleResponseResult.getItems();
            // For example, 10 posts on page 1 are appended and page becomes 2.
            if (templist != null && templist.size() > 0) {
                adapter.addMore(templist);
                page++;
                if (footerView != null) footerView.setVisibility(View.GONE);
            } else {
                hasMore = false;
                Toast.makeText(this, R.string.cricle_no_more_data, Toast.LENGTH_SHORT).show();
                if (footerView != null) my_posts_listview.removeFooterView(footerView);
            }
        }
    }
    

    private class ScrollListener implements AbsListView.OnScrollListener {
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The count includes the footer row, so this fires when the footer is the last visible
            // row.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                footerView.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessage(0);
            }
        }

        public void onScroll(AbsListView aView, int firstItem, int listItemCount, int totalItemCount) {
        }
    }

	@Override
	public void clickRefresh() {
		getMyPostList();
	}
	
	@Override
	public void onHttpError(String methodName, AjaxStatus status) {
		pbHelper.goneLoading();	
		// The footer stays visible, and page is unchanged so the next scroll retries the same
		// page.
		isLoading = false;
	}
}

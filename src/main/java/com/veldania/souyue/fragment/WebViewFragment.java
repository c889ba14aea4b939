package com.veldania.souyue.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.ReadabilityActivity;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.NewsCount;
import com.veldania.souyue.module.NewsDetail;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.SubscribeItem;
import com.veldania.souyue.module.SubscribeKeywordBack;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.HttpJsonResponse;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.platform.CommonStringsUtils;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.StringUtils;

import java.util.List;

/**
 * 可读性网页的一页：一篇文章的正文、详情和计数(支持、收藏、评论)
 */
public class WebViewFragment extends Fragment implements IHttpListener {

    public interface IWebViewListener {
        void toStartSrcPage(String url, NewsCount newsCount, boolean needDestroy);

        void changeCollectState();

        void changeUpState();

        void changeBottomBarValues();
    }

    /**
     * bid：>0 已订阅(订阅id)，0 未订阅，-1 未知
     */
    public static class SubscribeState {
        public long bid = -1;
        public boolean checkSucceed;
    }

    public SearchResultItem searchResultItem;
    public NewsDetail detail;
    public NewsCount newsCount;
    public String shareUrl;
    public String shortUrl;
    public String toBeReadUrl;
    public boolean isDetailDel;

    private static final Gson GSON = new Gson();
    private IWebViewListener listener;
    private boolean needRequest;
    private SubscribeState subscribeState = new SubscribeState();
    private Http http = new Http(this);
    private WebView webView;
    private LinearLayout widgets;
    private String html;

    public WebViewFragment() {
    }

    public WebViewFragment(SearchResultItem searchResultItem, IWebViewListener listener) {
        this.searchResultItem = searchResultItem;
        this.listener = listener;
        String url = "url=" + StringUtils.enCodeRUL(searchResultItem.url()) + CommonStringsUtils.getUrlAppendIgId();
        shareUrl = UrlConfig.HOST + "webdata/urlContent.groovy?" + url;
        toBeReadUrl = UrlConfig.HOST + "webdata/urlContent.groovy?keyword="
                + StringUtils.enCodeRUL(searchResultItem.keyword()) + "&srpId=" + searchResultItem.srpId() + "&" + url;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (listener == null)
            listener = (IWebViewListener) activity;
    }

    /**
     * 创建页面时就请求数据(起始页)
     */
    public void needRequest(boolean needRequest) {
        this.needRequest = needRequest;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        webView = new WebView(getActivity());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                listener.toStartSrcPage(url, newsCount, false);
                return true;
            }
        });
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        widgets = new LinearLayout(getActivity());
        root.addView(widgets);
        if (html != null) {
            showHtml();
        } else if (needRequest) {
            needRequest = false;
            sendNewsDetailRequest();
        }
        if (detail != null && detail.nav() != null)
            setWidgets(detail.nav());
        return root;
    }

    /**
     * 请求正文、详情(未取到时)和计数
     */
    public void sendNewsDetailRequest() {
        String token = SYUserManager.getInstance().getToken();
        if (html == null)
            http.readNewsDetail(toBeReadUrl, containsUGC(toBeReadUrl));
        if (detail == null)
            http.newsDetail(token, searchResultItem.url());
        http.newsCount(token, searchResultItem.url());
        if (!subscribeState.checkSucceed)
            checkIsSubscribe();
    }

    public void readNewsDetailSuccess(String html) {
        this.html = html;
        showHtml();
    }

    private void showHtml() {
        if (webView != null)
            webView.loadDataWithBaseURL(UrlConfig.HOST, html, "text/html", "utf-8", null);
    }

    /**
     * 没有详情的文章已被删除
     */
    public void newsDetailSuccess(NewsDetail detail) {
        this.detail = detail;
        isDetailDel = detail == null;
        listener.changeBottomBarValues();
    }

    public void newsCountSuccess(NewsCount newsCount) {
        this.newsCount = newsCount;
        listener.changeBottomBarValues();
    }

    /**
     * 文章下方的导航：点击打开对应的搜索结果页
     */
    public void setWidgets(List<NavigationBar> navs) {
        if (widgets == null)
            return;
        widgets.removeAllViews();
        for (final NavigationBar nav : navs) {
            TextView tv = new TextView(getActivity());
            tv.setText(nav.title());
            tv.setPadding(10, 10, 10, 10);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ReadabilityActivity) listener).startActivityToSrp(nav.url(), nav.title());
                }
            });
            widgets.addView(tv);
        }
    }

    public boolean containsUGC(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase().contains("ugc.groovy");
    }

    public void shortURLSuccess(String url) {
        shortUrl = url;
    }

    public void upSuccess(HttpJsonResponse res, AjaxStatus status) {
        if (res.getCode() != 200) {
            onHttpError("up", status);
            return;
        }
        newsCount = GSON.fromJson(res.getBody(), NewsCount.class);
        listener.changeUpState();
    }

    public void favoriteAddSuccess(HttpJsonResponse res, AjaxStatus status) {
        if (res.getCode() != 200) {
            onHttpError("favoriteAdd", status);
            return;
        }
        newsCount = GSON.fromJson(res.getBody(), NewsCount.class);
        listener.changeCollectState();
    }

    public void favoriteDeleteSuccess(HttpJsonResponse res, AjaxStatus status) {
        if (res.getCode() != 200) {
            onHttpError("favoriteDelete", status);
            return;
        }
        newsCount = GSON.fromJson(res.getBody(), NewsCount.class);
        listener.changeCollectState();
    }

    public void shareSuccess(HttpJsonResponse res, AjaxStatus status) {
        if (res.getCode() != 200) {
            onHttpError("share", status);
            return;
        }
        SouYueToast.makeText(getActivity(), R.string.share_success, Toast.LENGTH_SHORT).show();
    }

    public SubscribeState getSubScribeState() {
        return subscribeState;
    }

    /**
     * 查询是否已订阅本文的关键词：在用户的订阅列表中找
     */
    public void checkIsSubscribe() {
        http.subscribeList(SYUserManager.getInstance().getToken(), 1);
    }

    public void subscribeListSuccess(List<SubscribeItem> items) {
        subscribeState.bid = 0;
        for (SubscribeItem item : items) {
            if (item.keyword() != null && item.keyword().equals(searchResultItem.keyword()))
                subscribeState.bid = item.id();
        }
        subscribeState.checkSucceed = true;
        refreshSubscribeBtn();
    }

    public void subscribeAddSrpSuccess(List<SubscribeKeywordBack> result) {
        ReadabilityActivity activity = (ReadabilityActivity) listener;
        activity.subState = 1;
        activity.subscripStatue();
    }

    public void deleteSubscribe() {
        http.subscribeDelete(SYUserManager.getInstance().getToken(), subscribeState.bid);
    }

    public void subscribeDeleteSuccess(HttpJsonResponse res) {
        if (res.getCode() == 200)
            subscribeState.bid = 0;
        refreshSubscribeBtn();
    }

    private void refreshSubscribeBtn() {
        ReadabilityActivity activity = (ReadabilityActivity) listener;
        if (activity.getCurrentFragment() == this)
            activity.setSubScribeBtn();
    }

    /**
     * 错误交给页面处理(恢复按钮、提示)
     */
    @Override
    public void onHttpError(String methodName, AjaxStatus status) {
        if (listener instanceof IHttpListener)
            ((IHttpListener) listener).onHttpError(methodName, status);
    }
}

/*
 * Loads a category list for one of the TYPE_ constants and turns it into a tab indicator plus a
 * pager of child fragments. onCreateView reads the type and cid from the arguments, wires the
 * views and starts loadOrHistoryData. That method picks a URL by type and hands it to
 * AQueryHelper, which reports back through onloadOrHistoryDataCallback with the URL and a cache
 * file. The callback dispatches on the URL to one of three parsers. Each parser builds the tab
 * list and a matching fragmentList, then sets both adapters. Errors show the loadingHelp error
 * state, and a retry from there runs loadOrHistoryData again.
 */
package com.veldania.souyue.trade.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.InnerTabPageIndicator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.NewHomeActivity;
import com.veldania.souyue.trade.adapter.CommonNaviFragmentAdapter;
import com.veldania.souyue.trade.adapter.SlideMenuBarAdapter;
import com.veldania.souyue.trade.model.LeftMenuCate;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.ILoadData;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.ui.helper.LoadingHelp;
import com.veldania.souyue.trade.util.TradeFileUtils;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.ui.lib.SlidingMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own loader, receiving the network callback through ILoadData and the retry tap
 * through LoadingHelp.LoadingClickListener.
 */
public class CommonNaviFragment extends Fragment implements ILoadData,
        LoadingHelp.LoadingClickListener {
    /**
     * Argument key under which newInstance stores the type.
     */
    public static final String FLAG = "BrandNaviFragment";
    private AQuery aquery;
    private LoadingHelp loadingHelp;
    /**
     * Stays -1 when no arguments were given. A type that matches no constant falls into the last
     * branch of loadOrHistoryData and requests RECOMMENDATION_MEMBERS.
     */
    private int type = -1;
    private String template = "";
    /**
     * Appended to CATEGORY_URL for the request. The callback rebuilds the same string to recognise
     * the response, so cid must not change while a load is in flight.
     */
    private String cid;
    private String src = "";

    protected CustomViewPager mViewPager;
    protected InnerTabPageIndicator mPagerIndicator;
    protected ArrayList<Fragment> fragmentList;
    protected SlideMenuBarAdapter menuAdapter;
    /**
     * 新闻
     */
    public static final int TYPE_INQUERY = 1;
    /**
     * 供应
     */
    public static final int TYPE_SUPPLY = 2;
    /**
     * 联系
     */
    public static final int TYPE_CONTACT = 3;
    /**
     * 供求
     */
    public static final int TYPE_SUPPLY_BUY = 4;

    public static final String SRC = "src";

    /**
     * Only the type is stored, so cid resolves to "" and category requests go to the bare
     * CATEGORY_URL.
     */
    public static CommonNaviFragment newInstance(int type) {
        CommonNaviFragment f = new CommonNaviFragment();
        Bundle args = new Bundle();
        args.putInt(FLAG, type);
        f.setArguments(args);
        return f;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View rootlayout = inflater.inflate(
                R.layout.trade_slide_menu_bar, container, false);
        aquery = new AQuery(getActivity());
        View loadRoot = rootlayout.findViewById(R.id.load_root);
        loadingHelp = new LoadingHelp(loadRoot, this);
        // With no arguments the type becomes -1 and cid becomes ""; getString with a default also
        // yields "" when the "cid" key is absent.
        type = getArguments() == null ? -1 : getArguments().getInt(FLAG);
        cid = getArguments() == null ? "" : getArguments().getString(
                "cid", "");

        mViewPager = (CustomViewPager) rootlayout
                .findViewById(R.id.trade_viewpager);
        mPagerIndicator = (InnerTabPageIndicator) rootlayout
                .findViewById(R.id.trade_pagerIndicator);
        mPagerIndicator
                .setBackgroundResource(R.drawable.trade_all_nav_bg);
        mPagerIndicator.setInnerIndicatorStyle(true);
        menuAdapter = new SlideMenuBarAdapter(getActivity(), 1);

        mViewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // The adapter check skips the first layout before setAdapter. For the
                        // pager's own adapter, the selected position is reapplied and menuAdapter
                        // is notified so the tab views redraw; the touch mode then follows the new
                        // page.
                        PagerAdapter currentAdapter = mViewPager
                                .getAdapter();
                        if (currentAdapter != null) {
                            if (currentAdapter instanceof CommonNaviFragmentAdapter) {
                                mViewPager.setCurrentItem(position);
                                menuAdapter.notifyDataSetChanged();
                            }
                            changeActivityMode(position);
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                            int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
        // A load starts every time the view is created, so returning to this fragment refetches or
        // rereads the cache.
        loadOrHistoryData();
        return rootlayout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Clearing the views here is what onloadOrHistoryDataCallback checks: a response that
        // arrives after the view is gone finds mViewPager null and is dropped.
        super.onDestroyView();
        aquery = null;
        mViewPager = null;
        mPagerIndicator = null;
        menuAdapter = null;
    }

    /**
     * 非首页时切换侧拉菜单的触摸模式为2, 否则为1
     */
    private void changeActivityMode(int position) {
        // Only a NewHomeActivity host with a menu is affected. Position 0 allows full-screen
        // swipes to open the menu; any later page, for example position 2, disables them so
        // horizontal swipes go to the pager.
        Context ctx = getActivity();
        if (ctx instanceof NewHomeActivity) {
            if (position > 0
                    && ((NewHomeActivity) getActivity()).menu != null) {
                ((NewHomeActivity) getActivity()).menu
                        .setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            } else if (((NewHomeActivity) getActivity()).menu != null) {
                ((NewHomeActivity) getActivity()).menu
                        .setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            }
        }
    }

    /**
     * Tab list for the category and contact responses; it is handed to menuAdapter and cleared
     * before each refill so tabs do not pile up across reloads.
     */
    private List<LeftMenuCate> cates = new ArrayList<LeftMenuCate>();

    @Override
    public void loadOrHistoryData() {
        // Shows the loading state before the request. Every branch ends in
        // onloadOrHistoryDataCallback, which dismisses it or switches to the error state.
        loadingHelp.onLoading();
        if (type == TYPE_INQUERY) {
            AQueryHelper.loadOrHistoryData(aquery,
                    (TradeUrlConfig.CATEGORY_URL + cid), this, false);
        } else if (type == TYPE_SUPPLY) {
            // Supply pages read the product category URL when isHomeSuperA is true, and otherwise
            // the plain category URL with cid.
            if (TradeUrlConfig.isHomeSuperA()) {
                AQueryHelper.loadOrHistoryData(aquery,
                        TradeUrlConfig.CATEGORY_PROD_URL, this, false);
            } else {
                AQueryHelper.loadOrHistoryData(aquery,
                        (TradeUrlConfig.CATEGORY_URL + cid), this, false);
            }

        } else if (type == TYPE_SUPPLY_BUY) {
            // No cid is appended here, so the callback only recognises this response through the
            // CATEGORY_URL + cid check when cid is "". Neither type branch there adds pages, so
            // the tabs are filled while fragmentList stays empty.
            AQueryHelper.loadOrHistoryData(aquery,
                    TradeUrlConfig.CATEGORY_URL, this, false);
        } else {
            // TYPE_CONTACT, -1 and any other type all load the recommended members list.
            AQueryHelper.loadOrHistoryData(aquery,
                    TradeUrlConfig.RECOMMENDATION_MEMBERS, this, false);
        }
    }

    @Override
    public void onloadOrHistoryDataCallback(String url, File cacheFile,
            AjaxStatus status) {
        // The view was destroyed while loading; touching the adapters now would throw.
        if (mViewPager == null) {
            return;
        }

        // The three URL checks below are independent ifs, each guarding its own parser.
        if (url.equals(TradeUrlConfig.CATEGORY_URL + cid)) {
            // A non-200 status shows the error view; its retry calls onLoadFromError, which
            // reloads.
            if (status.getCode() != 200) {
                loadingHelp.onError();
            } else {
                loadingHelp.dismiss();
                try {
                    // A new list per response, so a reload replaces the pages rather than
                    // appending to them.
                    fragmentList = new ArrayList<Fragment>();
                    String cate = TradeFileUtils
                            .readDataFromFile(cacheFile);
                    JSONArray jsonArray = new JSONArray(cate);

                    cates.clear();
                    // Only the children of each top-level entry become tabs; an entry without
                    // children adds nothing. For example, two entries with 3 and 2 children give 5
                    // tabs.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject cateObj = jsonArray.getJSONObject(i);
                        LeftMenuCate category = LeftMenuCate
                                .newInstanceWithStr(cateObj);
                        if (category.getChild() != null) {
                            cates.addAll(category.getChild());
                        }
                    }

                    if (type == TYPE_INQUERY) {// 新闻
                        Bundle bundleIndex = new Bundle();
                        // Page 0 gets the comma-joined src of every tab, or "all" when there are
                        // none. getNewsCateIdStr returns "" when any tab's src is "all".
                        bundleIndex.putString("FLAG",
                                cates.size() > 0 ? getNewsCateIdStr(cates)
                                        : "all");
                        fragmentList.add(TradeNewsFragment
                                .newInstance(bundleIndex));
                        // Page i + 1 belongs to cates[i], so the pager holds cates.size() + 1
                        // pages.
                        for (LeftMenuCate leftMenuCate : cates) {
                            Bundle bundle = new Bundle();
                            bundle.putString("FLAG", leftMenuCate.src);
                            fragmentList.add(TradeNewsFragment
                                    .newInstance(bundle));
                        }
                    } else if (type == TYPE_SUPPLY) {// 供应

                        Bundle bundleIndex = new Bundle();
                        bundleIndex.putString(
                                "CID",
                                cates.size() > 0 ? getNewsCateIdStr(cates)
                                        : "all");

                        // isTmp3 selects between the two supply fragment classes, both for the
                        // aggregate page and for each category page.
                        if (TradeUrlConfig.isTmp3()) {
                        	fragmentList.add(TradeSupplyFragment1
                              		.newInstance(bundleIndex));
						}else{
							fragmentList.add(TradeSupplyFragment
	                  		.newInstance(bundleIndex));
						}

                        for (LeftMenuCate leftMenuCate : cates) {
                            Bundle bundle = new Bundle();
                            bundle.putString("CID",
                                    leftMenuCate.src);
                            if (TradeUrlConfig.isTmp3()) {
                            	fragmentList.add(TradeSupplyFragment1
                              		.newInstance(bundle));
							}else{
								fragmentList.add(TradeSupplyFragment
	                            		.newInstance(bundle));
							}
                            
                        }
                    }

                    // The indicator and the pager get their adapters only after both lists are
                    // complete, so tabs and pages are built from the same data.
                    mPagerIndicator.setVisibility(View.VISIBLE);
                    menuAdapter.setData(cates, null);
                    mPagerIndicator.setViewAdapter(menuAdapter);

                    CommonNaviFragmentAdapter adapter = new CommonNaviFragmentAdapter(
                            getChildFragmentManager(), fragmentList);
                    mViewPager.setAdapter(adapter);
                    menuAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // On malformed JSON the menu adapter is switched with setAll and refreshed
                    // before the error view is shown; loadingHelp was already dismissed above, so
                    // onError shows it again.
                    menuAdapter.setAll();
                    menuAdapter.notifyDataSetChanged();
                    loadingHelp.onError();

                    e.printStackTrace();
                }
            }

        }

        // Expects an object whose "cates" array lists product categories. Each entry becomes one
        // tab with no child flattening, and its page gets the category id as CID rather than src.
        if (TradeUrlConfig.CATEGORY_PROD_URL.equals(url)) {
            if (status.getCode() != 200) {
                loadingHelp.onError();
            } else {
                loadingHelp.dismiss();
                try {
                    fragmentList = new ArrayList<Fragment>();
                    String prod = TradeFileUtils.readDataFromFile(cacheFile);
                    JSONObject jsonObject = new JSONObject(prod);
                    JSONArray jsonArray = jsonObject.getJSONArray("cates");

                    // Product tabs use this local list, so the shared cates field is left
                    // untouched by this response.
                    List<LeftMenuCate> prodCate = new ArrayList<LeftMenuCate>();
                    prodCate.clear();

                    Bundle bundleIndex = new Bundle();
                    // The aggregate first page gets an empty CID, so the pager holds the number of
                    // categories plus one pages.
                    bundleIndex.putString("CID", "");

                    if (TradeUrlConfig.isTmp3()) {
						fragmentList.add(TradeSupplyFragment1.newInstance(bundleIndex));
					}else{
						fragmentList.add(TradeSupplyFragment.newInstance(bundleIndex));
					}
                   

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject cateObj = jsonArray.getJSONObject(i);
                        LeftMenuCate category = LeftMenuCate
                                .newInstanceWithStr(cateObj);

                        prodCate.add(category);

                        Bundle bundle = new Bundle();
                        bundle.putString("CID",
                                category.id);

                        if (TradeUrlConfig.isTmp3()) {
                            fragmentList.add(TradeSupplyFragment1
                                    .newInstance(bundle));
						}else{
							fragmentList.add(TradeSupplyFragment
                                    .newInstance(bundle));
						}

                    }

                    mPagerIndicator.setVisibility(View.VISIBLE);

                    menuAdapter.setData(prodCate, null);
                    // Only under isTmp1 does the indicator report tab selections to menuAdapter.
                    if (TradeUrlConfig.isTmp1()) {
                        mPagerIndicator
                                .setOnTabSelectedItemListener(menuAdapter);
                    }
                    mPagerIndicator.setViewAdapter(menuAdapter);

                    CommonNaviFragmentAdapter adapter = new CommonNaviFragmentAdapter(
                            getChildFragmentManager(), fragmentList);
                    mViewPager.setAdapter(adapter);
                    menuAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    loadingHelp.onError();

                    e.printStackTrace();
                }
            }

        }

        // Expects a "body" array. Each entry gives one tab and one contact page keyed by its
        // ClassID. There is no aggregate page, so tab i maps straight to page i.
        if (url.equals(TradeUrlConfig.RECOMMENDATION_MEMBERS)) {
            if (status.getCode() != 200) {
                loadingHelp.onError();
            } else {
                loadingHelp.dismiss();
                try {

                    cates.clear();
                    fragmentList = new ArrayList<Fragment>();
                    String cate = TradeFileUtils
                            .readDataFromFile(cacheFile);
                    JSONObject root = new JSONObject(cate);
                    JSONArray data = root.getJSONArray("body");

                    for (int i = 0; i < data.length(); i++) {
                        LeftMenuCate category = LeftMenuCate
                                .newInstanceWithContactStr(data
                                        .getJSONObject(i));
                        cates.add(category);
                        Bundle bundleIndex = new Bundle();
                        bundleIndex.putString("CLASSID",
                                category.ClassID);

                        fragmentList.add(TradeContactFragment
                                .newInstance(bundleIndex));
                    }

                    mPagerIndicator.setVisibility(View.VISIBLE);
                    // The extra string passed to setData tells menuAdapter these tabs belong to
                    // contact pages, unlike the null passed by the other two parsers.
                    menuAdapter.setData(cates, "TradeContactFragment");
                    mPagerIndicator.setViewAdapter(menuAdapter);

                    CommonNaviFragmentAdapter adapter = new CommonNaviFragmentAdapter(
                            getChildFragmentManager(), fragmentList);
                    mViewPager.setAdapter(adapter);
                    menuAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    loadingHelp.onError();

                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Joins the src of every non-null entry with commas and drops the final comma; "3" and "7"
     * give "3,7,", then "3,7". A src of "all" anywhere returns "" at once, and a null or empty
     * list also yields "". Any exception is logged, and whatever was joined so far is still
     * returned.
     */
    public static String getNewsCateIdStr(List<LeftMenuCate> cates) {
        StringBuilder cateStr = new StringBuilder();
        try {
            if (cates != null && cates.size() > 0) {
                for (LeftMenuCate cate : cates) {
                    if (cate != null) {
                        if ("all".equals(cate.src)) {
                            return "";
                        } else {
                            cateStr.append(cate.src).append(",");
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("CommonNaviFragment", e.getMessage());
            Log.e("CommonNaviFragment", cateStr.toString());
        }
        if (cateStr.length() > 1) {
            cateStr.deleteCharAt(cateStr.length() - 1);
        }
        return cateStr.toString();
    }

    @Override
    public void onLoadFromError(LoadingHelp loadingHelp) {
        loadOrHistoryData();
    }

    public interface OnNaviLoadedListener {
        void loadNavi();
    }
}

/*
 * Builds a home screen made of a grid of up to five rows of tappable cells, plus a carousel and a
 * top advert that helper classes handle. onCreateView reads spacing and size settings from
 * resources, finds the five row containers, and creates the cells from the COL_ROW_WIGHT layout
 * string; each cell's view id is its running position. onActivityCreated starts the requests. The
 * grid response fills nineMap by position, and swiNine binds each item to the cell at the same
 * position and hides rows that got nothing. The public static spacing fields are shared by every
 * instance and set again by each initData call, which must run before initView reads them.
 */
package com.veldania.souyue.trade.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.activity.NewHomeActivity;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.trade.model.ColRowWightItem;
import com.veldania.souyue.trade.model.SoDuKuItem;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.ILoadData;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.ui.SoDuKuView;
import com.veldania.souyue.trade.ui.helper.AdvertiseHelper;
import com.veldania.souyue.trade.ui.helper.CarouselHelper;
import com.veldania.souyue.trade.ui.helper.LoadingHelp;
import com.veldania.souyue.trade.util.ClickUtils;
import com.veldania.souyue.trade.util.TradeFileUtils;
import com.veldania.souyue.trade.util.TradeStringUtil;
import com.veldania.souyue.ui.SlidingMenuView;
import com.veldania.souyue.ui.lib.SlidingMenu;
import com.veldania.souyue.utils.LocalBroadCastHelper;
import com.veldania.souyue.utils.LogDebugUtil;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({"ValidFragment", "NewApi"})
public class TradeHomeFragment extends SRPFragment implements LoadingHelp.LoadingClickListener
        , IHttpListener, View.OnClickListener, ILoadData {
    public final static String TAG = "TradeHomeFragment";
    public final static String TAG_BTMNAME = "bottomNavName";
    public final static String TAG_WINDOWWIDTH = "WindowWidth";
    public final static String ISFROMHOME = "TradeHomeFragment";
    public final static String SIGN = "YOUR_SIGN";

    // Returns a new instance on each call, so a recreated activity gets a fresh fragment.
    public static TradeHomeFragment newInstance() {
        return new TradeHomeFragment();
    }

    protected LoadingHelp loadingHelp;
    private View root;
    private LinearLayout layout_cate;
    private LinearLayout layout;
    private AQuery aquery;

    // Default width-to-height ratio for the carousel, replaced in initData by WIDTH_HIGHT_RATIO
    // when that resource is not empty, then handed to CarouselHelper.
    private float img_ratio = 0.5f;
    private AdvertiseHelper advertiseHelper;
    private CarouselHelper carouselHelper;
    // Width in pixels. A value above 600 sets isHigh, which makes setNineView load andlogo instead
    // of low_andlogo.
    private int screenWidth;
    private int sdk;
    private boolean isHigh = false;
    // 间距规则
    public static int SO_MARGIN_LEFT_RIGHT;
    // These static values are written on every initData call and are visible to every other class
    // that reads them, so the last fragment created decides them.
    public static int SO_MARGIN_TOP;
    public static int MARGIN_TOP;
    public static int MARGIN_LEFT_RIGHT;
    public static float TITLE_SIZE;
    public static float SUBTITLE_SIZE;
    // Read once, when the class is first loaded, from the application's resources, and parsed by
    // Color.parseColor in initView.
    public static final String SODUKU_BG_COLOR
            = MainApplication.getInstance().getResources().getString(R.string.SODUKU_BG_COLOR);

    // Containers for grid rows 1 to 5. A sixth or later row in the layout string has no container
    // and never shows.
    private LinearLayout soduku_lv_item1;
    private LinearLayout soduku_lv_item2;
    private LinearLayout soduku_lv_item3;
    private LinearLayout soduku_lv_item4;
    private LinearLayout soduku_lv_item5;

    // Keyed by the server's pos string. col_rowMap is keyed by the computed position "1", "2" and
    // so on, and swiNine joins the two maps on this key, so server positions must use the same
    // unpadded numbering.
    private Map<String, SoDuKuItem> nineMap = new HashMap<String, SoDuKuItem>();
    private Map<String, ColRowWightItem> col_rowMap = new HashMap<String, ColRowWightItem>();
    // Keys "1" to "5" are all set to false in initData, and swiNine flips a row to true when any
    // item lands in it.
    private Map<String, Boolean> rowShownMap = new HashMap<String, Boolean>();
    private int rowNum;
    private User user;
    // Touch mode of the activity's sliding menu before this fragment changed it, restored in
    // onDestroyView.
    private int menuModeAbove;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        aquery = new AQuery(getActivity());
        root = inflater.inflate(R.layout.trade_home_content, container, false);

        // Must come before initView, which sizes the rows from MARGIN_LEFT_RIGHT and
        // SO_MARGIN_TOP, and before CarouselHelper, which receives screenWidth.
        initData();
        initView(root);
        advertiseHelper = new AdvertiseHelper(getActivity(), aquery, root);
        carouselHelper = new CarouselHelper(getActivity(), screenWidth, root, aquery, loadingHelp,
                inflater, img_ratio);
        // Runs after initView because it adds cells into the row containers that initView looked
        // up.
        initSoduku();
        return root;
    }

    public void initData() {
        rowShownMap.clear();
        for (int i = 1; i <= 5; i++) {
            rowShownMap.put("" + i, false);
        }
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        if (screenWidth > 600) {
            isHigh = true;
        }
        Resources res = getResources();
        // A ratio that is not a number makes parseFloat throw NumberFormatException, which is not
        // caught here.
        if (!StringUtils.isEmpty(res.getString(R.string.WIDTH_HIGHT_RATIO))) {
            img_ratio = Float.parseFloat(res.getString(R.string.WIDTH_HIGHT_RATIO));
        }

        // 首页宫格左右间距
        String so_margin_lr = res.getString(R.string.SO_MARGIN_LEFT_RIGHT);
        // The literal text "null" counts as unset, as does an empty string, and either gives 10. A
        // set value is halved with integer division: "30" gives 15 and "25" gives 12. The next
        // three margins follow the same rule.
        if (!so_margin_lr.equals("null") && !StringUtils.isEmpty(so_margin_lr)) {
            SO_MARGIN_LEFT_RIGHT = Integer.parseInt(so_margin_lr) / 2;
        } else {
            SO_MARGIN_LEFT_RIGHT = 10;
        }
        // 首页宫格上下间距
        String so_margin_top = res.getString(R.string.SO_MARGIN_TOP);
        if (!so_margin_top.equals("null") && !StringUtils.isEmpty(so_margin_top)) {
            SO_MARGIN_TOP = Integer.parseInt(so_margin_top) / 2;
        } else {
            SO_MARGIN_TOP = 10;
        }
        // 单个宫格上下间距
        String margin_top = res.getString(R.string.MARGIN_TOP);
        if (!margin_top.equals("null") && !StringUtils.isEmpty(margin_top)) {
            MARGIN_TOP = Integer.parseInt(margin_top) / 2;
        } else {
            MARGIN_TOP = 10;
        }
        // 单个宫格左右间距
        String margin_lr = res.getString(R.string.MARGIN_LEFT_RIGHT);
        if (!margin_lr.equals("null") && !StringUtils.isEmpty(margin_lr)) {
            MARGIN_LEFT_RIGHT = Integer.parseInt(margin_lr) / 2;
        } else {
            MARGIN_LEFT_RIGHT = 10;
        }

        String title_size = res.getString(R.string.TITLE_SIZE);
        if (!title_size.equals("null") && !StringUtils.isEmpty(title_size)) {
            // Used by setNineView for the title text and passed to SoDuKuView.setText.
            // SUBTITLE_SIZE is applied in sp units.
            TITLE_SIZE = Float.parseFloat(title_size);
        } else {
            TITLE_SIZE = 16.0f;
        }

        String subtitle_size = res.getString(R.string.SUBTITLE_SIZE);
        if (!subtitle_size.equals("null") && !StringUtils.isEmpty(subtitle_size)) {
            SUBTITLE_SIZE = Float.parseFloat(subtitle_size);
        } else {
            SUBTITLE_SIZE = 12.0f;
        }
        // Checked in setNineView to choose between setBackgroundDrawable and setBackground.
        sdk = android.os.Build.VERSION.SDK_INT;

    }

    // Parses COL_ROW_WIGHT, where rows are split by '|' and cells by ';'. Each cell is an integer
    // weight, and the last cell of a row carries '_' followed by more text. For example,
    // "1;1_x|2;1;1_x" gives row 1 positions 1 and 2 with weights 1 and 1, and row 2 positions 3, 4
    // and 5 with weights 2, 1 and 1.
    public void initSoduku() {
        String tmpStr = getResources().getString(R.string.COL_ROW_WIGHT);
        ColRowWightItem item;
        if (!tmpStr.equals("null") && !StringUtils.isEmpty(tmpStr)) {
            String[] array = tmpStr.split("\\|");
            rowNum = array.length;
            int total = 0;
            for (int i = 1; i <= rowNum; i++) {
                String[] arr = array[i - 1].split(";");
                // Adds the previous row's cell count, so positions keep counting across rows.
                // Before row 3 of "1;1_x|2;1;1_x|…", total is 2 + 3 = 5.
                if (i > 1) {
                    total += array[i - 2].split(";").length;
                }
                for (int j = 1; j <= arr.length; j++) {
                    item = new ColRowWightItem();
                    item.col = j;
                    item.row = i;
                    item.pos = total + j;
                    item.total = arr.length;
                    // Only the text before '_' is parsed. A last cell with no '_' makes indexOf
                    // return -1, and substring then throws.
                    if (j == arr.length) {
                        item.wight = Integer.parseInt(arr[j - 1].substring(0, arr[j - 1]
                                .indexOf("_")));
                    } else {
                        item.wight = Integer.parseInt(arr[j - 1]);
                    }
                    col_rowMap.put("" + item.pos, item);
                    // Rows past 5 are still put in col_rowMap but get no view.
                    switch (i) {
                        case 1:
                            addLin(soduku_lv_item1, item, j);
                            break;
                        case 2:
                            addLin(soduku_lv_item2, item, j);
                            break;
                        case 3:
                            addLin(soduku_lv_item3, item, j);
                            break;
                        case 4:
                            addLin(soduku_lv_item4, item, j);
                            break;
                        case 5:
                            addLin(soduku_lv_item5, item, j);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Starts the carousel, grid and advert requests after the views and helpers from
        // onCreateView exist.
        super.onActivityCreated(savedInstanceState);
        //轮播图的请求
        carouselHelper.carouResult();
        // 宫格请求
        loadOrHistoryData();
        //顶部广告请求
        advertiseHelper.adList();
        // Saves the current touch mode so onDestroyView can put it back.
        if (((NewHomeActivity) getActivity()).menu != null) {
            menuModeAbove = ((NewHomeActivity) getActivity()).menu.getTouchModeAbove();
        }
        // When HOME_SHOW_NAV is "0", the menu can be dragged open from anywhere on the screen
        // while this fragment is shown.
        if (TradeUrlConfig.HOME_SHOW_NAV.equals("0") && ((NewHomeActivity) getActivity()).menu != null) {
            ((NewHomeActivity) getActivity()).menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        }
    }

    public void initView(View root) {
        layout_cate = (LinearLayout) root.findViewById(R.id.all_cate);
        layout = (LinearLayout) root.findViewById(R.id.layout_nine);
        layout.setBackgroundColor(Color.parseColor(SODUKU_BG_COLOR));
        View view = root.findViewById(R.id.load);
        // Passes this fragment as the listener for retry clicks. The instance is created here so
        // that onCreateView can hand it to CarouselHelper.
        loadingHelp = new LoadingHelp(view, this);

        // 宫格
        soduku_lv_item1 = (LinearLayout) root.findViewById(R.id.lv_soduku_item1);
        soduku_lv_item2 = (LinearLayout) root.findViewById(R.id.lv_soduku_item2);
        soduku_lv_item3 = (LinearLayout) root.findViewById(R.id.lv_soduku_item3);
        soduku_lv_item4 = (LinearLayout) root.findViewById(R.id.lv_soduku_item4);
        soduku_lv_item5 = (LinearLayout) root.findViewById(R.id.lv_soduku_item5);
        // A single params object is shared by all five rows. Its top margin is SO_MARGIN_TOP, and
        // swiNine later replaces the params on the first shown row.
        LinearLayout.LayoutParams rowParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        rowParams.setMargins(MARGIN_LEFT_RIGHT, SO_MARGIN_TOP, MARGIN_LEFT_RIGHT, 0);
        soduku_lv_item1.setLayoutParams(rowParams);
        soduku_lv_item2.setLayoutParams(rowParams);
        soduku_lv_item3.setLayoutParams(rowParams);
        soduku_lv_item4.setLayoutParams(rowParams);
        soduku_lv_item5.setLayoutParams(rowParams);

    }

    // Runs after a successful grid response. For each configured position that also has a server
    // item, it binds the item to that cell and marks its row shown. It then hides rows with no
    // items and gives the first shown row a top margin of MARGIN_TOP.
    public void swiNine() {
        for (String posKey : col_rowMap.keySet()) {
            SoDuKuItem item = nineMap.get(posKey);
            ColRowWightItem colRowWightItem = col_rowMap.get(posKey);
            if (item == null) {
                continue;
            }
            if (colRowWightItem == null) {
                continue;
            }
            // Marks the row as having content, so the second loop below keeps it visible.
            rowShownMap.put("" + colRowWightItem.row, true);
            LinearLayout tmpView = null;
            switch (colRowWightItem.row) {
                case 1:
                    tmpView = soduku_lv_item1;
                    break;
                case 2:
                    tmpView = soduku_lv_item2;
                    break;
                case 3:
                    tmpView = soduku_lv_item3;
                    break;
                case 4:
                    tmpView = soduku_lv_item4;
                    break;
                case 5:
                    tmpView = soduku_lv_item5;
                    break;
            }
            View view = null;
            // Only columns 1 to 4 of rows 1 to 5 map to a child view. A fifth or later column, or
            // a sixth or later row, leaves view null and is skipped.
            if (tmpView != null) switch (colRowWightItem.col) {
                case 1:
                    view = tmpView.getChildAt(0);
                    break;
                case 2:
                    view = tmpView.getChildAt(1);
                    break;
                case 3:
                    view = tmpView.getChildAt(2);
                    break;
                case 4:
                    view = tmpView.getChildAt(3);
                    break;
            }
            // Looks the cell up by its child index in the row, not by its view id, so it relies on
            // addLin adding cells in column order.
            if (view != null) {
                setNineView(item, (SoDuKuView) view, true);
            }
            // Any bound item of type "street" sets this static flag. Nothing here clears it again.
            if (item.type.equals("street")) {
                // 设置标志-优惠街
                SlidingMenuView.isShowDiscount = true;
            }
        }

        // For example, with only rows 2 and 4 shown, rows 1, 3 and 5 become GONE, and firstNum
        // stays 2. Each shown row then re-applies new params to row 2, while row 4 keeps the
        // params from initView.
        boolean isFirst = true;
        int firstNum = 1;
        for (int i = 1; i <= 5; i++) {
            Boolean isShow = rowShownMap.get("" + i);
            // Unboxing is safe here only because initData put all five keys.
            if (!isShow) {
                switch (i) {
                    case 1:
                        soduku_lv_item1.setVisibility(View.GONE);
                        break;
                    case 2:
                        soduku_lv_item2.setVisibility(View.GONE);
                        break;
                    case 3:
                        soduku_lv_item3.setVisibility(View.GONE);
                        break;
                    case 4:
                        soduku_lv_item4.setVisibility(View.GONE);
                        break;
                    case 5:
                        soduku_lv_item5.setVisibility(View.GONE);
                        break;
                }
            } else {
                if (isFirst) {
                    firstNum = i;
                    isFirst = false;
                }
                LinearLayout.LayoutParams rowParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                rowParams.setMargins(MARGIN_LEFT_RIGHT, MARGIN_TOP, MARGIN_LEFT_RIGHT, 0);
                switch (firstNum) {
                    case 1:
                        soduku_lv_item1.setLayoutParams(rowParams);
                        break;
                    case 2:
                        soduku_lv_item2.setLayoutParams(rowParams);
                        break;
                    case 3:
                        soduku_lv_item3.setLayoutParams(rowParams);
                        break;
                    case 4:
                        soduku_lv_item4.setLayoutParams(rowParams);
                        break;
                    case 5:
                        soduku_lv_item5.setLayoutParams(rowParams);
                        break;
                }
            }
        }
    }


    // Width 0 with weight item.wight makes cells split the row by their weights. pos is the column
    // number, so the first cell gets no left margin and every other cell gets
    // SO_MARGIN_LEFT_RIGHT. With a value of 15, a three-cell row gets 0, 15 and 15.
    public void addLin(LinearLayout layout, ColRowWightItem item, int pos) {
        SoDuKuView view = new SoDuKuView(getActivity(), true);
        LinearLayout.LayoutParams cellParams =
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, item.wight);
        view.setLayoutParams(cellParams);
        if (pos != item.total && item.col != 1) {
            cellParams.setMargins(SO_MARGIN_LEFT_RIGHT, 0, 0, 0);
        } else if (item.col == 1) {
            cellParams.setMargins(0, 0, 0, 0);
        } else {
            cellParams.setMargins(SO_MARGIN_LEFT_RIGHT, 0, 0, 0);
        }
        // The id is the running position, so onClick can turn a tapped cell back into its nineMap
        // key.
        view.setId(item.pos);
        layout.addView(view);

    }

    /**
     * 设置宫格视图
     *
     * @param isNine 是否是主页面9宫格
     */
    public void setNineView(SoDuKuItem item, SoDuKuView cell, boolean isNine) {

        ImageView logo = cell.getImage();
        TextView title = cell.getTv();
        TextView subtitle = cell.getSubTv();
        // Returns early, before any click listener is attached, so a cell without these views
        // stays inert.
        if (logo == null || title == null) {
            return;
        }
        cell.setOnClickListener(this);
        cell.setClickable(true);
        //设置logo 字体颜色
        String logoUrl = "";
        if (isHigh) {
            logoUrl = item.andlogo;
        } else {
            logoUrl = item.low_andlogo;
        }
        // The background image is fetched as a file and applied in the callback once the download
        // ends. An empty andurl gives a transparent background right away.
        if (StringUtils.isNotEmpty(item.andurl)) {
            aquery.ajax(item.andurl, File.class, new AjaxCallback<File>() {
                @Override
                public void callback(String url, File object, AjaxStatus status) {
                    Drawable drawable;
                    if (object != null) {
                        drawable = Drawable.createFromPath(object.getAbsolutePath());
                        if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            cell.setBackgroundDrawable(drawable);
                        } else {
                            cell.setBackground(drawable);
                        }
                    }
                }
            });
        } else {
            cell.setBackgroundColor(Color.parseColor("#00000000"));
        }
        try {
            //logo的加载
            Bitmap bitmap = aquery.getCachedImage(logoUrl);
            if (!StringUtils.isEmpty(logoUrl)) {
                aquery.id(logo).image(logoUrl, true, true, 0, R.drawable.trade_img_def,
                        bitmap, -1);
            } else {
                logo.setImageResource(R.drawable.icon_def);
            }
            // logo文字的设置
            if (!StringUtils.isEmpty(item.title)) {
                // Both the title and the subtitle are passed to truncateStr with a limit of 20.
                cell.setText(TradeStringUtil.truncateStr(item.title, 20), item.titlecolor,
                        TITLE_SIZE);
            }
            if (!StringUtils.isEmpty(item.subtitle)) {
                subtitle.setText(TradeStringUtil.truncateStr(item.subtitle, 20));
                if (!StringUtils.isEmpty(item.subtitlecolor)) {
                    // A malformed color string makes parseColor throw. The empty catch below then
                    // ends setup quietly, leaving the cell partly filled.
                    subtitle.setTextColor(Color.parseColor(item.subtitlecolor));
                } else {
                    subtitle.setTextColor(Color.parseColor("#a5897d"));
                }

                subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, SUBTITLE_SIZE);
            } else {
                // A cell with no subtitle hides the subtitle view, so the title can use the space.
                subtitle.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the AQuery instance with the view; onCreateView makes a new one.
        aquery = null;
        // Restores the mode saved in onActivityCreated, under the same condition that changed it.
        if (TradeUrlConfig.HOME_SHOW_NAV.equals("0") && ((NewHomeActivity) getActivity()).menu != null) {
            ((NewHomeActivity) getActivity()).menu.setTouchModeAbove(menuModeAbove);
        }
    }

    @Override
    public void onLoadFromError(LoadingHelp lHelp) {

    }

    @Override
    public void onHttpError(String methodName, AjaxStatus status) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Reads the current user on every tap, so a login or logout since the last tap is seen.
        // When no item exists for the position, null is passed on to ClickUtils.
        user = SYUserManager.getInstance().getUser();
        int pos = v.getId();
        SoDuKuItem item = nineMap.get("" + pos);
        ClickUtils.sodukuClick(item, getActivity(), user);
    }

    @Override
    public void loadOrHistoryData() {
        try {
            // The keyword is URL-encoded as UTF-8. Every Java runtime supports UTF-8, so the catch
            // below only exists to satisfy the checked exception.
            String url = TradeUrlConfig.SUDOKU + "kw=" + URLEncoder.encode(TradeUrlConfig.KW,
                    "utf-8");
            // Passes this fragment as the ILoadData target, whose onloadOrHistoryDataCallback
            // receives the cached file.
            AQueryHelper.loadOrHistoryData(aquery, url, this, false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onloadOrHistoryDataCallback(String url, File cacheFile, AjaxStatus status) {
        // A non-200 status leaves nineMap and the cells as they were.
        if (status.getCode() != 200) {
            return;
        }
        try {
            String json = TradeFileUtils.readDataFromFile(cacheFile);
            // When navigation is hidden, this fragment tells the activity, by a local broadcast,
            // to drop its loading view.
            if (!TradeUrlConfig.isShowNav()) {
                LocalBroadCastHelper.sendGoneLoading(getActivity());
            }
            JSONObject js = new JSONObject(json);
            JSONArray array = js.getJSONArray("list");
            // Cleared before parsing so the map holds only positions from the latest list. Cells
            // bound by an earlier response are not reset here.
            nineMap.clear();
            for (int i = 0; i < array.length(); i++) {
                SoDuKuItem item = SoDuKuItem.newInstanceWithStr(array.getJSONObject(i));
                String pos = item.pos;
                if (item != null) {
                    nineMap.put(pos, item);
                }
            }
            swiNine();
        } catch (Exception e) {
            // Any error in reading or parsing is only logged, and swiNine is skipped, so the grid
            // keeps its previous state.
            LogDebugUtil.v("JSON", e.toString());
        }
    }
}

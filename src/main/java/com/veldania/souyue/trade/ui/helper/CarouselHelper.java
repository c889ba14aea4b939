/*
 * Builds an image carousel from server items and places it in a page header. The constructor adds
 * a ViewPager sized to the screen width and width times ratio to the parent container, then hides
 * the container. carouResult requests the list, reports progress through LoadingHelp, refills the
 * shared items list and notifies the adapter. The adapter creates one CENTER_CROP ImageView per
 * item on demand, loads its andlogo picture and sends a tap to ClickUtils.sodukuClick. The parent
 * is shown only while items is non-empty, and that same fact is saved as a preference.
 */
package com.veldania.souyue.trade.ui.helper;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.trade.model.SoDuKuItem;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.util.ClickUtils;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The picture carousel of a home page: a pager of the server's items, screen width wide and
 * width x ratio high, put in the ViewGroup R.id.trade_carousel_parent of root; a tap opens the item.
 */
public class CarouselHelper {
    private final Context context;
    private final View root;
    private final ViewGroup parent;
    private final AQuery aquery;
    private final LoadingHelp loadingHelp;
    /**
     * Shared by the adapter and the request callback; the callback replaces its contents before
     * notifying the adapter.
     */
    private final List<SoDuKuItem> items = new ArrayList<SoDuKuItem>();
    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are compared by identity because instantiateItem returns the ImageView itself
            // as the page key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final SoDuKuItem item = items.get(position);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            aquery.id(image).image(item.andlogo, true, true);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickUtils.sodukuClick(item, context, SYUserManager.getInstance().getUser());
                }
            });
            // The pager expects the page view to be added to the container here; destroyItem later
            // removes that same view.
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    public CarouselHelper(Context context, int screenWidth, View root, AQuery aquery, LoadingHelp loadingHelp,
                          LayoutInflater inflater, float ratio) {
        this.context = context;
        this.root = root;
        this.aquery = aquery;
        this.loadingHelp = loadingHelp;
        parent = (ViewGroup) root.findViewById(R.id.trade_carousel_parent);
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(adapter);
        // For example, a screen width of 720 with ratio 0.5 gives a 720 x 360 pager; the int cast
        // drops any fraction.
        parent.addView(pager, new ViewGroup.LayoutParams(screenWidth, (int) (screenWidth * ratio)));
        parent.setVisibility(View.GONE);
    }

    /** The view that holds the carousel (root), for a list header. */
    public View getPview() {
        return root;
    }

    /** Fetches {"list":[items]}; remembers in "carouselisshow" whether there is a carousel. */
    public void carouResult() {
        String url;
        try {
            url = TradeUrlConfig.HOST + "trade/carousel.groovy?kw=" + URLEncoder.encode(TradeUrlConfig.KW, "utf-8");
        } catch (Exception e) {
            return;
        }
        // Loading is shown only after the URL is built, so an encoding failure leaves the loading
        // area untouched.
        loadingHelp.onLoading();
        aquery.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // A failed request shows the retry state and keeps the previous items and
                // visibility unchanged.
                if (json == null) {
                    loadingHelp.onError();
                    return;
                }
                loadingHelp.dismiss();
                items.clear();
                JSONArray list = json.optJSONArray("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    items.add(SoDuKuItem.newInstanceWithStr(list.optJSONObject(i)));
                }
                adapter.notifyDataSetChanged();
                // An empty or missing list hides the carousel, and the preference then records
                // false.
                parent.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
                SYSharedPreferences.getInstance().putBoolean("carouselisshow", !items.isEmpty());
            }
        });
    }
}

/*
 * Shows one advert picture from the server at the top of a page and opens its item on a tap. The
 * constructor hides the ImageView. adList then requests the advert list, and in the AQuery
 * callback either keeps the view hidden or loads the first item's andlogo picture into it and
 * shows it. A tap goes to ClickUtils.sodukuClick with the current user, which picks the screen
 * from the item's type.
 */
package com.veldania.souyue.trade.ui.helper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.trade.model.SoDuKuItem;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.util.ClickUtils;
import com.veldania.souyue.utils.SYUserManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;

/** The top advert of a home page (ImageView R.id.trade_advert): the first of the server's ads, opened on a tap. */
public class AdvertiseHelper {
    private final Context context;
    private final AQuery aquery;
    private final ImageView advert;

    public AdvertiseHelper(Context context, AQuery aquery, View root) {
        this.context = context;
        this.aquery = aquery;
        advert = (ImageView) root.findViewById(R.id.trade_advert);
        // Stays hidden until a reply with at least one item arrives, so the page shows no blank
        // space while loading.
        advert.setVisibility(View.GONE);
    }

    /** Fetches {"list":[items]} and shows the first item's picture, or hides the advert. */
    public void adList() {
        String url;
        try {
            // The keyword is URL-encoded as UTF-8; if encoding throws, no request is sent and the
            // advert keeps its current state.
            url = TradeUrlConfig.HOST + "trade/advertise.groovy?kw=" + URLEncoder.encode(TradeUrlConfig.KW, "utf-8");
        } catch (Exception e) {
            return;
        }
        aquery.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                JSONArray list = json == null ? null : json.optJSONArray("list");
                if (list == null || list.length() == 0) {
                    advert.setVisibility(View.GONE);
                    return;
                }
                final SoDuKuItem item = SoDuKuItem.newInstanceWithStr(list.optJSONObject(0));
                // Items after the first are ignored; the two true flags ask AQuery to cache the
                // picture in memory and in a file.
                aquery.id(advert).image(item.andlogo, true, true);
                advert.setVisibility(View.VISIBLE);
                advert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickUtils.sodukuClick(item, context, SYUserManager.getInstance().getUser());
                    }
                });
            }
        });
    }
}

/*
 * Maps an item's type string to a screen and starts it, adding a slide-in animation when the
 * context is an Activity. Most branches build an Intent, which the shared tail fills with the
 * item's title and starts. Branches that open their screen through IntentUtil, the login alert or
 * startActivityWithAnim leave it null, so the tail does nothing more. Several branches depend on
 * whether the user counts as logged in. An unknown type, or a null item or type, opens nothing.
 */
package com.veldania.souyue.trade.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.SelfCreateActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.im.ac.MultipleActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.slotmachine.activity.TigerGameActivity;
import com.veldania.souyue.trade.activity.CommonNaviActivity;
import com.veldania.souyue.trade.activity.ContactDetailActivity;
import com.veldania.souyue.trade.activity.InquiryActivity;
import com.veldania.souyue.trade.activity.ShareNewsDetailActivity;
import com.veldania.souyue.trade.activity.SupplyDetailActivity;
import com.veldania.souyue.trade.model.SoDuKuItem;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.uikit.LoginAlert;
import com.veldania.souyue.utils.ActivityUtils;
import com.veldania.souyue.utils.IntentUtil;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.ZSEncode;

/** Opens what a cell of the home grid or a home tab stands for, by its type. */
public class ClickUtils {
    public static void sodukuClick(SoDuKuItem item, Context cx, User user) {
        if (item == null || item.type == null) {
            return;
        }
        // Logged in means a user object with userType "1" and a non-empty name; a null user counts
        // as logged out.
        boolean login = user != null && "1".equals(user.userType()) && !TextUtils.isEmpty(user.name());
        String type = item.type;
        Intent i = null;
        // Both types open the same screen and differ only in the fragment extra; a logged-out user
        // is sent to login instead.
        if (type.equals("pcenter") || type.equals("im")) {
            if (login) {
                i = new Intent(cx, MultipleActivity.class);
                i.putExtra("fragmentType", type.equals("im") ? "chatfragment" : "iFragment");
            } else {
                i = new Intent(cx, LoginActivity.class);
            }
        } else if (type.equals("original")) {
            i = new Intent(cx, login ? SelfCreateActivity.class : LoginActivity.class);
        } else if (type.equals("shop")) {
            if (!login) {
                // The alert's button listener does nothing, so a logged-out user sees the message
                // and stays on the current screen.
                new LoginAlert((Activity) cx, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, R.string.login_msg, R.string.alert_title).show();
                return;
            }
            // When the shop action resolves to an installed activity, the shop opens directly;
            // otherwise a web page at the shop download address is shown.
            if (ActivityUtils.isIntentAvailable(cx, item.shopaction)) {
                IntentUtil.gotoShop((Activity) cx, item.shopaction);
                anim(cx);
                return;
            }
            i = new Intent(cx, WebSrcViewActivity.class);
            i.putExtra("source_url", TradeUrlConfig.SHOP_DOWNLOAD_URL);
        } else if (type.equals("street")) {
            // This branch, like the shop and interest branches, casts the context to Activity, so
            // these types need an Activity context.
            IntentUtil.gotoEntSquare((Activity) cx, item.streetname);
            anim(cx);
        } else if (type.equals("tiger")) {
            i = new Intent(cx, TigerGameActivity.class);
        } else if (type.equals("network")) {
            i = new Intent(cx, WebSrcViewActivity.class);
            // For a logged-in user the user id is URI-encoded and appended as a query parameter;
            // otherwise the bare page is loaded.
            i.putExtra("source_url", "http://nav.example/d3wap/nav/main.aspx"
                    + (login ? "?userid=" + ZSEncode.encodeURI(String.valueOf(user.userId())) : ""));
        } else if (type.equals("srpword") || type.equals("srpcolumn") || type.equals("model")) {
            i = new Intent(cx, SRPActivity.class);
            // For example, a "srpcolumn" item opens the search page with its srp keyword, its
            // srpid and its srpcolumn value as md5. "model" uses the fixed super model keyword
            // instead of srp.
            i.putExtra("keyword", type.equals("model") ? StringUtils.SUPER_MODEL_KEYWORD : item.srp);
            i.putExtra("srpId", item.srpid);
            if (type.equals("srpcolumn")) {
                i.putExtra("md5", item.srpcolumn);
            }
        } else if (type.equals("interest")) {
            IntentUtil.openManagerAcitivity((Activity) cx, R.string.manager_grid_ins);
        } else if (type.equals("corplist")) {
            startActivityWithAnim(cx, CommonNaviActivity.class, item.title, cx.getString(R.string.corplist), null);
        } else if (type.equals("infolist")) {
            startActivityWithAnim(cx, CommonNaviActivity.class, item.title, cx.getString(R.string.infolist), item.infosecid);
        } else if (type.equals("productlist")) {
            startActivityWithAnim(cx, CommonNaviActivity.class, item.title, cx.getString(R.string.productlist), item.productsecid);
        } else if (type.equals("infodetail")) {
            // Requires only a user with a non-empty token, not the full login check; without one,
            // i stays null and nothing opens.
            if (user != null && StringUtils.isNotEmpty(user.token())) {
                i = new Intent(cx, ShareNewsDetailActivity.class);
                i.putExtra("id", item.infoid);
            }
        } else if (type.equals("productdetail")) {
            i = new Intent(cx, SupplyDetailActivity.class);
            i.putExtra("id", item.productid);
        } else if (type.equals("supdem")) {
            if (!login) {
                // Login starts with "supdem" and the title, and the method returns without opening
                // the inquiry screen.
                IntentUtil.gotoLogin(cx, "supdem", item.title);
                return;
            }
            i = new Intent(cx, InquiryActivity.class);
        } else if (type.equals("corpdetail")) {
            i = new Intent(cx, ContactDetailActivity.class);
            i.putExtra("igid", item.corpigid);
        }
        if (i != null) {
            // Every intent built above gets the item's title here, so each branch sets only its
            // own extras.
            i.putExtra("title", item.title);
            cx.startActivity(i);
            anim(cx);
        }
    }

    /** A CommonNaviActivity-like screen with the extras "title", "type" and "cid". */
    public static void startActivityWithAnim(Context cx, Class<?> cls, String title, String type, String cid) {
        // cid may be null, as it is for "corplist"; the extra is put either way.
        Intent i = new Intent(cx, cls);
        i.putExtra("title", title);
        i.putExtra("type", type);
        i.putExtra("cid", cid);
        cx.startActivity(i);
        anim(cx);
    }

    private static void anim(Context cx) {
        if (cx instanceof Activity) {
            ((Activity) cx).overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }
}

package com.veldania.souyue.ent.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veldania.souyue.activity.AccountSecurity;
import com.veldania.souyue.ent.model.SearchShop;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.IntentUtil;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.StringUtils;

/** Opens the enterprise screens: the server's enterprise pages, shown in the web screen. */
public class UIHelper {
    private static void web(Activity activity, String page) {
        IntentUtil.gotoWeb(activity, UrlConfig.HOST + "ent/" + page + (page.contains("?") ? "&" : "?")
                + "token=" + StringUtils.enCodeRUL(SYUserManager.getInstance().getToken()), "interactWeb");
    }

    /** The user's business cards. */
    public static void showCardList(Activity activity) {
        web(activity, "cards");
    }

    /** The user's reviews of businesses. */
    public static void showUserCommentList(Activity activity) {
        web(activity, "comments");
    }

    public static void gotoMyConsumeRecord(Activity activity) {
        web(activity, "consume");
    }

    public static void gotoPay(Activity activity) {
        web(activity, "pay");
    }

    /** Account security, where the pay password is set. */
    public static void gotoSettingSecurity(Activity activity) {
        activity.startActivity(new Intent(activity, AccountSecurity.class));
    }

    public static void showEntHomeFromSouyue(Activity activity, String keyword, long entId, boolean fromSearch) {
        web(activity, "home?entId=" + entId + "&keyword=" + StringUtils.enCodeRUL(keyword));
    }

    /** The shop sid of an enterprise, under its site prefix. */
    public static void showCommonShopFromSouyue(Activity activity, String prefix, SearchShop shop) {
        web(activity, "shop?prefix=" + StringUtils.enCodeRUL(prefix) + "&sid=" + shop.getSid()
                + "&name=" + StringUtils.enCodeRUL(shop.getName()));
    }

    /** The discount street. */
    public static void showEntSquare(Context context) {
        IntentUtil.gotoEntSquare((Activity) context, null);
    }
}

package com.veldania.souyue.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.MyFavoriteActivity;
import com.veldania.souyue.activity.MySubscribeListActivity;
import com.veldania.souyue.activity.PlazaHomeActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.SelfCreateActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.im.ac.MultipleActivity;
import com.veldania.souyue.net.UrlConfig;

/** Opens the app's screens with the extras that they read. */
public class IntentUtil {
    /** The argument key of ManagerGridFragment's kind (ManagerGridFragment.Intent_type). */
    public static final String MANAGER_TYPE = "ManagerGridFragmentIntent_type";

    /**
     * The key names must match what WebSrcViewActivity reads. type is passed as given, e.g.
     * "interactWeb".
     */
    public static void gotoWeb(Activity activity, String url, String type) {
        Intent intent = new Intent(activity, WebSrcViewActivity.class);
        intent.putExtra("source_url", url);
        intent.putExtra("page_type", type);
        activity.startActivity(intent);
    }

    /** The "me" page. */
    public static void gotoIfragment(Activity activity) {
        Intent intent = new Intent(activity, MultipleActivity.class);
        // MultipleActivity picks its fragment by "fragmentType", and "iFragment" is the me page.
        intent.putExtra("fragmentType", "iFragment");
        activity.startActivity(intent);
    }

    /** Login; tag names what the user wanted, to go on with it after signing in. */
    public static void gotoLogin(Activity activity, String tag) {
        // Passes a null title.
        gotoLogin(activity, tag, null);
    }

    /**
     * context should be an Activity. Starting from another context requires
     * FLAG_ACTIVITY_NEW_TASK, which is not set here.
     */
    public static void gotoLogin(Context context, String tag, String title) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void gotoMyFavorite(Activity activity) {
        activity.startActivity(new Intent(activity, MyFavoriteActivity.class));
    }

    public static void gotoSelfCreate(Activity activity) {
        activity.startActivity(new Intent(activity, SelfCreateActivity.class));
    }

    /** The points mall. */
    public static void gotoZSBMall(Activity activity) {
        // The mall is a fixed web page shown in WebSrcViewActivity.
        gotoWeb(activity, "http://n.portal.example/d3wap/mall/index.aspx", "interactWeb");
    }

    public static void gotoLingPai(Activity activity) {
        // UrlConfig.HOST must end with a slash, because "lingpai" is appended directly.
        gotoWeb(activity, UrlConfig.HOST + "lingpai", "interactWeb");
    }

    /** The discount street, showing streetname when there is one. */
    public static void gotoEntSquare(Activity activity, String streetname) {
        Intent intent = new Intent(activity, PlazaHomeActivity.class);
        // A null streetname is put as a null extra, which the screen reads as no street.
        intent.putExtra("streetname", streetname);
        activity.startActivity(intent);
    }

    /** The mall app, signed in with the mall credentials that login stored. */
    public static void gotoShop(Activity activity, String action) {
        SYSharedPreferences sp = SYSharedPreferences.getInstance();
        // An implicit intent. If no app answers, startActivity throws ActivityNotFoundException,
        // so callers should check with ActivityUtils.isIntentAvailable first.
        Intent intent = new Intent(action);
        // The mall is another app, so it is started in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("name", sp.getString("name", ""));
        intent.putExtra("password", sp.getString("password", ""));
        intent.putExtra("uid", sp.getLong("uid", 0));
        intent.putExtra("type", sp.getInt("0", 0));
        activity.startActivity(intent);
    }

    /** The post list of an interest circle. */
    public static void gotoSecretCricleCard(Context context, long interestId, int position) {
        Intent intent = new Intent();
        // The activity is named by a string, so renaming or moving it is not caught at compile
        // time. It fails only at startActivity.
        intent.setClassName(context, "com.veldania.souyue.circle.activity.CricleListPagerActivity");
        intent.putExtra("interest_id", interestId);
        context.startActivity(intent);
    }

    public static void openManagerAcitivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    /** The subscription manager on the tab of that kind (R.string.manager_grid_*). */
    public static void openManagerAcitivity(Activity activity, int type) {
        Intent intent = new Intent(activity, MySubscribeListActivity.class);
        // type is a string resource id naming the tab, read back under MANAGER_TYPE.
        intent.putExtra(MANAGER_TYPE, type);
        activity.startActivity(intent);
    }

    public static void openSubscribeListActivity(Activity activity, int type) {
        // Opens the same screen as openManagerAcitivity with that kind.
        openManagerAcitivity(activity, type);
    }

    /** Search: the search result page, which asks for its keyword. */
    public static void openSearchActivity(Activity activity) {
        // No keyword is passed.
        activity.startActivity(new Intent(activity, SRPActivity.class));
    }
}

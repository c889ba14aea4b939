package com.veldania.souyue.trade.util;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.souyue.ent.http.AppRestClient;
import com.veldania.souyue.trade.model.JiFenJson;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.ThreadPoolUtil;

import java.net.URLEncoder;
import java.util.Map;

/**
 * The server's points settings: which entries of the menu and the "me" page are open. Its
 * "...isshow" flags ("1" is on) go to SYSharedPreferences; the answer is kept in JSON.
 */
public class CheckIsOpen {
    /**
     * The raw reply text. Null until a load succeeds; nothing here resets it.
     */
    public static String JSON;

    /** The settings; null while they are not loaded. On the main thread they load in the background. */
    public static JiFenJson getJiFenJsonObj(Context context) {
        if (JSON == null) {
            // The network call must not run on the main thread, so the first call returns null and
            // a later call gets the result.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ThreadPoolUtil.getInstance().execute(new Runnable() {
                    public void run() {
                        load();
                    }
                });
                return null;
            }
            load();
        }
        String json = JSON;
        // Parsed again on every call.
        return json == null ? null : new Gson().fromJson(json, JiFenJson.class);
    }

    /**
     * synchronized with the null check, so concurrent callers load only once. A failure leaves
     * JSON null, so the next call tries again.
     */
    private static synchronized void load() {
        if (JSON != null) {
            return;
        }
        try {
            String json = AppRestClient.get(TradeUrlConfig.HOST_STARTINFO_URL + "kw="
                    + URLEncoder.encode(TradeUrlConfig.KW, "utf-8") + "&igid="
                    + URLEncoder.encode(TradeUrlConfig.IGID, "utf-8") + "&dt=jifen");
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                // Only primitive values whose key ends in "isshow" are stored: "1" gives true, any
                // other value false.
                if (e.getKey().endsWith("isshow") && e.getValue().isJsonPrimitive()) {
                    SYSharedPreferences.getInstance().putBoolean(e.getKey(),
                            "1".equals(e.getValue().getAsString()));
                }
            }
            // Set only after the flags are stored, so a non-null JSON means the preferences are
            // written.
            JSON = json;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

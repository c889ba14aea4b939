package com.veldania.souyue.service;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.ent.model.PushMsg;

import java.io.Serializable;

/** Opens the screen of the push message that started the app ("push_info"). */
public class StartActivityServiceTwo {
    public static void onStart(Serializable pushInfo, Activity activity) {
        if (pushInfo instanceof PushMsg && !TextUtils.isEmpty(((PushMsg) pushInfo).getSrp_word())) {
            Intent intent = new Intent(activity, SRPActivity.class);
            intent.putExtra("keyword", ((PushMsg) pushInfo).getSrp_word());
            activity.startActivity(intent);
        }
    }
}

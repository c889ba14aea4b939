package com.veldania.souyue.enterprise.api;

import android.app.Activity;
import android.content.Intent;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.SYUserManager;

/** The signed-in user as the enterprise pages see it. */
public class SouyueAPIManager {
    private static final SouyueAPIManager INSTANCE = new SouyueAPIManager();

    public static SouyueAPIManager getInstance() {
        return INSTANCE;
    }

    public User getUserInfo() {
        return SYUserManager.getInstance().getUser();
    }

    /** A registered user (type "1") is logged in; a guest is not. */
    public static boolean isLogin() {
        User u = SYUserManager.getInstance().getUser();
        return u != null && "1".equals(u.userType());
    }

    public static void goLogin(Activity a, boolean withAnim) {
        a.startActivityForResult(new Intent(a, LoginActivity.class), 0);
        if (withAnim) {
            a.overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }
}

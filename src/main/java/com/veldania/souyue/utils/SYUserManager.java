/*
 * A singleton front to the USER table that reads the current user afresh on each call. getUser
 * tries the type "1" row, then the "0" row, so a signed-in row hides the guest row without
 * deleting it. Each getter derives one field from that result, and all table access goes through
 * db().
 */
package com.veldania.souyue.utils;

import android.content.Context;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.db.UserTableDBHelper;
import com.veldania.souyue.module.User;

/**
 * The current user, kept in the USER table: a signed-in user (type "1") is preferred over the
 * guest (type "0").
 */
public class SYUserManager {
    private static final SYUserManager instance = new SYUserManager();
    private UserTableDBHelper helper;
    private Context helperContext;

    public static SYUserManager getInstance() {
        return instance;
    }

    private synchronized UserTableDBHelper db() {
        // The identity check rebuilds the helper whenever the application object differs from the
        // one it was made under. The first call finds helper null.
        if (helper == null || helperContext != MainApplication.getInstance()) {
            helperContext = MainApplication.getInstance();
            helper = new UserTableDBHelper();
        }
        return helper;
    }

    public synchronized User getUser() {
        // Returns null when neither row exists.
        User user = db().select("1");
        return user != null ? user : db().select("0");
    }

    /** Stores the user as the row of its type, replacing one that is there. */
    public synchronized void setUser(User user) {
        // Rows are keyed by type, so saving a signed-in user never replaces the guest row.
        if (db().select(user.userType()) != null) {
            db().updata(user);
        } else {
            db().insert(user);
        }
    }

    public synchronized void delUser(User user) {
        db().delete(user);
    }

    public String getToken() {
        User user = getUser();
        return user == null ? null : user.token();
    }

    public String getUserType() {
        User user = getUser();
        return user == null ? null : user.userType();
    }

    public String getUserId() {
        User user = getUser();
        // Unlike the other getters, it gives "0" rather than null when there is no user.
        return user == null ? "0" : String.valueOf(user.userId());
    }

    public String getUserName() {
        User user = getUser();
        return user == null ? null : user.userName();
    }
}

/*
 * Tracks the app's activities through the application's lifecycle callbacks so they can all be
 * finished at once, or all except the home screen. getInstance registers the instance with the
 * application, then onActivityCreated adds each new activity and onActivityDestroyed removes it.
 * The list therefore holds only activities created after registration and not yet destroyed. exit
 * and goHome read that list and call finish, and the other callbacks do nothing.
 */
package com.veldania.souyue.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.veldania.souyue.MainApplication;

import java.util.ArrayList;
import java.util.List;

/** Keeps the open activities, from the time of its first use, to close them together. */
public class VeldaNiaActivityMgr implements Application.ActivityLifecycleCallbacks {
    private static final String HOME = "com.veldania.souyue.activity.NewHomeActivity";
    private static VeldaNiaActivityMgr instance;
    private final List<Activity> activities = new ArrayList<Activity>();
    private Application app;

    public static synchronized VeldaNiaActivityMgr getInstance() {
        // A new instance is built whenever MainApplication.getInstance() returns a different
        // application from the registered one; the old instance is not unregistered and keeps its
        // own list.
        if (instance == null || instance.app != MainApplication.getInstance()) {
            instance = new VeldaNiaActivityMgr();
            instance.app = MainApplication.getInstance();
            instance.app.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /** Closes every open activity. */
    public void exit() {
        // Loops over a copy, so a destroy callback that removes an activity during the loop cannot
        // break the iteration.
        for (Activity a : new ArrayList<Activity>(activities)) {
            a.finish();
        }
    }

    /** Closes every open activity but the home screen. */
    public void goHome() {
        for (Activity a : new ArrayList<Activity>(activities)) {
            // Matched by exact class name, so a subclass of the home activity is finished as well.
            if (!a.getClass().getName().equals(HOME)) {
                a.finish();
            }
        }
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

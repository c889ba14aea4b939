package com.veldania.souyue.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class ActivityUtils {
    /** Whether an installed app answers the action, e.g. the mall app's. */
    public static boolean isIntentAvailable(Context context, String action) {
        // A null or empty action matches nothing, so the package manager is not asked.
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        // MATCH_DEFAULT_ONLY counts only activities that startActivity could open with this
        // implicit intent.
        return context.getPackageManager().queryIntentActivities(new Intent(action),
                PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }
}

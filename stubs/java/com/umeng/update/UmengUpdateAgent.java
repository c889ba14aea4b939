// Stands in for the Umeng SDK's UmengUpdateAgent: its update check has no service here and finds
// nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void update(Context context) {
    }
}

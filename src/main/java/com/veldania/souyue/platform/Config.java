package com.veldania.souyue.platform;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.MainApplication;

/** Which build this is, read from R.string.APP_NAME, and lookups of its resources by name. */
public class Config {
    public static boolean isSouyue() {
        return "souyue".equals(MainApplication.getInstance().getString(R.string.APP_NAME));
    }

    public static String getResourceName(int id) {
        return MainApplication.getInstance().getResources().getResourceEntryName(id);
    }

    /** The id of the layout of that name, or 0 when there is none. */
    public static int getLayoutResourceId(String name) {
        MainApplication app = MainApplication.getInstance();
        return app.getResources().getIdentifier(name, "layout", app.getPackageName());
    }
}

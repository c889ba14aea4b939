/*
 * Keeps the running application in a static field for getInstance, and on start creates the
 * activity manager singleton and gives the image loader its default configuration unless it is
 * already set up.
 */
package com.veldania.souyue;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veldania.souyue.im.aidl.ImAidlService;
import com.veldania.souyue.utils.VeldaNiaActivityMgr;

public class MainApplication extends Application {
    /**
     * getInstance returns null until onCreate sets this.
     */
    private static MainApplication instance;
    public static String inputContents = "";
    public ImAidlService imService;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        VeldaNiaActivityMgr.getInstance();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }
}

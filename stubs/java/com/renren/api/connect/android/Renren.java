// Stands in for the Renren connect SDK's Renren: keeps the last feed instead of publishing it.
package com.renren.api.connect.android;

import android.app.Activity;
import android.content.Context;

public class Renren {
    public String lastFeedUrl;

    public Renren(String apiKey, String secret, String appId, Context context) {
    }

    public void publishFeed(Activity activity, String name, String description, String url, String imageUrl) {
        lastFeedUrl = url;
    }

    public void logout() {
    }
}

/*
 * A PlainActivity screen whose only setting here is its title, the news detail string.
 */
package com.veldania.souyue.trade.activity;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.PlainActivity;

public class ShareNewsDetailActivity extends PlainActivity {
    public ShareNewsDetailActivity() {
        super(R.string.screen_news_detail);
    }
}

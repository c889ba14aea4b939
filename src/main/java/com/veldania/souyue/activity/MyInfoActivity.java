/*
 * Shows R.string.screen_my_info, or the "title" extra, then each launch extra.
 */
package com.veldania.souyue.activity;

import com.veldania.hyaqjy.R;

public class MyInfoActivity extends PlainActivity {
    public MyInfoActivity() {
        super(R.string.screen_my_info);
    }
}

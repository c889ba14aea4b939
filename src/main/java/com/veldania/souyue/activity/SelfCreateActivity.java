/*
 * Shows R.string.screen_self_create, or the "title" extra, then each launch extra.
 */
package com.veldania.souyue.activity;

import com.veldania.hyaqjy.R;

public class SelfCreateActivity extends PlainActivity {
    public SelfCreateActivity() {
        super(R.string.screen_self_create);
    }
}

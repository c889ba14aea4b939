/*
 * Shows R.string.screen_bind_phone, or the "title" extra, then each launch extra.
 */
package com.veldania.souyue.activity;

import com.veldania.hyaqjy.R;

public class BindPhoneActivity extends PlainActivity {
    public BindPhoneActivity() {
        super(R.string.screen_bind_phone);
    }
}

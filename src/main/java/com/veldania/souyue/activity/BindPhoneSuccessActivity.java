/*
 * Shows R.string.screen_bind_phone, or the "title" extra, then each launch extra.
 */
package com.veldania.souyue.activity;

import com.veldania.hyaqjy.R;

public class BindPhoneSuccessActivity extends PlainActivity {
    public BindPhoneSuccessActivity() {
        super(R.string.screen_bind_phone);
    }
}

/*
 * Shows R.string.screen_srp, or the "title" extra, then each launch extra.
 */
package com.veldania.souyue.activity;

import com.veldania.hyaqjy.R;

public class SRPActivity extends PlainActivity {
    public SRPActivity() {
        super(R.string.screen_srp);
    }
}

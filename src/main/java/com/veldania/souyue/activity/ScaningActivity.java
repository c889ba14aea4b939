/*
 * Shows R.string.screen_scan, or the "title" extra, then each launch extra.
 */
package com.veldania.souyue.activity;

import com.veldania.hyaqjy.R;

public class ScaningActivity extends PlainActivity {
    public ScaningActivity() {
        super(R.string.screen_scan);
    }
}

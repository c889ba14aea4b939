/*
 * Shows R.string.screen_plaza, or the "title" extra, then each launch extra.
 */
package com.veldania.souyue.activity;

import com.veldania.hyaqjy.R;

public class PlazaHomeActivity extends PlainActivity {
    public PlazaHomeActivity() {
        super(R.string.screen_plaza);
    }
}

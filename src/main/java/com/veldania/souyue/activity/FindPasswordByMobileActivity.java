/*
 * Shows R.string.screen_find_password, or the "title" extra, followed by each launch extra.
 */
package com.veldania.souyue.activity;

import com.veldania.hyaqjy.R;

public class FindPasswordByMobileActivity extends PlainActivity {
    public FindPasswordByMobileActivity() {
        super(R.string.screen_find_password);
    }
}

/*
 * Shows R.string.screen_my_favorite, or the "title" extra, then each launch extra.
 */
package com.veldania.souyue.activity;

import com.veldania.hyaqjy.R;

public class MyFavoriteActivity extends PlainActivity {
    public MyFavoriteActivity() {
        super(R.string.screen_my_favorite);
    }
}

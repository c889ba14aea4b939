/*
 * Shows R.string.screen_my_comments, or the "title" extra, then each launch extra.
 */
package com.veldania.souyue.activity;

import com.veldania.hyaqjy.R;

public class ICommentaryActivity extends PlainActivity {
    public ICommentaryActivity() {
        super(R.string.screen_my_comments);
    }
}

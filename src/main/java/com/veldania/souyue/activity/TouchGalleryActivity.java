package com.veldania.souyue.activity;

import com.veldania.hyaqjy.R;

public class TouchGalleryActivity extends PlainActivity {
    /**
     * Title shown when the intent carries no "title" extra.
     */
    public TouchGalleryActivity() {
        super(R.string.screen_gallery);
    }
}

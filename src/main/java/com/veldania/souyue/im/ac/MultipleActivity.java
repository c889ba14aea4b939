package com.veldania.souyue.im.ac;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.PlainActivity;

/** Hosts the page named by the "fragmentType" extra ("iFragment" is the "me" page, "chatfragment" the chats). */
public class MultipleActivity extends PlainActivity {
    public MultipleActivity() {
        super(R.string.screen_me);
    }
}

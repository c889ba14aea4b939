package com.veldania.souyue.slotmachine.activity;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.PlainActivity;

public class TigerGameActivity extends PlainActivity {
    public TigerGameActivity() {
        super(R.string.screen_slot_machine);
    }
}

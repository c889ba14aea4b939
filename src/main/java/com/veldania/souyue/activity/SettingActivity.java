package com.veldania.souyue.activity;

import com.veldania.hyaqjy.R;

public class SettingActivity extends PlainActivity {
    public SettingActivity() {
        super(R.string.screen_setting);
    }
}

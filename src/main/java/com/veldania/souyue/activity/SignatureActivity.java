package com.veldania.souyue.activity;

import com.veldania.hyaqjy.R;

public class SignatureActivity extends PlainActivity {
    public SignatureActivity() {
        super(R.string.screen_signature);
    }
}

package com.veldania.souyue.ent.activity;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.PlainActivity;

public class MyCouponActivity extends PlainActivity {
    public MyCouponActivity() {
        super(R.string.screen_my_coupon);
    }
}

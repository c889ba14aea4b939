/*
 * A PlainActivity screen whose only setting here is its title, the integral wall string.
 */
package com.veldania.souyue.trade.activity;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.PlainActivity;

public class IntegralWallActivity extends PlainActivity {
    public IntegralWallActivity() {
        super(R.string.screen_integral_wall);
    }
}

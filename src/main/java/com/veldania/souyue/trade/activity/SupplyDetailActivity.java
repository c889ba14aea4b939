/*
 * A PlainActivity screen, opened for a tapped product, whose only setting here is its title.
 */
package com.veldania.souyue.trade.activity;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.PlainActivity;

public class SupplyDetailActivity extends PlainActivity {
    public SupplyDetailActivity() {
        super(R.string.screen_supply_detail);
    }
}

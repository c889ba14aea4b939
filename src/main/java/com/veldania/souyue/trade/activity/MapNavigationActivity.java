/*
 * A PlainActivity screen whose only setting here is its title, the map button label.
 */
package com.veldania.souyue.trade.activity;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.PlainActivity;

public class MapNavigationActivity extends PlainActivity {
    public MapNavigationActivity() {
        super(R.string.btn_label_map);
    }
}

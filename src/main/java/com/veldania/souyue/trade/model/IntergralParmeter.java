package com.veldania.souyue.trade.model;

import android.content.Context;

import com.veldania.souyue.utils.SYSharedPreferences;

/** The region that the points services use, from the last location the home screen stored. */
public class IntergralParmeter {
    public IntergralParmeter(Context context) {
    }

    public String getAddress() {
        SYSharedPreferences sp = SYSharedPreferences.getInstance();
        // This is the province then the city, with nothing between. Either one missing counts as
        // "", so no stored location gives "".
        return sp.getString("KEY_PROVINCE", "") + sp.getString("KEY_CITY", "");
    }
}

package com.veldania.souyue.pay;

import android.content.Context;
import android.content.Intent;

import com.alipay.android.app.IAlixPay;

/** Finds the Alipay payment service on the device. */
public class MobileSecurePayHelper {
    private final Context context;

    public MobileSecurePayHelper(Context context) {
        this.context = context;
    }

    /** Whether the Alipay app's payment service is installed. */
    public boolean detectMobile_sp() {
        Intent intent = new Intent(IAlixPay.class.getName()).setPackage("com.alipay.android.app");
        return context.getPackageManager().resolveService(intent, 0) != null;
    }
}

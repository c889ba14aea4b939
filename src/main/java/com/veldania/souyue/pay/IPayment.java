package com.veldania.souyue.pay;

import android.app.Activity;
import android.os.Handler;

/** A payment channel: pay starts a payment and answers through the Handler. */
public interface IPayment {
    boolean pay(String payInfo, Handler callback, Activity activity);
}

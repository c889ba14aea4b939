// Stand-in for the Alipay app's payment service, which cannot be had here: it answers every
// payment as not paid. Only a test's own call to answerWith changes the answer.
package com.alipay.android.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

public class AlixPayService extends Service {
    public static final String NOT_PAID = "resultStatus={6001};memo={not paid};result={}";

    private static volatile String answer = NOT_PAID;
    private static volatile String lastOrder;

    /** For tests: the answer to the next payments; null makes the payment fail. */
    public static void answerWith(String result) {
        answer = result;
    }

    public static String lastOrder() {
        return lastOrder;
    }

    private final IAlixPay.Stub binder = new IAlixPay.Stub() {
        public String Pay(String orderInfo) throws RemoteException {
            lastOrder = orderInfo;
            String result = answer;
            if (result == null) {
                throw new RemoteException("payment service failed");
            }
            return result;
        }

        public void registerCallback(IRemoteServiceCallback callback) {
        }

        public void unregisterCallback(IRemoteServiceCallback callback) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}

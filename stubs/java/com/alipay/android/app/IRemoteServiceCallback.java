// Stand-in for Alipay's callback interface (an AIDL Binder interface, written by hand), through
// which the payment service asks the app to start its screens and reports the end of a payment.
package com.alipay.android.app;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteServiceCallback extends IInterface {
    void startActivity(String packageName, String className, int iCallingPid, Bundle bundle)
            throws RemoteException;

    boolean isHideLoadingScreen() throws RemoteException;

    void payEnd(boolean payState, String info) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteServiceCallback {
        private static final String DESCRIPTOR = "com.alipay.android.app.IRemoteServiceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteServiceCallback asInterface(IBinder binder) {
            // Remote binders give null, while generated AIDL wraps them in a proxy.
            return binder == null ? null
                    : (IRemoteServiceCallback) binder.queryLocalInterface(DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }
    }
}

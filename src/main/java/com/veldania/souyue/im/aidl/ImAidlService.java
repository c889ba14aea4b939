package com.veldania.souyue.im.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.zensarix.sdk.im.db.module.Config;

/** The IM service's interface (Imservice), bound within the app's own process. */
public interface ImAidlService extends IInterface {
    void im_connect(String appVersion) throws RemoteException;

    void im_logout() throws RemoteException;

    /** Tells the IM side that a field of the user changed, e.g. type 4 with the new avatar url. */
    void im_update(int type, long id, String value) throws RemoteException;

    /** The IM settings of the connected user, or null when none is connected. */
    Config db_getConfig() throws RemoteException;

    abstract class Stub extends Binder implements ImAidlService {
        /**
         * asInterface can only find a stub whose descriptor equals this string.
         */
        private static final String DESCRIPTOR = "com.veldania.souyue.im.aidl.ImAidlService";

        public Stub() {
            // Registers this stub under the descriptor so queryLocalInterface can return it.
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind the binder, or null for none or one of another process. */
        public static ImAidlService asInterface(IBinder binder) {
            // A binder from another process gives no local interface, so the caller gets null just
            // as for an unbound service.
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ImAidlService ? (ImAidlService) local : null;
        }

        public IBinder asBinder() {
            return this;
        }
    }
}

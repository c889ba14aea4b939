/*
 * Singleton facade over MainApplication.imService that callers use without checking whether the
 * service is bound. Each call looks the service up again, skips the call when it is null, and
 * absorbs any exception. A failure therefore appears only as a printed stack trace, or as a null
 * Config.
 */
package com.veldania.souyue.im.services;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.im.aidl.ImAidlService;
import com.zensarix.sdk.im.db.module.Config;

/** Calls on the bound IM service (MainApplication.imService); nothing happens while unbound. */
public class ImserviceHelp {
    private static final ImserviceHelp instance = new ImserviceHelp();

    public static ImserviceHelp getInstance() {
        return instance;
    }

    /**
     * Read on each call, so binding or unbinding in MainApplication takes effect immediately.
     */
    private ImAidlService service() {
        return MainApplication.getInstance().imService;
    }

    public void im_connect(String appVersion) {
        try {
            if (service() != null) {
                service().im_connect(appVersion);
            }
        } catch (Exception e) {
            // RemoteException and runtime failures stop here, so callers cannot tell a failed
            // connect from a successful one.
            e.printStackTrace();
        }
    }

    public void im_logout() {
        try {
            if (service() != null) {
                service().im_logout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void im_update(int type, long id, String value) {
        try {
            if (service() != null) {
                service().im_update(type, id, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Config db_getConfig() {
        try {
            // Callers must handle null, which stands for an unbound service, no connected user, or
            // a failed call.
            return service() == null ? null : service().db_getConfig();
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Registered under "dyworkmanager_init", init gives DYWorkManager a Logger that forwards each tag
 * and message to StepLog. The work manager's log lines therefore land in the same step log as the
 * rest of the app.
 */
package com.evmeto.module.base.appinit;

import android.app.Application;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.workmanager.DYWorkManager;
import com.evmeto.lib.utils.workmanager.Logger;

@AppInit(initKey = "dyworkmanager_init")
public class DYWorkManagerAppInit implements IAppInit {
    public static PatchRedirect patchRedirect;

    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, 203, new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        // The Logger is set once here. Its log method has its own PatchProxy check, and when that
        // reports isSupport the message is dropped instead of reaching StepLog.
        DYWorkManager.setLogger(new Logger() {
            public static PatchRedirect patchRedirect;

            @Override
            public void log(String tag, String message) {
                if (PatchProxy.proxy(new Object[]{tag, message}, this, patchRedirect, false, 253, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                StepLog.logMessage(tag, message);
            }
        });
    }
}

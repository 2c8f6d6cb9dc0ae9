/*
 * Receives a broadcast and logs its action. It asks DYNetTime to resynchronise time only while
 * DYEnvConfig.application is set and at least one activity is tracked; otherwise it only logs.
 */
package com.evmeto.module.base.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;

public class DateBroadcastReceiver extends BroadcastReceiver {
    public static PatchRedirect patchRedirect;

    public DateBroadcastReceiver() {
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, patchRedirect, false, 246, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.logInfoWithTag("cici", "DateBroadcastReceiver: " + intent.getAction());
        // Both checks gate the request: with no application or zero tracked activities, no sync is
        // attempted.
        if (DYEnvConfig.application != null && DYActivityManager.getInstance().getActivityCount() > 0) {
            MasterLog.logInfoWithTag("cici", "DateBroadcastReceiver1");
            try {
                // Any exception from the sync request is caught and dropped, so it never escapes
                // onReceive.
                DYNetTime.requestTimeSync(null);
            } catch (Exception e) {
            }
        } else {
            MasterLog.logInfoWithTag("cici", "DateBroadcastReceiver2");
        }

    }
}

/*
 * Binds to an external open ID service with an explicit-package intent, handing
 * OppoOpenIdServiceConnection both the callback and the context. release later unbinds the stored
 * connection.
 */
package com.evmeto.lib.identify.supplier.oppo;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.evmeto.lib.identify.LibIdentifyLogUtil;
import com.evmeto.lib.identify.callback.IdSupplierCallback;
import com.evmeto.lib.identify.supplier.IdSupplier;

/**
 * Binds to the open ID service package. The result arrives asynchronously through
 * OppoOpenIdServiceConnection, or at once as onFail when the bind fails.
 */
public class OppoOpenIdSupplier implements IdSupplier {

    public OppoOpenIdServiceConnection serviceConnection;

    @Override
    public void fetchId(@NonNull Context context, @NonNull IdSupplierCallback callback) {
        try {
            Intent intent = new Intent("com.heytap.openid.IdentifyService");
            // setPackage makes the intent explicit. setAction then replaces the action given to
            // the constructor, so the action sent is action.com.heytap.openid.OPEN_ID_SERVICE.
            intent.setPackage("com.heytap.openid");
            intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
            // The connection is stored in the field inside the call, before the bind result is
            // known, so release can reach it whichever way the bind goes.
            if (context.bindService(intent, serviceConnection = new OppoOpenIdServiceConnection(callback, context), Context.BIND_AUTO_CREATE)) {
                LibIdentifyLogUtil.log("DYOaidHelper", "绑定成功");
            } else {
                LibIdentifyLogUtil.log("DYOaidHelper", "绑定失败");
                callback.onFail("oppo 绑定失败");
            }
        } catch (Exception e) {
            LibIdentifyLogUtil.log("DYOaidHelper", e.getMessage());
            callback.onFail("oppo " + e.getMessage());
        }
    }

    @Override
    public void release(Context context) {
        try {
            // unbindService throws IllegalArgumentException when the connection is not registered,
            // as after a failed bind; that is only logged.
            context.unbindService(serviceConnection);
        } catch (Exception e) {
            LibIdentifyLogUtil.log("DYOaidHelper", "oppo shutdown error:" + e.getMessage());
        }
    }

    @Override
    public boolean isSupported(Context context) {
        return true;
    }
}

/*
 * Requests the device OAID by explicitly binding to an external device ID service.
 * LenovoIdSupplier starts the bind, and LenovoServiceConnection reports the result once the
 * service connects. The callback answers at once if the bind fails, and otherwise later from the
 * connection. release should follow, to unbind the connection kept by the last fetchId.
 */
package com.evmeto.lib.identify.supplier.lenovo;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.evmeto.lib.identify.LibIdentifyLogUtil;
import com.evmeto.lib.identify.callback.IdSupplierCallback;
import com.evmeto.lib.identify.supplier.IdSupplier;

/**
 * Obtains the OAID by binding to the device ID service in PACKAGE_NAME. The result reaches the
 * callback later through LenovoServiceConnection, or from this method when the bind fails.
 */
public class LenovoIdSupplier implements IdSupplier {

    public static final String PACKAGE_NAME = "com.zui.deviceidservice";
    public static final String SERVICE_CLASS_NAME = "com.zui.deviceidservice.DeviceidService";
    /**
     * Holds the connection from the most recent fetchId, so release unbinds only that one; a
     * second fetchId overwrites it.
     */
    public LenovoServiceConnection serviceConnection;

    @Override
    public void fetchId(@NonNull Context context, @NonNull IdSupplierCallback callback) {
        try {
            Intent intent = new Intent();
            intent.setClassName(PACKAGE_NAME, SERVICE_CLASS_NAME);
            serviceConnection = new LenovoServiceConnection(callback);
            // When binding fails, the callback gets onFail here.
            if (context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                LibIdentifyLogUtil.log("DYOaidHelper", "绑定成功");
            } else {
                LibIdentifyLogUtil.log("DYOaidHelper", "绑定失败");
                callback.onFail("Lenovo 绑定失败");
            }
        } catch (Exception e) {
            // Exceptions from building the intent or binding are turned into onFail, so the
            // callback is still answered.
            LibIdentifyLogUtil.log("DYOaidHelper", "Lenovo getOaid error:" + e.getMessage());
            callback.onFail("Lenovo getOaid error:" + e.getMessage());
        }
    }

    @Override
    public void release(Context context) {
        try {
            context.unbindService(serviceConnection);
        } catch (Exception e) {
            LibIdentifyLogUtil.log("DYOaidHelper", "Lenovo shutDown succ");
        }
    }

    @Override
    public boolean isSupported(Context context) {
        // Always true, so whether the service exists is learned only from the fetchId result.
        return true;
    }
}

/*
 * Fetches an id by binding to a fixed device id service through an explicit intent. The id arrives
 * later, through a SamsungServiceConnection that wraps the caller's callback. fetchId stores that
 * connection in a field and release unbinds the same object, so release depends on fetchId having
 * run first on this instance. isSupported returns true without checking the device, so a device
 * without the service is only found out through fetchId's failure path.
 */
package com.evmeto.lib.identify.supplier.samsung;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.identify.LibIdentifyLogUtil;
import com.evmeto.lib.identify.callback.IdSupplierCallback;
import com.evmeto.lib.identify.supplier.IdSupplier;

/**
 * Description: 适用于三星设备
 */
public class SamsungIdSupplier implements IdSupplier {

    public static PatchRedirect patchRedirect;  //patch的标记
    /**
     * Package and class name used together in the explicit intent; both must match an installed
     * service for the bind to find a target.
     */
    public static final String servicePackage = "com.samsung.android.deviceidservice";
    public static final String serviceClassName = "com.samsung.android.deviceidservice.DeviceIdService";
    /**
     * Replaced on every fetchId call and read by release, so after two fetchId calls release
     * unbinds only the second connection.
     */
    public SamsungServiceConnection serviceConnection;

    /**
     * Binds to the device id service. The id arrives later through SamsungServiceConnection, not
     * from this call. A failed bind or a thrown exception is reported to onFail.
     */
    @Override
    public void fetchId(@NonNull Context context, @NonNull IdSupplierCallback callback) {
        // When PatchProxy reports isSupport the method returns here, and neither the bind nor any
        // callback happens.
        if (PatchProxy.proxy(new Object[]{context, callback}, this, patchRedirect, false, 1445, new Class[]{Context.class, IdSupplierCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setClassName(servicePackage, serviceClassName);
            serviceConnection = new SamsungServiceConnection(callback);
            // BIND_AUTO_CREATE starts the service if it is not running; a true result only means
            // the bind was accepted, and the id still has to come through onServiceConnected.
            boolean result = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (result) {
                LibIdentifyLogUtil.log("DYOaidHelper", "绑定成功");
            } else {
                LibIdentifyLogUtil.log("DYOaidHelper", "绑定失败");
                callback.onFail("samsung 绑定失败");
            }
        } catch (Exception exception) {
            LibIdentifyLogUtil.log("DYOaidHelper", "samsung getOAID error:" + exception.getMessage());
            callback.onFail("samsung getOAID error:" + exception.getMessage());
        }
    }

    @Override
    public boolean isSupported(Context context) {
        // Unconditional, so choosing this supplier is up to the caller.
        return true;
    }

    @Override
    public void release(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 1446, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            // An unbind the system rejects, such as one for a connection that was never bound or
            // is null because fetchId never ran, throws; the catch below only logs it, so release
            // does not propagate that failure.
            context.unbindService(serviceConnection);
        } catch (Exception exception) {
            LibIdentifyLogUtil.log("DYOaidHelper", "samsung shutDown succ");
        }
    }

}

/*
 * Receives the binder of the service bound by SamsungIdSupplier, reads the id over it through the
 * IDeviceIdService interface and passes it to the stored callback. A null interface or any
 * exception, including one thrown by onSuccess itself, falls through to onFail.
 * onServiceDisconnected only logs.
 */
package com.evmeto.lib.identify.supplier.samsung;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.identify.LibIdentifyLogUtil;
import com.evmeto.lib.identify.callback.IdSupplierCallback;
import com.samsung.android.deviceidservice.IDeviceIdService;

/**
 * Description: samsung手机设备id获取实现类
 */
public class SamsungServiceConnection implements ServiceConnection {
    public static PatchRedirect patchRedirect;
    /**
     * Set by the one-argument constructor; the no-argument constructor leaves it null, and
     * onServiceConnected then throws at the onFail call, which sits outside the try.
     */
    public IdSupplierCallback callback;

    public SamsungServiceConnection() {}

    public SamsungServiceConnection(IdSupplierCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (PatchProxy.proxy(new Object[]{name, service}, this, patchRedirect, false, 1447, new Class[]{ComponentName.class, IBinder.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            LibIdentifyLogUtil.log("DYOaidHelper", "samsung onServiceConnected");
            // asInterface returns null for a null binder, which leads to the onFail below instead
            // of a call.
            IDeviceIdService anInterface = IDeviceIdService.Stub.asInterface(service);
            if (anInterface != null) {
                // This is a call across processes and can throw, for example a RemoteException;
                // the catch below turns that into onFail.
                String id = anInterface.getOAID();
                LibIdentifyLogUtil.log("DYOaidHelper", "samsung oaid succ : " + id);
                callback.onSuccess(id);
                // Returning here is what keeps a successful read from also reaching the onFail
                // below.
                return;
            }
        } catch (Exception error) {
            LibIdentifyLogUtil.log("DYOaidHelper", "samsung onServiceConnected error:" + error.getMessage());
        }
        // Reached on a null interface or after any caught exception, so onSuccess followed by
        // onFail is possible when onSuccess throws.
        callback.onFail("samsung 获取失败");

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (PatchProxy.proxy(new Object[]{name}, this, patchRedirect, false, 1448, new Class[]{ComponentName.class}, Void.TYPE).isSupport) {
            return;
        }
        // No callback is made, so a disconnect after the id was delivered goes unnoticed by the
        // caller.
        LibIdentifyLogUtil.log("DYOaidHelper", "samsung onServiceDisconnected ");
    }
}

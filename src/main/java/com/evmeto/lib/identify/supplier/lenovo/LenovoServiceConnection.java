/*
 * Receives the bound device ID service's binder, reads the OAID through the IDeviceidInterface
 * proxy, and reports it to the callback given at construction.
 */
package com.evmeto.lib.identify.supplier.lenovo;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evmeto.lib.identify.LibIdentifyLogUtil;
import com.evmeto.lib.identify.callback.IdSupplierCallback;
import com.zui.deviceidservice.IDeviceidInterface;

public class LenovoServiceConnection implements ServiceConnection{
    public IdSupplierCallback callback;

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        try {
            LibIdentifyLogUtil.log("DYOaidHelper", "Lenovo onServiceConnected");
            IDeviceidInterface deviceidInterface = IDeviceidInterface.Stub.asInterface(iBinder);
            // A null proxy, or any exception from getOAID, falls through to the single onFail
            // below. A returned OAID is passed on as success even if it is null or empty.
            if (null != deviceidInterface) {
                String oaid = deviceidInterface.getOAID();
                LibIdentifyLogUtil.log("DYOaidHelper", "Lenovo oaid succ : " + oaid);
                callback.onSuccess(oaid);
                return;
            }
        } catch (Exception e) {
            LibIdentifyLogUtil.log("DYOaidHelper", "Lenovo onServiceConnected error:" + e.getMessage());
        }
        callback.onFail("Lenovo 获取失败");

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only logs; a disconnect does not notify the callback.
        LibIdentifyLogUtil.log("DYOaidHelper", "Lenovo onServiceDisconnected ");
    }

    public LenovoServiceConnection(IdSupplierCallback callback) {
        this.callback = callback;
    }

    public LenovoServiceConnection() {
    }
}

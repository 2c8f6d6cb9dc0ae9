/*
 * Implements IdSupplier by asking AdvertisingIdClient for advertising ID info and reporting the
 * ID, or a failure message, through the callback. It always reports itself as supported and has
 * nothing to release.
 */
package com.evmeto.lib.identify.supplier.huawei;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.identify.LibIdentifyLogUtil;
import com.evmeto.lib.identify.callback.IdSupplierCallback;
import com.evmeto.lib.identify.supplier.IdSupplier;

public class HuaweiIdSupplier implements IdSupplier {
    public static PatchRedirect patchRedirect;

    @Override // com.evmeto.lib.identify.supplier.IdSupplier
    public boolean isSupported(Context context) {
        return true;
    }

    @Override // com.evmeto.lib.identify.supplier.IdSupplier
    public void release(Context context) {
    }

    @Override // com.evmeto.lib.identify.supplier.IdSupplier
    @WorkerThread
    public void fetchId(@NonNull Context context, @NonNull IdSupplierCallback callback) {
        // When PatchProxy reports isSupport for this call, the body is skipped and the callback is
        // not invoked here.
        if (PatchProxy.proxy(new Object[]{context, callback}, this, patchRedirect, false, 1425, new Class[]{Context.class, IdSupplierCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info == null) {
                LibIdentifyLogUtil.log("DYOaidHelper", "huawei getAdvertisingIdInfo info is null");
                callback.onFail("info is null");
                return;
            }
            callback.onSuccess(info.getId());
            // The try also covers the callback and this log line, so an exception thrown from
            // onSuccess reaches the catch, and onFail is then called after onSuccess already ran.
            LibIdentifyLogUtil.log("DYOaidHelper", "huawei oaid succ:" + info.getId() + " isLimitAdTrackingEnabled:" + info.isLimitAdTrackingEnabled());
        } catch (Exception e) {
            LibIdentifyLogUtil.log("DYOaidHelper", "huawei getAdvertisingIdInfo error:" + e.getMessage());
            // The exception message goes only to the log; the callback receives a fixed string.
            callback.onFail("huawei getAdvertisingIdInfo error :");
        }
    }
}

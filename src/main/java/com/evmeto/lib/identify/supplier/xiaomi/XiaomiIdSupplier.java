/*
 * Adapts IdentifierManager to IdSupplier. The manager is built in the constructor, so the
 * reflection lookup runs once per supplier and its outcome is fixed for the supplier's life.
 * isSupported reports the manager's availability, and fetchId reads the OAID synchronously and
 * hands it to the callback. release has nothing to free.
 */
package com.evmeto.lib.identify.supplier.xiaomi;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.identify.LibIdentifyLogUtil;
import com.evmeto.lib.identify.callback.IdSupplierCallback;
import com.evmeto.lib.identify.supplier.IdSupplier;

/**
 * Description: 小米设备id获取实现类
 */

public class XiaomiIdSupplier implements IdSupplier {

    public static PatchRedirect patchRedirect; //patch的标记
    public IdentifierManager identifierManager;

    public XiaomiIdSupplier() {
        identifierManager = new IdentifierManager();
    }

    @Override
    public boolean isSupported(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 1455, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // True only when the provider class and its instance were found; it does not confirm that
        // getOAID itself was found.
        boolean support = identifierManager.isAvailable();
        LibIdentifyLogUtil.log("DYOaidHelper", "xiaomi isSupport oaid :" + support);
        return support;


    }

    @Override
    public void fetchId(@NonNull Context context, @NonNull IdSupplierCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, this, patchRedirect, false, 1456, new Class[]{Context.class, IdSupplierCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            // getOaid returns null instead of throwing when the lookup or the call fails, so that
            // null goes to onSuccess, not onFail; the catch below mainly sees exceptions raised by
            // onSuccess or the log call.
            String oaid = identifierManager.getOaid(context);
            // onSuccess is called before logging; if it throws, onFail follows it through the
            // catch.
            callback.onSuccess(oaid);
            LibIdentifyLogUtil.log("DYOaidHelper", "xiaomi getOAID succ :" + oaid);
        } catch (Exception e) {
            LibIdentifyLogUtil.log("DYOaidHelper", "xiaomi getOAID error :" + e.getMessage());
            callback.onFail("xiaomi " + e.getMessage());
        }
    }

    @Override
    public void release(Context context) {

    }
}

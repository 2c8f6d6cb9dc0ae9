/*
 * Adapts NubiaOpenIdUtil's provider calls to the IdSupplier contract: isSupported forwards the
 * provider's answer, and fetchId reports the OAID synchronously.
 */
package com.evmeto.lib.identify.supplier.nubia;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evmeto.lib.identify.LibIdentifyLogUtil;
import com.evmeto.lib.identify.callback.IdSupplierCallback;
import com.evmeto.lib.identify.supplier.IdSupplier;

public class NubiaOpenIdSupplier implements IdSupplier {
    @Override
    public void fetchId(@NonNull Context context, @NonNull IdSupplierCallback callback) {
        String oaid = NubiaOpenIdUtil.getOaid(context);
        // getOaid returns an empty string on every failure and may return null from the bundle;
        // isEmpty treats both as failure.
        if (TextUtils.isEmpty(oaid)) {
            callback.onFail("nubia 空的oaid");
            LibIdentifyLogUtil.log("DYOaidHelper", "nubia oaid fail");
        } else {
            callback.onSuccess(oaid);
            LibIdentifyLogUtil.log("DYOaidHelper", "nubia oaid:" + oaid);
        }
    }

    @Override
    public void release(Context context) {

    }

    @Override
    public boolean isSupported(Context context) {
        boolean isSupport = NubiaOpenIdUtil.isSupported(context);
        LibIdentifyLogUtil.log("DYOaidHelper", "nubia isSupport:" + isSupport);
        return isSupport;
    }
}

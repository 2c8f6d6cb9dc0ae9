/*
 * Reads an id synchronously from a content provider: it queries a fixed URI, takes the value
 * column of the first row and reports it through the callback. A null, closed or empty cursor and
 * any exception are reported through onFail with a message naming the case. The cursor is closed
 * in finally on every path. isSupported always returns true and release has nothing to free.
 */
package com.evmeto.lib.identify.supplier.vivo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.identify.LibIdentifyLogUtil;
import com.evmeto.lib.identify.callback.IdSupplierCallback;
import com.evmeto.lib.identify.supplier.IdSupplier;

/**
 * Description: vivo 设备
 */
public class VivoIdSupplier implements IdSupplier {
    public static PatchRedirect patchRedirect; //patch的标记
    public static final String providerUri = "content://com.vivo.vms.IdProvider/IdentifierId/OAID";

    @Override
    public void fetchId(@NonNull Context context, @NonNull IdSupplierCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, this, patchRedirect, false, 1449, new Class[]{Context.class, IdSupplierCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(providerUri);
            // No projection, selection or sort order is given, so the columns and rows returned
            // are whatever the provider chooses.
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && !cursor.isClosed()) {
                if (cursor.moveToFirst()) {
                    // getColumnIndex gives -1 when the provider returns no value column.
                    int columnIndex = cursor.getColumnIndex("value");
                    // A null cell gives a null string, and that null is passed to onSuccess
                    // unchanged.
                    String id = cursor.getString(columnIndex);
                    LibIdentifyLogUtil.log("DYOaidHelper", id);
                    // onSuccess runs inside the try, so if it throws the catch calls onFail as
                    // well.
                    callback.onSuccess(id);
                } else {
                    callback.onFail("vivo cursor is empty");
                    LibIdentifyLogUtil.log("DYOaidHelper", "vivo cursor is empty");
                }
            } else {
                callback.onFail("vivo cursor is null or closed");
                LibIdentifyLogUtil.log("DYOaidHelper", "vivo cursor is null or closed");
            }
        } catch (Exception exception) {
            callback.onFail("vivo exception:" + exception.getMessage());
            LibIdentifyLogUtil.log("DYOaidHelper", "vivo exception:" + exception.getMessage());
        } finally {
            // Runs after success, failure and exception alike; the isClosed check avoids closing
            // an already closed cursor.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean isSupported(Context context) {
        return true;
    }

    /**
     * Empty because fetchId closes its own cursor and keeps no state between calls.
     */
    @Override
    public void release(Context context) {

    }
}

/*
 * Reads the OAID synchronously from a system content provider, and reports it to the callback
 * before fetchId returns, so release has nothing to undo.
 */
package com.evmeto.lib.identify.supplier.meizu;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.evmeto.lib.identify.LibIdentifyLogUtil;
import com.evmeto.lib.identify.callback.IdSupplierCallback;
import com.evmeto.lib.identify.supplier.IdSupplier;

public class MeizuIdSupplier implements IdSupplier {

    public final static String OAID_URI = "content://com.meizu.flyme.openidsdk/";

    @Override
    public void fetchId(@NonNull Context context, @NonNull IdSupplierCallback callback) {

        Cursor cursor = null;
        try {
            // The query has no selection but passes "oaid" as its selection argument; the ID is
            // then read from the "value" column of the first row.
            cursor = context.getContentResolver().query(Uri.parse(OAID_URI), null, null, new String[]{"oaid"}, null);
            if (null == cursor || cursor.isClosed()) {
                callback.onFail("meizu cursor is null or closed");
                LibIdentifyLogUtil.log("DYOaidHelper", "meizu cursor is null or closed");
                return;
            }
            String oaid = "";
            if (cursor.moveToFirst()) {
                // An exception raised here is caught below and reported through onFail, so the
                // callback still gets one answer.
                oaid = cursor.getString(cursor.getColumnIndex("value"));
                LibIdentifyLogUtil.log("DYOaidHelper", "meizu succ oaid:" + oaid);
                callback.onSuccess(oaid);
                return;
            }
            callback.onFail("meizu cursor is empty");
            LibIdentifyLogUtil.log("DYOaidHelper", "meizu cursor is empty");

        } catch (Exception e) {
            LibIdentifyLogUtil.log("DYOaidHelper", "meizu exception:" + e.getMessage());
            callback.onFail("meizu exception:" + e.getMessage());
        } finally {
            // Runs after every return above, including the early ones, so the cursor is closed on
            // success, on an empty result and on failure alike.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    @Override
    public void release(Context context) {

    }

    @Override
    public boolean isSupported(Context context) {
        return true;
    }
}

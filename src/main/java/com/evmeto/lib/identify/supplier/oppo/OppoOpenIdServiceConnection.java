/*
 * Handles the bind result for the open ID service. On connect it wraps the binder in the
 * IOppoOpenId proxy and queries the "OUID" for this app. The app is identified by its package name
 * and by the SHA1 hex digest of its first signing certificate. The result goes to the callback,
 * and the digest is cached in cachedSignature for repeat calls on the same instance.
 */
package com.evmeto.lib.identify.supplier.oppo;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;

import com.evmeto.lib.identify.LibIdentifyLogUtil;
import com.evmeto.lib.identify.callback.IdSupplierCallback;
import com.heytap.openid.IOppoOpenId;

import java.security.MessageDigest;

public final class OppoOpenIdServiceConnection implements ServiceConnection {
    public IdSupplierCallback callback;
    /**
     * Needed both for the app's package name and for the package manager that reads its signature.
     */
    public Context context;

    public OppoOpenIdServiceConnection() {
    }

    public OppoOpenIdServiceConnection(IdSupplierCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * Empty means not yet computed. A failure returns empty without storing anything, so the next
     * call tries again.
     */
    public String cachedSignature = "";

    /**
     * Returns the SHA1 hex digest of the package's first signing certificate, cached after the first success.
     */
    private String getPackageSignature(String packageName) {
        if (!TextUtils.isEmpty(cachedSignature)) {
            return cachedSignature;
        }
        try {
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo.signatures == null || packageInfo.signatures.length <= 0) {
                return "";
            }
            byte[] cert = packageInfo.signatures[0].toByteArray();
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            if (messageDigest == null) {
                return "";
            }
            byte[] publicKey = messageDigest.digest(cert);
            StringBuilder hexString = new StringBuilder();
            int length = publicKey.length;
            for (int i = 0; i < length; ++i) {
                // OR-ing with 0x100 forces three hex digits, so the substring keeps two with any
                // leading zero. Byte 0x0A gives 0x10A, "10a", then "0a"; byte -1 masks to 0xFF,
                // giving "1ff", then "ff". A 20-byte SHA1 digest thus yields 40 characters.
                String appendString = Integer.toHexString((publicKey[i] & 0xFF) | 0x100).substring(1, 3);
                hexString.append(appendString);
            }
            return cachedSignature = hexString.toString();
        } catch (Exception e) {
            LibIdentifyLogUtil.log("DYOaidHelper", "oppo getSecurity :" + e.getMessage());
        }
        return "";
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            LibIdentifyLogUtil.log("DYOaidHelper", "oppo onServiceConnected");
            IOppoOpenId iOppoOpenId = IOppoOpenId.Stub.asInterface(service);
            String packageName = this.context.getPackageName();
            // If the signature could not be read, an empty string is sent in its place.
            String oaid = iOppoOpenId.queryOpenId(packageName, getPackageSignature(packageName), "OUID");
            LibIdentifyLogUtil.log("DYOaidHelper", "oppo onServiceConnected oaid:" + oaid);
            // Null or empty results are failures; any binder or lookup exception lands in the
            // catch below.
            if (TextUtils.isEmpty(oaid)) {
                callback.onFail("oppo oaid is null");
            } else {
                callback.onSuccess(oaid);
            }
        } catch (Exception e) {
            LibIdentifyLogUtil.log("DYOaidHelper", e.getMessage());
            if (callback != null) {
                callback.onFail("oppo queryOpenId error: " + e.getMessage());
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}

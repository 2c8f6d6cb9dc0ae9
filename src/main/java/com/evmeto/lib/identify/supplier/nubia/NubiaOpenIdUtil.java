/*
 * Calls named methods on an identity content provider through a short-lived unstable
 * ContentProviderClient: isSupport asks whether an OAID is offered, and getOAID reads it. Both
 * methods acquire the client, require a result code of 0 in the returned Bundle, and close the
 * client in finally. Every failure yields false or an empty string instead of an exception.
 */
package com.evmeto.lib.identify.supplier.nubia;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.evmeto.lib.identify.LibIdentifyLogUtil;

public class NubiaOpenIdUtil {
    public static final Uri IDENTITY_URI = Uri.parse("content://cn.nubia.identity/identity");

    public static boolean isSupported(Context context) {
        ContentProviderClient contentProviderClient = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            contentProviderClient = contentResolver.acquireUnstableContentProviderClient(IDENTITY_URI);
            // A null client means no provider answers this URI, which counts as unsupported.
            if (contentProviderClient == null) return false;
            Bundle bundle = contentProviderClient.call("isSupport", null, null);
            // A missing bundle or a code other than 0 means failure; an absent code defaults to -1
            // and so also fails.
            if (bundle == null || bundle.getInt("code", -1) != 0) {
                return false;
            }
            // When the code is 0 but issupport is absent, support is assumed.
            return bundle.getBoolean("issupport", true);
        } catch (Exception e) {
            LibIdentifyLogUtil.log("DYOaidHelper", "nubia isSupport exception:" + e.getMessage());
        } finally {
            if (contentProviderClient != null) {
                // close exists only from API 24 (N); older releases free the client with release.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentProviderClient.close();
                } else {
                    contentProviderClient.release();
                }
            }
        }
        return false;
    }

    public static String getOaid(Context context) {
        ContentProviderClient contentProviderClient = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            contentProviderClient = contentResolver.acquireUnstableContentProviderClient(IDENTITY_URI);
            if (contentProviderClient == null) return "";
            Bundle bundle = contentProviderClient.call("getOAID", null, null);
            if (bundle == null || bundle.getInt("code", -1) != 0) {
                return "";
            }
            // May be null when the bundle has no id entry, which the supplier treats as empty.
            return bundle.getString("id");
        } catch (Exception e) {
            LibIdentifyLogUtil.log("DYOaidHelper", "nubia isSupport exception:" + e.getMessage());
        } finally {
            if (contentProviderClient != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentProviderClient.close();
                } else {
                    contentProviderClient.release();
                }
            }
        }
        return "";
    }
}

/*
 * Runtime permission checks built on Context.checkPermission for this process's pid and uid.
 * requestPermissions first checks every permission. If any is missing, it hands the request to
 * PermissionActivity and sorts the result per permission. A permission counts as denied when a
 * rationale may still be shown, and as rejected when none can be. Exactly one listener method is
 * called, chosen from those lists.
 */
package com.evmeto.lib.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evmeto.lib.utils.DYPermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks and requests runtime permissions. A request for permissions that are all held answers
 * at once; otherwise PermissionActivity asks the system and the listener gets granted, denied
 * (some refused, may ask again) or rejected (some refused for good).
 */
public class DYPermissionHelper {

    public static boolean hasPermissions(Context context, String[] permissions) {
        // A null context or array counts as not held. An empty array counts as held, because the
        // loop finds nothing missing.
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermissions(Context context, String[] permissions) {
        // Gives the same result as hasPermissions.
        return hasPermissions(context, permissions);
    }

    /**
     * The permissions that belong to one of DYPermissionUtils' request codes.
     */
    public static String[] getPermissions(int requestCode) {
        return DYPermissionUtils.getPermissionsForRequestCode(requestCode);
    }

    public static void requestPermissions(Context context, String[] permissions, final DYPermissionListenerAdapter listener) {
        // By the rule above, an empty array goes straight to onPermissionGranted with an empty
        // list and never starts the activity.
        if (hasPermissions(context, permissions)) {
            if (listener != null) {
                listener.onPermissionGranted(permissions == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(permissions)));
            }
            return;
        }
        // Kept for the callback, which reports the whole asked list when the result arrays are
        // empty.
        final String[] asked = permissions;
        PermissionActivity.requestPermission(context, permissions, new PermissionActivity.PermissionListener() {
            @Override
            public void onRequestPermissionsResult(String[] requested, int[] grantResults, boolean[] shouldShowRationale) {
                if (listener == null) {
                    return;
                }
                // Android returns empty result arrays when a request is interrupted. That case is
                // reported as every asked permission denied, not rejected.
                if (grantResults == null || grantResults.length == 0) {
                    listener.onPermissionDenied(asked == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(asked)));
                    return;
                }
                List<String> granted = new ArrayList<>();
                List<String> denied = new ArrayList<>();
                List<String> rejected = new ArrayList<>();
                for (int i = 0; i < requested.length; i++) {
                    // A missing grant result counts as not granted, and a missing rationale flag
                    // then counts as rejected. For example, results [GRANTED, DENIED] with
                    // rationale [false, true] for A and B give granted [A] and denied [B].
                    if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        granted.add(requested[i]);
                    } else if (i < shouldShowRationale.length && shouldShowRationale[i]) {
                        denied.add(requested[i]);
                    } else {
                        rejected.add(requested[i]);
                    }
                }
                // Rejected wins over denied, so with one of each the listener gets only the
                // rejected list. The granted and denied lists then go unreported.
                if (denied.isEmpty() && rejected.isEmpty()) {
                    listener.onPermissionGranted(granted);
                } else if (!rejected.isEmpty()) {
                    listener.onPermissionRejected(rejected);
                } else {
                    listener.onPermissionDenied(denied);
                }
            }
        });
    }
}

/*
 * Checks and requests Android runtime permissions in groups keyed by request codes, and shows a
 * fixed two-button dialog about them. The request methods look up a group with
 * getPermissionsForRequestCode and test it with hasPermissions. They ask the system only when the
 * group is not fully granted, and pass the same code so the caller's result callback can tell
 * requests apart. isAllGranted and isPermanentlyDenied then read that callback's outcome, and
 * showPermissionDialog hands both button actions back to the caller. Every public method except
 * getPermissionsForRequestCode and isAllGranted first offers its call to PatchProxy and returns
 * the proxy's result when it reports support.
 */
package com.dranorex.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.evmeto.app.launch.R;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class TribePermissionUtils {
    /**
     * Shared by the proxied methods as the redirect passed to PatchProxy.proxy; each method reads
     * it into a local first.
     */
    public static PatchRedirect patchRedirect;
    public static final String TAG = "TribePermissionUtils";
    /**
     * Platform permission names, grouped into the arrays below.
     */
    public static final String PERMISSION_READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String PERMISSION_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    public static final String PERMISSION_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    public static final String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String PERMISSION_ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String PERMISSION_GET_ACCOUNTS = Manifest.permission.GET_ACCOUNTS;
    public static final String PERMISSION_WRITE_SETTINGS =Manifest.permission.WRITE_SETTINGS;

    /**
     * Each code is sent with a request and comes back in the permission result callback, so every
     * value is distinct. REQUEST_CODE_NO_PERMISSIONS (17) has no case in
     * getPermissionsForRequestCode and maps to no group.
     */
    public static final int REQUEST_CODE_STORAGE = 11;
    public static final int REQUEST_CODE_CAMERA = 12;
    public static final int REQUEST_CODE_CAMERA_AUDIO = 13;
    public static final int REQUEST_CODE_CAMERA_AUDIO_SECOND = 14;
    public static final int REQUEST_CODE_LOCATION = 15;
    public static final int REQUEST_CODE_SETTINGS = 16;
    public static final int REQUEST_CODE_NO_PERMISSIONS = 17;
    public static final int REQUEST_CODE_CAMERA_AUDIO_DETAIL = 18;
    public static final int REQUEST_CODE_CAMERA_AUDIO_LIST = 19;
    public static final int REQUEST_CODE_AUDIO = 20;
    public static final int REQUEST_CODE_CAMERA_AUDIO_THIRD = 21;


    /**
     * Each group is requested together in one system call.
     */
    public static final String[] PERMISSIONS_STORAGE = {
            PERMISSION_READ_EXTERNAL_STORAGE,
            PERMISSION_WRITE_EXTERNAL_STORAGE
    };

    public static final String[] PERMISSIONS_CAMERA = {
            PERMISSION_CAMERA
    };

    /**
     * PRIMARY, SECONDARY, TERTIARY and QUATERNARY are separate arrays holding the same camera and
     * audio pair, and each is reached through different request codes in
     * getPermissionsForRequestCode.
     */
    public static final String[] PERMISSIONS_CAMERA_AUDIO_PRIMARY = {
            PERMISSION_CAMERA,
            PERMISSION_RECORD_AUDIO
    };

    public static final String[] PERMISSIONS_CAMERA_AUDIO_SECONDARY = {
            PERMISSION_CAMERA,
            PERMISSION_RECORD_AUDIO
    };

    public static final String[] PERMISSIONS_CAMERA_AUDIO_TERTIARY = {
            PERMISSION_CAMERA,
            PERMISSION_RECORD_AUDIO
    };

    public static final String[] PERMISSIONS_LOCATION = {
            PERMISSION_ACCESS_FINE_LOCATION,
            PERMISSION_ACCESS_COARSE_LOCATION
    };

    public static final String[] PERMISSIONS_SETTINGS = {
            PERMISSION_WRITE_SETTINGS
    };

    public static final String[] PERMISSIONS_CAMERA_AUDIO_QUATERNARY = {
            PERMISSION_CAMERA,
            PERMISSION_RECORD_AUDIO
    };

    public static final String[] PERMISSIONS_AUDIO = {
            PERMISSION_RECORD_AUDIO
    };

    /**
     * Check the permissions, no permission dialog pops up here
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // When the proxy reports support, its result replaces the body; the same guard opens each
        // proxied method below.
        PatchRedirect patchRedirect = TribePermissionUtils.patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, permissions}, null, patchRedirect, true, 440, new Class[]{Context.class, String[].class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Below API 23 permissions are granted at install time, so every check passes without
        // asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Starts true, so an empty array yields true.
        boolean allGranted = true;
        for (String permission : permissions) {
            // &= does not stop early, so every entry is checked, and a null context or null entry
            // counts as granted. Example: camera granted and audio denied gives true & false =
            // false.
            allGranted &= context == null || permission == null ||
                    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return allGranted;
    }

    /**
     * Check the permissions lists by the request code, show the permission dialog if request the runtime permission
     *
     * @param activity    context
     * @param requestCode request code
     * @return true if the permission has been all granted, otherwise, false
     */
    public static boolean requestPermissionsForCode(Activity activity, int requestCode) {
        PatchRedirect patchRedirect = TribePermissionUtils.patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, new Integer(requestCode)}, null, patchRedirect, true, 441, new Class[]{Activity.class, Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean allGranted;
        // An unmapped code such as 17 gets null and returns true with no dialog.
        String[] permissions = getPermissionsForRequestCode(requestCode);
        if (permissions == null || permissions.length == 0) return true;
        allGranted = hasPermissions(activity, permissions);
        if (!allGranted) {
            // Asks for the whole group, granted entries included, and returns at once; the answer
            // arrives later in onRequestPermissionsResult with this requestCode, so false here
            // means asked, not denied.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
        return allGranted;
    }

    /**
     * Check the permissions lists by the request code, show the permission dialog if request the runtime permission
     *
     * @param fragment    context
     * @param requestCode request code
     * @return true if the permission has been all granted, otherwise, false
     */
    public static boolean requestPermissionsForFragment(Fragment fragment, int requestCode) {
        PatchRedirect patchRedirect = TribePermissionUtils.patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fragment, new Integer(requestCode)}, null, patchRedirect, true, 442, new Class[]{Fragment.class, Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean allGranted;
        String[] permissions = getPermissionsForRequestCode(requestCode);
        if (permissions == null || permissions.length == 0) return true;
        // If the fragment is detached and getContext() returns null, hasPermissions counts every
        // entry as granted, so this returns true and asks nothing.
        allGranted = hasPermissions(fragment.getContext(), permissions);
        if (!allGranted) {
            // Requesting through the fragment sends the result to the fragment's own
            // onRequestPermissionsResult.
            fragment.requestPermissions(permissions, requestCode);
        }
        return allGranted;
    }

    /**
     * Check if any of the permissions has been rejected permanently
     */
    public static boolean isPermanentlyDenied(Activity activity, String[] permissions) {
        PatchRedirect patchRedirect = TribePermissionUtils.patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, permissions}, null, patchRedirect, true, 443, new Class[]{Activity.class, String[].class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Empty input and devices below API 23 report nothing as permanently denied.
        if (permissions == null || permissions.length == 0) return false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        for (String permission : permissions) {
            // An entry counts when it is not granted and the system would show no rationale for
            // it, and the first such entry returns true. The rationale check is also false for a
            // permission never requested, so such an entry counts too.
            boolean permanentlyDenied = ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !activity.shouldShowRequestPermissionRationale(permission);
            if (permanentlyDenied) return true;
        }
        return false;
    }

    /**
     * Maps a request code to its permission group, null if there is none
     */
    public static String[] getPermissionsForRequestCode(int requestCode) {
        // Codes 13 and 14 share one array, and codes outside the cases return null. The shared
        // static arrays are returned, not copies.
        switch (requestCode) {
            case REQUEST_CODE_STORAGE: return PERMISSIONS_STORAGE;
            case REQUEST_CODE_CAMERA: return PERMISSIONS_CAMERA;
            case REQUEST_CODE_CAMERA_AUDIO:return PERMISSIONS_CAMERA_AUDIO_TERTIARY;
            case REQUEST_CODE_LOCATION: return PERMISSIONS_LOCATION;
            case REQUEST_CODE_CAMERA_AUDIO_SECOND:return PERMISSIONS_CAMERA_AUDIO_TERTIARY;
            case REQUEST_CODE_CAMERA_AUDIO_DETAIL: return PERMISSIONS_CAMERA_AUDIO_QUATERNARY;
            case REQUEST_CODE_CAMERA_AUDIO_LIST: return PERMISSIONS_CAMERA_AUDIO_PRIMARY;
            case REQUEST_CODE_AUDIO: return PERMISSIONS_AUDIO;
            case REQUEST_CODE_CAMERA_AUDIO_THIRD: return PERMISSIONS_CAMERA_AUDIO_SECONDARY;
            case REQUEST_CODE_SETTINGS:return PERMISSIONS_SETTINGS;
            default: return null;
        }
    }

    /**
     * Request the single permission
     */
    public static boolean requestPermission(Activity activity, String permission, int requestCode) {
        PatchRedirect patchRedirect = TribePermissionUtils.patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, permission, new Integer(requestCode)}, null, patchRedirect, true, 439, new Class[]{Activity.class, String.class, Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Unlike the group methods, true here means the permission was not granted and a request
        // was issued; false means it is already granted.
        boolean checked = ContextCompat.checkSelfPermission(activity, permission)
                != PackageManager.PERMISSION_GRANTED;
        if (checked) {
            ActivityCompat.requestPermissions(activity, new String[] {permission}, requestCode);
        }
        return checked;
    }

    /**
     * Show permission dialog
     */
    public static void showPermissionDialog(boolean hasDenied, Activity activity, DialogInterface.OnClickListener onNegativeListener,
                                            DialogInterface.OnClickListener onPositiveListener) {
        PatchRedirect patchRedirect = TribePermissionUtils.patchRedirect;
        if (PatchProxy.proxy(new Object[]{new Byte(hasDenied ? (byte) 1 : 0), activity, onNegativeListener, onPositiveListener}, null, patchRedirect, true, 444, new Class[]{Boolean.TYPE, Activity.class, DialogInterface.OnClickListener.class, DialogInterface.OnClickListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // Skipped for a null or finishing activity, whose window can no longer host a dialog.
        if (activity != null && !activity.isFinishing()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Base_Theme_AppCompat_Light_Dialog_Alert);
            // hasDenied picks the message and the negative button's label; the positive button and
            // its listener are the same in both cases.
            if (hasDenied) {
                builder.setNegativeButton("去开启", onNegativeListener);
                builder.setMessage("\u9752\u6a61\u65e0\u6cd5\u83b7\u53d6\u542f\u52a8\u5e94\u7528\u9700\u8981\u7684\u76f8\u5173\u6743\u9650\uff0c\u8bf7\u524d\u5f80\u5e94\u7528\u8bbe\u7f6e\u5f00\u542f\u6743\u9650");
            } else {
                builder.setNegativeButton("去允许", onNegativeListener);
                builder.setMessage("\u4e3a\u4fdd\u8bc1\u60a8\u6b63\u5e38\u3001\u5b89\u5168\u7684\u4f7f\u7528\u9752\u6a61\uff0c\u9700\u8981\u83b7\u53d6\u76f8\u5173\u6743\u9650\uff0c\u8bf7\u5141\u8bb8");
            }
            builder.setPositiveButton("退出", onPositiveListener);
            // Not cancelable, so back or an outside tap cannot dismiss it and one of the two
            // listeners always decides what follows.
            builder.setCancelable(false);
            builder.create().show();
        }
    }

    /**
     * Returns true if there is at least one result and all results are granted
     */
    public static boolean isAllGranted(int[] grantResults) {
        // An empty array yields false, so no results never reads as all granted. Example:
        // {GRANTED, DENIED} returns false at the second entry, while {GRANTED} returns true.
        if (grantResults.length < 1) return false;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

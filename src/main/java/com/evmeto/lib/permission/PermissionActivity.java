/*
 * requestPermission and requestSetting store their listener in a static field, then start this
 * activity with an operation extra; onCreate reads the extra and either opens the settings page
 * through the RequestListener or asks the system for the permissions. The answer comes back
 * through onResume or onActivityResult for settings, and onRequestPermissionsResult for
 * permissions. Each path clears its static listener before calling it, so a listener is called at
 * most once, and then finishes. Since the listeners are static, starting a second request of the
 * same kind replaces the first one's listener.
 */
package com.evmeto.lib.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * Invisible activity that asks for runtime permissions, or waits while the settings page is open,
 * and hands the outcome to the listener given when it was started. It finishes itself afterwards.
 */
public class PermissionActivity extends Activity {
    public static final String KEY_INPUT_OPERATION = "KEY_INPUT_OPERATION";
    public static final String KEY_INPUT_PERMISSIONS = "KEY_INPUT_PERMISSIONS";
    public static final int VALUE_INPUT_PERMISSION = 1;
    public static final int VALUE_INPUT_SETTING = 2;
    /**
     * Distinct codes let onActivityResult and onRequestPermissionsResult tell their own results
     * apart.
     */
    public static final int REQUEST_CODE_PERMISSION = 0x0100;
    public static final int REQUEST_CODE_SETTING = 0x0200;

    /**
     * Listeners cannot travel in an Intent, so they are handed over through these fields: set
     * before startActivity, read in onCreate.
     */
    private static RequestListener requestListener;
    private static PermissionListener permissionListener;

    /**
     * True only while the settings page is expected to be open; paused records that this activity
     * has been covered since then.
     */
    private boolean settingShown;
    private boolean paused;

    /**
     * Opens and reports the settings page.
     */
    public interface RequestListener {
        void showSettingPage(int requestCode);

        void scheduleCallback();
    }

    /**
     * Gets the answer of a permission request: for each permission whether it was granted and
     * whether asking again would show a rationale.
     */
    public interface PermissionListener {
        void onRequestPermissionsResult(String[] permissions, int[] grantResults, boolean[] shouldShowRationale);
    }

    public static void requestSetting(Context context, RequestListener listener) {
        requestListener = listener;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_INPUT_OPERATION, VALUE_INPUT_SETTING);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void requestPermission(Context context, String[] permissions, PermissionListener listener) {
        permissionListener = listener;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_INPUT_OPERATION, VALUE_INPUT_PERMISSION);
        intent.putExtra(KEY_INPUT_PERMISSIONS, permissions);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int operation = intent.getIntExtra(KEY_INPUT_OPERATION, 0);
        if (operation == VALUE_INPUT_SETTING && requestListener != null) {
            settingShown = true;
            requestListener.showSettingPage(REQUEST_CODE_SETTING);
        } else if (operation == VALUE_INPUT_PERMISSION && permissionListener != null) {
            String[] permissions = intent.getStringArrayExtra(KEY_INPUT_PERMISSIONS);
            // Below API 23 permissions are granted at install, so the current state is checked and
            // delivered without a dialog; a null or empty array yields an empty result.
            if (permissions == null || permissions.length == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                deliverPermissions(permissions == null ? new String[0] : permissions);
            } else {
                requestPermissions(permissions, REQUEST_CODE_PERMISSION);
            }
        } else {
            // Unknown operation, or no listener waiting: there is nothing to report, so the
            // activity just closes.
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the settings page.
        if (settingShown && paused) {
            finishSetting();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whichever of this and onResume comes first ends the wait; finishSetting clears
        // settingShown, so the second one does nothing.
        if (requestCode == REQUEST_CODE_SETTING && settingShown) {
            finishSetting();
        }
    }

    private void finishSetting() {
        settingShown = false;
        RequestListener listener = requestListener;
        requestListener = null;
        if (listener != null) {
            listener.scheduleCallback();
        }
        finish();
    }

    private void deliverPermissions(String[] permissions) {
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            // Checking against this app's own pid and uid gives GRANTED or DENIED per permission,
            // shaped like the system's result array.
            results[i] = checkPermission(permissions[i], android.os.Process.myPid(), android.os.Process.myUid());
        }
        onRequestPermissionsResult(REQUEST_CODE_PERMISSION, permissions, results);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return;
        }
        boolean[] rationale = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            // Only denied permissions on API 23 and later can be true, so a denied entry with
            // false here means the system would not show a rationale.
            rationale[i] = grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(permissions[i]);
        }
        // Cleared before the call, so any later delivery finds no listener.
        PermissionListener listener = permissionListener;
        permissionListener = null;
        if (listener != null) {
            listener.onRequestPermissionsResult(permissions, grantResults, rationale);
        }
        finish();
    }
}

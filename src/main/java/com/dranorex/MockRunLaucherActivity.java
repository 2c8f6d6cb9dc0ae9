/*
 * Gates app start-up on runtime permissions before handing control to a launch hook. onCreate
 * decides between starting at once and asking first. A stored DYKV flag skips the check, Android M
 * and later check the permission set for request code 11, and older versions consult
 * PermissionDialogUtil. Every start goes through launchMain, which marks the activity started,
 * runs the application's initOnLaunch at most once per process and calls the empty onLaunch hook.
 * When a request does not grant straight away, pendingPermissionCheck lets the next onResume that
 * finds the permissions granted start instead.
 */
package com.dranorex;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.tribe.lib.util.PermissionDialogUtil;
import com.evmeto.tribe.manager.LocationPermissionManager;
import com.dranorex.permission.TribePermissionUtils;

public class MockRunLaucherActivity extends SoraActivity {

    public static PatchRedirect patchRedirect;
    public boolean started = false;
    /**
     * Static, so it outlives this instance: a re-created launcher activity in the same process
     * does not repeat initOnLaunch.
     */
    public static boolean initialized;
    public static final String permissionDialogShowedKey = "PERMISSION_DIALOG_SHOWED";
    public boolean pendingPermissionCheck;

    /**
     * Passing zero animations to overridePendingTransition suppresses the exit transition that
     * finish would otherwise play.
     */
    private void finishWithoutAnimation() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 381, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        finish();
        overridePendingTransition(0, 0);
    }

    private void initAppOnce() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 378, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;
        DYBaseApplication.getInstance().initOnLaunch();
    }

    public boolean hasPermissions(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 376, new Class[]{Activity.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return (boolean) proxy.result;
        }
        String[] permissions = TribePermissionUtils.getPermissionsForRequestCode(11);
        // A missing or empty permission set counts as granted, so start-up is not blocked.
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        return TribePermissionUtils.hasPermissions(activity, permissions);
    }

    public boolean isPermissionGranted(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 380, new Class[]{Activity.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return (boolean) proxy.result;
        }
        // Starts the request for code 11; a true result lets checkAndLaunch start at once,
        // otherwise start-up waits for onResume.
        return TribePermissionUtils.requestPermissionsForCode(activity, 11);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 374, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        LocationPermissionManager.initLocationState();
        if (!DYKV.getDefault().getBoolean(permissionDialogShowedKey, false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasPermissions(this)) {
                    launchMain(getIntent());
                } else {
                    checkAndLaunch(this);
                }
            } else if (PermissionDialogUtil.hasLaunchPermissionPrompted()) {
                launchMain(getIntent());
            } else {
                checkAndLaunch(this);
            }
        } else {
            launchMain(getIntent());
        }
        launchHandled = true;
    }


    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 375, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onResume();
        // The resume right after onCreate comes before the user answers the system prompt, so
        // the launch waits until a resume finds the permissions granted.
        if (pendingPermissionCheck && hasPermissions(this)) {
            pendingPermissionCheck = false;
            launchMain(getIntent());
        }
    }

    public void launchMain(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, 377, new Class[]{Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        started = true;
        initAppOnce();
        onLaunch(intent);
    }

    /**
     * Empty here; subclasses override it to act on the launching intent after initialisation has
     * run.
     */
    public void onLaunch(Intent intent) {
    }

    public void checkAndLaunch(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 379, new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        boolean permissionGranted = isPermissionGranted(this);
        if (permissionGranted) {
            launchMain(getIntent());
        } else {
            // Start-up is deferred; as long as the permissions stay missing, each onResume skips
            // launchMain.
            pendingPermissionCheck = true;
        }
    }

    @Override
    public boolean shouldCheckLaunch() {
        return false;
    }
}

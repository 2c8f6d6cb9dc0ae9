/*
 * Records in the preference file prefs_permission whether the launch and the location permission
 * prompts have been shown, and shows a two-button dialog that asks for a permission. Each has
 * method reads its flag with false as the default, and the matching mark method sets that flag to
 * true. Nothing in this class clears a flag, so once marked it stays true. showPermissionDialog
 * routes allow to one listener, and routes both refuse and cancel to the other.
 */
package com.evmeto.tribe.lib.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.dalroro.tribe.alert.CommonAlertDialog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import tv.douyu.lib.ui.dialog.CMDialog;
import tv.douyu.misc.helper.SpHelper;

public class PermissionDialogUtil {

    public static PatchRedirect patchRedirect;
    public static final String PREFS_NAME = "prefs_permission";

    public static final String KEY_LAUNCH_PERMISSION = "key_permission_launch";   //app权限
    public static final String KEY_LOCATION_PERMISSION = "key_permission_location";   //定位权限

    public static boolean hasLaunchPermissionPrompted() {
        // A true isSupport from PatchProxy.proxy returns its result and skips the body, here and
        // in the other methods and callbacks of this class.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) null, patchRedirect, true, 522, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // No flag value is cached in this class; each call builds a new SpHelper over
        // prefs_permission.
        return new SpHelper(PREFS_NAME).getBoolean(KEY_LAUNCH_PERMISSION, false);
    }

    public static boolean hasLocationPermissionPrompted() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) null, patchRedirect, true, 524, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return new SpHelper(PREFS_NAME).getBoolean(KEY_LOCATION_PERMISSION, false);
    }

    public static void markLaunchPermissionPrompted() {
        if (!PatchProxy.proxy(new Object[0], (Object) null, patchRedirect, true, 521, new Class[0], Void.TYPE).isSupport) {
            new SpHelper(PREFS_NAME).putBoolean(KEY_LAUNCH_PERMISSION, true);
        }
    }

    public static void markLocationPermissionPrompted() {
        if (!PatchProxy.proxy(new Object[0], (Object) null, patchRedirect, true, 523, new Class[0], Void.TYPE).isSupport) {
            new SpHelper(PREFS_NAME).putBoolean(KEY_LOCATION_PERMISSION, true);
        }
    }

    /**
     * Cancelling the dialog counts as refusing.
     */
    public static void showPermissionDialog(Activity activity, String message, CMDialog.CMOnClickListener refuseListener, CMDialog.CMOnClickListener allowListener) {
        // Both listeners are read inside callbacks and called without a null check, so they must
        // be non-null by the time the user acts. Each listener is invoked with null as its
        // argument.
        if (!PatchProxy.proxy(new Object[]{activity, message, refuseListener, allowListener}, (Object) null, patchRedirect, true, 520, new Class[]{Activity.class, String.class, CMDialog.CMOnClickListener.class, CMDialog.CMOnClickListener.class}, Void.TYPE).isSupport) {
            CommonAlertDialog commonAlertDialog = new CommonAlertDialog(activity);
            commonAlertDialog.setTitle(activity.getString(R.string.request_permissions_title));
            commonAlertDialog.showMessage(message);
            commonAlertDialog.setNegativeText(activity.getString(R.string.request_permissions_refuse));
            commonAlertDialog.showPositiveButton(activity.getString(R.string.request_permissions_allow));
            // Touching outside the dialog does not cancel it; any other cancel reaches
            // refuseListener through the listener set next.
            commonAlertDialog.setCanceledOnTouchOutside(false);
            commonAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (!PatchProxy.proxy(new Object[]{dialogInterface}, this, patchRedirect, false, 460, new Class[]{DialogInterface.class}, Void.TYPE).isSupport) {
                        refuseListener.onClick(null);
                    }
                }
            });
            // The callback below uses this copy, while onCancel uses refuseListener directly; both
            // refer to the same listener.
            final CMDialog.CMOnClickListener finalRefuseListener = refuseListener;
            commonAlertDialog.setEventCallBack(new CommonAlertDialog.EventCallBack() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onPositiveClick() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 518, new Class[0], Void.TYPE).isSupport) {
                        allowListener.onClick(null);
                    }
                }

                @Override
                public void onNegativeClick() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 519, new Class[0], Void.TYPE).isSupport) {
                        finalRefuseListener.onClick(null);
                    }
                }
            });
            // All listeners are attached before show, so no click or cancel can arrive before they
            // are in place.
            commonAlertDialog.show();
        }
    }
}

/*
 * Works out whether location access is available and, when it is not, shows an explanation dialog
 * followed by a permission request, reporting the outcome to an optional
 * OnLocationPermissionListener. checkLocationPermission is the entry point: it either reports
 * granted straight away or calls showPermissionDialog. The dialog's second listener records that
 * the prompt was shown and calls requestLocationPermission, which forwards to
 * requestLocationPermissionWithViewModel. That last step also publishes true or false to a
 * LocationPermissionViewModel held in the shared LocationPermissionOwner.INSTANCE store. The
 * prompted flag from PermissionDialogUtil is copied into the static
 * LocationConstants.permissionChecked by initLocationState, and the second listener sets that
 * field to true.
 */
package com.evmeto.tribe.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.location.core.LocationConstants;
import com.evmeto.lib.permission.DYPermissionHelper;
import com.evmeto.lib.permission.DYPermissionListenerAdapter;
import com.evmeto.tribe.lib.util.PermissionDialogUtil;
import com.evmeto.tribe.lib.util.R;

import java.util.List;

import tv.douyu.lib.ui.dialog.CMDialog;

public class LocationPermissionManager {
    public static PatchRedirect patchRedirect;

    /**
     * The listener may be null: every caller checks for null before notifying it.
     */
    public interface OnLocationPermissionListener {
        public static PatchRedirect patchRedirect = null;

        void onLocationPermissionGranted();

        void onLocationPermissionDenied();
    }


    public static boolean hasLocationPermission(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 542, new Class[]{Context.class}, Boolean.TYPE);
        // The check uses the same permission set from getRequiredPermissions that the request
        // later asks for, so the check and the request cover the same permissions.
        return proxyResult.isSupport ? ((Boolean) proxyResult.result).booleanValue() : DYPermissionHelper.hasPermissions(context, getRequiredPermissions());
    }

    public static String[] getRequiredPermissions() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 543, new Class[0], String[].class);
        return proxyResult.isSupport ? (String[]) proxyResult.result : DYPermissionHelper.getPermissions(15);
    }

    public static void initLocationState() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 538, new Class[0], Void.TYPE);
        if (proxyResult.isSupport) {
            return;
        }
        // Loads the stored prompted flag into the static field; the dialog's second listener sets
        // the field to true and persists the flag, so the two agree after a prompt.
        LocationConstants.permissionChecked = PermissionDialogUtil.hasLocationPermissionPrompted();
    }

    public static void checkLocationPermission(Activity activity, OnLocationPermissionListener listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, listener}, null, patchRedirect, true, 539, new Class[]{Activity.class, OnLocationPermissionListener.class}, Void.TYPE);
        if (proxyResult.isSupport) {
            return;
        }
        // From Android M onward location is a runtime permission and is checked directly. Below M
        // the code checks no permission: it treats a recorded prompt as granted and shows the
        // dialog only while no prompt has been recorded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasLocationPermission(activity)) {
                if (listener != null) {
                    listener.onLocationPermissionGranted();
                    return;
                }
                return;
            }
            showPermissionDialog(activity, listener);
            return;
        } else if (PermissionDialogUtil.hasLocationPermissionPrompted()) {
            if (listener != null) {
                listener.onLocationPermissionGranted();
                return;
            }
            return;
        } else {
            showPermissionDialog(activity, listener);
            return;
        }
    }

    public static void requestLocationPermission(Context context, OnLocationPermissionListener listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, listener}, null, patchRedirect, true, 545, new Class[]{Context.class, OnLocationPermissionListener.class}, Void.TYPE);
        if (proxyResult.isSupport) {
            return;
        }
        // Skips the explanation dialog and requests the permissions at once.
        requestLocationPermissionWithViewModel(context, listener);
    }

    public static String[] getLocationPermissions() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 544, new Class[0], String[].class);
        // Returns the same array as getRequiredPermissions; the dialog's re-check uses this
        // method.
        return proxyResult.isSupport ? (String[]) proxyResult.result : getRequiredPermissions();
    }

    public static void requestLocationPermissionWithViewModel(final Context context, final OnLocationPermissionListener listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, listener}, null, patchRedirect, true, 541, new Class[]{Context.class, OnLocationPermissionListener.class}, Void.TYPE);
        if (proxyResult.isSupport) {
            return;
        }
        // LocationPermissionOwner.INSTANCE is one shared store, so get() returns the same
        // LocationPermissionViewModel on every request and the stored result is visible to
        // anything observing it.
        final ViewModelProvider viewModelProvider = new ViewModelProvider(LocationPermissionOwner.INSTANCE);
        DYPermissionHelper.requestPermissions(context, getRequiredPermissions(), new DYPermissionListenerAdapter() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onPermissionDenied(List<String> list) {
                if (PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, 488, new Class[]{List.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.onPermissionDenied(list);
                // Denied and rejected are handled alike: the listener hears
                // onLocationPermissionDenied first, then the view model's value becomes false.
                if (listener != null) {
                    listener.onLocationPermissionDenied();
                }
                viewModelProvider.get(LocationPermissionViewModel.class).getPermissionGranted().setValue(false);
            }

            @Override
            public void onPermissionRejected(List<String> list) {
                if (PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, 489, new Class[]{List.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.onPermissionRejected(list);
                if (listener != null) {
                    listener.onLocationPermissionDenied();
                }
                viewModelProvider.get(LocationPermissionViewModel.class).getPermissionGranted().setValue(false);
            }

            @Override
            public void onPermissionGranted(List<String> list) {
                if (PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, 487, new Class[]{List.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.onPermissionGranted(list);
                if (listener != null) {
                    listener.onLocationPermissionGranted();
                }
                // Granted is the only outcome that stores true; the listener is notified before
                // the view model is updated.
                viewModelProvider.get(LocationPermissionViewModel.class).getPermissionGranted().setValue(true);
            }
        });
    }

    public static void showPermissionDialog(final Activity activity, final OnLocationPermissionListener listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, listener}, null, patchRedirect, true, 540, new Class[]{Activity.class, OnLocationPermissionListener.class}, Void.TYPE);
        if (proxyResult.isSupport) {
            return;
        }
        // The dialog text is the location-permission string resource formatted with a fixed
        // argument.
        PermissionDialogUtil.showPermissionDialog(activity,
                activity.getString(R.string.permission_tips_location_content, "\u9752\u6a61"),
                new CMDialog.CMOnClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public boolean onClick(View view) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 480, new Class[]{View.class}, Boolean.TYPE);
                        if (proxyResult.isSupport) {
                            return ((Boolean) proxyResult.result).booleanValue();
                        } else {
                            // The first listener reports a denial without recording the prompt, so
                            // below M the next check shows the dialog again.
                            if (listener != null) {
                                listener.onLocationPermissionDenied();
                            }
                            return false;
                        }
                    }
                },
                new CMDialog.CMOnClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public boolean onClick(View view) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 576, new Class[]{View.class}, Boolean.TYPE);
                        if (proxyResult.isSupport) {
                            return ((Boolean) proxyResult.result).booleanValue();
                        } else {
                            // The prompt is recorded in both the static field and
                            // PermissionDialogUtil before the permission is checked, so later
                            // checks below M report granted without showing a dialog.
                            LocationConstants.permissionChecked = true;
                            PermissionDialogUtil.markLocationPermissionPrompted();
                            // The permission may already be held when this button is clicked, and
                            // then the listener is told at once. Otherwise a request is made, and
                            // its callbacks notify the listener.
                            if (DYPermissionHelper.hasPermissions(activity, getLocationPermissions())) {
                                if (listener != null) {
                                    listener.onLocationPermissionGranted();
                                }
                            } else {
                                requestLocationPermission(activity, listener);
                            }
                            return false;
                        }
                    }
                });
    }
}

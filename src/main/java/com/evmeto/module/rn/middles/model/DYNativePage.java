/*
 * Wraps a native page as either a weakly held Activity or a bare label with an integer code.
 * Identity rests on the label alone: equals compares labels with TextUtils.equals and hashCode
 * hashes the same field, so pages behave consistently as keys in hash collections.
 */
package com.evmeto.module.rn.middles.model;

import android.app.Activity;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.lang.ref.WeakReference;

public class DYNativePage {

    public static PatchRedirect patchRedirect;
    /**
     * Null for pages made with the label constructor; the weak reference lets the Activity be
     * collected while a page still points at it.
     */
    public WeakReference<Activity> activityRef;
    public String label;
    public int code;

    /**
     * The label is the Activity's toString() text and the code is fixed at 0, so two pages built
     * from the same Activity instance compare equal.
     */
    public DYNativePage(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.label = activity.toString();
        this.code = 0;
    }

    public DYNativePage(String label, int code) {
        this.label = label;
        this.code = code;
    }

    public Activity getActivity() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 3772, new Class[0], Activity.class);
        if (proxyResult.isSupport) {
            return (Activity) proxyResult.result;
        }
        // Returns null for label-only pages and, through get(), once the Activity has been
        // collected.
        if (activityRef == null) {
            return null;
        }
        return activityRef.get();
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object other) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{other}, this, patchRedirect, false, 3773, new Class[]{Object.class}, boolean.class);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        }
        // Only the label is compared; code and activity are ignored, and two null labels count as
        // equal.
        if (other instanceof DYNativePage) {
            if (!TextUtils.equals(this.getLabel(), ((DYNativePage) other).getLabel())) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals(): only the label counts, and a null label hashes to 0.
        return label == null ? 0 : label.hashCode();
    }
}

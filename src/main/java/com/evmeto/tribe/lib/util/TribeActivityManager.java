/*
 * Holds a single shared instance that remembers the current Activity through a weak reference.
 * setCurrentActivity replaces the reference, getCurrentActivity reads it, and isCurrentActivity
 * compares a given Activity with it.
 */
package com.evmeto.tribe.lib.util;

import android.app.Activity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.lang.ref.WeakReference;

public class TribeActivityManager {

    public static PatchRedirect patchRedirect;
    public static TribeActivityManager instance;
    /**
     * The reference is weak, so holding it does not keep an Activity from being collected; after
     * collection the getter returns null.
     */
    public WeakReference<Activity> currentActivity;

    public static synchronized TribeActivityManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) null, patchRedirect, true, 531, new Class[0], TribeActivityManager.class);
        if (proxy.isSupport) {
            return (TribeActivityManager) proxy.result;
        }
        // Lazy creation is guarded by the class lock of this static synchronized method, so
        // concurrent first calls create only one instance.
        if (instance == null) {
            instance = new TribeActivityManager();
        }
        return instance;
    }

    public synchronized Activity getCurrentActivity() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 532, new Class[0], Activity.class);
        if (proxy.isSupport) {
            return (Activity) proxy.result;
        }
        // Before the first setCurrentActivity the field is null, so null comes back.
        if (this.currentActivity != null) {
            return this.currentActivity.get();
        }
        return null;
    }

    public boolean isCurrentActivity(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 534, new Class[]{Activity.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (activity == null) {
            return false;
        }
        // Goes through the synchronized getter, so a current Activity that was never set or has
        // been collected gives false.
        return activity.equals(getCurrentActivity());
    }

    public synchronized void setCurrentActivity(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 533, new Class[]{Activity.class}, Void.TYPE).isSupport) {
            // A null argument is wrapped as well, after which getCurrentActivity returns null.
            this.currentActivity = new WeakReference<>(activity);
        }
    }
}

/*
 * Adapts a plain Context to the Source contract: it launches activities and answers the
 * permission-rationale question. It uses the Activity API when the context is an Activity and a
 * fallback otherwise. Most methods first call PatchProxy.proxy and, when the result has isSupport
 * set, return early (with proxy.result if they return a value).
 */
package com.evmeto.lib.permission.source;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.lang.reflect.Method;

public class ContextSource extends Source {

    public static PatchRedirect patchRedirect;
    /**
     * Held for the life of this source; getContext returns it unchanged.
     */
    public Context context;

    public ContextSource(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void startActivity(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, 7587, new Class[]{Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        if (this.context instanceof Activity) {
            this.context.startActivity(intent);
            return;
        }
        // Intent.FLAG_ACTIVITY_NEW_TASK is required when starting an activity
        // from a non-Activity context. addFlags keeps any flags already on the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (PatchProxy.proxy(new Object[]{intent, new Integer(requestCode)}, this, patchRedirect, false, 7588, new Class[]{Intent.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (this.context instanceof Activity) {
            ((Activity) this.context).startActivityForResult(intent, requestCode);
            return;
        }
        // Without an Activity there is no result channel, so the intent is started as a new task
        // with plain startActivity. requestCode is dropped and no result comes back through this
        // source.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }

    @Override
    public boolean shouldShowRationale(String permission) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{permission}, this, patchRedirect, false, 7589, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Before API 23 (M) permissions are granted at install time, so no rationale is needed and
        // the answer is false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        Context context = this.context;
        if (context instanceof Activity) {
            return ((Activity) context).shouldShowRequestPermissionRationale(permission);
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            // For a non-Activity context the method is looked up by reflection on the
            // PackageManager's runtime class. Any failure lands in the catch and yields false: a
            // missing method, an access or invocation error, or a null or non-Boolean result.
            Method method = packageManager.getClass().getMethod("shouldShowRequestPermissionRationale", String.class);
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            return ((Boolean) method.invoke(packageManager, permission)).booleanValue();
        } catch (Exception e) {
            return false;
        }
    }
}

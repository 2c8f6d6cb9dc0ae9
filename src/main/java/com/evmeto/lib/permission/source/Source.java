/*
 * Declares what a permission request needs from its caller: a Context, activity launching with and
 * without a result, and the rationale check. It also provides two lazily cached lookups.
 */
package com.evmeto.lib.permission.source;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.evmeto.lib.huskar.base.PatchRedirect;

public abstract class Source {

    public static PatchRedirect patchRedirect;
    public PackageManager packageManager;
    public int targetSdk;

    public abstract Context getContext();

    public abstract void startActivity(Intent intent);

    public abstract void startActivityForResult(Intent intent, int requestCode);

    public abstract boolean shouldShowRationale(String permission);

    private int getTargetSdkVersion() {
        // targetSdk starts at 0, so the first call reads the app's targetSdkVersion. A stored
        // value below 14 is never treated as cached and is read again on each call.
        if (this.targetSdk < 14) {
            this.targetSdk = getContext().getApplicationInfo().targetSdkVersion;
        }
        return this.targetSdk;
    }

    private PackageManager getPackageManager() {
        if (this.packageManager == null) {
            this.packageManager = getContext().getPackageManager();
        }
        return this.packageManager;
    }
}

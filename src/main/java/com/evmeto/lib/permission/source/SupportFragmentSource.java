/*
 * Adapts an androidx Fragment to the Source contract: launches and rationale checks go to the
 * fragment, and results come back to its onActivityResult. When PatchProxy.proxy reports
 * isSupport, a method returns early, with proxy.result where it has a value.
 */
package com.evmeto.lib.permission.source;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class SupportFragmentSource extends Source {

    public static PatchRedirect patchRedirect;
    public Fragment fragment;

    public SupportFragmentSource(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Context getContext() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7594, new Class[0], Context.class);
        // Uses the fragment's own getContext, which is null before attach and after detach.
        return proxy.isSupport ? (Context) proxy.result : this.fragment.getContext();
    }

    @Override
    public void startActivity(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, 7595, new Class[]{Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        this.fragment.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (PatchProxy.proxy(new Object[]{intent, new Integer(requestCode)}, this, patchRedirect, false, 7596, new Class[]{Intent.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean shouldShowRationale(String permission) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{permission}, this, patchRedirect, false, 7597, new Class[]{String.class}, Boolean.TYPE);
        // Returns false below API 23 (M); otherwise returns the fragment's rationale answer.
        return proxy.isSupport ? ((Boolean) proxy.result).booleanValue() : Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? false : this.fragment.shouldShowRequestPermissionRationale(permission);
    }
}

/*
 * Adapts a framework android.app.Fragment to the Source contract by forwarding activity launches,
 * result requests and rationale checks to the fragment, so results return to that fragment. Most
 * methods first call PatchProxy.proxy and return proxy.result (or just return) when isSupport is
 * set.
 */
package com.evmeto.lib.permission.source;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class FragmentSource extends Source {

    public static PatchRedirect patchRedirect;
    public Fragment fragment;

    public FragmentSource(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Context getContext() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7590, new Class[0], Context.class);
        // The host Activity stands in as the context; it is null while the fragment is not
        // attached.
        return proxy.isSupport ? (Context) proxy.result : this.fragment.getActivity();
    }

    @Override
    public void startActivity(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, 7591, new Class[]{Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        this.fragment.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (PatchProxy.proxy(new Object[]{intent, new Integer(requestCode)}, this, patchRedirect, false, 7592, new Class[]{Intent.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean shouldShowRationale(String permission) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{permission}, this, patchRedirect, false, 7593, new Class[]{String.class}, Boolean.TYPE);
        // Below API 23 the answer is always false; from 23 on, the fragment's own rationale check
        // decides.
        return proxy.isSupport ? ((Boolean) proxy.result).booleanValue() : Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? false : this.fragment.shouldShowRequestPermissionRationale(permission);
    }
}

/*
 * AndroidX counterpart of RouterFragment, with the same flow. startForResult saves the callback
 * under its request code and launches through this support fragment; onActivityResult takes that
 * entry out and calls it with the result code and intent. ActivityLauncher attaches the fragment
 * under its shared tag and reuses it, so launchers on one FragmentActivity share this instance and
 * its callbacks. Each method runs its body only when PatchProxy.proxy reports isSupport as false.
 */
package com.evmeto.tribe.lib.util.activitylauncher;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * AndroidX variant of the retained headless fragment that forwards activity results to registered callbacks.
 */
public class RouterFragmentV4 extends Fragment {

    public static PatchRedirect patchRedirect;
    /**
     * Pending callbacks by request code; put replaces any callback already waiting on the same
     * code.
     */
    public SparseArray<ActivityLauncher.Callback> callbacks = new SparseArray<>();

    public static RouterFragmentV4 newInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 548, new Class[0], RouterFragmentV4.class);
        return proxyResult.isSupport ? (RouterFragmentV4) proxyResult.result : new RouterFragmentV4();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 549, new Class[]{Bundle.class}, Void.TYPE);
        if (!proxyResult.isSupport) {
            super.onCreate(savedInstanceState);
            // Retained so the instance and its callbacks outlive configuration changes instead of
            // being rebuilt empty.
            this.setRetainInstance(true);
        }
    }

    public void startForResult(Intent intent, int requestCode, ActivityLauncher.Callback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent, new Integer(requestCode), callback}, this, patchRedirect, false, 550, new Class[]{Intent.class, Integer.TYPE, ActivityLauncher.Callback.class}, Void.TYPE);
        if (!proxyResult.isSupport) {
            this.callbacks.put(requestCode, callback);
            // The result for a request started from a fragment comes back to that fragment's
            // onActivityResult, which is why the callback is kept here rather than in the
            // launcher.
            this.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, patchRedirect, false, 551, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        if (!proxyResult.isSupport) {
            super.onActivityResult(requestCode, resultCode, intent);
            ActivityLauncher.Callback cb = callbacks.get(requestCode);
            // Taking the entry out before the call means a result for an unknown or already
            // handled code does nothing, and a callback that registers the same code again keeps
            // its new entry.
            callbacks.remove(requestCode);
            if (null != cb) {
                cb.onActivityResult(resultCode, intent);
            }
        }
    }
}

/*
 * Headless platform fragment that launches activities for a result and delivers each result to the
 * callback stored for its request code. startForResult records the callback in callbacks and then
 * starts the activity; onActivityResult looks the code up, removes it and calls the callback, so
 * each registration fires at most once. Each method calls PatchProxy.proxy first and skips its
 * body when isSupport is set.
 */
package com.evmeto.tribe.lib.util.activitylauncher;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * Retained headless fragment that forwards activity results to the callbacks registered per request code.
 */
public class RouterFragment extends Fragment {

    public static PatchRedirect patchRedirect;
    /**
     * Keyed by request code; a repeated code overwrites the older callback, and a result whose
     * code has no entry is ignored.
     */
    public SparseArray<ActivityLauncher.Callback> callbacks = new SparseArray<>();

    public static RouterFragment newInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 577, new Class[0], RouterFragment.class);
        return proxyResult.isSupport ? (RouterFragment) proxyResult.result : new RouterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 578, new Class[]{Bundle.class}, Void.TYPE);
        if (proxyResult.isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this object, and with it the map of pending callbacks,
        // across configuration changes of the host activity.
        setRetainInstance(true);
    }

    public void startForResult(Intent intent, int requestCode, ActivityLauncher.Callback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent, new Integer(requestCode), callback}, this, patchRedirect, false, 579, new Class[]{Intent.class, Integer.TYPE, ActivityLauncher.Callback.class}, Void.TYPE);
        if (proxyResult.isSupport) {
            return;
        }
        // The callback is stored before the activity starts, so it is already in place whenever
        // the result arrives.
        callbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, patchRedirect, false, 580, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        if (proxyResult.isSupport) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        ActivityLauncher.Callback callback = callbacks.get(requestCode);
        // The entry is removed before the callback runs, so a callback that registers the same
        // code again keeps its new entry.
        callbacks.remove(requestCode);
        if (null != callback) {
            callback.onActivityResult(resultCode, intent);
        }
    }
}

/*
 * androidx counterpart of RouterFragment, used when ActivityLauncher is built for a
 * FragmentActivity. launch stores a callback for each request code, and onActivityResult hands the
 * result to that callback once.
 */
package com.evmeto.ybimagepicker.image_picker.utils.activitylauncher;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class RouterFragmentV4 extends Fragment {
    public static PatchRedirect patchRedirect;

    /**
     * Pending callbacks by request code; reusing a code while a launch is still pending overwrites
     * the first callback.
     */
    public SparseArray<ActivityLauncher.Callback> callbacks = new SparseArray<>();

    public static RouterFragmentV4 newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 8320, new Class[0], RouterFragmentV4.class);
        if (result.isSupport) {
            return (RouterFragmentV4) result.result;
        }
        return new RouterFragmentV4();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 8321, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Retained across configuration changes so callbacks registered before a rotation still
        // receive their results.
        setRetainInstance(true);
    }

    public void launch(Intent intent, int requestCode, ActivityLauncher.Callback callback) {
        if (PatchProxy.proxy(new Object[]{intent, new Integer(requestCode), callback}, this, patchRedirect, false, 8322, new Class[]{Intent.class, Integer.TYPE, ActivityLauncher.Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        // Registered before startActivityForResult so the callback already exists when the result
        // comes back.
        callbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 8323, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        ActivityLauncher.Callback callback = callbacks.get(requestCode);
        // Taking the entry out before invoking it keeps the map from growing and stops a second
        // delivery; a result with no stored callback is dropped.
        callbacks.remove(requestCode);
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        }
    }
}

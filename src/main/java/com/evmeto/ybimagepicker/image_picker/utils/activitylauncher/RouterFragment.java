/*
 * Headless platform fragment that starts activities for ActivityLauncher and routes each result
 * back to the callback stored for its request code. launch records the callback before starting
 * the activity, and onActivityResult takes it out again and invokes it.
 */
package com.evmeto.ybimagepicker.image_picker.utils.activitylauncher;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class RouterFragment extends Fragment {
    public static PatchRedirect patchRedirect;

    /**
     * Keyed by request code; a second launch with the same code replaces the earlier callback, so
     * only the latest one receives the result.
     */
    public SparseArray<ActivityLauncher.Callback> callbacks = new SparseArray<>();

    public static RouterFragment newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 8292, new Class[0], RouterFragment.class);
        if (result.isSupport) {
            return (RouterFragment) result.result;
        }
        return new RouterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 8293, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this fragment, and the pending callbacks in it, across
        // configuration changes of the host activity.
        setRetainInstance(true);
    }

    public void launch(Intent intent, int requestCode, ActivityLauncher.Callback callback) {
        if (PatchProxy.proxy(new Object[]{intent, new Integer(requestCode), callback}, this, patchRedirect, false, 8294, new Class[]{Intent.class, Integer.TYPE, ActivityLauncher.Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        // Stored before the activity is started so the callback is already in place when the
        // result arrives.
        callbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 8295, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        ActivityLauncher.Callback callback = callbacks.get(requestCode);
        // Removed before the call so each callback fires at most once; a result for a request code
        // with no stored callback is ignored.
        callbacks.remove(requestCode);
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        }
    }
}

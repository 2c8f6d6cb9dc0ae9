/*
 * PatchLoader that picks a concrete loader by the type given at construction and delegates load to
 * it, creating a new loader on each call.
 */
package com.evmeto.lib.huskar.core;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.local.LocalPatchLoader;
import com.evmeto.lib.huskar.core.mock.MockPatchLoader;
import com.evmeto.lib.huskar.core.net.NetworkPatchLoader;

public class PatchLoaderProxy implements PatchLoader {
    public static PatchRedirect patch$Redirect;
    public int type = 0;

    public PatchLoaderProxy(int type) {
        this.type = type;
    }

    @Override
    public Patch load(Context context, PatchLoadCallback patchLoadFailCallback) {
        PatchLoader patchLoader = null;
        // Any type other than NET, MOCK or LOCAL, such as 0, yields no loader, and load then
        // returns null.
        switch (type) {
            case PatchLoader.NET:
                patchLoader = new NetworkPatchLoader();
                break;
            case MOCK:
                patchLoader = new MockPatchLoader();
                break;
            case LOCAL:
                patchLoader = new LocalPatchLoader();
                break;
            default:
                break;
        }
        if (patchLoader == null) {
            return null;
        } else {
            return patchLoader.load(context, patchLoadFailCallback);
        }
    }

}

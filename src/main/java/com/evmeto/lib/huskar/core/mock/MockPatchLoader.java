/*
 * Returns a fixed Patch named "mock" and flagged as mock, without calling the callback or touching
 * the network or the cache.
 */
package com.evmeto.lib.huskar.core.mock;

import android.content.Context;

import com.evmeto.lib.huskar.core.Patch;
import com.evmeto.lib.huskar.core.PatchLoadCallback;
import com.evmeto.lib.huskar.core.PatchLoader;

public class MockPatchLoader implements PatchLoader{
    @Override
    public Patch load(Context context, PatchLoadCallback callback) {
        Patch patch = new Patch();
        patch.setName("mock");
        patch.setMock(true);
        return patch;
    }
}

/*
 * Callback fired once per processed stage, after its last init item finishes, on any thread.
 */
package com.evmeto.init.api.app;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface ProcessFinishListener {
    public static PatchRedirect patchRedirect = null;

    void onFinish();
}

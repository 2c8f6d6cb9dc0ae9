/*
 * Implements ModuleBaseEnv.BaseEnvlistener with empty start and stop hooks and a token check that
 * returns true without touching its callback.
 */
package com.dranorex;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.ModuleBaseEnv;

public class BaseEvnImpl implements ModuleBaseEnv.BaseEnvlistener {
    public static PatchRedirect patchRedirect;

    @Override
    public void onEnvStart() {
    }

    @Override
    public boolean checkToken(ModuleBaseEnv.CheckTokenCallback checkTokenCallback) {
        return true;
    }

    @Override
    public void onEnvStop() {
    }
}

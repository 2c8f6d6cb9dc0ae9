/*
 * Contract for app initialization split into five stage methods, initFirst to initFifth.
 */
package com.evmeto.module.base;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IAppInitProcessor {
    PatchRedirect patchRedirect = null;

    void initFirst();
    void initSecond();
    void initThird();
    void initFourth();
    void initFifth();
}

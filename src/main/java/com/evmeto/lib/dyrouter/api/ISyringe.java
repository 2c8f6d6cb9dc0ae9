/*
 * Injector contract: RouteFacade.inject calls inject with the object whose fields get filled.
 */
package com.evmeto.lib.dyrouter.api;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 支援依赖注入。
 */
@Deprecated
public interface ISyringe {
    PatchRedirect patch$Redirect = null;

    /**
     * 支援依赖注入。
     *
     * @param thiz 目标
     */
    void inject(Object thiz);
}

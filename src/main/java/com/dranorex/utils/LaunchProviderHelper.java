/*
 * Static helpers look up the IModuleHomeApi implementation through DYRouter and forward each call
 * to it, falling back to null, false or doing nothing when the router returns none. Each method
 * first hands its arguments to PatchProxy, and when the returned result reports support, that
 * result is returned instead and the router lookup is skipped.
 */
package com.dranorex.utils;

import android.content.Context;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.dranorex.api.home.IModuleHomeApi;

public class LaunchProviderHelper {
    public static PatchRedirect patchRedirect;

    /**
     * Callers must handle a null class, which comes back whenever no IModuleHomeApi implementation
     * is routed.
     */
    public static Class getModuleHomeClass(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0],null,patchRedirect,true,8452,new Class[0],Class.class);
        if (result.isSupport) return (Class) result.result;
        IModuleHomeApi moduleHomeApi = DYRouter.getInstance().navigation(IModuleHomeApi.class);
        if (moduleHomeApi != null){
            return moduleHomeApi.getModuleHomeClass();
        }
        return null;
    }
    /**
     * Reports false rather than failing when no home module is registered.
     */
    public static boolean isModuleHomeEnabled(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0],null,patchRedirect,true,8451,new Class[0],boolean.class);
        if (result.isSupport) return (Boolean) result.result;
        IModuleHomeApi moduleHomeApi = DYRouter.getInstance().navigation(IModuleHomeApi.class);
        if (moduleHomeApi != null){
            return moduleHomeApi.isModuleHomeEnabled();
        }
return false;
    }
    public static void launchModuleHome(Context context){
        // Does nothing when no implementation is routed, so no launch happens and no error is
        // raised.
        if (PatchProxy.proxy(new Object[]{context},null,patchRedirect,true,8450,new Class[]{Context.class},void.class).isSupport) return;
        IModuleHomeApi moduleHomeApi = DYRouter.getInstance().navigation(IModuleHomeApi.class);
        if (moduleHomeApi != null){
            moduleHomeApi.launchModuleHome(context);
        }
    }
}

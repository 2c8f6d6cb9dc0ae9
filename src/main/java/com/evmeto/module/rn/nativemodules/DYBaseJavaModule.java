/*
 * Base class for the app's native modules that adds call tracing to the permission hook. When the
 * shared debug manager is present and enabled, each hasPermission check logs the module name, the
 * method name and the arguments. It then returns the superclass's answer unchanged.
 */
package com.evmeto.module.rn.nativemodules;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.rn.debug.IRnDebugManager;
import com.evmeto.module.rn.debug.RnDebugManagerImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.lang.reflect.Method;

import javax.annotation.Nonnull;

/**
 * @Description 除了重写hasPermission方法之外，其他与类ReactContextBaseJavaModule完成一模一样
 *
 */

abstract public class DYBaseJavaModule extends ReactContextBaseJavaModule {
    public static PatchRedirect patch$Redirect;

    public DYBaseJavaModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public boolean hasPermission(Method method, Object... args){

        IRnDebugManager debugManager = RnDebugManagerImpl.debugManager;
        if(debugManager != null && debugManager.isEnabled()){
            debugManager.logDebugEvent(getName(),method.getName(), args);
        }
        return super.hasPermission(method, args);
    }
}

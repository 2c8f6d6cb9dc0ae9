/*
 * Native module DYRCTLogModule that routes JS log messages to native sinks. uploadLog writes to
 * StepLog and, when the debug manager is present and enabled, also forwards the pair to it through
 * setConfig. debugLog does only the forwarding, and uploadLogToBugly reports the text as a JS
 * exception through RnBuglyUtil.
 */
package com.evmeto.module.rn.nativemodules;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.rn.debug.IRnDebugManager;
import com.evmeto.module.rn.debug.RnDebugManagerImpl;
import com.evmeto.module.rn.utils.RnBuglyUtil;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = DYRCTLogModule.MODULE_NAME)
public class DYRCTLogModule extends DYBaseJavaModule{

    public static PatchRedirect patch$Redirect;

    public static final String MODULE_NAME = "DYRCTLogModule";

    public DYRCTLogModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void uploadLog(String type, String message) {
        if (PatchProxy.proxy(new Object[]{type, message}, this, patch$Redirect, false, 3588, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // The StepLog write happens whether or not debugging is enabled.
        StepLog.logMessage(type, message);
        //上报接口被调用
        IRnDebugManager debugManager = RnDebugManagerImpl.debugManager;
        // The null check covers the case where RnDebugManagerImpl holds no debug manager.
        if(debugManager != null && debugManager.isEnabled()){
            debugManager.setConfig(type, message);
        }
    }

    @ReactMethod
    public void debugLog(String info, String msg){
        if (PatchProxy.proxy(new Object[]{info, msg}, this, patch$Redirect, false, 3589, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Unlike uploadLog, nothing is written to StepLog, so with debugging off this call has no
        // effect.
        IRnDebugManager debugManager = RnDebugManagerImpl.debugManager;
        if(debugManager != null && debugManager.isEnabled()){
            debugManager.setConfig(info, msg);
        }
    }

    @ReactMethod
    public void uploadLogToBugly(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, patch$Redirect, false, 3590, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Every message is filed under the fixed label "js exception", with msg as the detail.
        RnBuglyUtil.reportJsException("js exception", msg);
    }
}

/*
 * Receives React Native load timings and exception flags from JavaScript and stores them per
 * bundle module in the PerformanceMonitor singleton, which the constructor fetches once. track
 * parses the time string and routes it by event name, and trackException forwards the flag
 * unchanged. Errors in either method are logged with LogUtil under ReactNativeJS and are not
 * thrown back to JavaScript.
 */
package com.evmeto.module.rn.nativemodules;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.rn.performance.PerformanceMonitor;
import com.evmeto.module.rn.utils.LogUtil;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

/**
 * @Description RN模块加载时间打点上报
 */
@ReactModule(name = DYRNLoadTrackModule.MODULE_NAME)
public class DYRNLoadTrackModule extends DYBaseJavaModule {

    public static PatchRedirect patch$Redirect;

    public static final String TAG = "ReactNativeJS";

    public static final String MODULE_NAME = "DYRNLoadTrack";

    /**
     * These are the event names that track accepts; matching uses equals, so it is case-sensitive
     * and any other name is ignored.
     */
    public static final String LOAD_EVENT_CONSTRUCT = "construct";
    public static final String LOAD_EVENT_MOUNT = "mount";
    public static final String LOAD_EVENT_UPDATE = "update";

    public PerformanceMonitor mPerformanceMonitor;

    public DYRNLoadTrackModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mPerformanceMonitor = PerformanceMonitor.getInstance();
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * 页面加载耗时打点
     *
     * @param module     脚本包模块
     * @param loadEvent  当前时机
     * @param time       耗时
     */
    @ReactMethod
    public void track(String module, String loadEvent, String time) {
        if (PatchProxy.proxy(new Object[]{module, loadEvent, time}, this, patch$Redirect, false, 3683, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            // time arrives as a string and must be a whole number: "120" becomes 120L, while
            // "12.5" or null throws NumberFormatException, which the catch logs, and nothing is
            // recorded.
            long lTime=Long.parseLong(time);
            // Parsing happens before the event check, so a bad time is logged even when the event
            // name is unknown.
            if (LOAD_EVENT_CONSTRUCT.equals(loadEvent)) {
                mPerformanceMonitor.setJsConsTime(module, lTime);
            } else if (LOAD_EVENT_MOUNT.equals(loadEvent)) {
                mPerformanceMonitor.setJsMountTime(module, lTime);
            } else if (LOAD_EVENT_UPDATE.equals(loadEvent)) {
                mPerformanceMonitor.setJsUpdateTime(module, lTime);
            }
        } catch (Exception ex) {
            LogUtil.logError(true, TAG, ex.getMessage(), ex);
        }
    }

    /**
     * 异常记录
     *
     * @param module       脚本包模块
     * @param hasException 是否发生异常
     */
    @ReactMethod
    public void trackException(String module, boolean hasException) {
        if (PatchProxy.proxy(new Object[]{module, new Byte(hasException ? (byte) 1 : (byte) 0)}, this, patch$Redirect, false, 3684, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        try {
            mPerformanceMonitor.setLoadException(module, hasException);
        } catch (Exception ex) {
            LogUtil.logError(true, TAG, ex.getMessage(), ex);
        }
    }

}

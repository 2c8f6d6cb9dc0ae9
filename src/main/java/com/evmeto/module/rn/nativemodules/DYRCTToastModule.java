/*
 * Gives React Native JavaScript toast, loading and splash controls under the name DYRCTToast. show
 * and hideSplashView post their work to the UI thread, while showLoading and hideLoading call the
 * current activity directly. The loading and splash calls only take effect when that activity is a
 * DYReactActivity and are skipped otherwise. As in the other modules, each entry point returns
 * early when the patch proxy reports isSupport.
 */
package com.evmeto.module.rn.nativemodules;

import android.app.Activity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.rn.DYReactActivity;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.misc.helper.SpHelper;

@ReactModule(name = DYRCTToastModule.MODULE_NAME)
public class DYRCTToastModule extends DYBaseJavaModule {
    public static PatchRedirect patch$Redirect;
    public static final String TAG = "DYRCTToast";

    public static final String MODULE_NAME = "DYRCTToast";

    public DYRCTToastModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void hideLoading() {
        // Does nothing when there is no current activity. Otherwise only a DYReactActivity has its
        // loading dismissed; dismissLoading itself runs on the UI thread.
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 3776, new Class[0], Void.TYPE).isSupport || getCurrentActivity() == null) {
            return;
        }
        if (getCurrentActivity() instanceof DYReactActivity) {
            ((DYReactActivity) getCurrentActivity()).dismissLoading();
        }
    }

    @ReactMethod
    public void hideSplashView() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 3777, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The current activity is read inside the posted Runnable, so it is the activity at run
        // time, not at call time.
        UiThreadUtil.runOnUiThread(new Runnable() {
            public static PatchRedirect patch$Redirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 3432, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                Activity ctx = getCurrentActivity();
                // A null activity is logged as an error, while an activity that is not a
                // DYReactActivity is ignored without a log.
                if (ctx == null) {
                    MasterLog.logErrorWithTag(DYRCTToastModule.TAG, "current activity is null");
                } else if (ctx instanceof DYReactActivity) {
                    ((DYReactActivity) ctx).unmountReactView();
                }
            }
        });

        Map<String,String> map= new HashMap<>();
        map.put("h5Ident",new SpHelper().getString("h5Ident",""));
    }

    @ReactMethod
    public void show(final String message, final int duration, final int gravity) {
        if (PatchProxy.proxy(new Object[]{message, new Integer(duration), new Integer(gravity)}, this, patch$Redirect, false, 3774, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            public static PatchRedirect patch$Redirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 3489, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                try {
                    boolean isLongLenth;
                    // duration is a plain threshold: 3 or more selects the long toast, so 2 gives
                    // a short one and 3 or 7 a long one; negative values are short.
                    if (duration >= 3) {
                        isLongLenth = true;
                    } else {
                        isLongLenth = false;
                    }
                    // JavaScript gravity maps as 0 to 48 and 1 to 17; any other value, for example
                    // 2 or -1, keeps the default 80.
                    int gravity_t = 80;
                    if (gravity == 0) {
                        gravity_t =48;
                    } else if (gravity == 1) {
                        gravity_t = 17;
                    }
                    // The long flag reaches ToastUtils as 1 or 0, together with the mapped
                    // gravity.
                    ToastUtils.showToast(message, isLongLenth ? 1 : (byte) 0, gravity_t);
                } catch (Exception ex) {
                    // Failures in the toast call are logged under DYRCTToast and are not reported
                    // back to JavaScript.
                    MasterLog.logErrorWithTag(DYRCTToastModule.TAG, "", ex);
                }
            }
        });
    }

    @ReactMethod
    public void showLoading(String text) {
        // Same rule as hideLoading: with no current activity this is a no-op, and only a
        // DYReactActivity shows the loading.
        if (PatchProxy.proxy(new Object[]{text}, this, patch$Redirect, false, 3775, new Class[]{String.class}, Void.TYPE).isSupport || getCurrentActivity() == null) {
            return;
        }
        if (getCurrentActivity() instanceof DYReactActivity) {
            ((DYReactActivity) getCurrentActivity()).showLoading(text);
        }
    }
}

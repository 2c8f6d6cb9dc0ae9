/*
 * Exposes navigation calls to React Native JavaScript under the name DYRNNavigatorManager. The
 * three navigate methods post their work to the UI thread. There they pick the current activity as
 * the launch context, or the application object when there is none, and hand off to
 * DYRnActivityHelper; any exception there is logged under the ReactNativeJS tag and never returned
 * to JavaScript. The three pop methods stay on the calling thread and delegate to the
 * DYPageManager singleton, passing a slide animation pair or zeros. Every method first asks the
 * patch proxy and returns at once when it reports isSupport.
 */
package com.evmeto.module.rn.nativemodules;

import android.app.Activity;
import android.content.ContextWrapper;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.rn.common.Arguments;
import com.evmeto.module.rn.common.DYRNFinishActivityEvent;
import com.evmeto.module.rn.helper.DYRnActivityHelper;
import com.evmeto.module.rn.middles.DYPageManager;
import com.evmeto.sdk.rn.R;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

/**
 * RN页面跳转的工具类, 用于RN导航
 */
@ReactModule(name = DYRCTNavigatorModule.MODULE_NAME)
public class DYRCTNavigatorModule extends DYBaseJavaModule {

    /**
     * Static hook passed to PatchProxy.proxy on each entry; each anonymous Runnable below declares
     * its own field of the same name for its run method.
     */
    public static PatchRedirect
            patch$Redirect;
    public static final String TAG = "DYRNNavigatorManager";

    /**
     * getName returns this value, so it is the name JavaScript uses to reach the module; TAG holds
     * the same string.
     */
    public static final String
            MODULE_NAME = "DYRNNavigatorManager";

    public DYRCTNavigatorModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }


    @ReactMethod
    public void navigateNative(final String component, String passProps) {

        // When the proxy reports isSupport the method returns without posting anything, so none of
        // the navigation below runs.
        if (PatchProxy.proxy(new Object[]{component, passProps}, this, patch$Redirect, false, 3421, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // The launch is posted to the UI thread, so navigateNative returns before the page is
        // opened and JavaScript gets neither a result nor an error.
        UiThreadUtil.runOnUiThread(new Runnable() {
                                       public static PatchRedirect patch$Redirect;

                                       @Override
                                       public void run() {
                                           if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 3470, new Class[0], Void.TYPE).isSupport) {
                                               return;
                                           }
                                           try {
                                               ContextWrapper ctx;
                                               // getCurrentActivity can be null, and the
                                               // application object is then used instead;
                                               // ContextWrapper is the common type that holds
                                               // either one.
                                               Activity ctx2 = getCurrentActivity();
                                               if (ctx2 != null) {
                                                   ctx = ctx2;
                                               } else {
                                                   ctx = DYEnvConfig.application;
                                               }
                                               // component is resolved with Class.forName, so it
                                               // must be a fully qualified class name; an unknown
                                               // name throws ClassNotFoundException, which the
                                               // catch below logs, and no page opens.
                                               DYRnActivityHelper.startReactActivity(ctx, (Class) Class.forName(component));
                                           } catch (Exception ex) {
                                               MasterLog.logThrowableWithTag("ReactNativeJS", ex);
                                           }
                                       }
                                   }
        );
    }

    /**
     * @param component    RN模块名
     * @param passProps    传递到RN页面的参数
     * @param navigateType 页面跳转类型, 当前未使用
     */
    @ReactMethod
    public void navigateReactRoot(final String component, final ReadableMap passProps, String navigateType) {
        if (PatchProxy.proxy(new Object[]{component, passProps, navigateType}, this, patch$Redirect, false, 3419, new Class[]{String.class, ReadableMap.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
                                       public static PatchRedirect patch$Redirect;

                                       @Override
                                       public void run() {
                                           if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 3413, new Class[0], Void.TYPE).isSupport) {
                                               return;
                                           }
                                           try {
                                               ContextWrapper ctx;
                                               Activity ctx2 = getCurrentActivity();
                                               if (ctx2 != null) {
                                                   ctx = ctx2;
                                               } else {
                                                   ctx = DYEnvConfig.application;
                                               }
                                               // Unlike navigateNative, component is passed on as a
                                               // name and not resolved to a class, and passProps
                                               // reaches the page as a Bundle built by
                                               // Arguments.toBundle.
                                               DYRnActivityHelper.openReactPageWithBundle(ctx, component, Arguments.toBundle(passProps));
                                           } catch (Exception ex) {
                                               MasterLog.logThrowableWithTag("ReactNativeJS", ex);
                                           }
                                       }
                                   }
        );
    }

    @ReactMethod
    public void navigateReactRootPushDistinct(final String pageName, final ReadableMap passProps) {
        if (PatchProxy.proxy(new Object[]{pageName, passProps}, this, patch$Redirect, false, 3420, new Class[]{String.class, ReadableMap.class}, Void.TYPE).isSupport) {
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
                                       public static PatchRedirect patch$Redirect;

                                       @Override
                                       public void run() {
                                           if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 3768, new Class[0], Void.TYPE).isSupport) {
                                               return;
                                           }
                                           try {
                                               ContextWrapper ctx;
                                               Activity ctx2 = getCurrentActivity();
                                               if (ctx2 != null) {
                                                   ctx = ctx2;
                                               } else {
                                                   ctx = DYEnvConfig.application;
                                               }
                                               // The DYRNFinishActivityEvent carrying pageName is
                                               // posted on the default EventBus before
                                               // openReactTransPage runs, so the event goes out
                                               // while the new page has not yet been started.
                                               EventBus.getDefault().post(new DYRNFinishActivityEvent(pageName));
                                               DYRnActivityHelper.openReactTransPage(ctx, pageName, Arguments.toBundle(passProps));
                                           } catch (Exception ex) {
                                               MasterLog.logThrowableWithTag("ReactNativeJS", ex);
                                           }
                                       }
                                   }
        );
    }

    @ReactMethod
    public void pop(boolean animated) {
        int enterAnim = 0;
        int exitAnim = 0;
        if (PatchProxy.proxy(new Object[]{new Byte(animated ? (byte) 1 : (byte) 0)}, this, patch$Redirect, false, 3416, new Class[]{boolean.class}, Void.TYPE).isSupport) {
            return;
        }
        // With animated true, side_left_in is the enter and side_right_out the exit animation;
        // with false both stay 0.
        if (animated) {
            enterAnim = R.anim.side_left_in;
            exitAnim = R.anim.side_right_out;
        }
        // Unlike the navigate methods, the pop calls are not posted to the UI thread and run on
        // whichever thread invoked the module.
        DYPageManager.getInstance().popPage(enterAnim, exitAnim);
    }

    @ReactMethod
    public void popN(int n, boolean animated) {
        int enterAnim = 0;
        int exitAnim = 0;
        // The boolean is boxed as a Byte of 1 or 0 for the proxy's argument array, the same as in
        // pop.
        if (PatchProxy.proxy(new Object[]{new Integer(n), new Byte(animated ? (byte) 1 : (byte) 0)}, this, patch$Redirect, false, 3418, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (animated) {
            enterAnim = R.anim.side_left_in;
            exitAnim = R.anim.side_right_out;
        }
        // n is passed through without any check, so what a zero, negative or too-large count does
        // is decided by popPages.
        DYPageManager.getInstance().popPages(n, enterAnim, exitAnim);
    }

    @ReactMethod
    public void popToRoot(boolean animated) {
        int enterAnim = 0;
        int exitAnim = 0;
        if (PatchProxy.proxy(new Object[]{new Byte(animated ? (byte) 1 : (byte) 0)}, this, patch$Redirect, false, 3417, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (animated) {
            enterAnim = R.anim.side_left_in;
            exitAnim = R.anim.side_right_out;
        }
        // Uses the same animation pair as pop and popN; only the DYPageManager call differs.
        DYPageManager.getInstance().popToRoot(enterAnim, exitAnim);
    }
}

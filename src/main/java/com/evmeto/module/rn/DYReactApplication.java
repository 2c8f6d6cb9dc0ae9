/*
 * Holds one shared instance that owns the React host, a JS callback manager and a list of activity
 * names that host React content. initWithConfig stores the optional config, adds its packages to
 * the host and registers activity lifecycle callbacks. Those callbacks keep DYPageManager's page
 * stack in step with every activity. For registered activities that have a host instance, they
 * also forward resume, pause and destroy to the host's React instance manager. rebuildReactHost
 * and reloadDebugBundle act only while the debug manager exists and is enabled. Each method apart
 * from the two getters first offers its call to PatchProxy and skips its own body when the result
 * reports isSupport.
 */
package com.evmeto.module.rn;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.rn.debug.IRnDebugManager;
import com.evmeto.module.rn.debug.RnDebugManagerImpl;
import com.evmeto.module.rn.middles.DYJsCallBackManager;
import com.evmeto.module.rn.middles.DYPageManager;
import com.evmeto.module.rn.middles.DYReactHost;
import com.evmeto.module.rn.middles.DYUIImplementationProvider;
import com.evmeto.sdk.rn.RnInitConfig;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.uimanager.UIImplementationProvider;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

/**
 * RN提供给宿主的的入口，用来初始化React的运行环境
 * <p>
 * 使用方式，在宿主Application中添加以下代码片段
 * <p>
 * DYReactApplication.getInstance().initWithConfig(this, null);
 * <p>
 * 原则上应该在任何Activity的生命周期调用之前，应该在第一个Activity onCreate的时候初始化，最简单的做法是应用启动时在Application中初始化。
 */
public class DYReactApplication {

    /**
     * Passed to every PatchProxy.proxy call made by this class's own methods.
     */
    public static PatchRedirect patchRedirect;
    /**
     * Log tag used for both the MasterLog lifecycle messages and the DYLog error in
     * rebuildReactHost.
     */
    public static final String TAG = "ReactNativeJS";

    public static DYReactApplication instance;

    /**
     * Kept so rebuildReactHost can add the same packages to a replacement host; stays null when
     * init(Application) was used.
     */
    public RnInitConfig config;

    /**
     * Holds Activity.toString() values, not activity objects, so a lifecycle event matches only
     * when the activity's toString equals a registered entry; only matching activities have their
     * events forwarded to the React host.
     */
    public List<String> reactActivities = new ArrayList<>();

    public DYJsCallBackManager jsCallBackManager = new DYJsCallBackManager();

    /**
     * Built when the singleton is constructed, so it reads DYEnvConfig.application at that moment
     * rather than the application later passed to initWithConfig; the override makes the host use
     * DYUIImplementationProvider unless the proxy takes over.
     */
    public DYReactHost reactHost = new DYReactHost(DYEnvConfig.application) {
        public static PatchRedirect patchRedirect;

        @Override
        public UIImplementationProvider getUIImplementationProvider() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3867, new Class[0], UIImplementationProvider.class);
            if (result.isSupport) {
                return (UIImplementationProvider) result.result;
            }
            return new DYUIImplementationProvider();
        }
    };

    /**
     * Double-checked creation: the outer null test avoids locking once the instance exists, and
     * the inner test stops two threads that both saw null from each building an instance.
     */
    public static DYReactApplication getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 3378, new Class[0], DYReactApplication.class);
        if (result.isSupport) {
            return (DYReactApplication) result.result;
        }
        if (instance == null) {
            synchronized (DYReactApplication.class) {
                if (instance == null) {
                    instance = new DYReactApplication();
                }
            }
        }
        return instance;
    }

    /**
     * Skipping duplicates matters because onActivityDestroyed uses List.remove, which drops only
     * the first match; registering "A" twice would leave "A" registered after its destroy.
     */
    public void registerActivity(String activityName) {
        if (PatchProxy.proxy(new Object[]{activityName}, this, patchRedirect, false, 3379, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (!isReactActivity(activityName)) {
            reactActivities.add(activityName);
        }
    }

    /**
     * Linear search over the registered names; a name that was never registered, or was removed on
     * destroy, yields false.
     */
    public boolean isReactActivity(String activityName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activityName}, this, patchRedirect, false, 3380, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        return reactActivities.contains(activityName);
    }

    public DYJsCallBackManager getJsCallBackManager() {
        return jsCallBackManager;
    }

    public DYReactHost getReactHost() {
        return reactHost;
    }

    /**
     * Same as initWithConfig with no config: no extra packages are added, and a later
     * rebuildReactHost adds none either.
     */
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, 3381, new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        initWithConfig(application, null);
    }

    /**
     * Each call registers a further set of lifecycle callbacks with the application, so every
     * event would reach the handlers once per call.
     */
    public void initWithConfig(Application application, RnInitConfig rnInitConfig) {
        if (PatchProxy.proxy(new Object[]{application, rnInitConfig}, this, patchRedirect, false, 3382, new Class[]{Application.class, RnInitConfig.class}, Void.TYPE).isSupport) {
            return;
        }
        this.config = rnInitConfig;
        if (rnInitConfig != null) {
            reactHost.addPackages(rnInitConfig.getPackages());
        }
        // The callbacks read reactHost through DYReactApplication.this on each event, so after
        // rebuildReactHost they talk to the replacement host.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                if (PatchProxy.proxy(new Object[]{activity, bundle}, this, patchRedirect, false, 3855, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (DYEnvConfig.isDebug) {
                    MasterLog.v(DYReactApplication.TAG, activity.toString() + (bundle == null ? "bundle is null" : "bundle not null"));
                }
                // Every created activity is pushed, React or not; onActivityDestroyed removes it
                // again, keeping DYPageManager's stack matched to live activities.
                DYPageManager.getInstance().pushPage(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 3856, new Class[]{Activity.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Both checks are needed: the name test limits forwarding to React activities, and
                // hasInstance keeps a resume from going to a host that has no instance yet.
                if (DYReactApplication.this.isReactActivity(activity.toString()) && DYReactApplication.this.reactHost.hasInstance()) {
                    DYReactApplication.this.reactHost.getReactInstanceManager().onHostResume(activity, null);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 3857, new Class[]{Activity.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Mirrors the resume guard, so only registered activities pause the React
                // instance.
                if (DYReactApplication.this.isReactActivity(activity.toString()) && DYReactApplication.this.reactHost.hasInstance()) {
                    DYReactApplication.this.reactHost.getReactInstanceManager().onHostPause(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 3858, new Class[]{Activity.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (DYEnvConfig.isDebug) {
                    MasterLog.v(DYReactApplication.TAG, activity.toString());
                }
                // Runs for every activity before the React check, pairing with the push in
                // onActivityCreated.
                DYPageManager.getInstance().removePage(activity);
                if (DYReactApplication.this.isReactActivity(activity.toString())) {
                    if (DYReactApplication.this.reactHost.hasInstance()) {
                        DYReactApplication.this.reactHost.getReactInstanceManager().onHostDestroy(activity);
                    }
                    // Unregistering after the destroy stops a later activity whose toString
                    // matches from being treated as a React activity.
                    DYReactApplication.this.reactActivities.remove(activity.toString());
                }
            }
        });
    }

    /**
     * Debug-only: clears the old host, then builds a new one with the same UI provider override
     * and re-adds the stored config's packages. Any exception is logged and not rethrown. If
     * construction fails after clear, reactHost still refers to the cleared host.
     */
    public void rebuildReactHost() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3384, new Class[0], Void.TYPE).isSupport) {
            IRnDebugManager debugManager = RnDebugManagerImpl.debugManager;
            if (debugManager != null && debugManager.isEnabled()) {
                try {
                    if (this.reactHost != null) {
                        this.reactHost.clear();
                    }
                    this.reactHost = new DYReactHost(DYEnvConfig.application) {
                        public static PatchRedirect patchRedirect;

                        @Override
                        public UIImplementationProvider getUIImplementationProvider() {
                            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3833, new Class[0], UIImplementationProvider.class);
                            if (result.isSupport) {
                                return (UIImplementationProvider) result.result;
                            }
                            return new DYUIImplementationProvider();
                        }
                    };
                    // Without this, the new host would lack the packages given to initWithConfig.
                    if (this.config != null) {
                        this.reactHost.addPackages(this.config.getPackages());
                    }
                } catch (Exception e) {
                    DYLog.error(TAG, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * The work is posted with UiThreadUtil.runOnUiThread, and the debug manager is read again
     * inside run because it can change before the task executes.
     */
    public void reloadDebugBundle() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3383, new Class[0], Void.TYPE).isSupport) {
            UiThreadUtil.runOnUiThread(new Runnable() {
                public static PatchRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3813, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    IRnDebugManager debugManager = RnDebugManagerImpl.debugManager;
                    // Inside this branch isEnabled() is true, so live reload is set to true; with
                    // no manager, or a disabled one, nothing is changed.
                    if (debugManager != null && debugManager.isEnabled()) {
                        debugManager.setLiveReload(debugManager.isEnabled());
                    }
                }
            });
        }
    }
}

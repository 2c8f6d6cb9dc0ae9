/*
 * Runs app startup initialization as three numbered stages on one shared AppInitTask, which a
 * lazily built singleton holds. Each stage has its own AtomicBoolean flag and starts through
 * compareAndSet, so each stage's process call happens at most once. startFirstStage does nothing
 * until storage permissions are granted or PERMISSION_DIALOG_SHOWED is stored as true in DYKV.
 * Once past that check, it runs stage 1 and then tries stages 2 and 3. init tries the first stage,
 * then registers a fresh BaseActivityLifecycleCallbacks on the application.
 */
package com.dranorex;

import android.app.Application;

import com.evmeto.init.api.app.AppInitTask;
import com.evmeto.init.api.app.ProcessFinishListener;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.permission.DYPermissionHelper;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.dranorex.api.launch.callback.BaseActivityLifecycleCallbacks;

import java.util.concurrent.atomic.AtomicBoolean;

public class AppInitManager {

    public static PatchRedirect patchRedirect;

    public static final int STAGE_FIRST = 1;
    public static final int STAGE_SECOND = 2;
    public static final int STAGE_THIRD = 3;

    public AppInitTask appInitTask;
    public BaseActivityLifecycleCallbacks activityLifecycleCallbacks;
    /**
     * Each stage flag goes from false to true once through compareAndSet and is never reset, so
     * repeated or concurrent start calls run each stage at most once.
     */
    public AtomicBoolean firstStageStarted = new AtomicBoolean(false);
    public AtomicBoolean secondStageStarted = new AtomicBoolean(false);
    public AtomicBoolean thirdStageStarted = new AtomicBoolean(false);

    /**
     * Reads DYEnvConfig.application, so that field must be set before the first getInstance call.
     * The task receives the application's declared main process name and the name of the process
     * found for this pid.
     */
    private AppInitManager() {
        Application application = DYEnvConfig.application;
        AppInitTask appInitTask = new AppInitTask(application, application.getApplicationInfo().processName, DYAppUtils.getProcessName(DYEnvConfig.application, android.os.Process.myPid()), 1, 3, true);
        this.appInitTask = appInitTask;
    }

    /**
     * The JVM builds INSTANCE once, thread-safely, when LazyHolder is first initialized, which
     * happens on the first get() call.
     */
    public static class LazyHolder {
        public static PatchRedirect patchRedirect;
        public static final AppInitManager INSTANCE = new AppInitManager();

        public static AppInitManager get() {
            return INSTANCE;
        }
    }

    /**
     * Returns PatchProxy's result when it reports isSupport; otherwise returns the holder's single
     * instance.
     */
    public static AppInitManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 445, new Class[0], AppInitManager.class);
        return proxy.isSupport ? (AppInitManager) proxy.result : LazyHolder.get();
    }

    public void setStartTime(long time) {
        if (PatchProxy.proxy(new Object[]{new Long(time)}, this, patchRedirect, false, 446, new Class[]{Long.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.appInitTask.setStartTime(time);
    }

    public BaseActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        return this.activityLifecycleCallbacks;
    }

    /**
     * Every call builds and registers a new callbacks object and replaces the stored one, so
     * getActivityLifecycleCallbacks returns null until init has run.
     */
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 447, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (!this.firstStageStarted.get()) {
            startFirstStage();
        }
        BaseActivityLifecycleCallbacks baseActivityLifecycleCallbacks = new BaseActivityLifecycleCallbacks();
        this.activityLifecycleCallbacks = baseActivityLifecycleCallbacks;
        DYEnvConfig.application.registerActivityLifecycleCallbacks(baseActivityLifecycleCallbacks);
    }

    public void startFirstStage() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 448, new Class[0], Void.TYPE).isSupport || this.firstStageStarted.get()) {
            return;
        }
        // Wait until the permissions are granted or the permission dialog has been shown once
        if (!DYPermissionHelper.hasPermissions(DYEnvConfig.application, DYPermissionUtils.STORAGE_PERMISSIONS) && !DYKV.getDefault().getBoolean("PERMISSION_DIALOG_SHOWED", false)) {
            return;
        }
        // compareAndSet is used instead of set so that two threads past the checks above cannot
        // both run stage 1.
        if (this.firstStageStarted.compareAndSet(false, true)) {
            // onFinish is empty, so stages 2 and 3 are started as soon as process returns, not
            // from this listener.
            this.appInitTask.process(1, new ProcessFinishListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onFinish() {
                }
            });
        }
        startSecondStage();
        startThirdStage();
    }

    /**
     * This can be called directly, skipping startFirstStage's permission check; the flag still
     * limits stage 2 to one run.
     */
    public void startSecondStage() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 449, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (this.secondStageStarted.compareAndSet(false, true)) {
            this.appInitTask.process(2, new ProcessFinishListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onFinish() {
                }
            });
        }
    }

    public void startThirdStage() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 450, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (this.thirdStageStarted.compareAndSet(false, true)) {
            this.appInitTask.process(3, new ProcessFinishListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onFinish() {
                }
            });
        }
    }
}

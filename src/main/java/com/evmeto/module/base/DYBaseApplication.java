package com.evmeto.module.base;

import android.app.Application;
import android.content.Context;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Base of the host application. It keeps the single instance, records the process start time
 * and starts the module router; the host fills in the hooks.
 *
 * Order in onCreate: preInit, initBeforeRouter, DYRouter.init, initRouter, initApp.
 * initOnAttach is left to the host's attachBaseContext; initOnLaunch runs when the launch flow
 * asks for it (launch event or launcher screen).
 */
public abstract class DYBaseApplication extends Application {
    public static PatchRedirect patchRedirect;

    public static DYBaseApplication instance;

    /**
     * Time the process attached its base context, in milliseconds.
     */
    public long startTime;

    public static DYBaseApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        startTime = System.currentTimeMillis();
        instance = this;
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        instance = this;
        DYEnvConfig.application = this;
        DYEnvConfig.channel = getChannelName();
        preInit();
        initBeforeRouter();
        DYRouter.init(this);
        initRouter();
        initApp();
    }

    /**
     * Work done in attachBaseContext, before onCreate.
     */
    public abstract void initOnAttach();

    /**
     * First work in onCreate, before the router starts.
     */
    public abstract void preInit();

    /**
     * Work that must be done before DYRouter.init.
     */
    public abstract void initBeforeRouter();

    /**
     * Work right after DYRouter.init (extra routes).
     */
    public abstract void initRouter();

    /**
     * Main application init, after the router is ready.
     */
    public abstract void initApp();

    /**
     * Init that waits for the launch flow (e.g. after the privacy consent).
     */
    public abstract void initOnLaunch();

    public abstract boolean isTestEnv();

    public abstract Application getHostApplication();

    public abstract String getChannelName();
}

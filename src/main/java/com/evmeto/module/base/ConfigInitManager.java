package com.evmeto.module.base;

import com.evmeto.init.api.config.ConfigInitTask;
import com.evmeto.init.api.net.RequestInterceptor;
import com.evmeto.init.common.config.NetConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.net.converter.FastJsonConverterFactory;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Starts the remote config loading (ConfigInitTask) once the main screen is ready, and the server
 * time sync.
 */
public class ConfigInitManager {
    public static PatchRedirect patchRedirect;

    private static volatile ConfigInitManager instance;

    public ConfigInitTask configInitTask;
    public boolean configLoaded;

    public static ConfigInitManager getInstance() {
        if (instance == null) {
            synchronized (ConfigInitManager.class) {
                if (instance == null) {
                    instance = new ConfigInitManager();
                }
            }
        }
        return instance;
    }

    public synchronized ConfigInitTask getConfigInitTask() {
        if (configInitTask == null) {
            NetConfig netConfig = new NetConfig(new RequestInterceptor(), RxJavaCallAdapterFactory.create(), FastJsonConverterFactory.getInstance());
            configInitTask = new ConfigInitTask(netConfig);
        }
        return configInitTask;
    }

    /**
     * Loads the configs of stage 0 (remote list, packaged and dynamic configs). Runs once per
     * process.
     */
    public void onMainActivityReady() {
        synchronized (this) {
            if (configLoaded) {
                return;
            }
            configLoaded = true;
        }
        getConfigInitTask().loadStage(0);
    }

    /**
     * Loads the configs registered for a later stage.
     */
    public void loadStage(int stage) {
        getConfigInitTask().loadStage(stage);
    }

    /**
     * Asks the server for its time, so DYNetTime can give server-based times.
     */
    public void startTimeSync() {
        DYNetTime.requestTimeSync(null);
    }
}

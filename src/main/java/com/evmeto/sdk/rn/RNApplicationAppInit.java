/*
 * Sets up React Native at application start by first configuring the update endpoints and then
 * initialising the React application with its package list. init calls InitUpdateThenReact.run
 * directly on the calling thread. It runs runInitUpdate before runInitReact, so UpdateConstants is
 * configured before DYReactApplication.initWithConfig runs. initReact registers DYReactPackage,
 * loads native libraries and initialises the React application. Five seconds later it reloads the
 * debug bundle on the main thread.
 */
package com.evmeto.sdk.rn;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.rn.DYReactApplication;
import com.evmeto.module.rn.helper.DYRnHelper;
import com.evmeto.module.rn.update.UpdateConstants;
import com.facebook.react.ReactPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under the "rn_init" key. init does nothing itself; the work runs through the static
 * runInitUpdate and runInitReact entries, which InitUpdateThenReact calls.
 */
@AppInit(initKey = "rn_init")
public class RNApplicationAppInit implements IAppInit {
    public static PatchRedirect patchRedirect;

    /**
     * These public static fields are read only when initUpdateConstants passes them to
     * UpdateConstants.configure, so assignments made after that call are not passed along.
     */
    public static String releaseApiUrl = "https://api.release.example";
    public static String devApiUrl = "https://api.dev.example";
    public static String testApiUrl = "https://api.dev.example";

    public static String checkPackagePath = "/v1/venus/release/rn/checkPackage?";

    //platformId	BaaS平台id
    public static String platformId = "android-x";


    @Override
    public void init(Application application) {
        new InitUpdateThenReact(this, application).run();
    }

    /**
     * Static entry that receives the instance explicitly and only forwards to initUpdateConstants.
     */
    public static void runInitUpdate(RNApplicationAppInit rnApplicationAppInit) {
        if (PatchProxy.proxy(new Object[]{rnApplicationAppInit}, null, patchRedirect, true, 3691, new Class[]{RNApplicationAppInit.class}, Void.TYPE).isSupport) {
            return;
        }
        rnApplicationAppInit.initUpdateConstants();
    }

    private void initUpdateConstants() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3689, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        UpdateConstants.configure(releaseApiUrl, devApiUrl, testApiUrl, checkPackagePath, platformId);
    }

    /**
     * Static entry that receives the instance explicitly and only forwards to initReact with the
     * given Application.
     */
    public static void runInitReact(RNApplicationAppInit rnApplicationAppInit, Application application) {
        if (PatchProxy.proxy(new Object[]{rnApplicationAppInit, application}, null, patchRedirect, true, 3692, new Class[]{RNApplicationAppInit.class, Application.class}, Void.TYPE).isSupport) {
            return;
        }
        rnApplicationAppInit.initReact(application);
    }

    private void initReact(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, 3690, new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        //初始化分包的列表
        List<ReactPackage> packages = new ArrayList<ReactPackage>();
        //通用的rn 通信接口
        packages.add(new DYReactPackage());

        // The config carries only the package list, and build hands over this same list object
        // rather than a copy.
        RnInitConfig rnInitConfig = new RnInitConfig.Builder().setPackages(
                packages
        ).build();

        // Native libraries are loaded before the React application is initialised below, once per
        // process (DYRnHelper's guard).
        DYRnHelper.initSoLoader(application);

        DYReactApplication.getInstance().initWithConfig(application, rnInitConfig);
        // The reload is posted to the main looper whatever thread ran init, and fires 5000 ms
        // after initWithConfig returns, not after any loading finishes.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3464, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                DYReactApplication.getInstance().reloadDebugBundle();
            }
        }, 5000);
    }

    /**
     * Holds the instance and the Application so that run can call the two static steps in order;
     * swapping them would initialise React before the update constants are configured.
     */
    public static class InitUpdateThenReact implements Runnable {

        public static PatchRedirect patchRedirect;
        public final RNApplicationAppInit init;
        public final Application application;
        public InitUpdateThenReact(RNApplicationAppInit rnApplicationAppInit, Application application) {
            init = rnApplicationAppInit;
            this.application = application;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3477, new Class[0], Void.TYPE).isSupport) {
                return;
            }
            RNApplicationAppInit.runInitUpdate(init);
            RNApplicationAppInit.runInitReact(init, application);
        }

    }
}

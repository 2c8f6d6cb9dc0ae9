/*
 * Sets up the application process. onCreate installs the module environment, subscribes to launch
 * events and registers lifecycle callbacks before handing over to DYBaseApplication.onCreate.
 * Launch event value 0 triggers initOnLaunch, which starts AppInitManager's first stage. initApp
 * initialises DYKV storage and logging, then gives AppInitManager the recorded start time and
 * initialises it. The remaining base hooks are left empty.
 */
package com.dranorex;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import cn.dalroro.university.lib.launch.LaunchEventModel;
import cn.dalroro.university.lib.launch.LaunchStoreOwner;
import cn.dalroro.university.lib.launch.lifecycle.LaunchActivityLifecycleCallbacks;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.base.ModuleBaseEnv;
import com.orhanobut.logger.MasterLog;

public class TribeApplication extends DYBaseApplication {
    
    public static PatchRedirect patchRedirect364;

    @Override
    public void attachBaseContext(Context base) {
        if (PatchProxy.proxy(new Object[]{base}, this, patchRedirect364, false, 1, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        super.attachBaseContext(base);
        // The attach hook runs after the base context is set; it is empty in this class.
        initOnAttach();
    }

    @Override
    public void initApp() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect364, false, 3, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DYKV.initialize(this);
        MasterLog.setLogEnabled(DYEnvConfig.isDebug);

        // startTime comes from DYBaseApplication and is set before init so the manager has it
        // during initialisation.
        AppInitManager.getInstance().setStartTime(startTime);
        AppInitManager.getInstance().init();
    }

    @Override
    public void initOnLaunch() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect364, false, 4, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        AppInitManager.getInstance().startFirstStage();
    }

    @Override
    public void preInit() {
    }

    @Override
    public void initOnAttach() {
    }

    @Override
    public void initRouter() {
    }

    @Override
    public void initBeforeRouter() {
    }

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect364, false, 2, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The environment and user info are installed before the base onCreate runs.
        ModuleBaseEnv.init(new BaseEvnImpl(), new UserInfoImpl());
        ViewModelProvider viewModelProvider = new ViewModelProvider(LaunchStoreOwner.instance);
        // observeForever has no lifecycle owner, so this observer stays registered for the life of
        // the process; only value 0 triggers anything.
        viewModelProvider.get(LaunchEventModel.class).getLaunchEvent().observeForever(integer -> {
            if(PatchProxy.proxy(new Object[]{integer}, this, patchRedirect364, false, 5, new Class[]{Integer.class}, Void.TYPE).isSupport){
                return;
            }
            if (integer.intValue() == 0) {
                initOnLaunch();
            }
        });

        registerActivityLifecycleCallbacks(new LaunchActivityLifecycleCallbacks());
        super.onCreate();
    }

    @Override
    public boolean isTestEnv() {
        return false;
    }

    /**
     * 获取主工程 Application 对象
     *
     * @return app 对象
     */
    @Override
    public Application getHostApplication() {
        return this;
    }

    @Override
    public String getChannelName() {
        // Returns a fixed channel string as it is.
        return "1615808906100";
    }

}

/*
 * Lets other modules add and remove OnAppLifeCallback listeners on the activity lifecycle
 * callbacks held by the AppInitManager singleton. Both methods fetch that callbacks object on each
 * call and do nothing when it is null, so a registration made before it exists is dropped rather
 * than queued.
 */
package com.dranorex;

import com.evmeto.lib.dyrouter.annotation.Route;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.dranorex.api.launch.api.IModuleLaunchProvider;
import com.dranorex.api.launch.api.OnAppLifeCallback;

/**
 * 开屏模块 Provider
 */
@Route
public class ModuleLaunchProvider implements IModuleLaunchProvider {

    public static PatchRedirect patchRedirect;

    @Override
    public void unregisterLifeCallback(OnAppLifeCallback onAppLifeCallback) {
        if (PatchProxy.proxy(new Object[]{onAppLifeCallback}, this, patchRedirect, false, 455, new Class[]{OnAppLifeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        if (AppInitManager.getInstance().getActivityLifecycleCallbacks() != null) {
            AppInitManager.getInstance().getActivityLifecycleCallbacks().removeLifeCallback(onAppLifeCallback);
        }
    }

    @Override
    public void registerLifeCallback(OnAppLifeCallback onAppLifeCallback) {
        if (PatchProxy.proxy(new Object[]{onAppLifeCallback}, this, patchRedirect, false, 456, new Class[]{OnAppLifeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        if (AppInitManager.getInstance().getActivityLifecycleCallbacks() != null) {
            // The callbacks object is fetched twice, first for the null check and then for the
            // call itself.
            AppInitManager.getInstance().getActivityLifecycleCallbacks().addLifeCallback(onAppLifeCallback);
        }
    }
}

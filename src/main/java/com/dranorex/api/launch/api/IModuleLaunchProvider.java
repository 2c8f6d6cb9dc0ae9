/*
 * An IDYProvider through which callers register and remove OnAppLifeCallback listeners for app
 * foreground and background changes.
 */
package com.dranorex.api.launch.api;

import com.evmeto.lib.dyrouter.api.IDYProvider;
import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IModuleLaunchProvider extends IDYProvider{
    PatchRedirect patchRedirect = null;

    void unregisterLifeCallback(OnAppLifeCallback onAppLifeCallback);

    void registerLifeCallback(OnAppLifeCallback onAppLifeCallback);

}

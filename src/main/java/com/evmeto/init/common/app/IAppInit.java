/*
 * Contract for one app init step, which receives the Application to initialize against.
 */
package com.evmeto.init.common.app;

import android.app.Application;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IAppInit {
    void init(Application application);

    PatchRedirect patchRedirect = null;
}

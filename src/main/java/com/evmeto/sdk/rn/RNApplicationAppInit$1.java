package com.evmeto.sdk.rn;

import android.app.Application;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

/**
 * Captures the init object and the application. It configures the update constants first and only
 * then initialises React.
 */
public class RNApplicationAppInit$1 implements Runnable {

    public static PatchRedirect patchRedirect;
    public final RNApplicationAppInit init;
    public final Application application;
    public RNApplicationAppInit$1(RNApplicationAppInit rnApplicationAppInit, Application application) {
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

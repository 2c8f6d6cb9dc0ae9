/*
 * Registered under "imageloader_init", init starts DYImageLoader with an ImageConfig built from
 * the client that OkHttpClientProvider supplies and an ImageLog that writes to StepLog.
 */
package com.evmeto.module.base.appinit;

import android.app.Application;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.ImageConfig;
import com.evmeto.lib.image.ImageLog;
import com.evmeto.sdk.net.OkHttpClientProvider;

@AppInit(initKey = "imageloader_init")
public class ImageLoaderAppInit implements IAppInit {
    public static PatchRedirect patchRedirect;

    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, 232, new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        // The loader is given the client returned by OkHttpClientProvider.instance.getClient().
        // build() runs only after both the client and the log are set on the builder.
        DYImageLoader.initWithConfig(application, new ImageConfig.Builder().okHttpClient(OkHttpClientProvider.instance.getClient()).imageLog(new ImageLog() {
            public static PatchRedirect patchRedirect;

            @Override
            public void log(int level, String tag, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(level), tag, message}, this, patchRedirect, false, 180, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                StepLog.logMessage(tag, message);
            }

            @Override
            public boolean isEnabled() {
                // Reports the log as disabled, while log itself still forwards any message it gets
                // to StepLog. Whether log is called at all in that state is up to DYImageLoader.
                return false;
            }
        }).build());
    }
}

/*
 * Application subclass that stores itself in the static appContext once onCreate runs, after the
 * base onCreate, giving code a Context without passing one.
 */
package tv.douyu.zxing;

import android.app.Application;
import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class QrCodeApplication extends Application {
    public static PatchRedirect patchRedirect;
    public static Context appContext;

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6311, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onCreate();
        appContext = this;
    }
}

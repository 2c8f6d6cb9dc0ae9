/*
 * Forwards activity lifecycle events to an install client: each resumed activity goes to the
 * result manager obtained through the client's static accessor.
 */
package io.openinstall;

import android.app.Activity;
import android.app.Application;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 页面监听类
 */
public class ActivityTracker extends LifecycleCallbacksBase {
    public static  PatchRedirect patchRedirect ;
    public final OpenInstallClient client;
    public final Application application;

    public ActivityTracker(OpenInstallClient openInstallClient, Application application) {
        super();
        this.client = openInstallClient;
        this.application = application;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        OpenInstallClient.getResultManager(client).onActivityResumed(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The first destroyed activity, whichever it is, unregisters the tracker, so later resumes
        // are no longer forwarded.
        application.unregisterActivityLifecycleCallbacks(this);
    }

}

/*
 * Hands out one RequestManager per activity and creates it on first use, with that activity as its
 * context. The map holds activities weakly, so an entry goes away once its activity is garbage
 * collected. get is synchronized, so two threads cannot create two managers for the same activity.
 */
package com.evmeto.tribe.lib.mp4.manager;

import android.app.Activity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.lib.mp4.TribeGif;
import com.evmeto.tribe.lib.mp4.load.RequestManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One RequestManager per activity, kept while the activity lives.
 */
public class RequestManagerRetriever {
    public static PatchRedirect patchRedirect;

    public final Map<Activity, RequestManager> managers = new WeakHashMap<>();

    public synchronized RequestManager get(Activity activity) {
        RequestManager manager = managers.get(activity);
        if (manager == null) {
            manager = new RequestManager(TribeGif.get(activity), activity);
            managers.put(activity, manager);
        }
        return manager;
    }
}

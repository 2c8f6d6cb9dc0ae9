// Stand-in for the Getui push SDK (com.igexin.sdk): no push server; calls are recorded, tags and alias kept in memory.
package com.igexin.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keep-alive hook: records the activities that report their creation. */
public class GTServiceManager {
    private static final GTServiceManager INSTANCE = new GTServiceManager();
    private final List<String> createdActivities = new ArrayList<>();

    public static GTServiceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onActivityCreate(Activity activity) {
        if (activity != null) {
            createdActivities.add(activity.getClass().getName());
        }
    }

    public synchronized List<String> getCreatedActivities() {
        return new ArrayList<>(createdActivities);
    }
}

/*
 * Keeps the class name of the most recently resumed activity in one lazily created shared
 * instance.
 */
package com.evmeto.lib.hawkeye.path;

public class CurrentActivityManager {
    public static volatile CurrentActivityManager currentActivityManager;

    public volatile String currentActivityName;

    public static CurrentActivityManager getInstance() {

        // Double-checked locking: the volatile field lets the unlocked check skip the lock once it
        // is set, and the second check stops two threads from each creating an instance.
        if (currentActivityManager == null) {
            synchronized (CurrentActivityManager.class) {
                if (currentActivityManager == null) {
                    currentActivityManager = new CurrentActivityManager();
                }
            }
        }

        return currentActivityManager;
    }

    public String getCurrentActivity() {
        return currentActivityName;
    }

    public synchronized void setCurrentActivity(final String currentActivity) {
        currentActivityName = currentActivity;
    }
}

// Stand-in for the Getui push SDK (com.igexin.sdk): no push server; calls are recorded, tags and alias kept in memory.
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Entry of the Getui SDK. Nothing reaches a push server: initialize and the service classes are
 * recorded, the push switch, tags and aliases are kept in memory; no client id is issued.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private Class<?> userServiceClass;
    private Class<?> intentServiceClass;
    private Class<?> pushActivityClass;
    private boolean pushOn = true;
    private final Set<String> tags = new HashSet<>();
    private final Set<String> aliases = new HashSet<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        this.userServiceClass = userServiceClass;
        calls.add("initialize:" + (userServiceClass == null ? null : userServiceClass.getName()));
    }

    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
        this.intentServiceClass = intentServiceClass;
        calls.add("registerPushIntentService:" + (intentServiceClass == null ? null : intentServiceClass.getName()));
    }

    @SuppressWarnings("unused")
    private void registerPushActivity(Context context, Class<?> activityClass) {
        pushActivityClass = activityClass;
        calls.add("registerPushActivity:" + (activityClass == null ? null : activityClass.getName()));
    }

    public boolean isPushTurnedOn(Context context) {
        return pushOn;
    }

    public void turnOnPush(Context context) {
        pushOn = true;
        calls.add("turnOnPush");
    }

    public void turnOffPush(Context context) {
        pushOn = false;
        calls.add("turnOffPush");
    }

    /** Replaces the tags; 0 is success, 20006 an empty tag array. */
    public synchronized int setTag(Context context, Tag[] tagArray, String sn) {
        if (tagArray == null || tagArray.length == 0) {
            return 20006;
        }
        tags.clear();
        for (Tag tag : tagArray) {
            if (tag != null && tag.getName() != null && tag.getName().length() > 0) {
                tags.add(tag.getName());
            }
        }
        calls.add("setTag:" + tags.size());
        return 0;
    }

    /**
     * Any non-empty alias is accepted at once and no request is sent, so no command result for it
     * reaches the app's GTIntentService. The Getui SDK reports alias binding results through
     * onReceiveCommandResult.
     */
    public synchronized boolean bindAlias(Context context, String alias) {
        calls.add("bindAlias:" + alias);
        if (alias == null || alias.length() == 0) {
            return false;
        }
        aliases.add(alias);
        return true;
    }

    public synchronized boolean unBindAlias(Context context, String alias, boolean isSelf) {
        calls.add("unBindAlias:" + alias);
        return aliases.remove(alias);
    }

    public synchronized Set<String> getTags() {
        return new HashSet<>(tags);
    }

    public synchronized Set<String> getAliases() {
        return new HashSet<>(aliases);
    }

    public Class<?> getUserServiceClass() {
        return userServiceClass;
    }

    public Class<?> getIntentServiceClass() {
        return intentServiceClass;
    }

    public Class<?> getPushActivityClass() {
        return pushActivityClass;
    }

    public List<String> getCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }
}

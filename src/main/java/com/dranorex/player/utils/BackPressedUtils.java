package com.dranorex.player.utils;

import android.app.Activity;

import com.dranorex.player.callback.OnBackPressedCallback;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Lets player parts of a screen (registered OnBackPressedCallbacks, e.g. a full-screen player)
 * take the back key before the screen does.
 */
public class BackPressedUtils {
    public static PatchRedirect patch$Redirect;

    public static final Map<Activity, List<OnBackPressedCallback>> callbacks = new WeakHashMap<>();

    public static void register(Activity activity, OnBackPressedCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        synchronized (callbacks) {
            List<OnBackPressedCallback> list = callbacks.get(activity);
            if (list == null) {
                list = new ArrayList<>();
                callbacks.put(activity, list);
            }
            if (!list.contains(callback)) {
                list.add(callback);
            }
        }
    }

    public static void unregister(Activity activity, OnBackPressedCallback callback) {
        if (activity == null) {
            return;
        }
        synchronized (callbacks) {
            List<OnBackPressedCallback> list = callbacks.get(activity);
            if (list != null) {
                list.remove(callback);
                if (list.isEmpty()) {
                    callbacks.remove(activity);
                }
            }
        }
    }

    /**
     * Offers the back key to the screen's callbacks, the last registered first; true when one
     * took it.
     */
    public static boolean handleBackPressed(Activity activity) {
        if (activity == null) {
            return false;
        }
        List<OnBackPressedCallback> list;
        synchronized (callbacks) {
            List<OnBackPressedCallback> registered = callbacks.get(activity);
            list = registered == null ? new ArrayList<OnBackPressedCallback>() : new ArrayList<>(registered);
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A back press from a button on the screen: the callbacks first, otherwise the screen's own
     * back handling.
     */
    public static void onBackPressed(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!handleBackPressed(activity)) {
            activity.onBackPressed();
        }
    }
}

// Stand-in for OpenInstall (com.fm.openinstall.OpenInstall), written from the project's calls: no OpenInstall
// server; init and the wake-up/install queries are recorded, and data reaches the adapters only when
// deliverWakeUp/deliverInstall hand it in (as the SDK would after resolving a link).
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import java.util.ArrayList;
import java.util.List;

public class OpenInstall {
    public static Context context;
    public static final List<Intent> wakeUpIntents = new ArrayList<>();
    public static AppWakeUpAdapter wakeUpAdapter;
    public static AppInstallAdapter installAdapter;

    /**
     * Init with the app context.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static boolean isInitialized() {
        return context != null;
    }

    /**
     * Asks for the data of the link in the intent that started or woke the app. The adapter is
     * kept for the answer.
     */
    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        wakeUpIntents.add(intent);
        wakeUpAdapter = adapter;
    }

    /**
     * Asks for the data of the link the app was installed from. The adapter is kept for the
     * answer.
     */
    public static void getInstall(AppInstallAdapter adapter) {
        installAdapter = adapter;
    }

    /**
     * Hands wake-up data to the last wake-up adapter; false when there is none.
     */
    public static boolean deliverWakeUp(String channel, String data) {
        AppWakeUpAdapter adapter = wakeUpAdapter;
        if (adapter == null) {
            return false;
        }
        adapter.onWakeUp(new AppData(channel, data));
        return true;
    }

    /**
     * Hands install data to the install adapter; false when there is none.
     */
    public static boolean deliverInstall(String channel, String data) {
        AppInstallAdapter adapter = installAdapter;
        if (adapter == null) {
            return false;
        }
        adapter.onInstall(new AppData(channel, data));
        return true;
    }
}

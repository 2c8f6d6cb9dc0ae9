/*
 * Hands out DYMagicHandler instances cached in static maps keyed by class name plus hex hash code,
 * so repeated requests for the same owner reuse one handler. Activity handlers sit in a two-level
 * map, keyed first by activity and then by owner. Application handlers and handlers made from null
 * arguments each have a flat map keyed by owner. The remove methods release a handler before
 * unmapping it, and getActivityHandler is paired with removeActivityHandlers when the activity
 * ends. The get and remove methods are synchronized on the class, and printStats logs the maps
 * only after enableStats.
 */
package com.evmeto.lib.utils.handler;

import android.app.Activity;

import com.evmeto.lib.base.DYEnvConfig;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;

public class DYMagicHandlerFactory {
    //申明handler作用域
    public enum Scope {
        USE_ACTIVITY_HANDLER,//activity的handler
        USE_SERVICE_HANDLER,//service的handler
        USE_APPLICATION_HANDLER,//全局application的handler
        USE_BROADCAST_HANDLER,//广播receiver的handler
    }

    /**
     * The outer key is the activity identity and the inner key the owner identity; an inner map
     * stays in place even when removeActivityHandler empties it.
     */
    public static HashMap<String, HashMap<String, DYMagicHandler>> activityHandlers = new HashMap<>();//key为activity的类名@hashCode
    public static HashMap<String, DYMagicHandler> applicationHandlers = new HashMap<>();//key为father的类名@hashCode
    /**
     * Filled only by getActivityHandler when given a null argument outside debug mode, and emptied
     * by every removeActivityHandlers call.
     */
    public static HashMap<String, DYMagicHandler> illegalHandlers = new HashMap<>();//key为father的类名@hashCode
    public static boolean statsEnabled = false;

    /**
     * key使用类名和hashCode来定位，因为创建各个页面的handler，如果handler创建在类当中，那么key就是类，如果创建在方法局部内部类中，那么key就是内部类
     */
    public synchronized static DYMagicHandler getActivityHandler(Activity activity, DYIMagicHandler father) {
        // In debug builds a null argument is an error; otherwise a handler is still returned, so
        // callers need no null check.
        if (activity == null || father == null) {
            //创建为了排错看自己传递的参数是否正确
            if (DYEnvConfig.isDebug) {
                throw new IllegalArgumentException("传入的activity和father必须不为空");
            }
            // With a null father the key is the literal "null" and the handler's host is null, so
            // its weak reference is empty and handleMessage never reaches the listener.
            String fatherKey = father == null ? "null" : objectIdentity(father);
            DYMagicHandler handler = illegalHandlers.get(fatherKey);
            if (handler == null) {
                handler = new DYMagicHandler(father);
                illegalHandlers.put(fatherKey, handler);
                printStats();
            }
            return handler;
        }
        // For example, an activity of class com.a.MainActivity with hash code 255 gets the key
        // com.a.MainActivity@ff.
        String activityKey = objectIdentity(activity);
        HashMap<String, DYMagicHandler> activityHandlerCollect = activityHandlers.get(activityKey);
        if (activityHandlerCollect == null) {
            DYMagicHandler handler = new DYMagicHandler(father);
            HashMap<String, DYMagicHandler> map = new HashMap<>();
            map.put(objectIdentity(father), handler);
            activityHandlers.put(activityKey, map);
            printStats();
            return handler;
        }
        // The same father under the same activity gets the cached handler back, so a listener set
        // on it earlier still applies.
        DYMagicHandler handler = activityHandlerCollect.get(objectIdentity(father));
        if (handler != null) {
            return handler;
        }
        handler = new DYMagicHandler(father);
        activityHandlerCollect.put(objectIdentity(father), handler);
        activityHandlers.put(activityKey, activityHandlerCollect);
        printStats();
        return handler;
    }

    public synchronized static void removeActivityHandler(Activity activity, DYIMagicHandler father) {
        if (activity == null || father == null) {
            return;
        }
        HashMap<String, DYMagicHandler> activityHandlerCollect = activityHandlers.get(objectIdentity(activity));
        if (activityHandlerCollect != null) {
            DYMagicHandler handler = activityHandlerCollect.get(objectIdentity(father));
            if (handler != null) {
                handler.release();
                activityHandlerCollect.remove(objectIdentity(father));
            }
        }
    }

    /**
     * activity must be non-null, because its identity is computed before any check.
     */
    public synchronized static void removeActivityHandlers(Activity activity) {
        HashMap<String, DYMagicHandler> activityHandlerCollect = activityHandlers.get(objectIdentity(activity));
        if (activityHandlerCollect != null) {
            for (Map.Entry<String, DYMagicHandler> entry : activityHandlerCollect.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    entry.getValue().release();
                }
            }
            activityHandlers.remove(objectIdentity(activity));
        }
        printStats();
        // Every call also releases and clears all handlers in the illegal map, whichever activity
        // they were made for.
        for (Map.Entry<String, DYMagicHandler> entry : illegalHandlers.entrySet()) {
            if (entry != null && entry.getValue() != null) {
                entry.getValue().release();
            }
        }
        illegalHandlers.clear();
    }

    public synchronized static DYMagicHandler getApplicationHandler(Scope scope, DYIMagicHandler father) {
        // Any scope other than USE_APPLICATION_HANDLER yields null rather than a handler.
        if (scope != Scope.USE_APPLICATION_HANDLER || father == null) {
            return null;
        }
        DYMagicHandler handler = applicationHandlers.get(objectIdentity(father));
        if (handler == null) {
            handler = new DYMagicHandler(father);
            applicationHandlers.put(objectIdentity(father), handler);
            printStats();
            return handler;
        }
        return handler;
    }

    public synchronized static void removeApplicationHandler(DYIMagicHandler father) {
        if (father == null) {
            return;
        }
        DYMagicHandler handler = applicationHandlers.get(objectIdentity(father));
        if (handler != null) {
            handler.release();
            applicationHandlers.remove(objectIdentity(father));
        }
        printStats();
    }

    /* 打印统计 */
    public static void enableStats() {
        statsEnabled = true;
    }

    /**
     * Two objects of one class with equal hashCode values map to the same key and so share a
     * handler; o must be non-null.
     */
    public static String objectIdentity(Object o) {
        return o.getClass().getName() + "@" + Integer.toHexString(o.hashCode());
    }

    public static void printStats() {
        if (!statsEnabled) {
            return;
        }
        log("\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u7edf\u8ba1\u5f00\u59cb\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193");
        // Counts handlers across all inner maps; for example, two activities with one and two
        // owners give 3.
        int count = 0;
        for (Map.Entry<String, HashMap<String, DYMagicHandler>> activityHandlerCollectEntry : activityHandlers.entrySet()) {
            count += activityHandlerCollectEntry.getValue().size();
            for (DYMagicHandler handle : activityHandlerCollectEntry.getValue().values()) {
                // Once the host has been collected, the saved hostTag takes the place of its
                // toString.
                String activSnapShot = (handle.hostRef.get() == null ? "mWeakRef==null host：" + handle.hostTag : handle.hostRef.get().toString());
                log(activityHandlerCollectEntry.getKey() + "所持有Handler：" + activSnapShot);
            }
        }
        log("所有Activity持有Handler数量：" + count);
        log("Application持有Handler数量：" + applicationHandlers.size());
        for (Map.Entry<String, DYMagicHandler> entry : applicationHandlers.entrySet()) {
            // Application entries add text only when the host has been collected.
            String applicationSnapShot = (entry.getValue().hostRef.get() == null ? "：mWeakRef==null host：" + entry.getValue().hostTag : "");
            log(entry.getKey() + "持有Application级别Handler" + applicationSnapShot);
        }

        log("非法创建Handler数量：" + illegalHandlers.size());
        for (Map.Entry<String, DYMagicHandler> entry : illegalHandlers.entrySet()) {
            String illegalSnapShot = (entry.getValue().hostRef.get() == null ? "mWeakRef==null host：" + entry.getValue().hostTag : entry.getValue().hostRef.get().toString());
            log(entry.getKey() + "非法创建Handler详情：" + illegalSnapShot);
        }

        log("\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191DYMagicHandlerFactory \u7edf\u8ba1\u7ed3\u675f\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191");
    }

    public static void log(String msg) {
        MasterLog.d("DYMagicHandlerFactory", msg);
    }
}

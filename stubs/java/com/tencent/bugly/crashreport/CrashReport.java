// Stand-in for Tencent Bugly crash report (com.tencent.bugly:crashreport). Nothing is sent anywhere:
// init settings, user data and every posted exception are recorded in memory for the app and tests to read.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CrashReport {

    /** One posted exception or reported crash. */
    public static class Record {
        public final int category;
        public final String errorType;
        public final String errorMessage;
        public final String errorStack;
        public final Throwable throwable;
        public final Map<String, String> extra;

        Record(int category, String errorType, String errorMessage, String errorStack, Throwable throwable, Map<String, String> extra) {
            this.category = category;
            this.errorType = errorType;
            this.errorMessage = errorMessage;
            this.errorStack = errorStack;
            this.throwable = throwable;
            this.extra = extra;
        }
    }

    public static volatile boolean initialized;
    public static volatile String appId;
    public static volatile boolean debug;
    public static volatile UserStrategy strategy;
    public static volatile String appChannel;
    public static volatile String appVersion;
    public static volatile String userId;
    public static final Map<String, String> userData = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    public static final List<Record> records = Collections.synchronizedList(new ArrayList<Record>());

    /**
     * This only stores the arguments and sets initialized. Bugly installs crash handlers at this
     * point; this stub catches no uncaught crash, so a CrashHandleCallback set on the strategy is
     * never called and only posted exceptions reach records.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        CrashReport.appId = appId;
        CrashReport.debug = isDebug;
        CrashReport.strategy = strategy;
        CrashReport.initialized = true;
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        initCrashReport(context, appId, isDebug, null);
    }

    public static void setAppChannel(Context context, String channel) {
        appChannel = channel;
    }

    public static void setAppVersion(Context context, String version) {
        appVersion = version;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setUserId(Context context, String id) {
        userId = id;
    }

    public static void putUserData(Context context, String key, String value) {
        if (key != null) {
            userData.put(key, value);
        }
    }

    /** Records a caught exception (crash type 1, "Java catch"). */
    public static void postCatchedException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        String stack = android.util.Log.getStackTraceString(throwable);
        records.add(new Record(1, throwable.getClass().getName(), throwable.getMessage(), stack, throwable, null));
    }

    /** Records an exception reported by category (e.g. 5 for script errors). */
    public static void postException(int category, String errorType, String errorMessage, String errorStack, Map<String, String> extraInfo) {
        Map<String, String> extra = extraInfo == null ? null : new LinkedHashMap<>(extraInfo);
        records.add(new Record(category, errorType, errorMessage, errorStack, null, extra));
    }

    public static void clearRecords() {
        records.clear();
    }

    public static class UserStrategy {
        public final Context context;
        public CrashHandleCallback crashHandleCallback;
        public String appChannel;
        public String appVersion;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.crashHandleCallback = callback;
        }

        public CrashHandleCallback getCrashHandleCallback() {
            return crashHandleCallback;
        }

        public UserStrategy setAppChannel(String channel) {
            this.appChannel = channel;
            return this;
        }

        public UserStrategy setAppVersion(String version) {
            this.appVersion = version;
            return this;
        }
    }

    public static class CrashHandleCallback {
        public static final int CRASHTYPE_JAVA_CRASH = 0;
        public static final int CRASHTYPE_JAVA_CATCH = 1;
        public static final int CRASHTYPE_NATIVE = 2;
        public static final int CRASHTYPE_ANR = 4;

        public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }
}

/*
 * Static entry point to the task scheduler. Each get...RequestManager call wraps a Context, or a
 * fragment's activity, in a new RequestManager whose tasks are scheduled through the
 * RequestManagerRetriever singleton, and clearActivity cancels what was scheduled for an activity.
 * The two setters write the shared Utils logger and debug flag.
 */
package com.evmeto.lib.utils.workmanager;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 定时任务管理，取代handler
 * 对外暴露的任务管理
 * 使用示例：
 * DYWorkManager.getActivityRequestManager(activity).scheduleRepeating(new NamedRunnable("workmanager") {
 *
 * @Override public void execute() {
 * MasterLog.d("workmanager", "repeat...");
 * }
 * }, 1000);
 */
public class DYWorkManager {

    /**
     * 手动设置日志打印
     */
    public static void setLogger(Logger logger) {
        Utils.logger = logger;
    }

    /**
     * 设置debug模式，异常会抛出
     */
    public static void setDebugMode(boolean debug) {
        Utils.debug = debug;
    }


    /**
     * 通过activity获取requestmanager
     */
    public static RequestManager getActivityRequestManager(@NonNull Activity activity) {
        return new RequestManager(activity);
    }

    /**
     * 通过support包的fragment获取
     */
    public static RequestManager getSupportFragmentRequestManager(@NonNull androidx.fragment.app.Fragment fragment) {
        // getActivity() is null while the fragment is detached, and that value is passed on as is,
        // so call this only from an attached fragment.
        return new RequestManager(fragment.getActivity());
    }

    /**
     * 通过fragment获取
     */
    public static RequestManager getFragmentRequestManager(@NonNull Fragment fragment) {
        return new RequestManager(fragment.getActivity());
    }

    /**
     * 通过view获取
     */
    public static RequestManager getViewRequestManager(@NonNull View view) {
        Utils.requireNonNull(view);
        // The view and its Context are both checked before a RequestManager is built around that
        // Context.
        Utils.requireNonNull(view.getContext(), "Unable to obtain a request manager for a view without a Context");
        return new RequestManager(view.getContext());
    }

    /**
     * 通过context获取，最好使用activity context，避免发生内存泄漏
     */
    public static RequestManager getContextRequestManager(@NonNull Context context) {
        return new RequestManager(context);
    }

    /**
     * 清除activity在管理中的任务
     * 除非是长期需要做的任务，否则通过get...RequestManager方法添加的任务，必须使用这个清除
     */
    public static void clearActivity(@NonNull Activity activity) {
        RequestManagerRetriever.getInstance().cancelActivityTasks(activity);
    }

    /**
     * 某个task在管理中的TAG
     */
    public static String getTag() {
        // Both this and dumpThreadInfo read the watcher held by the singleton, so they report on
        // the one shared scheduler.
        return RequestManagerRetriever.getInstance().watcher.getTag();
    }

    /**
     * State of the work executors and the names of all live threads, e.g. for a crash report.
     */
    public static String dumpThreadInfo() {
        return RequestManagerRetriever.getInstance().watcher.getThreadInfo();
    }
}

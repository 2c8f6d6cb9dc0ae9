/*
 * Replaces the process's default uncaught-exception handler with one shared instance. On a crash
 * it logs the error, shows a toast from a helper thread, collects version and build details and
 * writes them with the full stack trace to StepLog. init must run first: it stores the Context
 * used for the package lookup and saves the previous default handler. uncaughtException calls
 * handleException; a true result leads to a three-second wait and then the process is killed,
 * while a false result hands the crash to the saved handler. deviceInfo is shared state that
 * collectPackageInfo fills and buildCrashReport reads.
 */
package com.evmeto.module.base.appinit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.dot2.DotExt;
import com.orhanobut.logger.MasterLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: UncaughtExceptionHandler：线程未捕获异常控制器是用来处理未捕获异常的。
 * 通过setDefaultUncaughtExceptionHandler为应用程序设置，在程序崩溃时给用户提示并记录崩溃信息
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Passed to every PatchProxy.proxy call in this class. When a call reports isSupport, the
     * method returns at once, with the proxied result if it has one, and its own body is skipped.
     */
    public static PatchRedirect patchRedirect;

    public static final String TAG = "ZC_CrashHandler";

    public static final String KEY_SHOW_CRASH_ERROR_DIALOG = "keyShowCrashErrorDialog";

    @SuppressLint("StaticFieldLeak")
    public static CrashHandler instance = new CrashHandler();
    /**
     * Set by init and passed to collectPackageInfo while a crash is handled.
     */
    public Context context;
    //系统默认的UncaughtException处理类
    public Thread.UncaughtExceptionHandler defaultExceptionHandler;
    //存储版本信息和设备信息
    public Map<String, String> deviceInfo = new HashMap<>();
    @SuppressLint("SimpleDateFormat")
    public DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    //采用单例模式
    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 204, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        this.context = context;
        // Read before setDefaultUncaughtExceptionHandler below. Swapping the two lines would save
        // this object itself, and delegation in uncaughtException would then call back into it.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{thread, throwable}, this, patchRedirect, false, 205, new Class[]{Thread.class, Throwable.class}, Void.TYPE).isSupport) {
            return;
        }
        // handleException always runs first. Only on a false result with a saved handler is the
        // crash passed on, and that path returns without killing the process here.
        if (!handleException(throwable) && defaultExceptionHandler != null) {
            //如果自定义的没有处理则让系统默认的异常处理器来处理
            defaultExceptionHandler.uncaughtException(thread, throwable);
            return;
        }
        try {
            // Gives the toast thread started in handleException time to show its message before
            // the process ends.
            Thread.sleep(3 * 1000);    //睡眠3秒
        } catch (InterruptedException e) {
            MasterLog.logErrorWithTag("error : ", e.getMessage());
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * 自定义错误处理，收集错误信息并记录日志
     *
     * @param throwable 异常
     * @return true:如果处理了该异常信息；否则返回false
     */
    private boolean handleException(Throwable throwable) {
        // Runs the whole crash report on the crashing thread. After the event and log lines it
        // starts the toast thread; then collectPackageInfo fills deviceInfo before
        // buildCrashReport reads it. Swapping those two calls would leave the report without
        // version and build lines.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{throwable}, this, patchRedirect, false, 206, new Class[]{Throwable.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        }
        // 构造crash打点参数
        reportCrashEvent();
        throwable.printStackTrace();
        MasterLog.logErrorWithTag("[handleException]", throwable.getMessage());
        if (throwable == null) {
            return false;
        }
        //使用Toast提示用户程序即将退出
        new Thread() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 254, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                try {
                    // A new plain thread has no Looper, so prepare gives it one before
                    // ToastUtils.show is called. Nothing here quits the loop, so this thread stays
                    // in loop processing messages until the process ends.
                    Looper.prepare();
                    ToastUtils.show("很抱歉,程序出现异常,即将退出.");
                    Looper.loop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        //收集设备参数信息
        collectPackageInfo(context);
        //记录崩溃日志
        StepLog.logMessage("CrashHandler", buildCrashReport(throwable));

        // A true result makes uncaughtException skip the saved default handler and end the process
        // itself after its wait.
        return true;
    }

    // build crash event
    private void reportCrashEvent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 209, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Fills a DotExt with "ea" set to "crash" and "ec" set to "system".
        DotExt ext = DotExt.obtain();
        ext.putExt("ea", "crash");
        ext.putExt("ec", "system");
    }

    private String buildCrashReport(Throwable throwable) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{throwable}, this, patchRedirect, false, 208, new Class[]{Throwable.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // Starts with one key=value line per deviceInfo entry. A HashMap keeps no fixed order, so
        // versionCode may come before versionName.
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            stringBuilder.append(key).append("=").append(value).append("\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // Writes the full trace, including its Caused by sections. The loop below then prints each
        // cause again as a separate trace, following getCause until it returns null.
        throwable.printStackTrace(printWriter);
        Throwable cause = throwable.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        // Closing flushes the PrintWriter into the StringWriter before its text is appended.
        printWriter.close();
        stringBuilder.append(writer.toString());
        return stringBuilder.toString();
    }

    /**
     * 收集设备参数信息
     */
    public void collectPackageInfo(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 207, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info != null) {
                // A null versionName is stored as the text "null"; versionCode becomes a decimal
                // string through + "".
                String versionName = info.versionName == null ? "null" : info.versionName;
                String versionCode = info.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged: the version keys keep any earlier values and
            // Build_info is still written below.
            MasterLog.logErrorWithTag("an error occurred when collect package info", e.getMessage());
        }
        // Sits outside the try, so build details are recorded even when the package lookup fails.
        // Repeated calls overwrite the same keys.
        deviceInfo.put("Build_info", DYAppUtils.getBuildInfo());
    }

}

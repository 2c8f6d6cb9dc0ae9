/*
 * Sets up Tencent Bugly crash reporting and keeps local crash records. init decides whether this
 * is the main process by comparing process names, then calls initCrashReport. initCrashReport
 * installs a crash callback that handles every crash except errorType "FlutterException". For
 * those crashes it logs a text summary, passes that summary to handleException (toast, package
 * info into extraInfo, timestamped crash file), and returns extra fields for Bugly: a thread dump,
 * the thread count, the current activity and the open fd count. Setup then sets channel, version
 * and device id. In the main process only, it also forwards throwables that DYRouter delivers to
 * Bugly. Any exception during setup is logged and swallowed.
 */
package com.dranorex;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.log.CrashLog;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.dyrouter.api.ThrowableCallback;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.lib.utils.DYThreadUtils;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.workmanager.DYWorkManager;
import com.evmeto.module.base.manager.DYActivityManager;
import com.orhanobut.logger.MasterLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import tv.douyu.misc.helper.SpHelper;

@AppInit(initKey = "bugly_init")
public class BuglyAppInit implements IAppInit {

    public static PatchRedirect patchRedirect;
    public static boolean initialized;
    /**
     * collectPackageInfo fills this with versionName, versionCode and Build_info; each handled
     * crash overwrites those keys rather than clearing the map.
     */
    public Map<String, String> extraInfo = new HashMap();
    /**
     * Builds the seconds-resolution part of crash file names. SimpleDateFormat isn't thread-safe;
     * here it is reached through the synchronized onCrashHandleStart.
     */
    @SuppressLint({"SimpleDateFormat"})
    public DateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, 357, new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        // TextUtils.equals treats two nulls as equal, so a failed name lookup counts as the main
        // process only if the declared processName is null too.
        String processName = DYAppUtils.getProcessName(application, Process.myPid());
        initCrashReport(application, TextUtils.equals(processName, application.getApplicationInfo().processName));
    }

    /**
     * The strategy, with its callback, is built before CrashReport.initCrashReport because the
     * callback exists only on that object. A failure anywhere in the try block is logged under
     * bugly_init_error, and init returns normally.
     */
    private void initCrashReport(Context context, boolean isMainProcess) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(isMainProcess ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 358, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        try {
            CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(context);
            userStrategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                public static PatchRedirect patchRedirect;

                @Override
                public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(crashType), errorType, errorMessage, errorStack}, this, patchRedirect, false, 437, new Class[]{Integer.TYPE, String.class, String.class, String.class}, Map.class);
                    if (proxyResult.isSupport) {
                        return (Map) proxyResult.result;
                    }
                    Map<String, String> linkedHashMap = new LinkedHashMap<>();
                    // Flutter exceptions get an empty map at once: no log, toast, crash file or
                    // IS_APPLICATION_CRASH flag.
                    if (errorType.equals("FlutterException")) {
                        return linkedHashMap;
                    }
                    // The thread dump is taken once and reused for StepLog and the threadInfo
                    // entry.
                    String threadInfo = DYWorkManager.dumpThreadInfo();
                    String crashTypeName = null;
                    // Maps the numeric crash type to a name. Any other value leaves crashTypeName
                    // null, which concatenates as "null". For example, 4 makes the summary start
                    // with "crashType = CRASHTYPE_ANR".
                    switch (crashType) {
                        case 0:
                            crashTypeName = "CRASHTYPE_JAVA_CRASH";
                            break;
                        case 1:
                            crashTypeName = "CRASHTYPE_JAVA_CATCH";
                            break;
                        case 2:
                            crashTypeName = "CRASHTYPE_NATIVE";
                            break;
                        case 3:
                            crashTypeName = "CRASHTYPE_U3D";
                            break;
                        case 4:
                            crashTypeName = "CRASHTYPE_ANR";
                            break;
                        case 5:
                            crashTypeName = "CRASHTYPE_COCOS2DX_JS";
                            break;
                        case 6:
                            crashTypeName = "CRASHTYPE_COCOS2DX_LUA";
                            break;
                        case 7:
                            crashTypeName = "CRASHTYPE_BLOCK";
                            break;
                    }
                    String crashInfo = "crashType = " + crashTypeName + "\nerrorType = " + errorType + "\nerrorMessage = " + errorMessage + "\nerrorStack = " + errorStack + "\n";
                    CrashLog.log(crashInfo);
                    // Goes through the static dispatchException with the outer instance, because
                    // handleException is private to BuglyAppInit.
                    BuglyAppInit.dispatchException(BuglyAppInit.this, crashInfo, context);
                    StepLog.logMessage("crash", threadInfo);
                    linkedHashMap.put("threadInfo", threadInfo);
                    int threadCount = DYThreadUtils.getThreadCount();
                    linkedHashMap.put("dythreadscount", String.valueOf(threadCount));
                    Object currentActivity = DYActivityManager.getInstance().getCurrentActivity();
                    if (currentActivity != null) {
                        linkedHashMap.put("currentActivity", currentActivity.getClass().getName());
                    }
                    // Counts the entries in this process's /proc/<pid>/fd directory, one per open
                    // file descriptor.
                    linkedHashMap.put("fdcounts", String.valueOf(new File("/proc/" + Process.myPid() + "/fd").listFiles().length));
                    // Set on every non-Flutter crash; nothing here resets it.
                    new SpHelper().putBoolean("IS_APPLICATION_CRASH", true);
                    return linkedHashMap;
                }

                @Override
                public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(crashType), errorType, errorMessage, errorStack}, this, patchRedirect, false, 438, new Class[]{Integer.TYPE, String.class, String.class, String.class}, byte[].class);
                    if (proxyResult.isSupport) {
                        return (byte[]) proxyResult.result;
                    }
                    try {
                        return "Extra data.".getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        return null;
                    }
                }
            });
            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", DYEnvConfig.isDebug, userStrategy);
            CrashReport.setAppChannel(context, DYManifestUtil.getChannel());
            // Reports the numeric version code as a string, not the version name.
            CrashReport.setAppVersion(context, String.valueOf(DYAppUtils.getVersionCode()));
            String deviceId = DYUUIDUtils.getDeviceId();
            // The device id is stored both as user data "did" and, below, as the user id;
            // "isLbUpdate" is always "0".
            CrashReport.putUserData(context, "did", deviceId);
            CrashReport.putUserData(context, "isLbUpdate", "0");
            // Both branches set the same user id. Only the main process registers a
            // ThrowableCallback with DYRouter, and it passes each throwable to
            // CrashReport.postCatchedException.
            if (isMainProcess) {
                CrashReport.setUserId(deviceId);
                DYRouter.getInstance().postException(new ThrowableCallback() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onException(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, patchRedirect, false, 399, new Class[]{Throwable.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        CrashReport.postCatchedException(throwable);
                    }
                });
            } else {
                CrashReport.setUserId(deviceId);
            }
        } catch (Exception e) {
            StepLog.logMessage("bugly_init_error", e.getMessage());
        }
    }

    /**
     * Static bridge that takes the instance as an argument; the anonymous crash callback reaches
     * handleException through it.
     */
    public static void dispatchException(BuglyAppInit appInit, String crashInfo, Context context) {
        if (PatchProxy.proxy(new Object[]{appInit, crashInfo, context}, null, patchRedirect, true, 362, new Class[]{BuglyAppInit.class, String.class, Context.class}, Void.TYPE).isSupport) {
            return;
        }
        appInit.handleException(crashInfo, context);
    }

    /**
     * The text is logged before the null check, so a null ex is still logged but skips the toast,
     * package info and file write.
     */
    private void handleException(String ex, Context context) {
        if (PatchProxy.proxy(new Object[]{ex, context}, this, patchRedirect, false, 359, new Class[]{String.class, Context.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.logErrorWithTag("[handleException]", ex);
        if (ex == null) {
            return;
        }
        ToastUtils.show("很抱歉,程序出现异常,即将退出.");
        collectPackageInfo(context);
        saveCrashLog(ex);
    }

    /**
     * A null versionName is stored as the text "null"; versionCode 123 is stored as "123".
     * Build_info is added even when the package lookup throws NameNotFoundException.
     */
    private void collectPackageInfo(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 360, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                String versionName = packageInfo.versionName == null ? "null" : packageInfo.versionName;
                String versionCode = "" + packageInfo.versionCode;
                this.extraInfo.put("versionName", versionName);
                this.extraInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            MasterLog.logErrorWithTag("an error occurred when collect package info", e.getMessage());
        }
        this.extraInfo.put("Build_info", DYAppUtils.getBuildInfo());
    }

    /**
     * Returns the file name on success and null on any exception. The stream is closed in finally
     * whenever it was opened.
     */
    private String saveCrashLog(String ex) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ex}, this, patchRedirect, false, 361, new Class[]{String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        FileOutputStream fileOutputStream = null;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // The trailing millisecond value keeps two crashes in the same second from sharing a
            // name, giving "crash-<formatted time>-<millis>.Logger".
            String fileName = "crash-" + this.fileNameFormat.format(new Date()) + "-" + currentTimeMillis + ".Logger";
            File directory = DYFileUtils.getLogDir();
            // If storage is not writable, no file is written, but the name is still returned and
            // the text still goes to MasterLog.logError.
            if (DYFileUtils.isStorageWritable()) {
                File file = new File(directory.getAbsolutePath(), fileName);
                fileOutputStream = new FileOutputStream(file);
                // getBytes() without a charset uses the platform default encoding.
                fileOutputStream.write(ex.getBytes());
            }
            MasterLog.logError("[Exception]" + ex);
            return fileName;
        } catch (Exception e) {
            MasterLog.logErrorWithTag("an error occured while writing file...", e.getMessage());
            return null;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

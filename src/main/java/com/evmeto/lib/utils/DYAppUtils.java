/*
 * Reads facts about the running app and device through the application context from
 * DYLibUtilsConfig: the version code, the version name and its numeric forms, the app label, the
 * package name, the foreground state, a process name and a text dump of Build fields. Every
 * version string derives from getVersionName, which caches the name in the static versionName
 * field. Each lookup except isAppInForeground catches its own failures and returns a fallback such
 * as -999, 0, an empty string or null; isAppInForeground has no catch.
 */
package com.evmeto.lib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

/**
 * App相关工具类
 *
 */
public class DYAppUtils {
    public static PatchRedirect patchRedirect;
    /**
     * Cache for getVersionName. An empty value means the name has not been read yet, so a failed
     * lookup is retried on the next call.
     */
    public static String versionName = "";

    /**
     * 获取版本号
     */
    public static int getVersionCode() {
        // When PatchProxy reports isSupport, this method and the others that consult it return the
        // proxy's result instead of running their body.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5398, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        return getVersionCodeOf(DYLibUtilsConfig.getAppContext().getPackageName());
    }

    /**
     * 获取指定应用的版本号
     */
    public static int getVersionCodeOf(String pkgName) {
        Object[] objArr = {pkgName};
        PatchProxyResult result = PatchProxy.proxy(objArr, null, patchRedirect, true, 5399, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        try {
            PackageManager packageManager = DYLibUtilsConfig.getAppContext().getPackageManager();
            // Flag 0 asks for no extra package details; a missing package or any other failure
            // yields -999.
            return packageManager.getPackageInfo(pkgName, 0).versionCode;
        } catch (Exception e) {
            return -999;
        }
    }

    /**
     * 获取版本号数值（去除所有分隔符）
     */
    public static int getVersionNumber() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5400, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        int versionNumber = 0;
        try {
            // Dots are removed before parsing, so "1.4.3" becomes "143"; any exception gives 0.
            return DYNumberUtils.parseInt(getVersionName().replace(".", ""));
        } catch (Exception ignored) {
            return versionNumber;
        }
    }

    /**
     * 获取版本号（保留第一个分隔符，去除其后的分隔符，如V1.4.3.1=>V1.431）
     */
    public static String getVersionNumberString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5401, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        String versionNumber = "";
        try {
            String versionName = getVersionName();
            int index = versionName.indexOf(".");
            String bNumberStr = versionName.substring(0,index + 1);
            String eNumberStr = versionName.substring(index);
            eNumberStr = eNumberStr.replace(".","");
            return bNumberStr + eNumberStr;
        } catch (Exception ignored) {
            return versionNumber;
        }
    }

    /**
     * 获取版本名
     *
     * @return versionName
     */
    public static synchronized String getVersionName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5397, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // The method is synchronized so that concurrent first calls share one cache fill; only a
        // null or empty cached name triggers the package lookup.
        if (TextUtils.isEmpty(versionName)) {
            try {
                PackageManager packageManager = DYLibUtilsConfig.getAppContext().getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(DYLibUtilsConfig.getAppContext().getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    /**
     * 获取应用程序名称
     */
    public static String getAppName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5402, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        String appName;
        try {
            PackageManager packageManager = DYLibUtilsConfig.getAppContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(DYLibUtilsConfig.getAppContext().getPackageName(), 0);
            // The label comes from the application info of the app's own package; any failure
            // gives an empty name.
            appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
            appName = "";
        }
        return appName;
    }

    /**
     * 获取包名
     */
    public static String getPackageName2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5403, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        String packageName;
        try {
            PackageManager packageManager = DYLibUtilsConfig.getAppContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(DYLibUtilsConfig.getAppContext().getPackageName(), 0);
            // Read back from the package info of the app's own package name; an empty string on
            // failure.
            packageName = packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            packageName = "";
        }
        return packageName;
    }

    /**
     * App是否在前台
     */
    public static boolean isAppInForeground(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 5404, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Reports false if there is no running task, the top task belongs to another package or
        // the screen is off. Otherwise it reports true.
        boolean isForegroundAppVisible = true;
        List<ActivityManager.RunningTaskInfo> tasks =
                ((ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE)).getRunningTasks(1);
        if (tasks.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo info = tasks.get(0);
        // The app counts as foreground only when the top activity belongs to its package and the
        // screen is on; failing either check gives false.
        if (!info.topActivity.getPackageName().equals(context.getPackageName())) {
            //APP is not foreground app
            isForegroundAppVisible = false;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (!powerManager.isScreenOn()) {
            //APP is not foreground app
            isForegroundAppVisible = false;
        }
        return isForegroundAppVisible;
    }

    /**
     * 获取进程名
     */
    public static String getProcessName(Context context, int pid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, Integer.valueOf(pid)}, null, patchRedirect, true, 5405, new Class[]{Context.class, Integer.TYPE}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
            // Scans the running processes for a matching pid; a null list, no match or any
            // exception gives null.
            List l = am.getRunningAppProcesses();
            if (l == null) {
                return null;
            }
            Iterator i = l.iterator();

            while (i.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 获取BuildInfo
     */
    public static String getBuildInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5406, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // The result starts with "BUILD_INFO:", followed by the dumps of Build and Build.VERSION.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("BUILD_INFO:" );
        stringBuffer.append(dumpBuildClass(Build.class));
        stringBuffer.append(dumpBuildClass(Build.VERSION.class));
        return stringBuffer.toString();
    }

    public static String dumpBuildClass(Class clazz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz}, null, patchRedirect, true, 5407, new Class[]{Class.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("\nCLASSNAME:" + clazz.getSimpleName());
        // Each field is read with get(null), which works for static fields. For a field that
        // throws, such as an instance field or one with a null value, the name and colon are
        // already appended, so that entry has no value and no newline.
        for (Field declaredField : clazz.getDeclaredFields()) {
            try {
                declaredField.setAccessible(true);
                stringBuffer.append(" " + declaredField.getName() + ":");
                stringBuffer.append(declaredField.get(null).toString() + "\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stringBuffer.toString();
    }


    /** Version name (getVersionName). */
    public static String getAppVersion() {
        // Returns the same value as getVersionName, including its cache.
        return getVersionName();
    }
}

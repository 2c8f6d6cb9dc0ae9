/*
 * Launches the system package installer for a downloaded APK. It can first check that the
 * archive's package name matches the running app, and it deletes the file on a mismatch.
 * installApk calls checkPackageName and then builds an ACTION_VIEW intent. From Android N on, the
 * intent's data is a FileProvider content Uri; before that it is a plain file Uri.
 */
package com.dranorex.module.home.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYFileUtils;
import com.orhanobut.logger.MasterLog;

import java.io.File;

/**
 *
 * 安装下载完成的apk文件
 */
public class InstallUtils {

    public static PatchRedirect patchRedirect;

    /**
     * Get specific file by path, and install
     *
     * @param apkFile      apkFile
     * @param context      context
     * @param checkPackage check the apk's package name first and delete the file on mismatch
     */
    public static void installApk(File apkFile, Context context, boolean checkPackage) {

        if (PatchProxy.proxy(new Object[]{apkFile, context, new Byte(checkPackage ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 8678, new Class[]{File.class, Context.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // A null context ends the call with no check, no deletion and no install.
        if (null == context) {
            return;
        }
        if (checkPackage) {
            boolean packageMatched = checkPackageName(context, apkFile);
            MasterLog.logInfoWithTag("apkinstall", "checkPackageName result: " + packageMatched);
            // On a mismatch the file is deleted and the installer never starts. checkPackageName
            // returns true when it cannot decide, so an unreadable archive still goes to the
            // installer.
            if (!packageMatched) {
                DYFileUtils.deleteFile(apkFile.getAbsolutePath());
                return;
            }
        }
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces the NEW_TASK flag set above with the read grant, which lets the
            // installer open the content Uri. NEW_TASK is added back below when the context is not
            // an Activity.
            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // FileProvider maps the file to a content Uri under the given authority. It throws
            // IllegalArgumentException if the file is outside the provider's configured paths.
            Uri apkUri = FileProvider.getUriForFile(context, "cn.dalroro.university.provider", apkFile);
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        // Starting an activity from a non-Activity context, such as DownloadService, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(installIntent);
    }

    /**
     * Whether the apk's package name equals this app's package name.
     * Returns true when the package name of the apk can't be read.
     *
     * @param context
     * @param apkFile
     * @return
     */
    public static boolean checkPackageName(Context context, File apkFile) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, apkFile}, null, patchRedirect, true, 8679, new Class[]{Context.class, File.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Any exception in this block is printed, and the method then falls back to returning
        // true.
        try {
            MasterLog.logInfoWithTag("apkinstall", "check apk path: " + apkFile.getAbsolutePath());
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            MasterLog.logInfoWithTag("apkinstall", "apk packageName: " + info.packageName);
            MasterLog.logInfoWithTag("apkinstall", "app packageName: " + context.getPackageName());
            // Compares the archive's name with this app's own package name. A null info or an
            // empty name falls through to the true fallback.
            if (info != null && !TextUtils.isEmpty(info.packageName)) {
                return TextUtils.equals(context.getPackageName(), info.packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;// check error do not destroy
    }

}

/*
 * Opens the system package installer for a downloaded APK, and can first check that the archive's
 * package name equals the running app's. If the check fails, the file is deleted and no installer
 * starts. On Android N and later the file is exposed through a FileProvider content URI; on older
 * versions it uses a plain file URI.
 */
package cn.dalroro.university.lib.launch.update;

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
import com.evmeto.lib.utils.DYFileUtils;
import com.orhanobut.logger.MasterLog;

import java.io.File;

public class InstallUtils {

    public static PatchRedirect patchRedirect;

    /**
     * Returns false when the archive cannot be parsed, when it has no package name, or when any
     * exception is thrown. Only the package name is compared; signature and version are not.
     */
    public static boolean isPackageNameMatched(Context context, File apkFile) {
        try {
            MasterLog.logInfoWithTag("cici101", "check apk path: " + apkFile.getAbsolutePath());
            PackageManager pi = context.getPackageManager();
            PackageInfo info = pi.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            MasterLog.logInfoWithTag("cici101", "apk packageName: " + (info != null ? info.packageName : null));
            MasterLog.logInfoWithTag("cici101", "app packageName: " + context.getPackageName());
            // 只校验包名
            if (info != null && !TextUtils.isEmpty(info.packageName)) {
                return TextUtils.equals(context.getPackageName(), info.packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param checkPackageName  安装时检查包名，如果包名不对，删除当前文件。
     */
    public static void installApk(File apkFile, Context context, boolean checkPackageName) {
        // A null context makes this return without doing anything, including skipping the check
        // and the delete.
        if (context == null) {
            return;
        }

        if (checkPackageName) {
            boolean checkResult = isPackageNameMatched(context, apkFile);
            MasterLog.logInfoWithTag("cici101", "checkPackageName result: " + checkResult);

            if (checkResult == false) {
                DYFileUtils.deleteFile(apkFile.getAbsolutePath());
                return;
            }

        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a FileProvider declared in the manifest, and the file must
            // lie under one of its configured paths, or getUriForFile throws.
            Uri contentUri = FileProvider.getUriForFile(context,
                    "cn.dalroro.university.provider", apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        // Starting an activity from a context that is not an Activity, such as DownloadService,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);

    }

}

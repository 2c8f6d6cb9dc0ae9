/*
 * Reads and creates entries under a hidden .pns folder at the root of shared external storage.
 * getFirstChildName checks read permission and mount state through isPnsDirAvailable, then returns
 * the name of one entry inside a named subfolder. createFile checks write permission, builds the
 * subfolder on demand and makes a file or directory there. Every failure, including thrown errors,
 * ends as null or false after being reported, so callers never receive an exception.
 */
package com.mobile.auth.storage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.mobile.auth.gatewayauth.ExceptionReporter;
import com.mobile.auth.gatewayauth.utils.PermissionChecker;

import java.io.File;
import java.io.IOException;

/**
 * 外部存储 storage 辅助工具
 *
 */
public class ExternalStorageHelper {
    public static PatchRedirect patch$Redirect;

    /**
     * Context passed to the permission checks in both public paths.
     */
    public Context context;

    public ExternalStorageHelper(Context context) {
        this.context = context;
    }

    /**
     * 判断 /sdcard/.pns 文件夹是否可用
     *
     * @return 有读权限、sd卡已挂载且文件夹存在时为 true
     */
    private boolean isPnsDirAvailable() {
        try {
            //检测权限
            int grantResult = PermissionChecker.checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            //没有读文件权限
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
            //检测sd卡状态
            boolean sdCardExist = Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
            if (!sdCardExist) {
                return false;
            }
            File sdDir = Environment.getExternalStorageDirectory();
            File pnsDir = new File(sdDir, ".pns");
            // A plain file named .pns, or no entry at all, counts as unavailable.
            return pnsDir.isDirectory() && pnsDir.exists();
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
        return false;

    }

    /**
     * 获取特定文件夹下第一个文件或者文件夹
     */
    public String getFirstChildName(String name) {
        try {
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            if (!isPnsDirAvailable()) {
                return null;
            }
            File rootDir = new File(Environment.getExternalStorageDirectory(), ".pns");

            // The name is used as a child path of .pns, so for example ".uniqueId" resolves to
            // .pns/.uniqueId under the storage root.
            File uniqueIdDir = new File(rootDir, name);

            if (uniqueIdDir.exists() && uniqueIdDir.isDirectory()) {
                // File.list returns null on an I/O error and gives no defined order, so the result
                // is whichever entry the file system lists first, not the oldest or newest.
                String[] list = uniqueIdDir.list();
                if (list != null && list.length > 0) {
                    return list[0];
                }
            }
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
        return null;
    }

    /**
     * 创建文件
     */
    public boolean createFile(String parentDir, String fileName, boolean isDir) {
        try {
            String relativePath = ".pns";
            if (!TextUtils.isEmpty(parentDir)) {
                // Example: parentDir ".uniqueId" gives ".pns/.uniqueId"; a null or empty parentDir
                // leaves just ".pns".
                relativePath = relativePath + File.separator + parentDir;
            }
            //检测权限
            int grantResult = PermissionChecker.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            //没有写文件权限
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
            File sdDir = Environment.getExternalStorageDirectory();
            File dir = new File(sdDir, relativePath);
            if (!dir.exists()) {
                // mkdirs also creates .pns itself when it is missing; if the folder cannot be
                // made, the target cannot be placed, so report failure.
                if (!dir.mkdirs()) {
                    return false;
                }
            }

            File file = new File(dir, fileName);

            // An existing entry counts as success whatever its type, so asking for a directory
            // where a file of that name exists still returns true.
            if (file.exists()) {
                return true;
            } else {
                try {
                    if (isDir) {
                        return file.mkdirs();
                    } else {
                        return file.createNewFile();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
        return false;
    }

}

/*
 * Restricts the external-storage helper on API level 29 and later, allowing reads and creations
 * only when the platform reports that the app still has legacy external storage access. The flag
 * is probed once in the constructor and stays false if the probe fails, which turns both
 * operations into no-ops returning null or false.
 */
package com.mobile.auth.storage;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.mobile.auth.gatewayauth.ExceptionReporter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 外部存储 storage 辅助工具
 *
 */
@TargetApi(Build.VERSION_CODES.Q)
public class ScopedStorageHelper extends ExternalStorageHelper {

    public static PatchRedirect patch$Redirect;

    /**
     * Set only during construction; stays false unless the reflective probe returns true.
     */
    public boolean legacyStorage = false;

    public ScopedStorageHelper(Context context) {
        super(context);
        detectLegacyStorage();
    }

    /**
     * 通过反射调用 Environment.isExternalStorageLegacy 判断是否仍使用旧版外部存储
     */
    private void detectLegacyStorage() {
        try {
            try {
                // Looked up by reflection; if the method is absent, the exception is printed and
                // the flag stays false.
                Method declaredMethod = Environment.class.getDeclaredMethod("isExternalStorageLegacy");

                // The target passed to invoke is ignored for a static method; a null result would
                // fail on unboxing and be reported by the outer catch.
                legacyStorage = (Boolean) declaredMethod.invoke(Environment.class);

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }

    /**
     * 获取特定文件夹下第一个文件或者文件夹
     */
    @Override
    public String getFirstChildName(String name) {
        try {
            // Without legacy access, callers see the folder as empty.
            if (!legacyStorage) {
                return null;
            }
            return super.getFirstChildName(name);
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
        return null;
    }

    /**
     * 创建文件
     */
    @Override
    public boolean createFile(String parentDir, String fileName, boolean isDir) {
        try {
            // Without legacy access, failure is reported without touching storage.
            if (!legacyStorage) {
                return false;
            }

            return super.createFile(parentDir, fileName, isDir);
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
        return false;
    }
}

/*
 * Supplies a persistent identifier: it is looked up first in shared preferences, then as the name
 * of a file in the .uniqueId folder on external storage, and generated fresh only when both are
 * empty. Whatever is found or generated is written back to preferences, so later calls return from
 * there. The storage helper is chosen by API level at construction.
 */
package com.mobile.auth.storage;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.mobile.auth.crypto.HashUtils;
import com.mobile.auth.gatewayauth.ExceptionReporter;
import com.mobile.auth.gatewayauth.network.SpHelper2;

import java.util.UUID;

/**
 * UniqueId的管理类，规则如下：
 * <li>第一次获取则生成（将产生唯一Id保存在sp和/sdcard/.pns中.uniqueId文件夹的子文件中），之后直接从sp或/sdcard/.pns/.uniqueId/{uniqueId}文件读取。
 *
 */
public class UniqueIdManager {
    public static PatchRedirect patch$Redirect;

    /**
     * 默认存储位置为‘/sdcard/.pns/.uniqueId’文件夹，需要READ WRITE 存储权限
     */
    public ExternalStorageHelper storage;
    public Context context;

    public UniqueIdManager(Context context) {
        this.context = context;
        // From API 29 the scoped helper allows storage access only when legacy storage is
        // reported.
        storage = Build.VERSION.SDK_INT >= 29 ? new ScopedStorageHelper(context) : new ExternalStorageHelper(context);
    }

    /**
     * 生成唯一值
     *
     * @return 唯一值
     */
    private String generateUniqueId(Context context) {
        try {
            // Concatenates a random UUID, two device identifiers and the current time, then hashes
            // the result; null values are appended as the text "null".
            StringBuilder builder = new StringBuilder(UUID.randomUUID().toString());
            builder.append(com.mobile.auth.gatewayauth.utils.DeviceInfo.getDeviceId(context));
            builder.append(com.mobile.auth.gatewayauth.utils.DeviceInfo.getSimSerial(context));
            builder.append(System.currentTimeMillis());
            return HashUtils.hash(builder.toString());
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
        return null;
    }

    /**
     * 获取及生成uniqueId
     */
    public String getUniqueId() {
        try {
            String uuid = (String) SpHelper2.get(context, "uniqueId", (Object) "");
            if (!TextUtils.isEmpty(uuid)) {
                return uuid;
            }

            //获取文件夹下的第一个子文件
            uuid = storage.getFirstChildName(".uniqueId");
            // Reached when preferences hold nothing; an ID found on storage is reused instead of
            // generating a new one.
            if (TextUtils.isEmpty(uuid)) {
                uuid = generateUniqueId(context);
                // The file's name is the ID itself, so a later getFirstChildName can recover it; a
                // failed create is ignored, and the ID then persists only in preferences.
                storage.createFile(".uniqueId", uuid, false);
            }
            // Also runs when the ID came from the file, copying it into preferences so the next
            // call returns early.
            SpHelper2.put(context, "uniqueId", (Object) uuid);
            return uuid;

        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
        return null;
    }
}

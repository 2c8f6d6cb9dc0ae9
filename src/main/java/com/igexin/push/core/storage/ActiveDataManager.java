/*
 * Keeps page-visit records (AtBean) in memory, writes a copy of each into the "at" table, and
 * turns a batch into pipe-separated lines for upload. addActiveData stamps a record, stores it and
 * queues an insert. getUploadData copies up to maxType10UploadNum records into uploadingData and
 * returns their text. removeUploadedData then drops that batch from memory and queues a delete
 * keyed by create time. onUpgrade reloads stored rows into activeData, and the two lists are state
 * shared between these calls, so getUploadData must run before removeUploadedData for a batch to
 * be removed.
 */
package com.igexin.push.core.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.igexin.base.core.log.Logger;
import com.igexin.base.core.task.TaskManager;
import com.igexin.push.config.SdkConfig;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.bean.AtBean;
import com.igexin.push.util.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActiveDataManager implements DatabaseCallback {

    public static PatchRedirect patch$Redirect;
    /**
     * Created on the first getInstance call and reused after that.
     */
    public static ActiveDataManager instance;

    /**
     * Records handed out by the latest getUploadData calls that wait for removeUploadedData, which
     * clears the list.
     */
    public final List<AtBean> uploadingData = new ArrayList<>();
    /**
     * Every record held in memory, limited to 200 by addActiveData. It is a copy-on-write list, so
     * iteration sees a snapshot while records are added or removed.
     */
    public List<AtBean> activeData = new CopyOnWriteArrayList<>();

    public static ActiveDataManager getInstance() {
        if (instance == null) {
            instance = new ActiveDataManager();
        }
        return instance;
    }

    /**
     * Maps a record to the columns of the "at" table. create_time must already be set, because
     * later deletes match rows on it.
     */
    private ContentValues toContentValues(AtBean data) {
        ContentValues values = new ContentValues();
        values.put("from_page", data.getFromPage());
        values.put("page", data.getPage());
        values.put("enterTime", data.getEnterTime());
        values.put("exitTime", data.getExitTime());
        values.put("is_exist", data.getIsExist());
        values.put("create_time", data.getCreateTime());
        return values;
    }

    public void addActiveData(AtBean data) {
        // Once 200 records are held, each new one is logged and dropped, neither stored in memory
        // nor written to the table.
        if (activeData.size() >= 200) {
            Logger.log("ATDataManager|addActiveData size>=200");
            return;
        }

        // The current time in milliseconds becomes the record's delete key. Two records made in
        // the same millisecond share a key, so deleting one batch removes both rows.
        data.setCreateTime(System.currentTimeMillis());
        activeData.add(data);
        // The row is written by an ActiveDataInsertTask queued on TaskManager, not inside this
        // method.
        TaskManager.getInstance().addTask(new ActiveDataInsertTask(this, toContentValues(data)), false, true);
    }

    /**
     * Removes the batch handed out by getUploadData from activeData through List.remove and from
     * the table by create time. For example, records stamped 12 and 34 produce the list "12,34".
     * Any exception is swallowed, leaving the lists as they were when it happened.
     */
    public void removeUploadedData() {
        try {
            // If nothing was handed out, no delete task is queued.
            if (uploadingData.size() == 0) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            for (AtBean at : uploadingData) {
                builder.append(at.getCreateTime()).append(",");
                activeData.remove(at);
            }
            // Clearing here makes a second call return early until getUploadData fills the list
            // again.
            uploadingData.clear();
            if (builder.length() > 0) {
                // Drops the trailing comma so the IN list parses, turning "12,34," into "12,34".
                builder.deleteCharAt(builder.length() - 1);
            }
            TaskManager.getInstance().addTask(new ActiveDataDeleteTask(this, builder), false, true);
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Reads every row of the "at" table back into activeData, taking the record fields from column
     * indexes 1 to 5 and create_time from index 6, and skipping index 0. These rows bypass the 200
     * cap, and a read error silently stops the load.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query("at", null, null, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    AtBean bean = new AtBean(
                            cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4),
                            cursor.getString(5));
                    activeData.add(bean.setCreateTime(cursor.getLong(6)));
                }
            }
        } catch (Exception e) {
            // ignored
        } finally {
            // Runs on success and on failure, so the cursor is released either way.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db) {
    }

    /**
     * Returns null when active tracking is disabled, an empty string when no records are held, and
     * otherwise one line per record. Each call appends to uploadingData, so two calls without a
     * removeUploadedData in between list the same records twice.
     */
    public String getUploadData() {
        if (!SdkConfig.isActiveTrailEnabled) {
            Logger.log("ATDataManager|getUploadData isActiveTrailEnabled=false");
            return null;
        }

        if (activeData.size() == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        // One timestamp, formatted in the default locale, is shared by every line of the batch.
        String eventTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        String clientId = DeviceUtils.getClientId(CoreState.appContext);
        // The batch is the smaller of the held count and the limit, so 150 held records with a
        // limit of 100 send the first 100.
        int uploadSize = Math.min(activeData.size(), SdkConfig.maxType10UploadNum);
        Logger.log("ATDataManager|getUploadData list.size=" + activeData.size() + " maxType10UploadNum="
                + SdkConfig.maxType10UploadNum);
        for (int i = 0; i < uploadSize; i++) {
            AtBean at = activeData.get(i);
            uploadingData.add(at);
            // Fields in order are the batch time, registration id, app id, the literal "2", from
            // page, page, enter time, exit time, is_exist, client id, app key and a fixed version
            // string, joined by "|".
            builder.append(eventTime).append("|")
                    .append(CoreState.registrationId).append("|")
                    .append(CoreState.appId).append("|")
                    .append("2").append("|")
                    .append(at.getFromPage()).append("|")
                    .append(at.getPage()).append("|")
                    .append(at.getEnterTime()).append("|")
                    .append(at.getExitTime()).append("|")
                    .append(at.getIsExist()).append("|")
                    .append(clientId).append("|")
                    .append(CoreState.appKey).append("|")
                    .append("2.14.2.0")
                    .append("\n");
        }
        // Removes the newline after the last line.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }
}

/*
 * Queues log strings and uploads them in batches. flush hands work to the single-thread
 * TaskExecutor. There it moves one queued log into a local SQLite table, reads back every stored
 * row, and posts them together as JSON through RequestDispatcher. The response callback runs on a
 * dispatcher thread. On a "success" body it empties the table; either way it clears the uploading
 * flag and calls flush again, so queued logs drain one per round. The uploading flag is shared
 * between these threads to keep one round in flight.
 */
package com.umeng.umverify.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.umeng.umverify.a.DBManager;
import com.umeng.umverify.c.PostTask;
import com.umeng.umverify.c.RequestDispatcher;
import com.umeng.umverify.c.ResponseCallback;
import com.umeng.umverify.utils.UmLog;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LogUploader {
    /**
     * Assigned from outside this class; each round passes it to DBManager.getInstance.
     */
    public static Context appContext;
    public static PatchRedirect patch$Redirect;

    /**
     * Set from the start of a round until its request callback, or an early exit, clears it; a
     * flush that finds it set does nothing, so the queued log waits for the flush that the
     * callback issues.
     */
    public boolean uploading;
    /**
     * Logs waiting to be stored; each round polls just one, so three queued logs need three
     * rounds.
     */
    public Queue<String> pendingLogs;

    public LogUploader() {
        uploading = false;
        pendingLogs = new LinkedList<>();
    }

    /**
     * INSTANCE is created when Holder is first loaded, giving one LogUploader whose queue and flag
     * all callers share.
     */
    public static final class Holder {
        public static PatchRedirect patch$Redirect;
        public static final LogUploader INSTANCE = new LogUploader();

        public static LogUploader getInstance() {
            return INSTANCE;
        }
    }

    public final void flush() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                try {

                    // Checked on the executor thread; because TaskExecutor runs one task at a
                    // time, two flushes cannot pass this check together.
                    if (uploading) {
                        return;
                    }
                    UmLog.print("executeTask. size:" + pendingLogs.size());
                    uploading = true;

                    // With an empty queue nothing is stored or sent, so rows already in the table
                    // wait until a later round that has a queued log.
                    if (pendingLogs != null && pendingLogs.size() > 0) {

                        DBManager dbManager = DBManager.getInstance(appContext);
                        String log = pendingLogs.poll();
                        try {
                            UmLog.print("DBManager.insert --");
                            // An empty or null log skips the insert, but the round still uploads
                            // whatever rows the table holds.
                            if (!TextUtils.isEmpty(log)) {
                                dbManager.openDatabase();
                                dbManager.database.beginTransaction();
                                // Columns hold the insertion time in milliseconds, the log text,
                                // and a fixed "0" in __s.
                                ContentValues values = new ContentValues();
                                values.put("__ts", System.currentTimeMillis());
                                values.put("__c", log);
                                values.put("__s", "0");
                                dbManager.database.insert("__lmst", null, values);
                                dbManager.database.setTransactionSuccessful();
                            }
                        } catch (Throwable t) {
                            // a failed insert is dropped
                        } finally {
                            // Runs even when the insert threw; ending without
                            // setTransactionSuccessful rolls the insert back, so a failed insert
                            // leaves the table unchanged.
                            try {
                                if (dbManager.database != null) {
                                    dbManager.database.endTransaction();
                                }
                            } catch (Throwable t) {
                                // ignored
                            }
                        }
                        dbManager.closeDatabase();

                        // Rereads every stored row, including rows left from earlier rounds whose
                        // upload did not succeed, so each request carries the whole backlog.
                        List<String> lstLogs = DBManager.getInstance(appContext).getAllLogs();
                        if (lstLogs.size() > 0) {
                            // Example: stored rows "a" and "b" give the body {"logs":["a","b"]}.
                            JSONObject requestJson = new JSONObject();
                            JSONArray array = new JSONArray();
                            for (String msg : lstLogs) {
                                array.put(msg);
                            }
                            requestJson.put("logs", array);
                            PostTask uploadTaskHttp = new PostTask("https://ai.login.umeng.com/api/umed/mobile/log", requestJson,
                                    new ResponseCallback() {
                                        @Override
                                        public final void onFailure() {
                                            try {
                                                UmLog.print("request failed");
                                                uploading = false;

                                                // Clears the flag before flush so the new round is
                                                // not turned away; the rows stay stored and are sent
                                                // again next round.
                                                flush();
                                            } catch (Exception e) {
                                                uploading = false;
                                            }
                                        }

                                        @Override
                                        public final void onSuccess(String resultString) {
                                            try {
                                                UmLog.print("result: " + resultString);
                                                // Only a body exactly equal to success deletes rows;
                                                // any other 200 reply keeps them for the next
                                                // upload.
                                                if ("success".equals(resultString)) {
                                                    DBManager manager = DBManager.getInstance(appContext);
                                                    UmLog.print("DBManager.deleteAllData --");
                                                    try {
                                                        manager.openDatabase();
                                                        manager.database.beginTransaction();
                                                        // Deletes every row in the table, inside a
                                                        // transaction that commits only if the statement
                                                        // succeeded.
                                                        manager.database.execSQL("delete from __lmst");
                                                        manager.database.setTransactionSuccessful();
                                                    } catch (SQLiteDatabaseCorruptException corrupt) {
                                                        corrupt.printStackTrace();
                                                    } catch (Throwable t) {
                                                        UmLog.printError("deleteAllData error.");
                                                    } finally {
                                                        try {
                                                            if (manager.database != null) {
                                                                manager.database.endTransaction();
                                                            }
                                                        } catch (Throwable t) {
                                                            // ignored
                                                        }
                                                        manager.closeDatabase();
                                                        UmLog.print("deleteAllData finish.");
                                                    }
                                                }

                                                uploading = false;

                                                flush();
                                            } catch (Exception e) {
                                                uploading = false;
                                            }

                                        }
                                    });
                            // Hands the post to the pool and returns at once; the flag stays set
                            // until one of the callbacks runs.
                            RequestDispatcher.execute(uploadTaskHttp);
                        } else {
                            uploading = false;
                        }
                    } else {
                        uploading = false;
                    }

                } catch (Exception ex) {
                    // Any exception, including the pool rejecting the task, ends the round with
                    // the flag cleared.
                    uploading = false;
                }
            }
        });
    }
}

/*
 * Tests DYLog in the app: that a logged line reaches the log files and is uploaded through the
 * bridge's Tracker.uploadLog, that the upload switch is queried on the third activity resume, that
 * a 503 answer reaches the switch listener, and that attachments with the same file name are both
 * zipped. start() runs the first init stage and restarts DYLog when it is bound to an earlier
 * test's Application. Tests read what the backend received from /_stub/records?kind=log and turn
 * maintenance mode on or off with /_stub/maintenance.
 */
package com.evmeto.lib.dylog;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.bridge.DYBridge;
import com.evmeto.bridge.DYBridgeCallback;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.dylog.upload.DYLogUploadManager;
import com.evmeto.lib.dylog.upload.UploadUtils;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.module.base.appinit.DYLogExtraAppInit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipFile;

import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * App log upload: the init item DYLogExtraAppInit starts DYLog; a line written through the
 * app's logging (StepLog) lands in the log files, and the bridge's Tracker.uploadLog zips and
 * uploads them to the log host (backend stand-in /api/log).
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    /**
     * Installs the app, runs stage 1 and waits up to 8 s for DYLog's config. The identity check on
     * the context detects a DYLog started for another test's Application.
     */
    private static void start() {
        AppHarness.installed();
        AppHarness.firstStage();
        assertTrue("DYLog not started", AppHarness.waitFor(() -> DYLog.getConfig() != null, 8000));
        if (DYLog.getContext() != AppHarness.app()) {
            // The init stages run once per JVM, for an earlier test's Application: the init item
            // starts DYLog again for this one, as a new process would.
            new DYLogExtraAppInit().init(AppHarness.app());
        }
    }

    /**
     * Returns the backend's data.records array of log uploads. IOException is rethrown unchecked
     * so the method can be called inside waitFor lambdas.
     */
    private static JSONArray logRecords() {
        try (java.io.InputStream in = new java.net.URL(AppHarness.backend().url() + "/_stub/records?kind=log").openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data").getJSONArray("records");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sends a control call and reads the whole body so the request has completed before the test
     * goes on; the body itself is ignored.
     */
    private static void stub(String call) {
        try (java.io.InputStream in = new java.net.URL(AppHarness.backend().url() + call).openStream()) {
            in.readAllBytes();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Joins every file under applog/info/<package> in the info root; a missing directory
     * (listFiles null) gives an empty string.
     */
    private static String logFilesText() {
        File dir = new File(DYFileUtils.getInfoRootDir(), "applog/info/" + AppHarness.app().getPackageName());
        StringBuilder sb = new StringBuilder();
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            try {
                sb.append(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    @Test
    public void bridgeUploadLogSendsWrittenLogToBackend() {
        start();
        int before = logRecords().size();
        // The nanoTime suffix makes the line unique among earlier runs' logs.
        String line = "a line to upload " + System.nanoTime();
        StepLog.logMessage("LogUploadTest", line);
        // Flushes so the line is on disk before the files are read.
        DYLog.flush(true);
        // StepLog writes the line with the prefix "[Step-LogUploadTest] ".
        assertTrue("line not in the log files", logFilesText().contains("[Step-LogUploadTest] " + line));
        // Starts as "none" so a callback that never runs is told apart from onResult(null), which
        // sets null; an error sets "error <code>".
        final Object[] answer = {"none"};
        // As the bridge does for a page's Tracker.uploadLog call: the module's static handler.
        java.lang.reflect.Method uploadLog = DYBridge.findMethod(DYBridge.findHandler("Tracker"), "uploadLog");
        try {
            uploadLog.invoke(null, AppHarness.app(), new HashMap<>(), new DYBridgeCallback() {
                @Override
                public boolean onResult(JSONObject data) {
                    answer[0] = data;
                    return true;
                }

                @Override
                public boolean onResult(JSONObject data, String msg) {
                    // The two-argument form forwards to the one-argument form, so either form
                    // records the data.
                    return onResult(data);
                }

                @Override
                public boolean onError(int code, String msg) {
                    answer[0] = "error " + code;
                    return true;
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The handler must have answered success with null data before invoke returned.
        assertEquals(null, answer[0]);
        // Polls up to 8 s for the record count to grow past the count taken before the upload.
        assertTrue("no log upload reached the backend", AppHarness.waitFor(() -> logRecords().size() > before, 8000));
        JSONObject upload = logRecords().getJSONObject(logRecords().size() - 1).getJSONObject("params");
        assertTrue(upload.toJSONString(), upload.getString("path").endsWith("/api/log"));
        // The file is described as DYLog_ plus a yyyy-mm-dd date and .zip, followed by a positive
        // byte count in parentheses.
        assertTrue(upload.toJSONString(), upload.getString("file").matches("DYLog_\\d{4}-\\d{2}-\\d{2}\\.zip \\([1-9]\\d* bytes\\)"));
        // The upload must carry this device's UUID.
        assertEquals(DYUUIDUtils.getUUID(), upload.getString("deviceId"));
    }

    /** On the third activity resume DYLog asks /japi/conf whether to upload, once, and applies the answer. */
    @Test
    public void thirdResumeQueriesLogSwitchOnce() {
        // Waits for DYLogExtraManager's config, then resets the resume count, the upload flag and
        // the stored log bean. This way the three resumes below start from zero, and a non-null
        // bean later can only come from a new fetch.
        start();
        assertTrue(AppHarness.waitFor(() -> DYLogExtraManager.getExtraConfig() != null, 5000));
        DYLog.setResumeCount(0);
        DYLog.setUploadStarted(false);
        DYLogUploadManager.setLogBean(DYLogUploadManager.getInstance(), null);
        Robolectric.buildActivity(Activity.class).setup();
        Robolectric.buildActivity(Activity.class).setup();
        // Two resumes must not start the upload; the third must.
        assertFalse(DYLog.isUploadStarted());
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(DYLog.isUploadStarted());
        assertTrue(AppHarness.waitFor(() -> DYLogUploadManager.getLogBean(DYLogUploadManager.getInstance()) != null, 5000));
        // the stand-in's seed: automatic crash-log upload off
        assertEquals("0", DYLogUploadManager.getLogBean(DYLogUploadManager.getInstance()).allowAutoUploadCrashLog);
        // A count of 3 shows each activity setup counted exactly one resume.
        assertEquals(3, DYLog.getResumeCount());
    }

    /** The log switch query answered "maintenance" (HTTP 503) tells its listener of the failure. */
    @Test
    public void logSwitchInMaintenanceReportsFailure() {
        start();
        final String[] answer = {null};
        // A maintenance window from now until 3600000 ms (one hour) later makes the backend answer
        // the switch query with 503.
        stub("/_stub/maintenance?window=" + System.currentTimeMillis() + "," + (System.currentTimeMillis() + 3600000L));
        try {
            DYLogUploadManager.getInstance().fetchLogSwitch(new DYLogUploadManager.ILogSwitchCallback() {
                @Override
                public void onSwitch(boolean openCrash) {
                    answer[0] = "switch " + openCrash;
                }

                @Override
                public void onFail(String error) {
                    answer[0] = "fail";
                }
            });
            // The listener must be called within 5 s; the finally block clears the window without
            // arguments even when this wait fails, so later tests get normal answers.
            assertTrue("listener not told", AppHarness.waitFor(() -> answer[0] != null, 5000));
        } finally {
            stub("/_stub/maintenance");
        }
        assertEquals("fail", answer[0]);
    }

    /** Attachments from two folders that share a file name are both packed into the attachment zip. */
    @Test
    public void attachmentsOfTheSameNameAreBothZipped() throws java.io.IOException {
        start();
        List<String> paths = new ArrayList<>();
        for (String folder : new String[]{"a", "b"}) {
            // Writes attach/a/info.txt and attach/b/info.txt, containing "a" and "b": two paths
            // with the same file name.
            File file = new File(AppHarness.app().getFilesDir(), "attach/" + folder + "/info.txt");
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), folder.getBytes("UTF-8"));
            paths.add(file.getPath());
        }
        final Integer[] entries = {null};
        // The callback opens the zip and records its entry count, or -1 if it cannot be read,
        // which is kept apart from null, meaning no call.
        UploadUtils.uploadAttachments(zip -> {
            try (ZipFile zipFile = new ZipFile(zip)) {
                entries[0] = zipFile.size();
            } catch (java.io.IOException e) {
                entries[0] = -1;
            }
        }, paths);
        assertTrue("no attachment zip", AppHarness.waitFor(() -> entries[0] != null, 5000));
        // Both files must be in the zip, so it must hold 2 entries.
        assertEquals(Integer.valueOf(2), entries[0]);
    }
}

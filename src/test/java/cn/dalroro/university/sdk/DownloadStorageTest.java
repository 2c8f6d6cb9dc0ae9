/*
 * Checks that the app's download manager, once the init stages have started it, saves a file
 * served by the test backend. Each test first runs the init stages and then waits until the
 * download library answers, because its setup runs among the other init items rather than before
 * them. The first test compares the saved file's length with the served bytes. The second test
 * downloads to the same path twice through the multi-listener manager.
 */
package cn.dalroro.university.sdk;

import com.evmeto.sdk.download.DYDownload;
import com.evmeto.sdk.download.DYDownloadTask;
import com.evmeto.sdk.download.listener.SimpleDYDownloadListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The download manager (DYDownload, started by DYDownLoadAppInit) saves a served file. */
@RunWith(RobolectricTestRunner.class)
public class DownloadStorageTest {

    @BeforeClass
    public static void backend() {
        // The backend must be running before the Application starts, because the network SDK reads
        // its address while starting.
        AppHarness.backend();
    }

    @Test
    public void downloadsServedFileToDisk() throws Exception {
        // This returns only once the network SDK is up, but the download init item may still be
        // running.
        AppStart.initStages();
        // the download init item runs among the others: a download starts once it is up
        assertTrue(AppHarness.waitFor(() -> {
            try {
                // Until the download library is set up, this call throws IllegalStateException,
                // which counts as "not ready yet" and is not a failure.
                return com.liulishuo.okdownload.OkDownload.with() != null;
            } catch (IllegalStateException notYet) {
                return false;
            }
        }, 8000));
        // The file is fetched directly here as well, so the test has the byte count the backend
        // serves to compare against the saved file.
        String url = AppHarness.backend().url() + "/img/download_test.png";
        byte[] served;
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        File dir = new File(AppHarness.app().getFilesDir(), "dl");
        DYDownloadTask task = new DYDownloadTask.Builder(url, dir.getAbsolutePath(), "download_test.png")
                .setConnectionCount(2).build();
        // This holds "done", the exception, or "error" when the exception is null, so a failed
        // assertEquals prints the cause instead of only a mismatch.
        AtomicReference<Object> end = new AtomicReference<>();
        DYDownload.with().enqueue(task, new SimpleDYDownloadListener() {
            @Override
            public void completed(DYDownloadTask t, long blockCount) {
                end.set("done");
            }

            @Override
            public void error(DYDownloadTask t, Exception e) {
                end.set(e == null ? "error" : e);
            }
        });
        // The wait ends on either outcome, so a download error fails fast rather than waiting out
        // the 10 seconds.
        assertTrue(AppHarness.waitFor(() -> end.get() != null, 10000));
        assertEquals("done", end.get());
        File file = new File(dir, "download_test.png");
        // The test compares only length: a partly written or empty file fails, but different bytes
        // of the same length would pass.
        assertEquals(served.length, file.length());
    }

    /** A task enqueued through the multi-listener manager downloads again once its first run ended. */
    @Test
    public void multiListenerTaskDownloadsAgainAfterItEnded() {
        AppStart.initStages();
        assertTrue(AppHarness.waitFor(() -> {
            try {
                return com.liulishuo.okdownload.OkDownload.with() != null;
            } catch (IllegalStateException notYet) {
                return false;
            }
        }, 8000));
        String url = AppHarness.backend().url() + "/img/download_test.png";
        File dir = new File(AppHarness.app().getFilesDir(), "dl-again");
        // Each run builds a new task with the same url, folder and name, so the second run checks
        // that a task with the same target, enqueued after the first one ended, still reaches
        // completed.
        for (int run = 1; run <= 2; run++) {
            DYDownloadTask task = new DYDownloadTask.Builder(url, dir.getAbsolutePath(), "again.png").build();
            AtomicReference<Object> end = new AtomicReference<>();
            DYDownload.with().enqueueTaskWithMultiListener(task, new SimpleDYDownloadListener() {
                @Override
                public void completed(DYDownloadTask t, long blockCount) {
                    end.set("done");
                }

                @Override
                public void error(DYDownloadTask t, Exception e) {
                    end.set(e == null ? "error" : e);
                }
            }, false);
            // The "run N" message shows which of the two downloads timed out.
            assertTrue("run " + run, AppHarness.waitFor(() -> end.get() != null, 10000));
            assertEquals("done", end.get());
        }
    }
}

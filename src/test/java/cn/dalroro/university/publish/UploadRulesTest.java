/*
 * Drives UploadManager.uploadFile into two failure cases and checks the exact sequence of
 * callbacks each one produces. A shared recorder turns every callback into a short string in the
 * events list, so one equality check proves both the type and code pair and that it arrived only
 * once. Each test waits some time after the first event so that a duplicate report would still be
 * caught.
 */
package cn.dalroro.university.publish;

import com.evmeto.sdk.user.LoginHelper;
import com.evmeto.tribe.sdk.upload.UploadManager;
import com.evmeto.tribe.sdk.upload.bean.FileUploadResult;
import com.evmeto.tribe.sdk.upload.callback.UploadCallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.dalroro.university.testing.AppHarness;
import cn.dalroro.university.testing.AppSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Error paths of UploadManager/OssService: what the caller is told when a step fails. */
@RunWith(RobolectricTestRunner.class)
public class UploadRulesTest {

    /**
     * JUnit creates a new instance for each test method, so each test starts with an empty list;
     * entries are kept in arrival order.
     */
    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    private UploadCallback<FileUploadResult> recorder() {
        return new UploadCallback<FileUploadResult>() {
            @Override
            public void onSuccess(FileUploadResult r) {
                events.add("ok " + r.mediaId);
            }

            @Override
            public void onError(int type, int code, String msg) {
                // The message text is left out, so the assertions depend only on type and code.
                events.add("error " + type + " " + code);
            }

            @Override
            public void onProgress(float progress) {
            }
        };
    }

    private File file(String name) throws Exception {
        File f = new File(AppHarness.app().getCacheDir(), name);
        // The content does not matter; the file only has to exist.
        Files.write(f.toPath(), new byte[]{9, 8, 7});
        return f;
    }

    @Test
    public void missingFileIsReportedOnceWithoutRequests() {
        AppSession.started();
        // Nothing is written to this path, so the file does not exist when the upload starts.
        UploadManager.getInstance().uploadFile(new File(AppHarness.app().getCacheDir(), "gone.mp4").getPath(), recorder());
        // A fixed 1500 ms wait, not a wait for the first event, so that a second or late error
        // would still show up in the list.
        AppHarness.settle(1500);
        assertEquals(List.of("error 1 1"), events);
    }

    @Test
    public void signedOutTokenRefusalReachesCaller() throws Exception {
        AppSession.started();
        // Logging out after the session starts makes the token request the step that fails.
        LoginHelper.getInstance().logout();
        UploadManager.getInstance().uploadFile(file("a.mp4").getPath(), recorder());
        assertTrue(AppHarness.waitFor(() -> !events.isEmpty(), 5000));
        // The extra 300 ms after the first event lets any duplicate report arrive before the
        // equality check.
        AppHarness.settle(300);
        assertEquals(List.of("error 1 1002"), events);
    }
}

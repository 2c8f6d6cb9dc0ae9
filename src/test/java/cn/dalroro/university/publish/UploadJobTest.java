/*
 * Signs a user in, writes a small file into the app cache and sends it through
 * UploadManager.uploadFile against the harness backend. The callback adds either the
 * FileUploadResult or an error string to a shared list, and the test thread polls that list, so
 * the first entry decides the outcome. The final checks fetch the uploaded URL back from the
 * backend and compare its bytes and its file name with what was sent.
 */
package cn.dalroro.university.publish;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.tribe.sdk.upload.UploadManager;
import com.evmeto.tribe.sdk.upload.bean.FileUploadResult;
import com.evmeto.tribe.sdk.upload.callback.UploadCallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.dalroro.university.testing.AppHarness;
import cn.dalroro.university.testing.AppSession;
import cn.dalroro.university.testing.BackendHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Upload a file the way the publish queue uploads a video (token, OSS put, commit). */
@RunWith(RobolectricTestRunner.class)
public class UploadJobTest {

    /**
     * Runs once before any test, so the harness backend is in place before the upload makes its
     * requests.
     */
    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Test
    public void uploadFileGoesThroughTokenOssAndCommit() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The upload runs under this signed-in session.
        AppSession.signIn(home, "13800001002");
        File file = new File(AppHarness.app().getCacheDir(), "clip.mp4");
        Files.write(file.toPath(), "q7 video bytes".getBytes(StandardCharsets.UTF_8));
        // Written from the upload callback and read by the polling wait below; final so the
        // anonymous callback can capture it.
        final List<Object> result = new ArrayList<>();
        UploadManager.getInstance().uploadFile(file.getPath(), new UploadCallback<FileUploadResult>() {
            @Override
            public void onSuccess(FileUploadResult r) {
                result.add(r);
            }

            @Override
            public void onError(int type, int code, String msg) {
                // An error is stored as text, so the assertion message below shows its type, code
                // and message when the first entry is not a result.
                result.add("error " + type + " " + code + " " + msg);
            }

            @Override
            public void onProgress(float progress) {
            }
        });
        // Waits up to 8000 ms for either callback to add an entry.
        assertTrue(AppHarness.waitFor(() -> !result.isEmpty(), 8000));
        assertTrue(String.valueOf(result.get(0)), result.get(0) instanceof FileUploadResult);
        FileUploadResult r = (FileUploadResult) result.get(0);
        System.out.println("upload " + r.fileId + " " + r.mediaId + " " + r.fileUrl);
        assertNotNull(r.fileUrl);
        // Cutting the backend's base URL off the front leaves the path that BackendHttp.get
        // requests; this only works if fileUrl starts with that base.
        assertEquals("q7 video bytes", BackendHttp.get(r.fileUrl.substring(AppHarness.backend().url().length())));
        // the file is named after the upload record the commit answers as mid
        assertEquals(r.mediaId + ".mp4", r.fileId);
    }
}

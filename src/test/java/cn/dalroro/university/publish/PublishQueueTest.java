/*
 * Exercises the background publish queue end to end against a backend that AppHarness.backend
 * brings up once per class. Each test signs in a seeded user, queues text plus one image through
 * enqueue, and then follows the task through the IModulePublishProvider that DYRouter returns. The
 * first test records the progress callbacks in order. It checks that the task leaves the queue,
 * that its image value becomes an uploaded URL, and that the text shows in the feed for yid 201.
 * The second test makes an upload fail, retries it after creating the file, then throws away a
 * second failed task.
 */
package cn.dalroro.university.publish;

import com.dranorex.api.publish.IModulePublishProvider;
import com.dranorex.api.publish.PublishProgressCallback;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.tribe.module.publish.bean.PublishDataBean;
import com.evmeto.tribe.module.publish.manager.PublishContentManager;
import com.evmeto.tribe.module.publish.model.CreateContentBean;
import com.evmeto.tribe.module.publish.model.PublishInfo;
import com.evmeto.tribe.module.publish.model.PublishProgressInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.dalroro.university.comment.SeedUserClient;
import cn.dalroro.university.testing.BackendHttp;
import cn.dalroro.university.publish.bean.UploadContentTypeBean;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The background publish queue behind IModulePublishProvider (upload, submit, progress, retry, delete). */
@RunWith(RobolectricTestRunner.class)
public class PublishQueueTest {

    /**
     * Runs once before either test, so both tests share the same backend.
     */
    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    /**
     * Builds one content entry; the calls here use type 1 for a text value and type 2 for an image
     * file path.
     */
    private static UploadContentTypeBean item(int type, String value) {
        UploadContentTypeBean b = new UploadContentTypeBean();
        b.setType(type);
        b.setValue(value);
        return b;
    }

    /** What PublishDataManager.publish hands to the queue: draft saved first, then the content and its images. */
    private static PublishInfo enqueue(String text, UploadContentTypeBean image) {
        // A draft for yid "201" is saved before anything is queued, the same order the javadoc
        // describes.
        new PublishDataDrafts("201").saveDraft(new PublishDataBean());
        CreateContentBean bean = new CreateContentBean.Builder()
                .setContent("1").setVoteText("r4 标题").setTitle("201").setCoverPath(text).setGeoName("4").build();
        // The image is passed twice: alone as the image list, and after the text entry in the
        // mixed content list; both lists are new mutable ArrayLists.
        PublishContentManager.getInstance().publishImageListContent(bean, new ArrayList<>(Arrays.asList(image)),
                new ArrayList<>(Arrays.asList(item(1, text), image)));
        // Relies on the task just queued being at index 0 of the manager's list of publish infos.
        return PublishContentManager.getInstance().getPublishInfos().get(0);
    }

    @Test
    public void queuedPostUploadsItsImageAndReachesTheFeed() throws Exception {
        // Starts the seeded client and signs in with a fixed phone number, so the publish runs
        // under that account.
        SeedUserClient.start();
        SeedUserClient.signIn("13800001003");
        IModulePublishProvider provider = DYRouter.getInstance().navigation(IModulePublishProvider.class);
        List<String> events = new ArrayList<>();
        provider.addPublishProgressCallback(new PublishProgressCallback() {
            public void onPublishStart(PublishInfo info) {
                events.add("start " + info.gid);
            }

            public void onPublishEnd(PublishInfo info) {
                events.add("end");
            }

            public void onProgressUpdate(PublishProgressInfo p) {
                events.add("progress " + p.completedUnitCount + "/" + p.totalUnitCount);
            }
        });
        File png = PublishSteps.png("r4-lake.png");
        PublishInfo task = enqueue("r4 队列：雨后的操场", item(2, png.getPath()));
        assertTrue(provider.getPublishInfoList().contains(task));
        // Polls for up to 8000 ms until the start event for gid 201 has arrived.
        assertTrue(AppHarness.waitFor(() -> events.contains("start 201"), 8000));
        // Expects a single progress event of 1/1, for the one image, recorded before the start
        // event, and no "end" event so far.
        assertEquals(Arrays.asList("progress 1/1", "start 201"), events);
        // Once the start event has fired, the task is no longer in the provider's list.
        assertFalse(provider.getPublishInfoList().contains(task));
        // Reads the feed for yid 201 straight from the backend rather than through the app.
        String feed = BackendHttp.get("/v1/university/getMoreContent?yid=201&isForward=1");
        assertTrue(feed, feed.contains("r4 队列：雨后的操场"));
        // the local path was replaced by the uploaded file's URL
        assertTrue(task.imageList.get(0).getValue().contains("/files/"));
        // The uploaded URL now stored on the task also appears in the feed, so the post refers to
        // the uploaded file and not to the local path.
        assertTrue(feed.contains(task.imageList.get(0).getValue()));
    }

    /** A failed upload leaves the task listed as failed; removeDraft retries it, deleteDraft drops it. */
    @Test
    public void failedUploadStaysForRetryOrDelete() throws Exception {
        SeedUserClient.start();
        SeedUserClient.signIn("13800001003");
        IModulePublishProvider provider = DYRouter.getInstance().navigation(IModulePublishProvider.class);
        // Points at a cache file that does not exist yet, so the first upload attempt fails.
        File missing = new File(AppHarness.app().getCacheDir(), "r4-later.png");
        PublishInfo task = enqueue("r4 重试：晚自习的灯", item(2, missing.getPath()));
        // Waits up to 5000 ms for the task's own status to become DATA_SEND_FAIL.
        assertTrue(AppHarness.waitFor(() -> task.sendingStatus == PublishInfo.DATA_SEND_FAIL, 5000));
        assertTrue(provider.getPublishInfoList().contains(task));
        // The provider reports the same failure for this taskId through getPublishProgressInfo,
        // using PublishProgressInfo's constant.
        assertEquals(PublishProgressInfo.DATA_SEND_FAIL, provider.getPublishProgressInfo(Arrays.asList(task.taskId)).get(0).sendingStatus);
        assertFalse(PublishContentManager.getInstance().isPublishing(4));

        // Writes a real PNG at the exact path the failed task already references, so the retry
        // finds the file.
        PublishSteps.png("r4-later.png");
        // removeDraft retries the failed task; the retry has finished when the task drops out of
        // the list and its text is in the feed.
        provider.removeDraft(task.taskId);
        assertTrue(AppHarness.waitFor(() -> !provider.getPublishInfoList().contains(task), 8000));
        assertTrue(BackendHttp.get("/v1/university/getMoreContent?yid=201&isForward=1").contains("r4 重试：晚自习的灯"));

        // none.png is never written, so this task stays failed.
        PublishInfo second = enqueue("r4 删除", item(2, new File(AppHarness.app().getCacheDir(), "none.png").getPath()));
        assertTrue(AppHarness.waitFor(() -> second.sendingStatus == PublishInfo.DATA_SEND_FAIL, 5000));
        // deleteDraft takes effect at once: the task is gone without waiting, and its text never
        // reaches the feed.
        provider.deleteDraft(second.taskId);
        assertFalse(provider.getPublishInfoList().contains(second));
        assertFalse(BackendHttp.get("/v1/university/getMoreContent?yid=201&isForward=1").contains("r4 删除"));
    }
}

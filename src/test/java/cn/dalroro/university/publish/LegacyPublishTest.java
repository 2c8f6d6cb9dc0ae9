/*
 * Drives the older publish screens against the test backend and checks that what is published
 * shows up in group 201's feed. `openImagePublishFromGroup` walks from a group page through its
 * publish dialog to PublishActivityNew. The two image-post tests use it. The article and video
 * tests open their screens through the publish provider with the group's id and name. Each test
 * signs in a seeded user and, after tapping finish, polls the group feed endpoint for its text.
 */
package cn.dalroro.university.publish;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.dalroro.tribe.view.RichEditorNew;
import com.dranorex.api.publish.IModulePublishProvider;
import com.dranorex.module.group.view.activity.GroupActivity;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.activity.PublishActivityNew;
import com.evmeto.tribe.module.publish.activity.RichContentPublishActivityNew;
import com.evmeto.tribe.module.publish.activity.VideoPreViewActivity;
import com.evmeto.tribe.module.publish.activity.VideoSelectActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.util.List;

import cn.dalroro.university.comment.SeedUserClient;
import cn.dalroro.university.testing.BackendHttp;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The legacy publish flow from a group page's publish button. */
@RunWith(RobolectricTestRunner.class)
public class LegacyPublishTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    /** Group page publish button -> PublishSelectDialog -> "发图文" -> PublishActivityNew for that group. */
    static PublishActivityNew openImagePublishFromGroup(String phone) {
        // The seeded client is started before sign-in; each phone number is a seeded user.
        SeedUserClient.start();
        SeedUserClient.signIn(phone);
        // A bare set-up Activity is used only to launch GroupActivity, so that the started intent
        // can be read back from its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GroupActivity.start(caller, "201");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        GroupActivity page = Robolectric.buildActivity(GroupActivity.class, intent).setup().get();
        // The group page has loaded once the group's name appears, which can take up to 8 s.
        assertTrue(AppHarness.waitFor(() -> AppHarness.screenTexts(page).contains("临湖摄影社"), 8000));
        page.findViewById(com.dranorex.module.group.R.id.group_publish).performClick();
        // The publish button shows a dialog fragment, which needs a short settle before it is in
        // the fragment manager.
        AppHarness.settle(300);
        DialogFragment dialog = null;
        // Every fragment is scanned, and the last DialogFragment found is kept as the publish
        // dialog.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                dialog = (DialogFragment) f;
            }
        }
        assertNotNull(dialog);
        android.view.View sheet = dialog.getDialog().getWindow().getDecorView();
        // the choices slide in (entrance animation)
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(sheet).size() == 1, 2000));
        // only the choice the dialog binds is offered
        assertEquals("[发图文]", AppHarness.visibleTexts(sheet).toString());
        // The click is on the dialog's own view, and the publish screen it starts is then built by
        // `AppHarness.startNext()`.
        dialog.getDialog().findViewById(R.id.publish_pic).performClick();
        Activity screen = AppHarness.startNext();
        assertTrue(String.valueOf(screen), screen instanceof PublishActivityNew);
        // The publish screen carries the group id "201" in its GID extra, which is what ties the
        // post to that group.
        assertEquals("201", screen.getIntent().getStringExtra(PublishActivityNew.GID));
        AppHarness.settle(500);
        return (PublishActivityNew) screen;
    }

    @Test
    public void imagePostFromGroupPageIsPublishedToThatGroup() {
        PublishActivityNew screen = openImagePublishFromGroup("13800001002");
        // The visible text fields are taken in view-tree order: 0 is the title and 1 is the body.
        List<EditText> edits = PublishSteps.edits(screen.getWindow().getDecorView());
        edits.get(0).setText("r4 晨雾");
        edits.get(1).setText("r4 正文：晨雾里的湖心亭");
        // The content list is scrolled to its end before finish is tapped.
        PublishSteps.scrollToEnd((RecyclerView) screen.findViewById(R.id.publish_content_recycler_view));
        screen.findViewById(R.id.finish_button).performClick();
        // A valid post closes the screen at once, before the backend has shown it.
        assertTrue(screen.isFinishing());
        // The feed is polled for up to 8 s because the upload completes in the background.
        assertTrue(AppHarness.waitFor(() -> BackendHttp.get("/v1/university/getMoreContent?yid=201&isForward=1").contains("r4 正文：晨雾里的湖心亭"), 8000));
        String feed = BackendHttp.get("/v1/university/getMoreContent?yid=201&isForward=1");
        // The title is checked as a JSON field in the raw answer, not just as text somewhere in
        // it.
        assertTrue(feed, feed.contains("\"title\":\"r4 晨雾\""));
    }

    @Test
    public void emptyTitleIsRefusedAndNothingIsSent() {
        PublishActivityNew screen = openImagePublishFromGroup("13800001003");
        List<EditText> edits = PublishSteps.edits(screen.getWindow().getDecorView());
        // Only the body is filled in; the title stays empty.
        edits.get(1).setText("r4 没有标题的正文");
        PublishSteps.scrollToEnd((RecyclerView) screen.findViewById(R.id.publish_content_recycler_view));
        screen.findViewById(R.id.finish_button).performClick();
        AppHarness.settle(500);
        // The screen stays open, and the toast's first visible text is the no-title message.
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.publish_no_title),
                AppHarness.visibleTexts(ShadowToast.getLatestToast().getView()).get(0));
        // The body text must not reach the group feed.
        assertFalse(BackendHttp.get("/v1/university/getMoreContent?yid=201&isForward=1").contains("r4 没有标题的正文"));
    }

    /** The article screen (opened with the group, as the provider opens it) publishes an article of the user's own text. */
    @Test
    public void articleOfOwnTextIsPublishedToTheGroup() throws Exception {
        SeedUserClient.start();
        SeedUserClient.signIn("13800001002");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 3 leads to RichContentPublishActivityNew, as asserted next.
        DYRouter.getInstance().navigation(IModulePublishProvider.class).startPublishActivity(caller, 3, "201", "临湖摄影社", true);
        Activity screen = AppHarness.startNext();
        assertTrue(String.valueOf(screen), screen instanceof RichContentPublishActivityNew);
        AppHarness.settle(500);
        ((EditText) screen.findViewById(R.id.publish_title_edit_text)).setText("r4 文章：湖心亭");
        ((RichEditorNew) screen.findViewById(R.id.richEditor)).setHtml("<p>r4 文章正文：初雪落在湖心亭</p>");
        PublishSteps.scrollToEnd((RecyclerView) screen.findViewById(R.id.publish_content_recycler_view));
        ((ViewGroup) screen.findViewById(R.id.publish_cover)).getChildAt(0).performClick();
        PublishSteps.pickPicture(screen, PublishSteps.png("r4-snow.png"));
        screen.findViewById(R.id.finish_button).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(AppHarness.waitFor(() -> BackendHttp.get("/v1/university/getMoreContent?yid=201&isForward=1").contains("初雪落在湖心亭"), 8000));
    }

    /** The video screen (opened with the group, as the provider opens it) publishes the user's own clip; the backend serves it where the post points. */
    @Test
    public void videoPostIsServedBackAtItsStreamUrl() throws Exception {
        SeedUserClient.start();
        SeedUserClient.signIn("13800001002");
        // Camera permission is granted along with storage, for the video picker.
        shadowOf(AppHarness.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File clip = new File(AppHarness.app().getCacheDir(), "r4-lake.mp4");
        // The clip is only these 10 bytes, and the final assertion compares them with what the
        // backend serves at the post's stream URL.
        byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'r', '4'};
        Files.write(clip.toPath(), bytes);
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DISPLAY_NAME});
        // The row holds the clip's duration (8000 ms), path, date and name, with the date given as
        // a string.
        rows.addRow(new Object[]{8000L, clip.getPath(), "1700000000", clip.getName()});
        // DeviceMedia reads its rows from this static field, so the field is set before the
        // provider is created at the MediaStore authority.
        VideoPickTest.DeviceMedia.rows = rows;
        Robolectric.buildContentProvider(VideoPickTest.DeviceMedia.class).create(MediaStore.AUTHORITY);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 2 leads to PublishActivityNew, which opens the video picker for a result on its
        // own.
        DYRouter.getInstance().navigation(IModulePublishProvider.class).startPublishActivity(caller, 2, "201", "临湖摄影社", true);
        Activity screen = AppHarness.startNext();
        assertTrue(String.valueOf(screen), screen instanceof PublishActivityNew);
        // the screen opens the video picker; the user taps the clip and goes on from its preview
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(VideoSelectActivity.class, pick.intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.video_list);
        // The list is loaded asynchronously; the test waits for two items and taps the one at
        // position 1.
        assertTrue(AppHarness.waitFor(() -> grid.getAdapter().getItemCount() == 2, 5000));
        // Zero specs measure the list without limits, and the layout then gives it a 1080×1920
        // frame so it has view holders.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity.IntentForResult preview = shadowOf(picker).getNextStartedActivityForResult();
        Activity previewScreen = Robolectric.buildActivity(VideoPreViewActivity.class, preview.intent).setup().get();
        previewScreen.findViewById(R.id.video_preview_next).performClick();
        // Results are fed back in reverse order of launch: the preview answers the picker, and
        // only then does the picker have a result to pass to the publish screen.
        shadowOf(picker).receiveResult(preview.intent, shadowOf(previewScreen).getResultCode(), shadowOf(previewScreen).getResultIntent());
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHarness.settle(300);
        PublishSteps.edits(screen.getWindow().getDecorView()).get(0).setText("r4 视频：湖面的风");
        PublishSteps.scrollToEnd((RecyclerView) screen.findViewById(R.id.publish_content_recycler_view));
        screen.findViewById(R.id.finish_button).performClick();
        assertTrue(screen.isFinishing());
        // A one-element array lets the polling lambda store the stream URL it finds.
        String[] stream = new String[1];
        assertTrue(AppHarness.waitFor(() -> {
            // A post counts only if its mixInfo title matches and it has videoInfo; the last match
            // wins.
            for (Object post : JSON.parseObject(BackendHttp.get("/v1/university/getMoreContent?yid=201&isForward=1")).getJSONArray("data")) {
                JSONObject p = (JSONObject) post;
                if (p.getJSONObject("mixInfo").getString("title").equals("r4 视频：湖面的风") && p.containsKey("videoInfo")) {
                    stream[0] = p.getJSONObject("videoInfo").getString("streamUrl");
                }
            }
            return stream[0] != null;
        }, 8000));
        // The backend base URL is cut off the stream URL to get a path for BackendHttp. For
        // example, base + "/v/1.mp4" leaves "/v/1.mp4". The served body must equal the clip's
        // bytes read as UTF-8.
        assertEquals(new String(bytes, StandardCharsets.UTF_8), BackendHttp.get(stream[0].substring(AppHarness.backend().url().length())));
    }
}

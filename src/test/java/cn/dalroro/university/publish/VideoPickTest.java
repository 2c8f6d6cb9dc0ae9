/*
 * Covers two ways the publish module picks a video. The first test answers MediaStore queries from
 * a ContentProvider registered under the MediaStore authority. It opens VideoSelectActivity the
 * way a caller would, filters by folder through the folder popup and taps a tile to reach the
 * preview. The second opens RichContentVideoSelectActivity, types two post ids and checks that
 * only one of them finishes the sheet with RESULT_OK and returns that id.
 */
package cn.dalroro.university.publish;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.activity.RichContentVideoSelectActivity;
import com.evmeto.tribe.module.publish.activity.VideoPreViewActivity;
import com.evmeto.tribe.module.publish.activity.VideoSelectActivity;
import com.evmeto.tribe.module.publish.bean.LocalVideoModel;
import com.evmeto.ybimagepicker.image_picker.widget.PopupWindowFolder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import cn.dalroro.university.comment.SeedUserClient;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick a local video (MediaStore) and insert a published video by its id. */
@RunWith(RobolectricTestRunner.class)
public class VideoPickTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    /** The device's media store: answers the video query with the rows a test gives. */
    public static class DeviceMedia extends android.content.ContentProvider {
        /**
         * Static so a test can set the cursor before the provider is built; each query hands back
         * whatever cursor is set at that moment.
         */
        static android.database.Cursor rows;

        public boolean onCreate() {
            return true;
        }

        public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            // Only the external video URI gets rows; any other URI gets null, so other media
            // queries find nothing.
            return uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? rows : null;
        }

        /**
         * The picker only reads, so the write and type methods below return empty answers.
         */
        public String getType(android.net.Uri uri) {
            return null;
        }

        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) {
            return null;
        }

        public int delete(android.net.Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void listsDeviceVideosByFolderAndOpensThePreviewOfTheTappedOne() throws Exception {
        SeedUserClient.start();
        // Grants storage and camera permissions up front, so the picker does not stop at a
        // permission request.
        shadowOf(AppHarness.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Putting the clip in a directory named Camera gives it the folder name that the popup
        // offers later.
        File dir = new File(AppHarness.app().getExternalFilesDir(null), "DCIM/Camera");
        dir.mkdirs();
        File clip = new File(dir, "r4-sunset.mp4");
        // Eight bytes that begin like an MP4 header; the file only has to exist at the path the
        // cursor reports.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The column order must match the values passed to addRow below: duration in ms, file
        // path, date added as a string, display name.
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DISPLAY_NAME});
        rows.addRow(new Object[]{8000L, clip.getPath(), "1700000000", "r4-sunset.mp4"});
        // A second device video whose path is never created; with the first row the list has two
        // videos, hence three tiles with the record tile.
        rows.addRow(new Object[]{65000L, "/sdcard/Movies/gone.mp4", "1690000000", "gone.mp4"});
        DeviceMedia.rows = rows;
        // Registering under MediaStore.AUTHORITY sends the picker's content resolver query to
        // DeviceMedia.
        Robolectric.buildContentProvider(DeviceMedia.class).create(MediaStore.AUTHORITY);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VideoSelectActivity.start(caller, 200);
        // The picker is built from the intent that start() queued on the caller, so it gets the
        // same extras as a real launch.
        Activity picker = Robolectric.buildActivity(VideoSelectActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView grid = picker.findViewById(R.id.video_list);
        // the first tile records a new video; one tile per device video follows
        assertTrue(AppHarness.waitFor(() -> grid.getAdapter().getItemCount() == 3, 5000));
        System.out.println("video picker: " + AppHarness.screenTexts(picker));
        // a finger on the folder indicator's arrow drops the folder list down; choosing a folder shows its videos
        AppHarness.touch(picker.findViewById(R.id.video_picker_dir_arrow));
        PopupWindowFolder folders = ((VideoSelectActivity) picker).folderPopup;
        assertTrue(folders != null && folders.isShowing());
        AppHarness.touch(folders.getContentView(), "Camera");
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.video_folder_dir)).getText().toString());
        // Once the Camera folder is chosen only the clip written above is left, so the count is
        // the record tile plus one.
        assertEquals(2, grid.getAdapter().getItemCount());
        // Measuring and laying out by hand makes the RecyclerView bind its view holders; without
        // this findViewHolderForAdapterPosition finds nothing.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // Position 1 is the first video, right after the record tile at position 0.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent preview = shadowOf(picker).getNextStartedActivity();
        assertEquals(VideoPreViewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the chosen LocalVideoModel as a serializable extra; its path must
        // be the clip written above.
        LocalVideoModel chosen = (LocalVideoModel) preview.getSerializableExtra(VideoPreViewActivity.EXTRA_VIDEO_MODEL);
        assertEquals(clip.getPath(), chosen.getVideoPath());
    }

    @Test
    public void insertsAPublishedVideoByIdAndRefusesOtherPosts() {
        SeedUserClient.start();
        Activity sheet = Robolectric.buildActivity(RichContentVideoSelectActivity.class).setup().get();
        EditText input = sheet.findViewById(R.id.video_select_input);
        // Submit starts out disabled while the input is empty.
        assertFalse(sheet.findViewById(R.id.video_select_submit).isEnabled());
        // a post without a video: nothing is picked and the sheet stays
        input.setText("2008");
        sheet.findViewById(R.id.video_select_submit).performClick();
        // A fixed wait gives the lookup for 2008 time to answer before checking that the sheet is
        // still open.
        AppHarness.settle(1500);
        assertFalse(sheet.isFinishing());
        input.setText("2013");
        sheet.findViewById(R.id.video_select_submit).performClick();
        // Waits up to 8000 ms for the lookup of 2013 to finish the sheet.
        assertTrue(AppHarness.waitFor(sheet::isFinishing, 8000));
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
        // The chosen id comes back as a string under extra_content_id.
        assertEquals("2013", shadowOf(sheet).getResultIntent().getStringExtra("extra_content_id"));
    }
}

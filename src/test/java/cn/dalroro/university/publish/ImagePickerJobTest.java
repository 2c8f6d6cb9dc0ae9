/*
 * Builds a fake device gallery for the image picker and runs one multi-select pick through it.
 * `galleryWithThreePictures` writes three small files, serves their rows as the MediaStore answer
 * through Gallery, grants storage access and resets the shared ImagePicker singleton. The other
 * tests in this package reuse the helper and Gallery. The test then opens the picker, waits for
 * its folders to load, ticks two cells, presses done and reads the result.
 */
package cn.dalroro.university.publish;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.evmeto.ybimagepicker.image_picker.bean.ImageItem;
import com.evmeto.ybimagepicker.image_picker.module.ImagePicker;
import com.evmeto.ybimagepicker.image_picker.views.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import cn.dalroro.university.testing.AppHarness;
import cn.dalroro.university.testing.AppSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gallery picker as the publish screen opens it: folders from MediaStore, multi-select, result 2004. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerJobTest {

    /** Three pictures in the device's gallery, storage allowed, and the picker set up as PublishActivity.pickImages sets it. */
    static ImagePicker galleryWithThreePictures(int limit) throws Exception {
        // The columns are the ones the picker reads for each image row.
        String[] cols = {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED};
        MatrixCursor cursor = new MatrixCursor(cols);
        // Two files share the Camera folder and one is in Screenshots, which gives the picker two
        // folders plus its all-pictures folder.
        String[][] files = {{"Camera", "a.jpg"}, {"Camera", "b.jpg"}, {"Screenshots", "c.png"}};
        // DATE_ADDED counts down from here: a.jpg gets 1700000300, b.jpg 1700000299 and c.png
        // 1700000298. The newest row is a.jpg, and the test expects it as the first item in the
        // result.
        long t = 1700000300;
        for (String[] f : files) {
            File dir = new File(AppHarness.app().getCacheDir(), "DCIM/" + f[0]);
            dir.mkdirs();
            File file = new File(dir, f[1]);
            // Each file holds 4 bytes, which matches the 4L size put in its row.
            Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
            // The MIME type follows the extension: "c.png" gets image/png and the two .jpg files
            // get image/jpeg.
            cursor.addRow(new Object[]{f[1], file.getPath(), 4L, 100, 80, f[1].endsWith("png") ? "image/png" : "image/jpeg", t--});
        }
        // the device's media store holds these three pictures
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(cursor));
        // Storage permissions are granted up front so the picker can query the gallery.
        shadowOf(AppHarness.app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ImagePicker picker = ImagePicker.getInstance();
        // ImagePicker is a shared singleton, so selections and folders left by an earlier test are
        // cleared before it is set up again.
        picker.clear();
        picker.setMultiMode(true);
        picker.setShowCamera(false);
        picker.setCrop(false);
        // The limit is passed in, so the rules test can use 2 and the pick tests can use 9.
        picker.setSelectLimit(limit);
        return picker;
    }

    @Test
    public void pickTwoImagesFromGallery() throws Exception {
        AppSession.started();
        ImagePicker picker = galleryWithThreePictures(9);
        Activity screen = Robolectric.buildActivity(ImagePickerActivity.class, new Intent()).setup().get();
        // Folders are loaded off the main thread, so the test polls for up to 5 s until the list
        // is non-empty.
        assertTrue(AppHarness.waitFor(() -> picker.getImageFolders() != null && !picker.getImageFolders().isEmpty(), 5000));
        assertEquals(3, picker.getImageFolders().size()); // 全部图片, Camera, Screenshots
        assertEquals("全部图片", picker.getImageFolders().get(0).name);
        GridView grid = screen.findViewById(com.evmeto.ybimagepicker.R.id.yb_grid_picker);
        // The grid is measured and laid out at 1080×1920 so its cells exist as child views that
        // can be clicked.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            // Each click goes to a cell's checkbox area, which is what toggles the selection.
            grid.getChildAt(i).findViewById(com.evmeto.ybimagepicker.R.id.cb_layout).performClick();
        }
        assertEquals(2, picker.getSelectImageCount());
        screen.findViewById(com.evmeto.ybimagepicker.R.id.yb_tv_picker_complete_new).performClick();
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(2004, shadow.getResultCode());
        // The chosen items come back as a serialized list under "extra_result_items", ordered as
        // selected: a.jpg first.
        ArrayList<ImageItem> items = (ArrayList<ImageItem>) shadow.getResultIntent().getSerializableExtra("extra_result_items");
        assertEquals("a.jpg", items.get(0).name);
        assertEquals(2, items.size());
        assertTrue(screen.isFinishing());
    }

    /** The media store's answer: the given rows for the image table. */
    public static final class Gallery extends android.content.ContentProvider {
        /**
         * The same cursor answers every query, whatever the URI, projection, selection or order
         * asked for.
         */
        private final MatrixCursor rows;

        public Gallery(MatrixCursor rows) {
            this.rows = rows;
        }

        @Override
        public boolean onCreate() {
            // Returning true lets the provider be registered without any further setup.
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            return rows;
        }

        @Override
        public String getType(android.net.Uri uri) {
            // Type lookup, insert, delete and update are not used by the picker here, so they
            // return null or 0.
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

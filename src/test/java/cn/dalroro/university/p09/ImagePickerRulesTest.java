package cn.dalroro.university.p09;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J34 rules: the select limit holds (a pick past it is undone and the user is told); picking nothing returns nothing. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerRulesTest {

    @Test
    public void selectLimitHolds() throws Exception {
        Q7Session.started();
        String[] cols = {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED};
        MatrixCursor cursor = new MatrixCursor(cols);
        String[][] files = {{"Camera", "a.jpg"}, {"Camera", "b.jpg"}, {"Screenshots", "c.png"}};
        long t = 1700000300;
        for (String[] f : files) {
            File dir = new File(AppHarness.app().getCacheDir(), "DCIM/" + f[0]);
            dir.mkdirs();
            File file = new File(dir, f[1]);
            Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
            cursor.addRow(new Object[]{f[1], file.getPath(), 4L, 100, 80, f[1].endsWith("png") ? "image/png" : "image/jpeg", t--});
        }
        // the device's media store holds these three pictures
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ImagePickerJobTest.Gallery(cursor));
        shadowOf(AppHarness.app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ImagePicker picker = ImagePicker.getInstance();
        picker.clear();
        picker.setMultiMode(true);
        picker.setShowCamera(false);
        picker.setCrop(false);
        picker.setSelectLimit(2);
        Activity screen = Robolectric.buildActivity(ImagePickerActivity.class, new Intent()).setup().get();
        assertTrue(AppHarness.waitFor(() -> picker.getImageFolders() != null && !picker.getImageFolders().isEmpty(), 5000));
        GridView grid = screen.findViewById(com.evmeto.ybimagepicker.R.id.yb_grid_picker);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // nothing picked: done does not close the picker
        screen.findViewById(com.evmeto.ybimagepicker.R.id.yb_tv_picker_complete_new).performClick();
        assertFalse(screen.isFinishing());
        for (int i = 0; i < 3; i++) {
            grid.getChildAt(i).findViewById(com.evmeto.ybimagepicker.R.id.cb_layout).performClick();
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 1920);
        }
        assertEquals(2, picker.getSelectImageCount());
        android.widget.CheckBox third = grid.getChildAt(2).findViewById(com.evmeto.ybimagepicker.R.id.cb_check);
        assertFalse(third.isChecked());
        android.app.Dialog limit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(limit != null && limit.isShowing());
        assertTrue(AppHarness.visibleTexts(limit.getWindow().getDecorView()).toString(),
                AppHarness.visibleTexts(limit.getWindow().getDecorView()).contains("你最多只能选2张照片"));
    }
}

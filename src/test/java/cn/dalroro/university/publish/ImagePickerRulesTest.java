/*
 * Tests the gallery picker's guard rules with the shared three-picture gallery. The first two
 * tests open the picker, wait for its folders and then click grid cells. `selectLimitHolds` uses a
 * limit of 2 and `pictureOver5MbStaysUnchecked` uses a limit of 9. The crop test only needs an
 * empty ImagePicker selection. The preview test builds its own item list and needs no gallery.
 */
package cn.dalroro.university.publish;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.evmeto.ybimagepicker.image_picker.bean.ImageItem;
import com.evmeto.ybimagepicker.image_picker.module.ImagePicker;
import com.evmeto.ybimagepicker.image_picker.views.ImagePickerActivity;
import com.evmeto.ybimagepicker.image_picker.views.ImagePickerCropActivity;
import com.evmeto.ybimagepicker.image_picker.views.ImagePickerPreviewDelActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import cn.dalroro.university.testing.AppHarness;
import cn.dalroro.university.testing.AppSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gallery picker rules: the select limit holds (a pick past it is undone and the user is told); picking nothing returns nothing;
 *  the crop page with nothing selected tells the user and closes; the preview shows an uploaded picture from its server url. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerRulesTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Test
    public void selectLimitHolds() throws Exception {
        AppSession.started();
        // With a limit of 2, the third click is the one that must be refused.
        ImagePicker picker = ImagePickerJobTest.galleryWithThreePictures(2);
        Activity screen = Robolectric.buildActivity(ImagePickerActivity.class, new Intent()).setup().get();
        assertTrue(AppHarness.waitFor(() -> picker.getImageFolders() != null && !picker.getImageFolders().isEmpty(), 5000));
        GridView grid = screen.findViewById(com.evmeto.ybimagepicker.R.id.yb_grid_picker);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // nothing picked: done does not close the picker
        screen.findViewById(com.evmeto.ybimagepicker.R.id.yb_tv_picker_complete_new).performClick();
        // Pressing done with no selection must leave the picker open instead of returning an empty
        // result.
        assertFalse(screen.isFinishing());
        for (int i = 0; i < 3; i++) {
            grid.getChildAt(i).findViewById(com.evmeto.ybimagepicker.R.id.cb_layout).performClick();
            // The grid is measured and laid out again after each click, so the checkbox states
            // read later match the adapter's current selection.
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 1920);
        }
        assertEquals(2, picker.getSelectImageCount());
        android.widget.CheckBox third = grid.getChildAt(2).findViewById(com.evmeto.ybimagepicker.R.id.cb_check);
        assertFalse(third.isChecked());
        // The refused pick raises a dialog, not a toast, and its text names the limit of 2.
        android.app.Dialog limit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(limit != null && limit.isShowing());
        assertTrue(AppHarness.visibleTexts(limit.getWindow().getDecorView()).toString(),
                AppHarness.visibleTexts(limit.getWindow().getDecorView()).contains("你最多只能选2张照片"));
    }

    @Test
    public void pictureOver5MbStaysUnchecked() throws Exception {
        AppSession.started();
        ImagePicker picker = ImagePickerJobTest.galleryWithThreePictures(9);
        Activity screen = Robolectric.buildActivity(ImagePickerActivity.class, new Intent()).setup().get();
        assertTrue(AppHarness.waitFor(() -> picker.getImageFolders() != null && !picker.getImageFolders().isEmpty(), 5000));
        // The size of the loaded item is changed directly to 6 × 1024 × 1024 = 6291456 bytes. This
        // is done before the grid is laid out, so the cell is bound with that size.
        picker.getImageFolders().get(0).images.get(0).size = 6L * 1024 * 1024; // the first picture is 6 MB
        GridView grid = screen.findViewById(com.evmeto.ybimagepicker.R.id.yb_grid_picker);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).findViewById(com.evmeto.ybimagepicker.R.id.cb_layout).performClick();
        // The oversized picture is neither counted nor shown as checked.
        assertEquals(0, picker.getSelectImageCount());
        android.widget.CheckBox first = grid.getChildAt(0).findViewById(com.evmeto.ybimagepicker.R.id.cb_check);
        assertFalse(first.isChecked());
    }

    @Test
    public void cropWithNothingSelectedCloses() {
        AppSession.started();
        // The singleton is cleared so the crop page opens with no selected image.
        ImagePicker.getInstance().clear();
        Activity crop = Robolectric.buildActivity(ImagePickerCropActivity.class, new Intent()).setup().get();
        // The page reports the empty selection with a toast and finishes during setup.
        assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void previewShowsUploadedPictureByItsUrl() {
        AppSession.started();
        ImageItem uploaded = new ImageItem();
        // The item has only a server url and no local path, so the preview can only load it over
        // HTTP from the test backend.
        uploaded.url = AppHarness.backend().url() + "/img/topic/601.png";
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(uploaded);
        // The preview reads its list from the "extra_image_items" extra.
        Intent intent = new Intent().putExtra("extra_image_items", items);
        ImagePickerPreviewDelActivity preview = Robolectric.buildActivity(ImagePickerPreviewDelActivity.class, intent).setup().get();
        ViewGroup page = (ViewGroup) preview.mViewPager.getChildAt(0);
        // The first pager page holds the ImageView, and its drawable is set only after the
        // download, so the test polls for up to 8 s.
        assertTrue(AppHarness.waitFor(() -> ((ImageView) page.getChildAt(0)).getDrawable() != null, 8000));
    }
}

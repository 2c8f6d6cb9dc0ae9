/*
 * Static helpers shared by the publish tests. They write a real PNG into the app cache, collect
 * visible EditTexts depth first, force every RecyclerView row to be bound, and drive the gallery
 * picker and its optional crop screen. Picker results are handed back to the calling screen as
 * activity results. pickPicture needs the screen to have already started the picker for a result.
 */
package cn.dalroro.university.publish;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.ybimagepicker.R;
import com.evmeto.ybimagepicker.image_picker.views.ImagePickerActivity;
import com.evmeto.ybimagepicker.image_picker.views.ImagePickerCropActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import cn.dalroro.university.testing.AppHarness;

import static org.robolectric.Shadows.shadowOf;

/** Small shared steps of the tests of the legacy publish module (com.evmeto.tribe.module.publish). */
final class PublishSteps {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private PublishSteps() {
    }

    /** A real PNG in the app's cache, as a picked gallery image would be. */
    static File png(String name) throws Exception {
        // The same name gives the same path, which lets a test create a file that an earlier
        // failed upload already points at.
        File f = new File(AppHarness.app().getCacheDir(), name);
        // 40×30 pixels, the same width and height that pickPicture puts in its gallery row.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // Sets one pixel so the image is not entirely black.
        img.setRGB(3, 4, 0x3366cc);
        ImageIO.write(img, "png", f);
        return f;
    }

    static List<EditText> edits(View v) {
        List<EditText> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    /**
     * Pre-order recursion, so fields come out in layout order; a hidden EditText is skipped, but
     * the children of a hidden group are still visited, because visibility is checked only on
     * EditTexts.
     */
    private static void collect(View v, List<EditText> out) {
        if (v instanceof EditText && v.getVisibility() == View.VISIBLE) {
            out.add((EditText) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Scrolls a list row by row to its end (as the user does) so each of its rows is bound. */
    static void scrollToEnd(RecyclerView list) {
        // For each position, the list scrolls there and then measures and lays itself out at its
        // current size, so the rows around that position are bound without waiting for a frame.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
        // Lets posted work from the bindings run before the caller inspects the rows.
        AppHarness.settle(100);
    }

    /** The user picks this picture of theirs in the gallery picker the screen opened, and confirms the crop it asks for. */
    static void pickPicture(Activity screen, File picture) {
        // A one-row cursor with the columns the picker reads; the size comes from the real file.
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED});
        rows.addRow(new Object[]{picture.getName(), picture.getPath(), picture.length(), 40, 30, "image/png", 1700000000L});
        // Registers ImagePickerJobTest.Gallery, built on these rows, under the MediaStore
        // authority, so the picker's query returns this row.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ImagePickerJobTest.Gallery(rows));
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        GridView grid = picker.findViewById(R.id.yb_grid_picker);
        // Waits until the picker's grid lists exactly one entry.
        AppHarness.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, 5000);
        // An explicit 1080×1920 layout creates the grid's tile views so they can be clicked.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // the picture's tile is the last one (a camera tile may lead)
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.cb_layout).performClick();
        picker.findViewById(R.id.yb_tv_picker_complete_new).performClick();
        // Crop is optional; when the picker starts it, the crop is confirmed and its result is fed
        // back to the picker before the picker's own result is read.
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        if (crop != null) {
            Activity cropper = Robolectric.buildActivity(ImagePickerCropActivity.class, crop.intent).setup().get();
            cropper.findViewById(R.id.yb_tv_picker_complete).performClick();
            AppHarness.waitFor(cropper::isFinishing, 5000);
            shadowOf(picker).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        }
        // The picker's result code and data reach the screen as the answer to its original
        // request.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}

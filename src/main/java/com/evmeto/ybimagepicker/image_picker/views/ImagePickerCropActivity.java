/*
 * Crops the first image in the picker's shared selection and hands the result back to the caller.
 * onCreate reads the settings and selection from the ImagePicker singleton, closes at once if
 * nothing is selected, then sets up the crop view from the picker's focus style, size and zoom. It
 * then loads a bitmap that is downsampled to the screen and rotation-corrected. Tapping complete
 * asks CropImageView to save into the picker's crop cache folder. The save callback swaps the
 * first selection entry for the saved file and finishes with result code 2004, while back finishes
 * with RESULT_CANCELED.
 */
package com.evmeto.ybimagepicker.image_picker.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.ybimagepicker.ImageUtil;
import com.evmeto.ybimagepicker.R;
import com.evmeto.ybimagepicker.YbStatusBarImmerse;
import com.evmeto.ybimagepicker.image_picker.bean.ImageItem;
import com.evmeto.ybimagepicker.image_picker.module.ImagePicker;
import com.evmeto.ybimagepicker.image_picker.widget.CropImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片裁剪页面
 */
public class ImagePickerCropActivity extends FragmentActivity implements View.OnClickListener, CropImageView.OnBitmapSaveCompleteListener {

    public CropImageView cropView;
    public TextView backButton, completeButton;
    public int outputX;
    public int outputY;
    /**
     * The picker's selection list. Only index 0 is read, and after a save that entry is replaced
     * by the cropped file.
     */
    public ArrayList<ImageItem> selectedImages;
    /**
     * The decoded, rotated image shown in cropView, kept so onDestroy can recycle it.
     */
    public Bitmap bitmap;
    public ImagePicker imagePicker;

    public static PatchRedirect patchRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If PatchProxy.proxy reports isSupport, the rest of onCreate is skipped. The other
        // guarded methods below follow the same pattern, each with its own id.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 1843, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ip_image_activity_image_crop);

        // Order matters: initView reads imagePicker, and loadBitmap reads selectedImages, both of
        // which initLocalData sets. An empty selection closes the page before either runs.
        initLocalData();
        if (isFinishing()) {
            return;
        }
        initView();
        initListener();
    }

    private void initLocalData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1844, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        imagePicker = ImagePicker.getInstance();
        outputX = imagePicker.getOutPutX();
        outputY = imagePicker.getOutPutY();

        selectedImages = imagePicker.getSelectedImages();
        // A null or empty selection shows a toast and calls finish(). finish does not stop
        // onCreate, which is why onCreate checks isFinishing() itself afterwards.
        if (selectedImages == null || selectedImages.isEmpty()) {
            Toast.makeText(this, "图片不能为空", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1845, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        YbStatusBarImmerse.setStatusBarColorAndMode(this, ContextCompat.getColor(this, R.color.common_black), false);

        backButton = findViewById(R.id.yb_btn_picker_back);
        backButton.setText("");
        backButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_icon_back), null, null, null);

        TextView title = findViewById(R.id.yb_btn_picker_dir);
        completeButton = findViewById(R.id.yb_tv_picker_complete);

        completeButton.setVisibility(View.VISIBLE);
        cropView = findViewById(R.id.yb_iv_picker_crop);

        title.setText("图片裁剪");
        completeButton.setText("完成");
        // Focus shape, frame size and zoom are read from the picker singleton here, so they must
        // already be set on ImagePicker when this page is created.
        cropView.setFocusStyle(imagePicker.getStyle());
        cropView.setFocusWidth(imagePicker.getFocusWidth());
        cropView.setFocusHeight(imagePicker.getFocusHeight());
        cropView.setZoomScale(imagePicker.getZoomScale());
        loadBitmap();
    }

    private void loadBitmap() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1846, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Only the first selected image is cropped. Its rotation degree is read from the path
        // before any decoding.
        String imagePath = selectedImages.get(0).path;
        int degree = ImageUtil.getImageDegree(imagePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this first decode fills only outWidth and outHeight and
        // returns no pixels, so tmp is null here. The real decode follows once inSampleSize is
        // known.
        options.inJustDecodeBounds = true;
        Bitmap tmp = BitmapFactory.decodeFile(imagePath, options);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        options.inSampleSize = calculateSampleSize(options, metrics.widthPixels, metrics.heightPixels);
        options.inJustDecodeBounds = false;
        tmp = BitmapFactory.decodeFile(imagePath, options);
        // Rotation is applied after downsampling, so it works on the smaller bitmap.
        bitmap = ImageUtil.rotateBitmap(tmp, degree);
        cropView.setImageBitmap(bitmap);
    }

    /**
     * Divides by the screen side that matches the image's longer side, using integer division, and
     * only when either side exceeds the target; ties go to height. Example: a 4000x3000 photo on a
     * 1080x1920 screen has height 3000 > 1920 and a longer width, so 4000 / 1080 = 3. An 800x600
     * image stays at 1.
     */
    public int calculateSampleSize(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        int sampleSize = 1;
        if (outHeight > targetHeight || outWidth > targetWidth) {
            if (outWidth > outHeight) {
                sampleSize = outWidth / targetWidth;
            } else {
                sampleSize = outHeight / targetHeight;
            }
        }
        return sampleSize;
    }


    private void initListener() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1847, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        backButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        // Save success and failure come back to this activity through onBitmapSaved and
        // onBitmapSaveError.
        cropView.setOnBitmapSaveCompleteListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 1848, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        int id = v.getId();
        if (id == R.id.yb_btn_picker_back) {
            // The back arrow cancels without any result intent.
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.yb_tv_picker_complete) {
            // The page does not close here; it only closes in onBitmapSaved.
            cropView.saveBitmapToFile(imagePicker.getCropCacheFolder(this), 0, 0, false);
        }
    }

    @Override
    public void onBitmapSaved(File file) {
        if (PatchProxy.proxy(new Object[]{file}, this, patchRedirect, false, 1849, new Class[]{File.class}, Void.TYPE).isSupport) {
            return;
        }
        // The source entry at index 0 is dropped and the cropped file is appended at the end. With
        // a single selection, the result list holds just the cropped image.
        if (!selectedImages.isEmpty()) {
            selectedImages.remove(0);
        }
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        selectedImages.add(item);
        Intent intent = new Intent();
        // The whole list goes back under extra_result_items with code 2004. This is the same key
        // and code that ImagePickerPreviewActivity forwards and ImagePickerTestActivity reads.
        intent.putExtra("extra_result_items", selectedImages);
        setResult(2004, intent);
        finish();

    }

    @Override
    public void onBitmapSaveError(File file) {
        if (PatchProxy.proxy(new Object[]{file}, this, patchRedirect, false, 1850, new Class[]{File.class}, Void.TYPE).isSupport) {
            return;
        }
        // On failure the page stays open, so the user can tap complete again or go back.
        Toast.makeText(this, "裁剪失败~", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1851, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
        // The bitmap is recycled after super.onDestroy and the field is cleared, so a repeated
        // call does nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}

/*
 * Demo screen that runs the picker end to end for an avatar image. Tapping the avatar opens the
 * picker through ImagePickerUtil, and results arrive in onActivityResult sorted by request code. A
 * camera result (1001) becomes the only selection and is sent on to ImagePickerCropActivity
 * (1003). A crop result (1003) or a picker result (1002) loads the first returned image into the
 * avatar at 200x200.
 */
package com.evmeto.ybimagepicker.image_picker.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.DYImageOption;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.ybimagepicker.R;
import com.evmeto.ybimagepicker.image_picker.ImagePickerUtil;
import com.evmeto.ybimagepicker.image_picker.bean.ImageItem;
import com.evmeto.ybimagepicker.image_picker.module.ImagePicker;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;

public class ImagePickerTestActivity extends Activity implements View.OnClickListener {
    public static final String TAG = ImagePickerTestActivity.class.getSimpleName();
    public DYImageView imageView;
    public static PatchRedirect patchRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 1914, new Class[]{Bundle.class}, Void.TYPE).isSupport)
            return;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ip_image_picker_demo_activity);
        imageView = (DYImageView) findViewById(R.id.avatar_img);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 1915, new Class[]{View.class}, Void.TYPE).isSupport)
            return;
        if (v.getId() == R.id.avatar_img) {
            // The chosen images come back to onActivityResult below.
            ImagePickerUtil.showImageSelector(this, true, 0.7f, 4.0f, 0.8f, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 1916, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport)
            return;
        super.onActivityResult(requestCode, resultCode, data);
        MasterLog.d(TAG, "onActivityResult with requestCode : " + requestCode + " |  resultCode : " + resultCode);
        if (requestCode == 1001) {

            MasterLog.d(TAG, "onActivityResult with requestCode : " + requestCode + " |  resultCode : " + resultCode);
            // RESULT_OK is the Activity constant, reached here through ImagePickerPreviewActivity.
            if (resultCode == ImagePickerPreviewActivity.RESULT_OK) {
                ImagePicker imagePicker = ImagePicker.getInstance();
                // ImagePickerCropActivity crops item 0 of the picker's selection. That is why the
                // captured file is added at position 0 right after clear() and before the crop
                // page starts.
                imagePicker.clear();
                ImagePicker.scanGalleryFile(this, imagePicker.getTakeImageFile());
                ImageItem imageItem = new ImageItem();
                imageItem.path = imagePicker.getTakeImageFile().getAbsolutePath();
                MasterLog.d(TAG, "path is : " + imageItem.path);
                imagePicker.addSelectedImageItem(0, imageItem, true);

                Intent intent = new Intent(this, ImagePickerCropActivity.class);
                startActivityForResult(intent, 1003);
            }

        } else if (requestCode == 1003) {
            MasterLog.d(TAG, "onActivityResult with requestCode : " + requestCode + " |  resultCode : " + resultCode);
            // A crop cancelled with the back arrow sets RESULT_CANCELED without an intent, so data
            // is null and nothing changes. resultCode itself is not checked in this branch.
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images == null || images.size() < 1) {
                    return;
                }
                // Only the first returned item is shown. After a crop the list ends with the
                // cropped file, and that file is the first item when one image was selected.
                ImageItem imageItem = images.get(0);
                MasterLog.d(TAG, "onActivityResult path: " + imageItem.path);
                MasterLog.d(TAG, "onActivityResult url: " + imageItem.url);
                DYImageOption.Builder builder = new DYImageOption.Builder(imageView, imageItem.path).setResize(200, 200);
                DYImageLoader.getInstance().loadImageWithOption(builder.build());
            }
        } else if (requestCode == 1002) {
            if (data != null) {
                // Request 1002 reads the same extra_result_items list and loads its first image
                // the same way as 1003.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images == null || images.size() < 1) {
                    return;
                }
                ImageItem imageItem = images.get(0);
                MasterLog.d(TAG, "onActivityResult path: " + imageItem.path);
                MasterLog.d(TAG, "onActivityResult url: " + imageItem.url);
                DYImageOption.Builder builder = new DYImageOption.Builder(imageView, imageItem.path).setResize(200, 200);
                DYImageLoader.getInstance().loadImageWithOption(builder.build());
            }
        }
    }
}

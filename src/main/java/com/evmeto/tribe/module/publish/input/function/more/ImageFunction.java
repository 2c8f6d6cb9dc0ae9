/*
 * Lets the user insert images into the editor, up to twenty in the whole document. execute counts
 * the images already in the editor's HTML and opens the image picker with a selection limit. The
 * picker's result returns through onActivityResult, which inserts each chosen path. The host
 * activity must forward its results here, and the context must be an Activity.
 */
package com.evmeto.tribe.module.publish.input.function.more;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.dalroro.tribe.view.RichEditorNew;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.input.function.base.BaseInputFunction;
import com.evmeto.tribe.module.publish.manager.richtext.TagImageManager;
import com.evmeto.ybimagepicker.image_picker.bean.ImageItem;
import com.evmeto.ybimagepicker.image_picker.module.ImagePicker;
import com.evmeto.ybimagepicker.image_picker.views.ImagePickerActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageFunction extends BaseInputFunction{
    public static PatchRedirect patchRedirect;
    public static final int MAX_IMAGE_COUNT = 20;

    public ImageFunction(RichEditorNew editor) {
        super(editor);
    }

    @Override
    public View createIcon() {
        // When PatchProxy reports isSupport, its result is returned instead of inflating;
        // otherwise a new icon view is inflated on every call.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8045, new Class[0], View.class);
        if (result.isSupport) {
            return (View) result.result;
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.item_input_function_image, null);
    }

    @Override
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8046, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        String html = getEditor().getHtml();
        List<String> imgs = TagImageManager.extractImageSrcs(html, false);

        // Free slots left, with one pick also capped at 9. With 14 images, remaining is 6 and the
        // picker allows 6. With 3 images, remaining is 17 and the picker allows 9. With 20 or
        // more, remaining is zero or less and only a toast is shown.
        int remaining = MAX_IMAGE_COUNT - imgs.size();
        if (remaining <= 0) {
            ToastUtils.showToast("最多允许插入20张图片");
            return;
        }
        pickImages(remaining > 9 ? 9 : remaining);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 8047, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        // Handles only request code 401, which pickImages uses, with result code 2004 and a
        // non-null intent; items are inserted in list order.
        if (requestCode == 401 && resultCode == 2004 && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            for (ImageItem image : images) {
                getEditor().insertImage(image.path);
            }
        }
    }

    private void pickImages(int maxImageCount) {
        if (PatchProxy.proxy(new Object[]{new Integer(maxImageCount)}, this, patchRedirect, false, 8048, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Configures multi-select with the camera on, no cropping and the given limit before the
        // picker activity starts with request code 401.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(true);
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSelectLimit(maxImageCount);

        Intent intent = new Intent(getContext(), ImagePickerActivity.class);
        ((Activity) getContext()).startActivityForResult(intent, 401);
    }

    @Override
    public boolean keepsPanelOpen() {
        return true;
    }
}

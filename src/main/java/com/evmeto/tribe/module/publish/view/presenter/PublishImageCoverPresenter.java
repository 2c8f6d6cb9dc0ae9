/*
 * Sets up the shared ImagePicker for a single cropped cover image whose crop box spans the screen
 * width at a given aspect ratio, then starts the picker activity. Path, URL, results and crop size
 * are all forwarded to the view, which holds the cover state.
 */
package com.evmeto.tribe.module.publish.view.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.tribe.module.publish.view.mvp.PublishImageCoverContract;
import com.evmeto.ybimagepicker.image_picker.module.ImagePicker;
import com.evmeto.ybimagepicker.image_picker.views.ImagePickerActivity;

public class PublishImageCoverPresenter implements PublishImageCoverContract.IPresenter{

    public PublishImageCoverContract.IView view;

    public PublishImageCoverPresenter(PublishImageCoverContract.IView view){
        view.setPresenter(this);
        this.view = view;
    }
    @Override
    public String getPath() {
        return view.getLocalPath();
    }

    @Override
    public String getUrl() {
        return view.getUrl();
    }

    @Override
    public void loadCover(Context context, int width, int height) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(true);
        imagePicker.setSelectLimit(1);                    //选中数量限制
        imagePicker.setShowCamera(true);                  //显示拍照按钮
        int winWidth = DYWindowUtils.getScreenWidth();
        // A zero width or height falls back to 16:9, which also keeps the division below from
        // dividing by zero.
        if (width == 0 || height == 0){
            width = 16;
            height = 9;
        }
        // The crop height keeps the requested ratio at full screen width. For example, a 1080 px
        // wide screen at 16:9 gives 1080 * 9 / 16 = 607 after integer division.
        int winHeight = (winWidth * height) / width;
        imagePicker.setFocusWidth(winWidth);
        imagePicker.setFocusHeight(winHeight);
        imagePicker.setCrop(true);        //裁剪
        Intent intent = new Intent(context, ImagePickerActivity.class);
        // The picker starts, with request code 1002, only from an Activity context; any other
        // context does nothing.
        if (context instanceof Activity){
            ((Activity)context).startActivityForResult(intent, 1002);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        view.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setUrl(String url) {
        view.setUrl(url);
    }

    @Override
    public void cropImage(int roomId, int state) {
        view.showCropSize(roomId, state);
    }

}

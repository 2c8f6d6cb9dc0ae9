/*
 * Offers image selection from the gallery or the camera through an action sheet and delivers the
 * chosen images to a DataCallBack. Both paths configure the object from ImagePicker.getInstance()
 * with zoom, compress scale and an optional crop frame of screen width by width times ratio, then
 * launch an activity. With a callback, results come back through ActivityLauncher, and the camera
 * path can chain a second launch for cropping. Without a callback, the gallery picker starts with
 * startActivityForResult (code 1002) and the camera through imagePicker.takePicture (code 1001). A
 * non-Activity context only logs an error.
 */
package com.evmeto.ybimagepicker.image_picker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalroro.tribe.actionSheet.CommonActionSheet;
import com.dalroro.tribe.actionSheet.ItemClickListener;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.tribe.lib.util.activitylauncher.ActivityLauncher;
import com.evmeto.ybimagepicker.image_picker.bean.ImageItem;
import com.evmeto.ybimagepicker.image_picker.module.ImagePicker;
import com.evmeto.ybimagepicker.image_picker.views.ImagePickerActivity;
import com.evmeto.ybimagepicker.image_picker.views.ImagePickerCropActivity;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;

/**
 * 封装ImagePicker
 */
public class ImagePickerUtil {

    /**
     * Redirect handle passed to PatchProxy.proxy by each static method except getTag; each
     * anonymous listener and callback below declares its own.
     */
    public static PatchRedirect patchRedirect;
    /**
     * Log tag for the MasterLog calls in this class, also returned by getTag.
     */
    public static final String TAG = "ImagePickerUtil";

    public static String getTag() {
        return TAG;
    }

    /**
     * @param context
     * @param ratio   裁剪矩形框得宽高比例
     * @param zoom    裁剪最大放大倍数
     * @param callBack
     */
    public static void showImageSelector(final Context context, final boolean crop, final float ratio, final float zoom, final float compressScale, final DataCallBack callBack) {
        PatchRedirect patchRedirect1 = patchRedirect;
        // When PatchProxy reports isSupport, the rest of the body is skipped and no sheet is
        // shown.
        if (PatchProxy.proxy(new Object[]{context, new Byte(crop ? (byte) 1 : (byte) 0), new Float(ratio), new Float(zoom), new Float(compressScale), callBack}, null, patchRedirect1, true, 1970, new Class[]{Context.class, Boolean.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, DataCallBack.class}, Void.TYPE).isSupport) {
            return;
        }
        // Both items forward all six arguments unchanged, so the crop, ratio, zoom and compress
        // settings given here apply to whichever source the user taps.
        CommonActionSheet commonActionSheet = new CommonActionSheet(context);
        commonActionSheet.addItem("从相册中选择", new ItemClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick() {
                PatchRedirect patchRedirect1 = patchRedirect;
                if (PatchProxy.proxy(new Object[0], this, patchRedirect1, false, 1883, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                pickImageFromGallery(context, crop, ratio, zoom, compressScale, callBack);
            }
        });
        commonActionSheet.addItem("拍照", new ItemClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick() {
                PatchRedirect patchRedirect1 = patchRedirect;
                if (PatchProxy.proxy(new Object[0], this, patchRedirect1, false, 1974, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                takePhoto(context, crop, ratio, zoom, compressScale, callBack);
            }
        });
        commonActionSheet.show();
    }

    public static void pickImageFromGallery(final Context context, boolean crop, float ratio, float zoom, final float compressScale, final DataCallBack callBack) {
        PatchRedirect patchRedirect1 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{context, new Byte(crop ? (byte) 1 : (byte) 0), new Float(ratio), new Float(zoom), new Float(compressScale), callBack}, null, patchRedirect1, true, 1971, new Class[]{Context.class, Boolean.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, DataCallBack.class}, Void.TYPE).isSupport) {
            return;
        }
        /** imagePicker的实现 */
        ImagePicker imagePicker = ImagePicker.getInstance();
        // Multi-select mode capped at one image, with the camera entry turned off. These values
        // are written into the instance from getInstance(), which takePhoto also configures.
        imagePicker.setMultiMode(true);
        imagePicker.setSelectLimit(1);
        imagePicker.setShowCamera(false);
        imagePicker.setZoomScale(zoom);
        imagePicker.setCompressScale(compressScale);

        if (crop) {
            // The crop frame is the screen width wide and width times ratio tall, truncated to
            // int, so ratio acts as height divided by width. A 1080-pixel screen with ratio 0.75
            // gives 1080 by 810, and with ratio 0.5625 gives 1080 by 607, since 607.5 truncates.
            int screenWidth = DYWindowUtils.getScreenWidth();
            DYWindowUtils.getScreenHeight();
            imagePicker.setFocusWidth(screenWidth);
            imagePicker.setFocusHeight((int) (screenWidth * ratio));
            imagePicker.setCrop(true);
        } else {
            imagePicker.setCrop(false);
        }

        Intent intent = new Intent(context, ImagePickerActivity.class);


        // Other contexts reach the error log below and no picker opens.
        if (context instanceof Activity) {
            // Without a callback the result goes to the activity's own onActivityResult under
            // request code 1002.
            if (callBack == null) {
                ((Activity) context).startActivityForResult(intent, 1002);
            } else {

                // With a callback, ActivityLauncher starts the picker and routes its result to the
                // anonymous Callback below instead.
                ActivityLauncher.forActivity(((Activity) context)).startForResult(intent, 1002, new ActivityLauncher.Callback() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        PatchRedirect patchRedirect1 = patchRedirect;
                        if (PatchProxy.proxy(new Object[]{new Integer(resultCode), data}, this, patchRedirect1, false, 1839, new Class[]{Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // When data is null the callback is not invoked. Otherwise the list stored
                        // under extra_result_items is passed on as it is, which is null if that
                        // extra is absent. resultCode is not checked.
                        if (data != null) {
                            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                            callBack.onDataCallBack(images);
                        }

                    }
                });
            }
        } else {
            // For a non-Activity context this log is the only effect, and callBack is never
            // invoked.
            MasterLog.logErrorWithTag(TAG, "please use activity context");
        }

    }


    /**
     * Receives the selected images: the gallery path passes the list from the picker result, and
     * the camera path passes either the crop result or a one-item list holding the photo.
     */
    public interface DataCallBack {
        PatchRedirect patchRedirect = null;

        void onDataCallBack(ArrayList<ImageItem> data);
    }


    public static void takePhoto(final Context context, boolean crop, float ratio, float zoom, final float compressScale, final DataCallBack callBack) {
        PatchRedirect patchRedirect1 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{context, new Byte(crop ? (byte) 1 : (byte) 0), new Float(ratio), new Float(zoom), new Float(compressScale), callBack}, null, patchRedirect1, true, 1972, new Class[]{Context.class, Boolean.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, DataCallBack.class}, Void.TYPE).isSupport) {
            return;
        }
        // Unlike pickImageFromGallery, this path does not set multi mode, select limit or camera
        // visibility, so those keep whatever values the picker instance last held.
        final ImagePicker imagePicker = ImagePicker.getInstance();

        if (context instanceof Activity) {

            Activity activity = ((Activity) context);

            // The same code, 1001, is used for the camera permission request and for the camera
            // launch.
            int requestCode = 1001;
            // When requestSinglePermission returns true, a toast reports that camera permission is
            // not enabled and the method stops, leaving the zoom, compress and crop settings
            // untouched.
            if (DYPermissionUtils.requestSinglePermission(activity, Manifest.permission.CAMERA, requestCode)) {
                ToastUtils.showTextToast("没有开启拍照权限");
                return;
            }

            imagePicker.setZoomScale(zoom);
            imagePicker.setCompressScale(compressScale);
            if (crop) {
                int screenWidth = DYWindowUtils.getScreenWidth();
                DYWindowUtils.getScreenHeight();
                imagePicker.setFocusWidth(screenWidth);
                imagePicker.setFocusHeight((int) (screenWidth * ratio));
                imagePicker.setCrop(true);
            } else {
                imagePicker.setCrop(false);
            }
            // Without a callback the launch is handed to imagePicker.takePicture with code 1001,
            // and no result handling happens here.
            if (callBack == null) {
                imagePicker.takePicture(activity, requestCode);
            } else {

                // With a callback, the picker only builds the capture intent and ActivityLauncher
                // starts it, so the result reaches the anonymous Callback.
                Intent intentTakePic = imagePicker.takePictureIntent(activity);
                ActivityLauncher.forActivity(activity).startForResult(intentTakePic, requestCode, new ActivityLauncher.Callback() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        PatchRedirect patchRedirect2 = patchRedirect;
                        if (PatchProxy.proxy(new Object[]{new Integer(resultCode), data}, this, patchRedirect2, false, 1859, new Class[]{Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // Only RESULT_OK goes on; any other result ends silently without calling
                        // callBack.
                        if (resultCode == Activity.RESULT_OK) {
                            /* 直接拿回刚才保存的路径 */
                            ImagePicker imagePicker = ImagePicker.getInstance();
                            // The photo's path comes from getTakeImageFile(), not from data, so
                            // this relies on the instance returned here being the one that built
                            // the capture intent. clear() runs before the photo is added at index
                            // 0.
                            imagePicker.clear();
                            //通知图库刷新路径
                            ImagePicker.scanGalleryFile(context, imagePicker.getTakeImageFile());
                            //添加图片到ImagePicker
                            final ImageItem item = new ImageItem();
                            item.path = imagePicker.getTakeImageFile().getAbsolutePath();
                            MasterLog.d(getTag(), "path is : " + item.path);
                            imagePicker.addSelectedImageItem(0, item, true);

                            // isCrop() returns what setCrop stored before the launch; a crop
                            // request chains into ImagePickerCropActivity under request code 1003
                            // with an intent that carries no extras.
                            if (imagePicker.isCrop()) {
                                Intent cropActivityIntent = new Intent(context, ImagePickerCropActivity.class);
                                int requestCodeCrop = 1003;
                                ActivityLauncher.forActivity(((Activity) context)).startForResult(cropActivityIntent, requestCodeCrop, new ActivityLauncher.Callback() {
                                    public static PatchRedirect patchRedirect;

                                    @Override
                                    public void onActivityResult(int resultCode, Intent data) {
                                        PatchRedirect patchRedirect3 = patchRedirect;
                                        if (PatchProxy.proxy(new Object[]{new Integer(resultCode), data}, this, patchRedirect3, false, 1857, new Class[]{Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
                                            return;
                                        }
                                        // As on the gallery path, any non-null data is forwarded
                                        // using the list under extra_result_items, and resultCode
                                        // is not checked.
                                        if (data != null) {
                                            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                                            callBack.onDataCallBack(images);
                                        }
                                    }
                                });
                            } else {
                                // Without cropping, the captured photo is returned at once as a
                                // one-element list.
                                ArrayList<ImageItem> array = new ArrayList<>();
                                array.add(item);
                                callBack.onDataCallBack(array);
                            }
                        }
                    }
                });
            }
        } else {
            // For a non-Activity context there is no permission request and no camera launch, and
            // callBack is never invoked.
            MasterLog.logErrorWithTag(TAG, "please use activity context");
        }
    }

}

package com.evmeto.ybimagepicker.image_picker.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.ybimagepicker.image_picker.bean.ImageFolder;
import com.evmeto.ybimagepicker.image_picker.bean.ImageItem;
import com.evmeto.ybimagepicker.image_picker.widget.CropImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shared state of the image picker: the options a caller sets before opening ImagePickerActivity
 * (multi/single mode, select limit, camera cell, crop and its frame, zoom, compression), the
 * folders ImageDataSource loaded, the current folder, the selected images with their listeners,
 * and the file a camera capture is written to.
 */
public class ImagePicker {
    public static PatchRedirect patchRedirect;
    public static final String TAG = "ImagePicker";

    public static ImagePicker instance;

    public boolean multiMode = true;
    public int selectLimit = 9;
    public boolean crop = true;
    public boolean showCamera = true;
    public boolean isSaveRectangle = false;
    public int outPutX = 800;
    public int outPutY = 800;
    public int focusWidth = 280;
    public int focusHeight = 280;
    public float zoomScale = 3.0f;
    /**
     * JPEG compression ratio, 0 to 1 (0.8 = quality 80); 0 or less, or 1 and more, means no
     * compression.
     */
    public float compressScale = 0f;
    public CropImageView.Style style = CropImageView.Style.RECTANGLE;
    public File cropCacheFolder;
    public File takeImageFile;

    public ArrayList<ImageItem> mSelectedImages = new ArrayList<>();
    public List<ImageFolder> mImageFolders;
    public int mCurrentImageFolderPosition = 0;
    public List<OnImageSelectedListener> mImageSelectedListeners;

    public interface OnImageSelectedListener {
        PatchRedirect patchRedirect = null;

        void onImageSelected(int position, ImageItem item, boolean isAdd);
    }

    public ImagePicker() {
    }

    public static ImagePicker getInstance() {
        if (instance == null) {
            synchronized (ImagePicker.class) {
                if (instance == null) {
                    instance = new ImagePicker();
                }
            }
        }
        return instance;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public int getOutPutX() {
        return outPutX;
    }

    public int getOutPutY() {
        return outPutY;
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public float getZoomScale() {
        return zoomScale;
    }

    public void setZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;
    }

    public void setCompressScale(float compressScale) {
        this.compressScale = compressScale;
    }

    /**
     * Whether picked images are re-encoded: only for a ratio strictly between 0 and 1.
     */
    public boolean canCompress() {
        return compressScale > 0f && compressScale < 1f;
    }

    /**
     * The JPEG quality (0 to 100) matching the compression ratio; 100 when not compressing.
     */
    public int getCompressScale() {
        if (!canCompress()) {
            return 100;
        }
        return Math.round(compressScale * 100);
    }

    public CropImageView.Style getStyle() {
        return style;
    }

    /**
     * Folder cropped images are saved to: the app cache's "ImagePicker/cropTemp".
     */
    public File getCropCacheFolder(Context context) {
        if (cropCacheFolder == null) {
            cropCacheFolder = new File(context.getCacheDir(), "ImagePicker/cropTemp/");
        }
        return cropCacheFolder;
    }

    public File getTakeImageFile() {
        return takeImageFile;
    }

    public List<ImageFolder> getImageFolders() {
        return mImageFolders;
    }

    /**
     * Set by ImageDataSource when the gallery has been read.
     */
    public void setImageFolders(List<ImageFolder> imageFolders) {
        mImageFolders = imageFolders;
    }

    public int getCurrentImageFolderPosition() {
        return mCurrentImageFolderPosition;
    }

    public void setCurrentImageFolderPosition(int position) {
        mCurrentImageFolderPosition = position;
    }

    /**
     * Images of the folder chosen in the folder list (the first folder, "all images", by default);
     * an empty list before the gallery has been read.
     */
    public ArrayList<ImageItem> getCurrentImageFolderItems() {
        if (mImageFolders == null || mCurrentImageFolderPosition < 0 || mCurrentImageFolderPosition >= mImageFolders.size()) {
            return new ArrayList<>();
        }
        ArrayList<ImageItem> images = mImageFolders.get(mCurrentImageFolderPosition).images;
        return images != null ? images : new ArrayList<ImageItem>();
    }

    public boolean isSelect(ImageItem item) {
        return mSelectedImages.contains(item);
    }

    public int getSelectImageCount() {
        if (mSelectedImages == null) {
            return 0;
        }
        return mSelectedImages.size();
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return mSelectedImages;
    }

    public void clearSelectedImages() {
        if (mSelectedImages != null) {
            mSelectedImages.clear();
        }
    }

    /**
     * Resets the per-session state (selection, listeners, folders, current folder); the options
     * set by the caller stay.
     */
    public void clear() {
        if (mImageSelectedListeners != null) {
            mImageSelectedListeners.clear();
            mImageSelectedListeners = null;
        }
        if (mImageFolders != null) {
            mImageFolders = null;
        }
        if (mSelectedImages != null) {
            mSelectedImages.clear();
        }
        mCurrentImageFolderPosition = 0;
    }

    /**
     * Adds (isAdd) or removes the item from the selection and tells every listener.
     */
    public void addSelectedImageItem(int position, ImageItem item, boolean isAdd) {
        if (isAdd) {
            if (!mSelectedImages.contains(item)) {
                mSelectedImages.add(item);
            }
        } else {
            mSelectedImages.remove(item);
        }
        notifyImageSelectedChanged(position, item, isAdd);
    }

    public void addOnImageSelectedListener(OnImageSelectedListener l) {
        if (mImageSelectedListeners == null) {
            mImageSelectedListeners = new ArrayList<>();
        }
        mImageSelectedListeners.add(l);
    }

    public void removeOnImageSelectedListener(OnImageSelectedListener l) {
        if (mImageSelectedListeners == null) {
            return;
        }
        mImageSelectedListeners.remove(l);
    }

    private void notifyImageSelectedChanged(int position, ImageItem item, boolean isAdd) {
        if (mImageSelectedListeners == null) {
            return;
        }
        for (OnImageSelectedListener l : new ArrayList<>(mImageSelectedListeners)) {
            l.onImageSelected(position, item, isAdd);
        }
    }

    /**
     * Camera intent whose output goes to a new file in the pictures folder (the app's own when
     * external storage is missing); the file is remembered as getTakeImageFile().
     */
    public Intent takePictureIntent(Activity activity) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        File dir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = new File(Environment.getExternalStorageDirectory(), "/DCIM/camera/");
        } else {
            dir = activity.getFilesDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            dir = activity.getFilesDir();
        }
        takeImageFile = createFile(dir, "IMG_", ".jpg");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".ybimagepicker.provider", takeImageFile);
            } catch (IllegalArgumentException e) {
                // No provider for this authority in the manifest: hand the file path over.
                uri = Uri.fromFile(takeImageFile);
            }
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(takeImageFile);
        }
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return takePictureIntent;
    }

    public void takePicture(Activity activity, int requestCode) {
        activity.startActivityForResult(takePictureIntent(activity), requestCode);
    }

    /**
     * A file named prefix + timestamp + suffix in folder.
     */
    public static File createFile(File folder, String prefix, String suffix) {
        if (!folder.exists() || !folder.isDirectory()) {
            folder.mkdirs();
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        String filename = prefix + dateFormat.format(new Date(System.currentTimeMillis())) + suffix;
        return new File(folder, filename);
    }

    /**
     * Tells the media scanner about a new picture so the gallery shows it.
     */
    public static void scanGalleryFile(Context context, File file) {
        if (file == null) {
            return;
        }
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(file));
        context.sendBroadcast(mediaScanIntent);
    }
}

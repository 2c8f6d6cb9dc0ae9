/*
 * Lets a user take a photo or pick a gallery image, crop it with UCrop, and receive a size-bounded
 * Bitmap through a listener. A Config builder collects the aspect ratio, size limits, file targets
 * and listener, and build() copies them into the picker. show2() opens an action sheet whose items
 * launch the camera or a gallery picker. The host activity must forward each onActivityResult to
 * handleResult, which turns a gallery or camera result into a crop request and a crop result into
 * a background decode. Several methods first consult PatchProxy and return its result when
 * isSupport is set.
 */
package tv.douyu.lib.ui.imagecroppicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.File;

import tv.douyu.lib.ui.actionsheet.DYActionSheet;
import tv.douyu.lib.ui.actionsheet.ItemClickListener;
import tv.douyu.lib.ui.imagecroppicker.imagecropper.UCrop;
import tv.douyu.lib.ui.imagecroppicker.imagecropper.callback.BitmapLoadCallback;
import tv.douyu.lib.ui.imagecroppicker.imagecropper.model.ExifInfo;
import tv.douyu.lib.ui.imagecroppicker.imagecropper.util.BitmapLoadUtils;

public class DYImageCropPicker {

    public static PatchRedirect patchRedirect;
    /**
     * handleResult switches on these request codes, so each must stay distinct from the host
     * activity's own request codes.
     */
    public static final int REQUEST_GALLERY = 2193;
    public static final int REQUEST_CAMERA = 2194;
    public static final int REQUEST_CROP = 2195;

    /**
     * cameraUri is the file the camera writes and the camera branch later crops; show2 fills it in
     * when it is null. cropUri is the crop destination; when it is null, each crop gets a fresh
     * cache URI that is not stored.
     */
    public Uri cameraUri;
    public Uri cropUri;
    public Activity activity;
    public CropPickerListener listener;
    /**
     * These values become the UCrop aspect ratio and the maximum decode size for the cropped
     * bitmap. Each stays 0 when its Config setter was not called.
     */
    public int aspectX;
    public int aspectY;
    public int maxWidth;
    public int maxHeight;

    public DYActionSheet actionSheet;

    /**
     * Fluent builder whose setters return this so calls chain. The picker constructor copies its
     * values as they are.
     */
    public static class Config {
        public static PatchRedirect patchRedirect;
        public Activity activity;
        public int aspectX;
        public int aspectY;
        public int maxWidth;
        public int maxHeight;
        public File cameraFile;
        public File cropFile;
        public File file;
        public CropPickerListener listener;

        public Config(Activity activity) {
            this.activity = activity;
        }

        /**
         * These bounds are passed as the required width and height to
         * BitmapLoadUtils.decodeBitmapInBackground when the cropped image is decoded.
         */
        public Config setMaxSize(int width, int height) {
            maxWidth = width;
            maxHeight = height;
            return this;
        }

        public Config setAspectRatio(int x, int y) {
            aspectX = x;
            aspectY = y;
            return this;
        }

        public Config setAspectRatio16By9() {
            return setAspectRatio(16, 9);
        }

        public Config setAspectRatio1By1() {
            return setAspectRatio(1, 1);
        }

        public Config setAspectRatio4By3() {
            return setAspectRatio(4, 3);
        }

        /**
         * Builds the camera target from a directory and a file name. The picker turns it into a
         * file URI at build time, so calling this after build() does not change an already built
         * picker.
         */
        public Config setCameraFile(String path, String filename) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{path, filename}, this, patchRedirect, false, 9298, new Class[]{String.class, String.class}, Config.class);
            if (result.isSupport) {
                return (Config) result.result;
            }
            cameraFile = new File(path, filename);
            return this;
        }

        public Config setCropFile(String path, String filename) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{path, filename}, this, patchRedirect, false, 9299, new Class[]{String.class, String.class}, Config.class);
            if (result.isSupport) {
                return (Config) result.result;
            }
            cropFile = new File(path, filename);
            return this;
        }

        /**
         * Each call creates a new picker holding a snapshot of the current settings.
         */
        public DYImageCropPicker build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9300, new Class[0], DYImageCropPicker.class);
            if (result.isSupport) {
                return (DYImageCropPicker) result.result;
            }
            return new DYImageCropPicker(this);
        }

        public Config setListener(CropPickerListener listener) {
            this.listener = listener;
            return this;
        }


    }

    public interface CropPickerListener{
        void onImageCropped(Bitmap bitmap, File cropedfile);
    }

    public static Config builder(Activity activity){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 9301, new Class[]{Activity.class}, Config.class);
        if (result.isSupport) {
            return (Config) result.result;
        }
        return new Config(activity);
    }

    /**
     * A non-null input is returned unchanged. For null, it names a JPEG such as null_<millis>.jpg
     * in the activity's cache directory and returns a file URI for it without creating the file.
     * If that file already exists, or building the path throws, the result is null.
     */
    private Uri resolveOutputUri(Uri input) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, this, patchRedirect, false, 9305, new Class[]{Uri.class}, Uri.class);
        if (result.isSupport) {
            return (Uri) result.result;
        }
        if (input != null && !input.equals("")) {
            return input;
        } else {
            try {
                File tempFile = new File(activity.getCacheDir(),
                        "null" + "_"
                                + System.currentTimeMillis() + ".jpg");
                if (!tempFile.exists())
                    input = Uri.fromFile(tempFile);
                return input;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }
    }

    /**
     * The camera and crop URIs start null unless the matching Config file was set.
     */
    private DYImageCropPicker(Config config) {
        this.activity = config.activity;
        this.aspectX = config.aspectX;
        this.aspectY = config.aspectY;
        this.maxWidth = config.maxWidth;
        this.maxHeight = config.maxHeight;

        this.listener = config.listener;
        if (config.cameraFile != null) {
            this.cameraUri = Uri.fromFile(config.cameraFile);
        }

        if (config.cropFile != null) {
            this.cropUri = Uri.fromFile(config.cropFile);
        }
    }

    /**
     * Configures UCrop with the stored aspect ratio and JPEG output, then launches it from the
     * activity. The result returns under REQUEST_CROP.
     */
    private void startCrop(Uri input, Uri output) {
        if (PatchProxy.proxy(new Object[]{input, output}, this, patchRedirect, false, 9304, new Class[]{Uri.class, Uri.class}, Void.TYPE).isSupport) {
            return;
        }
        UCrop uCrop = UCrop.of(input ,output);
        UCrop.Options options = new UCrop.Options();
        options.setAspectRatio(aspectX, aspectY);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        uCrop.withOptions(options);
        uCrop.start(activity, REQUEST_CROP);
    }

    //处理选择的结果
    public boolean handleResult(int requestCode, int resultCode, Intent intent) {
        // Returns true for any of the three picker request codes whatever the result code, and
        // false otherwise, so the caller can still handle its own requests.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, patchRedirect, false, 9303, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        boolean handle = false;
        switch (requestCode) {
            case REQUEST_GALLERY:
                handle = true;
                // Only the intent's presence is checked here, not resultCode. The intent's data
                // URI becomes the crop source, and the destination is cropUri or a fresh cache
                // URI.
                if (intent != null) {
                    Uri inputUri = intent.getData();
                    startCrop(inputUri, resolveOutputUri(cropUri));
                }
                break;
            case REQUEST_CAMERA:
                handle = true;
                // The camera result intent is not read; a cancelled capture starts no crop. The
                // crop source is cameraUri, which show2 sets to the URI it hands to the camera.
                if (resultCode == Activity.RESULT_OK) {
                    startCrop(cameraUri, resolveOutputUri(cropUri));
                }
                break;
            case REQUEST_CROP:
                handle = true;
                // UCrop.getOutput reads the cropped file's URI from the result. When it is null,
                // nothing is decoded and the listener is not called.
                Uri resultUri = UCrop.getOutput(intent);
                if (resultUri != null) {
                    // Decoding is bounded by maxWidth and maxHeight. One of the callbacks below
                    // then reports either the bitmap or a failure.
                    BitmapLoadUtils.decodeBitmapInBackground(activity, resultUri, null, maxWidth, maxHeight, new BitmapLoadCallback() {
                        public static PatchRedirect patchRedirect;

                        @Override
                        public void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull ExifInfo exifInfo, @NonNull String imageInputPath, @Nullable String imageOutputPath) {
                            if (PatchProxy.proxy(new Object[]{bitmap, exifInfo, imageInputPath, imageOutputPath}, this, patchRedirect, false, 9296, new Class[]{Bitmap.class, ExifInfo.class, String.class, String.class}, Void.TYPE).isSupport) {
                                return;
                            }
                            Log.e("ReturnBackBitmap:", "width:" + bitmap.getWidth() + " Height:" + bitmap.getHeight());
                            // The decode source is resultUri, so the File built from
                            // imageInputPath refers to the cropped output that produced this
                            // bitmap.
                            listener.onImageCropped(bitmap,new File(imageInputPath));
                        }

                        @Override
                        public void onFailure(@NonNull Exception bitmapWorkerException) {
                            if (PatchProxy.proxy(new Object[]{bitmapWorkerException}, this, patchRedirect, false, 9297, new Class[]{Exception.class}, Void.TYPE).isSupport) {
                                return;
                            }
                            // A decode failure only shows a toast; the listener is not told.
                            Toast.makeText(activity, "图片读取失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
        }
        return handle;
    }

    public void show2() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9302, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The sheet and its two items are built on the first call and reused afterwards. Their
        // listeners read this picker's fields at tap time.
        if (actionSheet == null) {
            actionSheet = new DYActionSheet(activity);
            actionSheet.addItem("拍照", new ItemClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9294, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    // Storing the resolved URI makes the later REQUEST_CAMERA branch crop the same
                    // file the camera was told to write. Once set, later taps reuse that URI
                    // unchanged.
                    cameraUri = resolveOutputUri(cameraUri);
                    ImageLaunchUtil.startCamera(activity, REQUEST_CAMERA, cameraUri);
                    actionSheet.dismiss();
                }
            });
            actionSheet.addItem("从相册选择", new ItemClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9295, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    // Tries the ACTION_PICK gallery first and falls back to a GET_CONTENT chooser.
                    // The toast appears only when neither can be launched, and the sheet is
                    // dismissed either way.
                    if (!ImageLaunchUtil.pickImageFromGallery(activity, REQUEST_GALLERY) && !ImageLaunchUtil.pickImageWithChooser(activity, REQUEST_GALLERY))
                        Toast.makeText(activity, "没有找到文件浏览器或者相册程序！", Toast.LENGTH_SHORT).show();
                    actionSheet.dismiss();
                }
            });
        }
        actionSheet.show();
    }

}

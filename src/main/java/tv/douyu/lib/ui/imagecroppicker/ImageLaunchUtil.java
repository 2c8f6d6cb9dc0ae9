package tv.douyu.lib.ui.imagecroppicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.File;

/**
 * pickImage, start camera for photo.
 */
public final class ImageLaunchUtil {

    public static PatchRedirect patchRedirect;

    public static final String IMAGE_MIME_TYPE = "image/*";

    /**
     * Opens activity to pick image from gallery, the chooser menu will be displayed and is customisable on some device.
     *
     * @return {@code true} if the intent successfully launched, or else {@code false}
     */
    public static boolean pickImageWithChooser(Activity activity, int requestcode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Integer(requestcode)}, null, patchRedirect, true, 9309, new Class[]{Activity.class, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(IMAGE_MIME_TYPE);
        Intent chooser = Intent.createChooser(intent, null);

        try {
            activity.startActivityForResult(chooser, requestcode);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens activity to take photo from camera
     *
     * @return {@code true} if the intent successfully launched, or else {@code false}
     */
    public static boolean startCamera(Activity activity, int requestcode, Uri saveTo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Integer(requestcode), saveTo}, null, patchRedirect, true, 9307, new Class[]{Activity.class, Integer.TYPE, Uri.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Intent to start the camera with the output file.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // N以上权限处理
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The authority must match a FileProvider declared in the manifest. saveTo must be a
            // non-null file URI, since only its path is used.
            Uri contentUri = FileProvider.getUriForFile(activity, "air.tv.douyu.android.provider", new File(saveTo.getPath()));
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, saveTo);
        }

        try {
            activity.startActivityForResult(takePictureIntent, requestcode);
            return true;
        } catch (ActivityNotFoundException ignored) {
        }
        return false;
    }

    /**
     * Opens activity to pick image from gallery
     *
     * @return {@code true} if the intent successfully launched, or else {@code false}
     */
    public static boolean pickImageFromGallery(Activity activity, int requestCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Integer(requestCode)}, null, patchRedirect, true, 9308, new Class[]{Activity.class, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Asks for a single image from external storage. This returns false when no app handles
        // ACTION_PICK, letting the caller fall back to the chooser.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_MIME_TYPE);
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }


}

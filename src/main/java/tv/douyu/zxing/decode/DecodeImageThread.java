/*
 * Decodes a single still image as a Runnable. It loads a bitmap from contents within DECODE_SIZE
 * bounds, extracts its bytes through QrUtils, decodes them, and reports to DecodeImageCallback.
 * Setting pixels, width and height beforehand skips the loading step.
 */
package tv.douyu.zxing.decode;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.google.zxing.Result;

import tv.douyu.zxing.utils.QrUtils;

public class DecodeImageThread implements Runnable {
    public static PatchRedirect patchRedirect;

    public static final int DECODE_SIZE = 256;

    public String contents;
    public byte[] pixels;
    public int width;
    public int height;
    public DecodeImageCallback callback;

    public DecodeImageThread(String contents, DecodeImageCallback callback) {
        this.contents = contents;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6349, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Loading happens only when no pixels were supplied and contents is non-empty.
        if (pixels == null && !TextUtils.isEmpty(contents)) {
            Bitmap bitmap = QrUtils.loadBitmap(contents, DECODE_SIZE, DECODE_SIZE);
            pixels = QrUtils.getBitmapBytes(bitmap.getWidth(), bitmap.getHeight(), bitmap);
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
        // Each path that has a callback ends in one callback call, and both failures report error
        // code 0.
        if (pixels != null && pixels.length != 0 && width != 0 && height != 0) {
            Result result = QrUtils.decodeImage(pixels, width, height);
            if (callback != null) {
                if (result != null) {
                    callback.onDecodeSucceeded(result);
                } else {
                    callback.onDecodeFailed(0, "Decode image failed.");
                }
            }
        } else if (callback != null) {
            callback.onDecodeFailed(0, "No image data");
        }
    }
}

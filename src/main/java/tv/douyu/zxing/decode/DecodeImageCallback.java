/*
 * Receives the outcome of a still-image decode: a zxing Result, or an error code and message.
 */
package tv.douyu.zxing.decode;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.google.zxing.Result;

public interface DecodeImageCallback {
    PatchRedirect patchRedirect = null;

    void onDecodeSucceeded(Result result);

    void onDecodeFailed(int errorCode, String message);
}

/*
 * Round-trips text through a QR image. QRCodeUtils.createQRCodeWithLogo draws a 240 by 240 bitmap,
 * QrUtils.getBitmapBytes turns it into byte data, and DecodeImageThread reads it back. The
 * thread's run is called on the test thread, so the callback has filled the one-element array
 * before the assertion runs. NATIVE graphics mode gives the bitmap real pixels for the decoder to
 * read.
 */
package cn.dalroro.university.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import cn.dalroro.university.testing.AppHarness;
import tv.douyu.zxing.decode.DecodeImageCallback;
import tv.douyu.zxing.decode.DecodeImageThread;
import tv.douyu.zxing.utils.QRCodeUtils;
import tv.douyu.zxing.utils.QrUtils;

import static org.junit.Assert.assertEquals;

/** (Unreached, no capture screen) A QR image made by QRCodeUtils is read back by the decode classes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeJobTest {

    @Test
    public void generatedQrPictureDecodesToItsLink() throws Exception {
        String link = "http://127.0.0.1/s/q7Ab?contentId=2001";
        // No logo is passed, so only the code itself is drawn.
        Bitmap qr = QRCodeUtils.createQRCodeWithLogo(link, null, 240, 240);
        // A one-element array, so the anonymous callback can store its result.
        final String[] got = new String[1];
        // the camera path: luminance bytes of a frame (QrUtils.getBitmapBytes) handed to the decode thread
        DecodeImageThread thread = new DecodeImageThread(null, new DecodeImageCallback() {
            @Override
            public void onDecodeSucceeded(Result result) {
                got[0] = result.getText();
            }

            @Override
            public void onDecodeFailed(int errorCode, String errorMsg) {
                // A failure is stored as text, so assertEquals shows the decoder's message instead
                // of just a mismatch.
                got[0] = "failed: " + errorMsg;
            }
        });
        // width, height and pixels must all be set before run, and the byte array is built for
        // these same dimensions.
        thread.width = qr.getWidth();
        thread.height = qr.getHeight();
        thread.pixels = QrUtils.getBitmapBytes(thread.width, thread.height, qr);
        // Calling run rather than start decodes synchronously on this thread.
        thread.run();
        assertEquals(link, got[0]);
    }

    @Test
    public void chineseTextQrPictureDecodesToItsText() throws Exception {
        // Mixing Chinese and ASCII text checks that non-ASCII characters survive both encoding and
        // decoding.
        String text = "校园活动 http://127.0.0.1/s/q7Ab";
        assertEquals(text, decode(QRCodeUtils.createQRCodeWithLogo(text, null, 240, 240)));
    }

    /**
     * The same steps as the first test, returning the decoded text or the failure message.
     */
    private static String decode(Bitmap qr) {
        final String[] got = new String[1];
        DecodeImageThread thread = new DecodeImageThread(null, new DecodeImageCallback() {
            @Override
            public void onDecodeSucceeded(Result result) {
                got[0] = result.getText();
            }

            @Override
            public void onDecodeFailed(int errorCode, String errorMsg) {
                got[0] = "failed: " + errorMsg;
            }
        });
        thread.width = qr.getWidth();
        thread.height = qr.getHeight();
        thread.pixels = QrUtils.getBitmapBytes(thread.width, thread.height, qr);
        thread.run();
        return got[0];
    }
}

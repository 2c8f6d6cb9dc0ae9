/*
 * Builds QR code bitmaps with ZXing and overlays a scaled logo at their center. Both builders
 * encode at error-correction level H with UTF-8 and paint each set module opaque black and each
 * clear one opaque white into an ARGB_8888 bitmap. They then pass the result to addLogo.
 * createQRCodeWithLogo trims the border by cropping the BitMatrix to its set modules through
 * cropMatrix, while createCroppedQRCodeWithLogo cuts a fixed 16-pixel margin off the finished
 * bitmap. A failed encode leaves the bitmap null, which addLogo turns into a null result.
 */
package tv.douyu.zxing.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.orhanobut.logger.MasterLog;

import java.util.Hashtable;

public class QRCodeUtils {
    public static PatchRedirect patchRedirect;

    /**
     * Draws src onto a new bitmap, then draws the logo centered and scaled so its width becomes
     * srcWidth / countnum. Example: src 500 wide and countnum 5 give 100; a 200-wide logo gets
     * scale 0.5 about (250, 250), and its draw position 150 maps to 200, so it covers 200 to 300.
     */
    public static Bitmap addLogo(Bitmap src, Bitmap logo, int countnum) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{src, logo, new Integer(countnum)}, null, patchRedirect, true, 6373, new Class[]{Bitmap.class, Bitmap.class, Integer.TYPE}, Bitmap.class);
        if (proxy.isSupport) {
            return (Bitmap) proxy.result;
        }
        // A null or zero-sized src returns null, while a null or zero-sized logo returns src
        // itself.
        if (src == null) {
            return null;
        }
        if (logo == null) {
            return src;
        }
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        MasterLog.logDebug("logo.getWidth()=" + logo.getWidth() + "," + logo.getHeight() + ", src.getHeight()=" + src.getHeight() + "," + src.getWidth());
        float scaleFactor = (((float) srcWidth) * 1.0f) / ((float) countnum);
        float logoScale = scaleFactor / ((float) logoWidth);
        // Drawing goes onto a new bitmap, so src is left unchanged.
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0.0f, 0.0f, null);
            // Scaling about the center pivot keeps a logo that is centered in unscaled coordinates
            // centered after scaling.
            canvas.scale(logoScale, logoScale, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
            return bitmap;
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
            return bitmap;
        }
    }

    public static Bitmap createQRCodeWithLogo(String content, Bitmap logo, int widthPix, int heightPix) {
        Bitmap resultBitmap;
        Object[] objArr = {content, logo, new Integer(widthPix), new Integer(heightPix)};
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[4];
        clsArr[0] = String.class;
        clsArr[1] = Bitmap.class;
        // Both int parameters share Integer.TYPE in the proxy's signature array.
        clsArr[3] = clsArr[2] = Integer.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, patchRedirect2, true, 6372, clsArr, Bitmap.class);
        if (proxy.isSupport) {
            return (Bitmap) proxy.result;
        }
        Bitmap bitmap = null;
        QRCodeWriter writer = new QRCodeWriter();
        try {
            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            // Level H is the highest QR recovery level, restoring about 30% of codewords, which
            // leaves room for the logo covering the center.
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Cropping removes the blank border, so the bitmap size is the code's own extent
            // rather than widthPix by heightPix.
            BitMatrix bitMatrix = cropMatrix(writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hst));
            int ww = bitMatrix.getWidth();
            int hh = bitMatrix.getHeight();
            int[] pixels = new int[(ww * hh)];
            for (int y = 0; y < hh; y++) {
                for (int x = 0; x < ww; x++) {
                    if (bitMatrix.get(x, y)) {
                        // -16777216 is 0xFF000000, opaque black, and -1 is 0xFFFFFFFF, opaque
                        // white; pixels are stored row-major at y * ww + x.
                        pixels[(y * ww) + x] = -16777216;
                    } else {
                        pixels[(y * ww) + x] = -1;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(ww, hh, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, ww, 0, 0, ww, hh);
            resultBitmap = bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            // On WriterException bitmap is still null, so addLogo returns null.
            resultBitmap = bitmap;
        }
        // countnum 5 sizes the logo to one fifth of the code's width.
        return addLogo(resultBitmap, logo, 5);
    }

    /**
     * Copies the region of bm that starts at the enclosing rectangle's left and top into a new
     * matrix at the origin, moving only set bits; the copy spans the reported width and height
     * plus one in each direction.
     */
    public static BitMatrix cropMatrix(BitMatrix bm) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bm}, null, patchRedirect, true, 6374, new Class[]{BitMatrix.class}, BitMatrix.class);
        if (proxy.isSupport) {
            return (BitMatrix) proxy.result;
        }
        // left, top, width and height of the area to copy
        int[] area = bm.getEnclosingRectangle();
        int width = area[2] + 1;
        int height = area[3] + 1;
        BitMatrix cropped = new BitMatrix(width, height);
        cropped.clear();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                if (bm.get(area[0] + i, area[1] + j)) {
                    cropped.set(i, j);
                }
            }
        }
        return cropped;
    }

    /**
     * Works like createQRCodeWithLogo, but keeps ZXing's full output and trims the bitmap instead
     * of the matrix.
     */
    public static Bitmap createCroppedQRCodeWithLogo(String content, Bitmap logo, int widthPix, int heightPix) {
        Bitmap resultBitmap;
        Object[] objArr = {content, logo, new Integer(widthPix), new Integer(heightPix)};
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[4];
        clsArr[0] = String.class;
        clsArr[1] = Bitmap.class;
        clsArr[3] = clsArr[2] = Integer.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, patchRedirect2, true, 6371, clsArr, Bitmap.class);
        if (proxy.isSupport) {
            return (Bitmap) proxy.result;
        }
        Bitmap bitmap = null;
        QRCodeWriter writer = new QRCodeWriter();
        try {
            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);
            int ww = bitMatrix.getWidth();
            int hh = bitMatrix.getHeight();
            int[] pixels = new int[(ww * hh)];
            for (int y = 0; y < hh; y++) {
                for (int x = 0; x < ww; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[(y * ww) + x] = -16777216;
                    } else {
                        pixels[(y * ww) + x] = -1;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(ww, hh, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, ww, 0, 0, ww, hh);
            // Cuts 16 pixels from each side, so a 400 by 400 request becomes 368 by 368 taken from
            // (16, 16). widthPix and heightPix must exceed 32, since a non-positive size makes
            // createBitmap throw, and only WriterException is caught.
            resultBitmap = Bitmap.createBitmap(bitmap, 16, 16, widthPix - 32, heightPix - 32);
        } catch (WriterException e) {
            e.printStackTrace();
            resultBitmap = bitmap;
        }
        // countnum 6 makes the logo one sixth of the trimmed width.
        return addLogo(resultBitmap, logo, 6);
    }
}

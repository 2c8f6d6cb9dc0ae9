/*
 * Captures a single frame from a surface, crops it, optionally stamps a watermark and hands the
 * bitmap to a callback. config() must run first: it builds the ImageReader whose surface
 * getInputSurface() returns to the frame producer and which start() listens on. start() spawns a
 * thread that runs its own Looper, so frame handling and the callback happen on that thread. After
 * the first frame is handled, the reader is closed and the looper quits, so each config/start pair
 * yields at most one capture. stop() only suppresses delivery of that result.
 */
package tv.danmaku.ijk.media.player;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.orhanobut.logger.MasterLog;

import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class Capturer {
    public static final String TAG = Capturer.class.getName();
    public static PatchRedirect patch$Redirect;

    public int mScreenWidth;
    public int mScreenHeight;
    /**
     * Only top and bottom are used; they are removed from the frame height, while left and right
     * are ignored.
     */
    public Rect mCrop;
    public Bitmap mWatermark;
    /**
     * Watermark offsets; in mobile mode right and top place the logo in the top-right corner.
     */
    public Rect mMargin;
    public ImageReader mImageReader;
    public Callback mCallback;
    /**
     * Set by stop(); when true the frame is still processed, but the callback is skipped.
     */
    public boolean stopFlag;
    public boolean isMobile;

    public interface Callback {
        void onFinished(Bitmap bitmap);
    }

    public Capturer() {
        MasterLog.d(TAG, "new");
    }

    /**
     * Returns 0 on success and 1 if no reader was created; getInputSurface() and start() both rely
     * on the reader built here.
     */
    public int config(int screenWidth, int screenHeight, Rect crop, Bitmap watermark, Rect margin, boolean mobile) {
        MasterLog.d(TAG, "config(): screenWidth=" + screenWidth + " screenHeight=" + screenHeight + " crop=" + crop + " margin=" + margin);
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        mCrop = crop;
        mWatermark = watermark;
        mMargin = margin;
        isMobile = mobile;
        // The reader is sized to the full screen, so cropping happens later on the bitmap; two
        // buffers let acquireLatestImage() skip older frames.
        mImageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2);
        if (mImageReader == null) {
            MasterLog.logErrorWithTag(TAG, "mImageReader is null");
            return 1;
        }
        return 0;
    }

    public Surface getInputSurface() {
        // mImageReader 在 config 时初始化
        MasterLog.d(TAG, "getInputSurface()");
        if (mImageReader != null) {
            return mImageReader.getSurface();
        } else {
            return null;
        }
    }

    /**
     * Each call spawns a new capture thread and returns 0 unconditionally; the thread dereferences
     * mImageReader, so config() must have succeeded first.
     */
    public int start(Callback callback) {
        MasterLog.d(TAG, "start()");
        mCallback = callback;
        stopFlag = false;
        CaptureThread thread = new CaptureThread();
        thread.start(); // 启动 thread, 最终执行 onImageAvailable() 回调
        return 0;
    }

    /**
     * Does not quit the looper or close the reader; that still happens when the next frame
     * arrives.
     */
    public int stop() {
        MasterLog.d(TAG, "stop()");
        stopFlag = true;
        return 0;
    }

    public class CaptureThread extends Thread {
        public Handler mHandler;

        private CaptureThread() {
        }

        @Override
        public void run() {
            // 启动一个 thread，执行 onImageAvailable()
            // 注意，mCallback 会在异步线程（不一定是主线程）执行
            Looper.prepare();
            // The handler binds to this thread's looper, so image events are dispatched here
            // rather than on the caller's thread.
            mHandler = new Handler();
            mImageReader.setOnImageAvailableListener(new ImageAvailableListener(), mHandler);
            Looper.loop(); // 执行到这里并不会退出，一直等待 OnImageAvailable 事件回调

            // Reached only after the listener quits the looper, and drops the references to the
            // watermark and callback.
            mWatermark = null;
            mCallback = null;
            MasterLog.d(TAG, "loop finshed");
        }

        public class ImageAvailableListener implements ImageReader.OnImageAvailableListener {

            private ImageAvailableListener() {
            }

            @Override
            public void onImageAvailable(ImageReader reader) {
                MasterLog.logInfoWithTag(TAG, "onImageAvailable()");

                Image image = null;
                Bitmap bitmap = null;
                try {
                    ByteBuffer buffer;
                    image = mImageReader.acquireLatestImage();
                    if (image != null) {
                        Image.Plane[] planes = image.getPlanes();
                        buffer = planes[0].getBuffer();
                        int pixelStride = planes[0].getPixelStride();
                        int rowStride = planes[0].getRowStride();
                        // Bytes of padding per row beyond the visible pixels, e.g. width 1080,
                        // pixelStride 4 and rowStride 4352 give 4352 - 4320 = 32.
                        int rowPadding = rowStride - pixelStride * mScreenWidth;

                        MasterLog.d(TAG, "pixelStride=" + pixelStride + " rowStride=" + rowStride + " rowPadding=" + rowPadding);

                        // Widened by rowPadding/pixelStride pixels so copyPixelsFromBuffer matches
                        // the padded row layout; with 32 bytes and stride 4, width 1080 becomes
                        // 1088.
                        bitmap = Bitmap.createBitmap(mScreenWidth+rowPadding/pixelStride, mScreenHeight, Bitmap.Config.ARGB_8888);
                        if (bitmap != null) {
                            bitmap.copyPixelsFromBuffer(buffer);
                            // Drops the padding columns and the mCrop top and bottom rows, e.g.
                            // height 1920 with top 100 and bottom 60 keeps 1760 rows starting at
                            // y=100.
                            bitmap = Bitmap.createBitmap(bitmap, 0, mCrop.top, mScreenWidth, mScreenHeight-mCrop.top-mCrop.bottom);
                            MasterLog.d(TAG, "croppedBitmap: width=" + bitmap.getWidth() + " height=" + bitmap.getHeight());

                            if (mWatermark != null) {
                                // A same-sized copy with the same config is the canvas target, so
                                // the watermark is composited over the cropped frame.
                                Bitmap pasteBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                                Canvas canvas = new Canvas(pasteBitmap);
                                canvas.drawBitmap(bitmap, 0, 0, null);

                                // 根据是否为手机类型添加右上角或者左上角的 logo
                                if (isMobile) {
                                    canvas.drawBitmap(mWatermark,
                                            mScreenWidth - mMargin.right - mWatermark.getWidth(),
                                            mMargin.top, null);
                                } else {
                                    canvas.drawBitmap(mWatermark, mMargin.top, mMargin.top, null);
                                }

                                bitmap = pasteBitmap;
                            }
                        }

                    }
                } catch (Exception e) {
                    // Failures are only logged; the finally block still releases resources and
                    // delivers whatever bitmap was reached, possibly null.
                    e.printStackTrace();
                } finally {
                    if (image != null) {
                        image.close(); // 一定要调用仅此一次的 close() 方法释放资源，否则当下一次从 ImageReader 获取 Image 时就会出错
                    }
                    // Also fires when no image was acquired or an exception occurred, in which
                    // case the bitmap may be null.
                    if (mCallback != null && !stopFlag) {
                        MasterLog.d(TAG, "capture finished");
                        mCallback.onFinished(bitmap);
                    }

                    // Closing the reader and quitting the looper after one frame ends the capture
                    // thread; capturing again needs a new config() before start().
                    mImageReader.close();
                    mImageReader = null;
                    Looper.myLooper().quit();
                }
            }
        }
    }

}

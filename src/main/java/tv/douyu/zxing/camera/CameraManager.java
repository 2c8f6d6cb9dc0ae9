package tv.douyu.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

import tv.douyu.zxing.camera.open.OpenCamera;
import tv.douyu.zxing.camera.open.OpenCameraInterface;
import tv.douyu.zxing.module.StatusModule;

/**
 * Owns the camera of the QR scanner: opens it on a preview surface, starts and stops the preview,
 * hands single preview frames (message obj = data, arg1 = width, arg2 = height) and autofocus
 * results to handlers, zooms in and out, and builds the luminance source of the framing rect.
 * One instance per process: init(context) once, then get().
 */
public final class CameraManager {

    public static final String TAG = CameraManager.class.getSimpleName();

    /** Share of the shorter screen side the square framing rect takes. */
    public static final float FRAME_RATIO = 0.625f;
    /** Delay before the next autofocus request, in milliseconds. */
    public static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    private static CameraManager cameraManager;

    private final Context context;
    private OpenCamera openCamera;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private Point screenResolution;
    private Point cameraResolution;
    private boolean previewing;

    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler handler = previewHandler;
            Point resolution = cameraResolution;
            if (handler != null && resolution != null) {
                Message message = handler.obtainMessage(previewMessage, resolution.x, resolution.y, data);
                message.sendToTarget();
                previewHandler = null;
            } else {
                Log.d(TAG, "Got preview callback, but no handler or resolution available");
            }
        }
    };

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Handler handler = autoFocusHandler;
            if (handler != null) {
                Message message = handler.obtainMessage(autoFocusMessage, success);
                handler.sendMessageDelayed(message, AUTO_FOCUS_INTERVAL_MS);
                autoFocusHandler = null;
            }
        }
    };

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Opens the back camera (or the first one) and shows its preview on the holder.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (openCamera == null) {
            openCamera = OpenCameraInterface.openCamera(OpenCameraInterface.CAMERA_ANY);
            if (openCamera == null) {
                throw new IOException("Camera.open() failed to return object from driver");
            }
        }
        Camera camera = openCamera.getCamera();
        camera.setPreviewDisplay(holder);
        // Frames arrive in sensor orientation; the decoder rotates them, the display turns 90°.
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size previewSize = parameters.getPreviewSize();
        cameraResolution = new Point(previewSize.width, previewSize.height);
        StatusModule.INSTANCE.hasCameraZoomMin = !parameters.isZoomSupported() || parameters.getZoom() <= 0;
        StatusModule.INSTANCE.hasCameraZoomMax = !parameters.isZoomSupported() || parameters.getZoom() >= parameters.getMaxZoom();
    }

    public synchronized boolean isOpen() {
        return openCamera != null;
    }

    public synchronized void closeDriver() {
        if (openCamera != null) {
            openCamera.getCamera().release();
            openCamera = null;
            framingRect = null;
            framingRectInPreview = null;
        }
        previewing = false;
    }

    public synchronized void startPreview() {
        if (openCamera != null && !previewing) {
            openCamera.getCamera().startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (openCamera != null && previewing) {
            openCamera.getCamera().stopPreview();
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to handler as message what (obj data, arg1 width, arg2 height).
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (openCamera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            openCamera.getCamera().setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * Focuses once; the result goes to handler as message what (obj = success) after a pause, so
     * the handler can ask again.
     */
    public synchronized void requestAutoFocus(Handler handler, int message) {
        if (openCamera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = message;
            try {
                openCamera.getCamera().autoFocus(autoFocusCallback);
            } catch (RuntimeException re) {
                Log.w(TAG, "Unexpected exception while focusing", re);
            }
        }
    }

    /**
     * Zooms in by ratio of the remaining zoom range (0.5 = half way to the maximum).
     */
    public synchronized void zoomIn(float ratio) {
        setZoomBy(ratio);
    }

    /**
     * Zooms out by ratio of the current zoom (0.5 = half way back to none).
     */
    public synchronized void zoomOut(float ratio) {
        setZoomBy(-ratio);
    }

    private void setZoomBy(float ratio) {
        if (openCamera == null) {
            return;
        }
        Camera camera = openCamera.getCamera();
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            StatusModule.INSTANCE.hasCameraZoomMax = true;
            StatusModule.INSTANCE.hasCameraZoomMin = true;
            return;
        }
        int max = parameters.getMaxZoom();
        int zoom = parameters.getZoom();
        int target;
        if (ratio >= 0) {
            target = zoom + Math.max(1, Math.round((max - zoom) * ratio));
        } else {
            target = zoom - Math.max(1, Math.round(zoom * -ratio));
        }
        target = Math.max(0, Math.min(max, target));
        parameters.setZoom(target);
        camera.setParameters(parameters);
        StatusModule.INSTANCE.hasCameraZoomMax = target >= max;
        StatusModule.INSTANCE.hasCameraZoomMin = target <= 0;
    }

    /**
     * Square in the middle of the screen where the code should be held; null before the screen
     * size is known.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            Point screen = getScreenResolution();
            if (screen == null || screen.x == 0 || screen.y == 0) {
                return null;
            }
            int size = (int) (Math.min(screen.x, screen.y) * FRAME_RATIO);
            int left = (screen.x - size) / 2;
            int top = (screen.y - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /**
     * The framing rect in the coordinates of the rotated preview frame (portrait).
     */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect frame = getFramingRect();
            Point screen = getScreenResolution();
            if (frame == null || cameraResolution == null || screen == null) {
                return null;
            }
            // The decoder rotates frames to portrait: width becomes the camera height.
            int previewWidth = cameraResolution.y;
            int previewHeight = cameraResolution.x;
            Rect rect = new Rect(frame);
            rect.left = rect.left * previewWidth / screen.x;
            rect.right = rect.right * previewWidth / screen.x;
            rect.top = rect.top * previewHeight / screen.y;
            rect.bottom = rect.bottom * previewHeight / screen.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * Luminance of the framing rect part of a (rotated) preview frame.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        if (rect == null || rect.left < 0 || rect.top < 0 || rect.right > width || rect.bottom > height) {
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }

    private Point getScreenResolution() {
        if (screenResolution == null) {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (manager == null) {
                return null;
            }
            Point point = new Point();
            manager.getDefaultDisplay().getSize(point);
            screenResolution = point;
        }
        return screenResolution;
    }
}

/*
 * Chooses a camera index and opens it through the android.hardware.Camera API. It returns an
 * OpenCamera carrying the index, facing and orientation read from CameraInfo. It returns null when
 * the device has no camera or the requested index is too high. A non-negative id is opened as
 * given; a negative id selects the first back-facing camera, falling back to camera 0.
 */
package tv.douyu.zxing.camera.open;

import android.hardware.Camera;
import android.util.Log;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * Abstraction over the {@link Camera} API that helps open them and return their metadata.
 */
public final class OpenCameraInterface {
    public static PatchRedirect patchRedirect;

    public static final String TAG = OpenCameraInterface.class.getName();

    /**
     * Any id at or below this value means no preference, and openCamera then searches for the
     * first back-facing camera.
     */
    public static final int CAMERA_ANY = -1;


    public static OpenCamera openCamera(final int cameraId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(cameraId)}, (Object) null, patchRedirect, true, 6339, new Class[]{Integer.TYPE}, OpenCamera.class);
        if (proxyResult.isSupport) {
            return (OpenCamera) proxyResult.result;
        }
        int numCameras = Camera.getNumberOfCameras();
        if (numCameras == 0) {
            Log.w(TAG, "No cameras!");
            return null;
        }
        // Only the upper bound is checked here; negative ids are resolved by the search below.
        if (cameraId >= numCameras) {
            Log.w(TAG, "Requested camera does not exist: " + cameraId);
            return null;
        }

        int index = cameraId;
        if (index <= CAMERA_ANY) {
            index = 0;
            while (index < numCameras) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(index, cameraInfo);
                // CameraInfo.facing is used as an ordinal. This works because BACK and FRONT are
                // declared in the same order as CAMERA_FACING_BACK (0) and CAMERA_FACING_FRONT
                // (1); reordering the enum would break it.
                if (CameraFacing.values()[cameraInfo.facing] == CameraFacing.BACK) {
                    break;
                }
                index++;
            }
            // The loop ran to the end without a match; for example, two front cameras leave index
            // at 2, so camera 0 is used.
            if (index == numCameras) {
                Log.i(TAG, "No camera facing " + CameraFacing.BACK + "; returning camera #0");
                index = 0;
            }
        }

        Log.i(TAG, "Opening camera #" + index);
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(index, cameraInfo);
        Camera camera = Camera.open(index);
        if (camera == null) {
            return null;
        }
        return new OpenCamera(index,
                camera,
                CameraFacing.values()[cameraInfo.facing],
                cameraInfo.orientation);
    }
}

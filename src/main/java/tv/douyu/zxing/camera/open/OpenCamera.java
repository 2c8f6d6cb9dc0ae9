/*
 * Holds an opened android.hardware.Camera with the index it was opened by, the way it faces and
 * the sensor orientation in degrees read from CameraInfo. OpenCameraInterface.openCamera builds
 * it, and all four fields are final.
 */
package tv.douyu.zxing.camera.open;

import android.hardware.Camera;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * Encapsulates an instance of the device's camera, and the camera ID.
 */
public final class OpenCamera {
    public static PatchRedirect patchRedirect;

    public final int cameraId;
    public final Camera camera;
    public final CameraFacing facing;
    public final int orientation;


    public OpenCamera(final int cameraId,
                      final Camera camera,
                      final CameraFacing facing,
                      final int orientation) {
        this.cameraId = cameraId;
        this.camera = camera;
        this.facing = facing;
        this.orientation = orientation;
    }

    public Camera getCamera() {
        return camera;
    }

    public CameraFacing getFacing() {
        return facing;
    }

    public int getOrientation() {
        return orientation;
    }


    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6338, new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // Produces text such as "Camera #0 : BACK,90". When the PatchProxy hook above reports
        // isSupport, its string is returned instead.
        return "Camera #" + cameraId + " : " + facing + ',' + orientation;
    }

}

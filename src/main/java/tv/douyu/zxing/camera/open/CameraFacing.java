package tv.douyu.zxing.camera.open;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Represents which camera to use. The numeric values here intentionally match those in
 * {@link android.hardware.Camera.CameraInfo}.
 */

public enum CameraFacing {
    /**
     * Declaration order matters: CameraInfo.facing values are used directly as indices into
     * values(), so BACK must stay first.
     */
    BACK,
    FRONT;

    public static PatchRedirect patch$Redirect;
}

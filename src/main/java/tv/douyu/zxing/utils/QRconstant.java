/*
 * Integer codes for camera actions, plus a reverse lookup that turns a code into its constant's
 * name for log text such as StatusModule.toString.
 */
package tv.douyu.zxing.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class QRconstant {
    public static final int CAMERA_ACTION_10001 = 10001;
    public static final int CAMERA_ACTION_10002 = 10002;
    public static final int CAMERA_ACTION_10003 = 10003;
    public static final int CAMERA_ACTION_10004 = 10004;
    public static final int CAMERA_ACTION_10005 = 10005;
    public static final int CAMERA_ACTION_10006 = 10006;
    public static final int CAMERA_ACTION_10007 = 10007;
    public static final int CAMERA_ACTION_10008 = 10008;

    public static final int CAMERA_GO_BIG = 10009;
    /**
     * CAMERA_GO_BIG is 10009, while the other CAMERA_GO codes run from 100010 to 100015; all
     * values stay distinct, as the switch requires.
     */
    public static final int CAMERA_GO_SMALL = 100010;
    public static final int CAMERA_GO_BIG_GUESS = 100011;
    public static final int CAMERA_GO_SMALL_GUESS = 100012;
    public static final int CAMERA_GO_USER_TIPS = 100013;
    public static final int CAMERA_GO_IDLE = 100014;
    public static final int CAMERA_GO_MODIFY = 100015;
    public static PatchRedirect patchRedirect;

    /**
     * Only the seven CAMERA_GO codes have names; the eight CAMERA_ACTION codes and any other value
     * fall to the default.
     */
    public static String getActionName(int action_type) {
        switch (action_type) {
            case CAMERA_GO_BIG /*10009*/:
                return "CAMERA_GO_BIG";
            case CAMERA_GO_SMALL /*100010*/:
                return "CAMERA_GO_SMALL";
            case CAMERA_GO_BIG_GUESS /*100011*/:
                return "CAMERA_GO_BIG_GUESS";
            case CAMERA_GO_SMALL_GUESS /*100012*/:
                return "CAMERA_GO_SMALL_GUESS";
            case CAMERA_GO_USER_TIPS /*100013*/:
                return "CAMERA_GO_USER_TIPS";
            case CAMERA_GO_IDLE /*100014*/:
                return "CAMERA_GO_IDLE";
            case CAMERA_GO_MODIFY /*100015*/:
                return "CAMERA_GO_MODIFY";
            // Unknown codes, including the -1 that StatusModule uses for no action, return UNKNOW.
            default:
                return "UNKNOW";
        }
    }
}

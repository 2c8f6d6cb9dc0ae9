/*
 * Holds one shared, mutable set of camera-zoom status values in the enum singleton INSTANCE, read
 * and written directly through public fields. clear puts every field back to the same values the
 * initializers give, so a reused instance starts like a fresh one. toString renders the action
 * codes through QRconstant.getActionName for logging.
 */
package tv.douyu.zxing.module;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import tv.douyu.zxing.utils.QRconstant;

/**
 * 相机运行状态工具类
 */
public enum StatusModule {
    /**
     * The single instance is created when the enum class is initialized, which is when the
     * timestamp fields first get their values.
     */
    INSTANCE;

    public static final int TIMEOUT = 3000;
    public static final int IDLE_TIME = 5;
    public static final int MODIFY_INTERVAL = 1000;
    public static PatchRedirect patch$Redirect;
    /**
     * -1 means no action recorded; getActionName renders it as UNKNOW.
     */
    public int lastAction = -1;
    public int intentAction = QRconstant.CAMERA_GO_BIG_GUESS;
    public int lastTrueAction = -1;
    /**
     * Timestamps are wall-clock milliseconds from System.currentTimeMillis.
     */
    public long lastCatchTime = System.currentTimeMillis();
    public long lastModifyTime = System.currentTimeMillis();
    public int dx = 0;
    public int skipCount = 0;
    public long startTime = System.currentTimeMillis();

    public boolean hasCameraZoomMax = false;
    public boolean hasCameraZoomMin = false;

    public long tipsTime = System.currentTimeMillis();

    StatusModule() {
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 6368, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        this.lastAction = -1;
        this.intentAction = QRconstant.CAMERA_GO_BIG_GUESS;
        this.lastTrueAction = -1;
        // Each timestamp is read separately, so the reset times may differ by a millisecond or so.
        this.lastCatchTime = System.currentTimeMillis();
        this.lastModifyTime = System.currentTimeMillis();
        this.dx = 0;
        this.skipCount = 0;
        this.startTime = System.currentTimeMillis();

        this.hasCameraZoomMax = false;
        this.hasCameraZoomMin = false;

        this.tipsTime = System.currentTimeMillis();
    }

    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 6369, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Of the timestamps, only lastCatchTime is printed; lastModifyTime, startTime and tipsTime
        // are left out.
        return "StatusModule{" +
                "lastAction=" + QRconstant.getActionName(this.lastAction) +
                ", skipCount=" + this.skipCount +
                ", intentAction=" + QRconstant.getActionName(this.intentAction) +
                ", lastTrueAction=" + QRconstant.getActionName(this.lastTrueAction) +
                ", dx=" + this.dx +
                ", lastCatchTime=" + this.lastCatchTime +
                ", hasCameraZoomMax=" + this.hasCameraZoomMax +
                ", hasCameraZoomMin=" + this.hasCameraZoomMin +
                '}';
    }
}

/*
 * Turns raw tilt angles from OrientationEventListener into coarse orientations and reports changes
 * to one OrientationChangeListener. Each reading is snapped to 0, 90, 180 or 270 degrees, or to -1
 * between those bands. It is dropped while any OnBlockListener is blocking or AppUtils reports the
 * orientation locked. A change is reported, as a code rather than degrees, only when the snapped
 * value differs from the stored one.
 */
package com.dranorex.player.common;

import android.content.Context;
import android.view.OrientationEventListener;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.dranorex.player.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class OrientationDetector extends OrientationEventListener {
    public static PatchRedirect patchRedirect;
    public static final String TAG = "OrientationDetector";
    public Context context;

    /**
     * Starts at 0, so an upright first reading reports nothing; it is left unchanged while
     * blocked.
     */
    public int lastOrientation;
    public OrientationChangeListener orientationListener;
    public List<OnBlockListener> blockListeners;

    public OrientationDetector(Context context) {
        super(context);
        this.context = context;
        blockListeners = new ArrayList<>();
    }

    private boolean hasBlockingListener() {
        PatchRedirect patchRedirect = OrientationDetector.patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6194, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        for (OnBlockListener l : blockListeners) {
            if (l.isBlocking()) {
                return true;
            }
        }
        return false;
    }

    public void addBlockListener(OnBlockListener l) {
        PatchRedirect patchRedirect = OrientationDetector.patchRedirect;
        if (PatchProxy.proxy(new Object[]{l}, this, patchRedirect, false, 6192, new Class[]{OnBlockListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // Duplicates are allowed, and remove drops one occurrence at a time.
        blockListeners.add(l);
    }

    public void removeBlockListener(OnBlockListener l) {
        PatchRedirect patchRedirect = OrientationDetector.patchRedirect;
        if (PatchProxy.proxy(new Object[]{l}, this, patchRedirect, false, 6193, new Class[]{OnBlockListener.class}, Void.TYPE).isSupport) {
            return;
        }
        blockListeners.remove(l);
    }

    public void setOrientationChangeListener(OrientationChangeListener l) {
        this.orientationListener = l;
    }

    public void clearOrientationChangeListener() {
        orientationListener = null;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        PatchRedirect patchRedirect = OrientationDetector.patchRedirect;
        if (PatchProxy.proxy(new Object[]{new Integer(orientation)}, this, patchRedirect, false, 6191, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        int newOrientation = -1;
        // Such a reading returns before lastOrientation is touched.
        if (orientation == -1) return; //手机平放时，检测不到有效的角度
        // Readings below 10 or above 350 snap to 0; the other bands are open intervals around 90,
        // 180 and 270, and anything between stays -1. Example: 85 gives 90, 120 gives -1, 355
        // gives 0.
        if (orientation <= 350 && orientation >= 10) {
            if (orientation > 80 && orientation < 100) { //可以根据实际情况调整角度
                newOrientation = 90;
            } else if (orientation > 170 && orientation < 190) {
                newOrientation = 180;
            } else if (orientation > 260 && orientation < 280) {
                newOrientation = 270;
            }
        } else {
            newOrientation = 0;
        }
        if (hasBlockingListener() || AppUtils.isOrientationLocked(context)) {
            return;
        }
        // 0 sends 1, 90 sends 8 and 270 sends 0, while 180 and -1 are stored but never sent.
        // Example: going from 90 to an in-between -1 sends nothing, so a later return to 90 sends
        // 8 again.
        if (newOrientation != lastOrientation && orientationListener != null) {
            if (newOrientation == 0) {
                orientationListener.onRotationChanged(1);
            } else if (newOrientation == 90) {
                orientationListener.onRotationChanged(8);
            } else if (newOrientation == 270) {
                orientationListener.onRotationChanged(0);
            }
        }
        // Stored even with no listener set, so a listener attached later hears only of later
        // changes.
        lastOrientation = newOrientation;
    }

    /**
     * 阻塞对OrientationChaged的响应
     *
     */
    public interface OnBlockListener {
        public static PatchRedirect patchRedirect405 = null;

        boolean isBlocking();
    }

    /**
     * 横竖屏转换监听者
     */
    public interface OrientationChangeListener {
        public static PatchRedirect patchRedirect253 = null;

        /**
         * 传递方向
         *
         * @param direction the requested screen orientation
         */
        void onRotationChanged(int direction);
    }
}

package com.evmeto.tribe.lib.mp4.util;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.tribe.lib.mp4.load.PlayerResponse;

import java.util.List;

/**
 * Static visibility and thread helpers for player responses. Every method first offers its call to
 * PatchProxy, and when the result's isSupport is set, that result is returned instead of running
 * the body below.
 */
public final class Util {

    public static PatchRedirect patchRedirect;

    /**
     * Whether any response's view is fully visible and lies around the vertical center of the screen.
     */
    public static boolean hasVisibleResponse(List<PlayerResponse> list, int firstVisibleCellIndex,
                                             int lastVisibleCellIndex, boolean needJudgeHeight) {
        PatchRedirect patchRedirect = Util.patchRedirect;
        Class[] clsArr = new Class[4];
        clsArr[0] = List.class;
        Class cls = Integer.TYPE;
        clsArr[1] = cls;
        clsArr[2] = cls;
        clsArr[3] = Boolean.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list, new Integer(firstVisibleCellIndex), new Integer(lastVisibleCellIndex), new Byte(needJudgeHeight ? (byte) 1 : 0)}, null, patchRedirect, true, 38, clsArr, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (list == null) {
            return false;
        } else {
            // A fresh Rect per response, because getGlobalVisibleRect overwrites it and a stale
            // frame from the previous view must not be tested.
            for (PlayerResponse playerResponse : list) {
                Rect frame = new Rect();
                // Order matters: getGlobalVisibleRect must run first to fill frame, and && stops
                // before the bounds are read when it fails. needJudgeHeight skips the index range
                // check. The frame must overlap a band of DYDensityUtils.dp2px(40.0f) on each side of
                // half of DYWindowUtils.getScreenHeight(). For example, with getScreenHeight() = 1920 and dp2px(40) = 120 the band
                // is 840 to 1080, so bottom > 840 and top < 1080. The visible height must equal
                // the view height, so a clipped view fails.
                if (playerResponse.getRequest().getPlayerView().getGlobalVisibleRect(frame) && ((isResponseInRange(playerResponse, firstVisibleCellIndex, lastVisibleCellIndex) || needJudgeHeight) && frame.bottom > (DYWindowUtils.getScreenHeight() / 2) - DYDensityUtils.dp2px(40.0f) && frame.top < (DYWindowUtils.getScreenHeight() / 2) + DYDensityUtils.dp2px(40.0f) && frame.bottom - frame.top == playerResponse.getRequest().getPlayerView().getHeight())) {
                    return true;
                }
            }
            return false;
        }
    }

    public static boolean isResponseVisible(PlayerResponse playerResponse, int startIndex, int endIndex) {
        PatchRedirect patchRedirect = Util.patchRedirect;
        Class[] clsArr = new Class[3];
        clsArr[0] = PlayerResponse.class;
        Class cls = Integer.TYPE;
        clsArr[1] = cls;
        clsArr[2] = cls;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{playerResponse, new Integer(startIndex), new Integer(endIndex)}, null, patchRedirect, true, 39, clsArr, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Rect frame = new Rect();
        // Same test as in hasVisibleResponse, but the index range check is always required here.
        return playerResponse.getRequest().getPlayerView().getGlobalVisibleRect(frame) && isResponseInRange(playerResponse, startIndex, endIndex) && frame.bottom > (DYWindowUtils.getScreenHeight() / 2) - DYDensityUtils.dp2px(40.0f) && frame.top < (DYWindowUtils.getScreenHeight() / 2) + DYDensityUtils.dp2px(40.0f) && frame.bottom - frame.top == playerResponse.getRequest().getPlayerView().getHeight();
    }

    public static boolean isViewShown(View view) {
        PatchRedirect patchRedirect = Util.patchRedirect;
        Class[] clsArr = new Class[1];
        clsArr[0] = View.class;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 41, clsArr, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Whole height must be visible; a partly scrolled-off view returns false.
        return isViewShownWithin(view, false);
    }

    /**
     * With isNeedOutTop any visible part counts; otherwise the view's whole height has to be visible.
     */
    public static boolean isViewShownWithin(View view, boolean isNeedOutTop) {
        PatchRedirect patchRedirect = Util.patchRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = View.class;
        clsArr[1] = Boolean.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, new Byte(isNeedOutTop ? (byte) 1 : 0)}, null, patchRedirect, true, 42, clsArr, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (view == null) {
            return false;
        } else {
            Rect localVisibleRect = new Rect();
            boolean isLocalVisible = view.getLocalVisibleRect(localVisibleRect);
            // getLocalVisibleRect fills the rect as well as returning whether any part is visible;
            // the height comparison relies on that rect.
            return !isNeedOutTop ? localVisibleRect.bottom - localVisibleRect.top == view.getHeight() : isLocalVisible;
        }
    }

    public static boolean isNotMainThread() {
        PatchRedirect patchRedirect = Util.patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 36, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return !isMainThread();
    }

    public static boolean isMainThread() {
        PatchRedirect patchRedirect = Util.patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 37, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // myLooper() is null on a thread without a Looper, which also yields false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isResponseInRange(PlayerResponse playerResponse, int startIndex, int endIndex) {
        PatchRedirect patchRedirect = Util.patchRedirect;
        Class[] clsArr = new Class[3];
        clsArr[0] = PlayerResponse.class;
        Class cls = Integer.TYPE;
        clsArr[1] = cls;
        clsArr[2] = cls;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{playerResponse, new Integer(startIndex), new Integer(endIndex)}, null, patchRedirect, true, 40, clsArr, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (playerResponse == null || playerResponse.getRequest().getDataSource().getPosition().getX() < startIndex || playerResponse.getRequest().getDataSource().getPosition().getX() > endIndex) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Engine's test for starting a response: it exists, playback is not paused, and it lies in the
     * visible cell range [firstIndex, lastIndex] with its player in the middle of the screen.
     */
    public static boolean isPlayable(PlayerResponse playerResponse, int firstIndex, int lastIndex, boolean paused) {
        return playerResponse != null && !paused && isResponseVisible(playerResponse, firstIndex, lastIndex);
    }

    /**
     * Whether the response lies in the visible cell range with its player in the middle of the
     * screen.
     */
    public static boolean isAtPosition(PlayerResponse playerResponse, int firstIndex, int lastIndex) {
        return playerResponse != null && isResponseVisible(playerResponse, firstIndex, lastIndex);
    }

    /**
     * Whether the view is fully shown on screen.
     */
    public static boolean isVisible(View view) {
        return isViewShown(view);
    }
}

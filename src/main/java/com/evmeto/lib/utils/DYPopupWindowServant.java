/*
 * Pairs an existing PopupWindow with a delay and shows it after that delay by posting to the
 * anchor view. create uses a delay of 0, and createWithDelay stores the given one. The show
 * methods read popupWindow and delayMillis only when their Runnable executes. showAsDropDown2 and
 * showAsDropDownWithOffset both funnel into showAsDropDownDelayed with fixed offset or gravity
 * values. A static helper dismisses a popup unless its Activity is finishing.
 */
package com.evmeto.lib.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * 给PopupWindow服务的工具类
 */
public class DYPopupWindowServant {


    public static PatchRedirect patchRedirect;

    public PopupWindow popupWindow;

    /**
     * 延迟显示的时间
     */
    public long delayMillis = 0L;


    /**
     * Static accessor that lets the posted anonymous Runnables reach the outer instance's popup.
     */
    public static PopupWindow getPopupWindow(DYPopupWindowServant servant) {
        return servant.popupWindow;
    }

    public static DYPopupWindowServant create(PopupWindow popupWindow) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{popupWindow}, null, patchRedirect, true, 5753, new Class[]{PopupWindow.class}, DYPopupWindowServant.class);
        if (result.isSupport) {
            return (DYPopupWindowServant) result.result;
        }
        return createWithDelay(popupWindow, 0L);
    }

    public static DYPopupWindowServant createWithDelay(PopupWindow popupWindow, long delayMillis) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{popupWindow, new Long(delayMillis)}, null, patchRedirect, true, 5754, new Class[]{PopupWindow.class, Long.TYPE}, DYPopupWindowServant.class);
        if (result.isSupport) {
            return (DYPopupWindowServant) result.result;
        } else {
            // The popup is not checked here; a null popup simply makes the delayed show methods do
            // nothing.
            DYPopupWindowServant popupWindowServant = new DYPopupWindowServant();
            popupWindowServant.popupWindow = popupWindow;
            popupWindowServant.delayMillis = delayMillis;
            return popupWindowServant;
        }
    }

    public static void dismissIfShowing(Activity activity, PopupWindow popupWindow) {
        if (PatchProxy.proxy(new Object[]{activity, popupWindow}, null, patchRedirect, true, 5755, new Class[]{Activity.class, PopupWindow.class}, Void.TYPE).isSupport) {
            return;
        }
        // The Activity is checked before the popup, so a finishing Activity leaves its popup
        // untouched.
        if (activity.isFinishing()) {
            return;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void showAtLocationDelayed(final View anchor, final int offsetX, final int offsetY, final int gravity) {
        if (PatchProxy.proxy(new Object[]{anchor, new Integer(offsetX), new Integer(offsetY), new Integer(gravity)}, this, patchRedirect, false, 5756, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Posted on the anchor itself, so even a delay of 0 runs later on the anchor's message
        // queue rather than immediately.
        anchor.postDelayed(new Runnable() {
            public static PatchRedirect patchRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5751, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // Shows only if a popup is set and, when the anchor's context is an Activity, that
                // Activity is not finishing. For any other context type this check passes.
                if (getPopupWindow(DYPopupWindowServant.this) != null && !(anchor.getContext() instanceof Activity ? ((Activity) anchor.getContext() == null || ((Activity) anchor.getContext()).isFinishing()) : false)) {
                    getPopupWindow(DYPopupWindowServant.this).showAtLocation(anchor, gravity, offsetX, offsetY);
                }
            }
        }, this.delayMillis);
    }

    public void showAsDropDown2(View anchor) {
        if (PatchProxy.proxy(new Object[]{anchor}, this, patchRedirect, false, 5757, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        this.showAsDropDownWithOffset(anchor, 0, 0);
    }

    public void showAsDropDownWithOffset(final View anchorView, final int offsetX, final int offsetY) {
        if (PatchProxy.proxy(new Object[]{anchorView, new Integer(offsetX), new Integer(offsetY)}, this, patchRedirect, false, 5758, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Uses a fixed gravity constant; the delay still comes from delayMillis.
        this.showAsDropDownDelayed(anchorView, offsetX, offsetY, 8388659);
    }

    public void showAsDropDownDelayed(final View anchor, final int offsetX, final int offsetY, final int gravity) {
        if (PatchProxy.proxy(new Object[]{anchor, new Integer(offsetX), new Integer(offsetY), new Integer(gravity)}, this, patchRedirect, false, 5759, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        anchor.postDelayed(new Runnable() {
            public static PatchRedirect patchRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5752, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // Below API 19 the gravity overload is unavailable, so nothing is shown. Unlike
                // showAtLocationDelayed, no Activity state is checked here.
                if (getPopupWindow(DYPopupWindowServant.this) != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getPopupWindow(DYPopupWindowServant.this).showAsDropDown(anchor, offsetX, offsetY, gravity);
                }
            }
        }, this.delayMillis);
    }
}

/*
 * Popup window whose drop-down display stretches its height down to the bottom edge of the screen
 * on Android N and later. showAsDropDown reads the anchor's visible bounds on screen. It subtracts
 * the anchor's bottom from the full screen height that getScreenHeight returns and sets the result
 * as the popup height. Only then does it hand off to PopupWindow. getScreenHeight chooses how to
 * read the display height by API level and returns 0 when its read throws.
 */
package tv.douyu.view.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class FixedPopupWindow extends PopupWindow {

    public static PatchRedirect patchRedirect;

    public FixedPopupWindow(View contentView, int width, int height) {
        // This two-size constructor always creates a non-focusable popup.
        super(contentView, width, height, false);
    }

    public FixedPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @SuppressLint("NewApi")
    public static int getScreenHeight(Context activity) {
        // When PatchProxy reports isSupport, its result is returned and the body below is skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 9668, new Class[]{Context.class}, Integer.TYPE);
        if (proxy.isSupport) {
            return (int) proxy.result;
        }
        // Stays 0 if the reflective or real-metrics read below throws, so callers can receive 0.
        int screenHeight = 0;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                // On API 14 to 16, getRawHeight is reached by reflection on the default display.
                // Any exception leaves the height at 0.
                screenHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(windowManager.getDefaultDisplay());
            } catch (Exception ignored) {
            }

        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                DisplayMetrics metrics = new DisplayMetrics();
                // getRealMetrics reports the full display size, not reduced by system bars.
                windowManager.getDefaultDisplay().getRealMetrics(metrics);
                screenHeight = metrics.heightPixels;
            } catch (Exception ignored) {
            }
        } else {//旧版本
            // Older releases fall back to the app's display metrics, which may exclude system
            // decoration.
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            screenHeight =  dm.heightPixels ;
        }
        return screenHeight;
    }

    /**
     * 计算可用的高度出来
     *
     * @param anchor
     */
    @Override
    public void showAsDropDown(View anchor) {
        if (PatchProxy.proxy(new Object[]{anchor}, this, patchRedirect, false, 9667, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Space left below the anchor. For example, a screen of 1920 px and an anchor bottom
            // of 400 px give a popup height of 1520 px.
            int h = FixedPopupWindow.getScreenHeight(anchor.getContext()) - rect.bottom;
            setHeight(h);
        }
        // The base class shows the popup with the height just set, or with its existing height
        // below N.
        super.showAsDropDown(anchor);
    }
}

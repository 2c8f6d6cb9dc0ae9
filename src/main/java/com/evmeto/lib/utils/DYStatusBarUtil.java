/*
 * Changes a window's status bar by editing the decor view's system UI flags and the window flags.
 * setLightMode and setLayoutFullscreen each read the current flags, set or clear only their own
 * bits and write the result back, so other bits stay as they were. setStatusBarLightMode,
 * setTranslucentStatus and setStatusBarColor build on these and on the window's status bar colour.
 * setStatusBarMode, setImmersiveStatusBar and setTranslucentStatusBar are aliases of
 * setStatusBarLightMode, while setLightStatusBar only switches the icon mode.
 */
package com.evmeto.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers: its height, colour, translucent / immersive layout and light (dark icons) mode.
 */
public class DYStatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        Context ctx = context != null ? context : DYLibUtilsConfig.getAppContext();
        if (ctx == null) {
            return 0;
        }
        // The height comes from the platform dimension "status_bar_height"; an id of 0 means it
        // was not found.
        int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return ctx.getResources().getDimensionPixelSize(resourceId);
        }
        // Fallback of 25 dp rounded to pixels: at density 3, 25 * 3 + 0.5 = 75.5, cut to 75 px.
        return (int) (25 * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Draws the layout under a transparent status bar and, when light is true, asks for dark icons.
     */
    public static void setStatusBarLightMode(Window window, boolean light) {
        if (window == null) {
            return;
        }
        setLayoutFullscreen(window, true);
        // The window draws its own status bar background only with this flag, which the colour set
        // next needs in order to show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        setLightMode(window, light);
    }

    public static void setStatusBarMode(Window window, boolean light) {
        setStatusBarLightMode(window, light);
    }

    public static void setImmersiveStatusBar(Window window, boolean light) {
        setStatusBarLightMode(window, light);
    }

    public static void setTranslucentStatusBar(Window window, boolean light) {
        setStatusBarLightMode(window, light);
    }

    public static void setLightStatusBar(Window window, boolean light) {
        setLightMode(window, light);
    }

    /**
     * Dark status bar icons when light is true, light icons otherwise.
     */
    public static void setLightMode(Window window, boolean light) {
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Lets the content be laid out behind the status bar (fullscreen layout) or not.
     */
    public static void setLayoutFullscreen(Window window, boolean fullscreen) {
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (fullscreen) {
            // LAYOUT_STABLE keeps the insets given to content the same when system bars are shown
            // or hidden.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setTranslucentStatus(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent status flag would draw the system's own tint over the colour set below, so
        // it is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setLayoutFullscreen(window, true);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Window.setStatusBarColor exists from Lollipop on, so older versions return without
        // change.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}

package com.dranorex.module.group.upowner.view.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lays pages out under a transparent status bar and pads header views by the status bar height.
 */
public class StatusBarUtil {

    /**
     * Height of the system status bar in pixels, 0 when the platform does not report it.
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Content is drawn behind a fully transparent status bar.
     */
    public static void setTransparentStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int visibility = window.getDecorView().getSystemUiVisibility();
            window.getDecorView().setSystemUiVisibility(visibility
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Same as {@link #setTransparentStatusBar(Activity)}: the page reaches under the status bar.
     */
    public static void setTranslucent(Activity activity) {
        setTransparentStatusBar(activity);
    }

    /**
     * Grows the view's top padding (and a fixed height, if it has one) by the status bar height,
     * so its content starts below the bar. Applied once per view.
     */
    public static void setStatusBarPadding(Context context, View view) {
        if (context == null || view == null || Boolean.TRUE.equals(view.getTag(R_TAG_PADDED))) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
        view.setTag(R_TAG_PADDED, Boolean.TRUE);
    }

    /**
     * Makes the status bar transparent and moves the given root view's content below it.
     */
    public static void adjustForStatusBar(Activity activity, View rootView) {
        setTransparentStatusBar(activity);
        setStatusBarPadding(activity, rootView);
    }

    /**
     * Key of the view tag that marks a view as already padded (any id-like constant works for
     * setTag(int, Object) as long as it has the package bits set).
     */
    private static final int R_TAG_PADDED = 0x7f5b0001;
}

/*
 * Converts dp to pixels and reports the screen size from the system display metrics.
 */
package com.dranorex.im.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and dp to pixel conversion with the display's density.
 */
public class ScreenUtil {

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
     * plus 0.5 is 28.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int getScreenWidth() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.heightPixels;
    }
}

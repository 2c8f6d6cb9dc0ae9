/*
 * Maps an integer scale-type attribute value onto Android's ImageView.ScaleType through one static
 * switch, and ImageLoaderView uses it to pick the scale type of its placeholder or loaded image.
 */
package com.evmeto.previewimage.imageload.util;

import android.widget.ImageView;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class ScaleTypeUtil {
    public static PatchRedirect patchRedirect;

    /**
     * Transfer from scale type attribute value to ScaleType
     *
     * @return android ScaleType
     */
    public static ImageView.ScaleType toScaleType(int key) {
        // CENTER is the fallback for any key without a case, so 4 and every unlisted value give
        // CENTER.
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER;
        switch (key) {
            case 0:
                scaleType = ImageView.ScaleType.FIT_XY;
                break;
            case 1:
                scaleType = ImageView.ScaleType.FIT_START;
                break;
            case 2:
                scaleType = ImageView.ScaleType.FIT_CENTER;
                break;
            case 3:
                scaleType = ImageView.ScaleType.FIT_END;
                break;
            case 5:
                scaleType = ImageView.ScaleType.CENTER_INSIDE;
                break;
            case 6:
                scaleType = ImageView.ScaleType.CENTER_CROP;
                break;
            case 7:
                scaleType = ImageView.ScaleType.MATRIX;
                break;
            // -1 gives CENTER_INSIDE, the same result as 5.
            case -1:
                scaleType = ImageView.ScaleType.CENTER_INSIDE;
                break;
        }
        return scaleType;
    }

}

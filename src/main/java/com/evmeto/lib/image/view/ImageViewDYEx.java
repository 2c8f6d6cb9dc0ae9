/*
 * ImageView that, when built, may multiply its red, green and blue channels by a shared factor
 * through a color filter. Each constructor calls applyColorMatrix after the superclass is built,
 * so the choice follows Preconditions.enableColorFilter as it stands at that moment. Changing the
 * flag later does not update views that already exist.
 */
package com.evmeto.lib.image.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.utils.BitmapTransformUtils;
import com.evmeto.lib.image.utils.Preconditions;

@SuppressLint("AppCompatCustomView")
public class ImageViewDYEx extends ImageView {
    public static PatchRedirect patchRedirect;

    public ImageViewDYEx(Context context) {
        super(context);
        applyColorMatrix();
    }

    public ImageViewDYEx(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyColorMatrix();
    }

    public ImageViewDYEx(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyColorMatrix();
    }

    @RequiresApi(api = 21)
    public ImageViewDYEx(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyColorMatrix();
    }

    /**
     * With a factor of 0.5, a channel value of 200 becomes 100 while alpha is kept. setColorFilter
     * replaces any filter set earlier, and a later setColorFilter call from outside replaces this
     * one in turn.
     */
    private void applyColorMatrix() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10998, new Class[0], Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        if (Preconditions.enableColorFilter) {
            // Scale the RGB channels, keep alpha unchanged
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setScale(BitmapTransformUtils.saturation, BitmapTransformUtils.saturation, BitmapTransformUtils.saturation, 1.0f);
            setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }
    }
}

/*
 * Abstract base that turns the shared updateConfig settings into RCImageView's circle, radius,
 * stroke and per-corner calls. Only the rounding and border values are applied; placeholder,
 * failure image, fade, scale types and aspect ratio are accepted but not used here.
 */
package com.evmeto.lib.image.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evmeto.lib.huskar.base.PatchRedirect;

public abstract class GlideImageView extends RCImageView implements BaseImageAction {
    public static PatchRedirect patchRedirect;

    public GlideImageView(Context context) {
        super(context);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Float radii and widths are truncated by the int casts, so 2.7 becomes 2. The uniform radius
     * and the border are applied only when above 0, and the four corners only when radiusEnable is
     * true, so a zero value leaves the current setting untouched.
     */
    @Override
    public void updateConfig(boolean roundAsCircle, float roundedCornerRadius, DYImageView.RoundCornerParam roundingCorner, boolean radiusEnable, float roundingBorderWidth, int roundingBorderColor, int placeholderImage, int failureImage, int fadeDuration, ImageView.ScaleType placeholderImageScaleType, ImageView.ScaleType failureImageScaleType, ImageView.ScaleType actualImageScaleType, float aspectRatio) {
        setCircle(roundAsCircle);
        if (roundedCornerRadius > 0) {
            setRadius((int) roundedCornerRadius);
        }
        if (roundingBorderWidth > 0) {
            setStrokeColor(roundingBorderColor);
            setStrokeWidth((int) roundingBorderWidth);
        }
        if (radiusEnable) {
            setTopLeftRadius((int) roundingCorner.topLeftRadius);
            setTopRightRadius((int) roundingCorner.topRightRadius);
            setBottomLeftRadius((int) roundingCorner.bottomLeftRadius);
            setBottomRightRadius((int) roundingCorner.bottomRightRadius);
        }
    }

    /**
     * The circle and radius setters go straight to the RCImageView calls and cache nothing.
     */
    @Override
    public void setRoundAsCircle(boolean roundAsCircle) {
        setCircle(roundAsCircle);
    }

    @Override
    public void setRoundedCornerRadius(float radius) {
        setRadius((int) radius);
    }
}

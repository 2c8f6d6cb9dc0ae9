/*
 * Fresco drawee view that carries out the BaseImageAction settings by writing to this view's
 * GenericDraweeHierarchy. Three fields remember the placeholder id, the failure id and the circle
 * flag. The getters answer from them, and the scale-type setters later rebuild those images from
 * the stored ids. Each rounding setter reads the current RoundingParams, or a new one, changes one
 * property and sets the params back, so corners, circle and border set in separate calls add up.
 * The scale-type setters for the placeholder and failure images only take effect once a positive
 * resource id has been stored.
 */
package com.evmeto.lib.image.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco-backed base of DYImageView: maps the BaseImageAction settings onto the drawee hierarchy
 * (placeholder, failure image, scale types, rounding, border, fade) and the view's aspect ratio.
 */
public class FrescoImageView extends SimpleDraweeView implements BaseImageAction {
    public static PatchRedirect patchRedirect;

    /**
     * -1 means none set. The scale-type setters and updateConfig treat any value that is not above
     * 0 as none.
     */
    public int placeholderImageRes = -1;
    public int failureImageRes = -1;
    /**
     * Holds the last circle setting passed to setRoundAsCircle or updateConfig; isRoundAsCircle
     * answers from here, not from the hierarchy.
     */
    public boolean roundAsCircleFlag = false;

    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrescoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * ImageView.ScaleType to Fresco's; MATRIX and null have no counterpart and give null.
     */
    public static ScalingUtils.ScaleType toFrescoScaleType(ImageView.ScaleType scaleType) {
        if (scaleType == null) {
            return null;
        }
        // Seven named types map one to one onto Fresco's, so only MATRIX reaches default. Callers
        // treat the null result as a signal to leave the current scale type unchanged.
        switch (scaleType) {
            case FIT_XY:
                return ScalingUtils.ScaleType.FIT_XY;
            case FIT_START:
                return ScalingUtils.ScaleType.FIT_START;
            case FIT_CENTER:
                return ScalingUtils.ScaleType.FIT_CENTER;
            case FIT_END:
                return ScalingUtils.ScaleType.FIT_END;
            case CENTER:
                return ScalingUtils.ScaleType.CENTER;
            case CENTER_INSIDE:
                return ScalingUtils.ScaleType.CENTER_INSIDE;
            case CENTER_CROP:
                return ScalingUtils.ScaleType.CENTER_CROP;
            default:
                return null;
        }
    }

    /**
     * When rounding is already set, the hierarchy's params are returned, so a change keeps the
     * other rounding settings. Otherwise a new RoundingParams is returned. Either way the caller
     * must set it on the hierarchy for the change to show.
     */
    public RoundingParams roundingParams() {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        RoundingParams params = hierarchy.getRoundingParams();
        return params != null ? params : new RoundingParams();
    }

    @Override
    public void setDYForeground(Drawable drawable) {
        getHierarchy().setOverlayImage(drawable);
    }

    @Override
    public void setDYBackground(Drawable drawable) {
        getHierarchy().setBackgroundImage(drawable);
    }

    @Override
    public void setDYBackgroundResource(@DrawableRes int resId) {
        // A resId of 0 or less clears the background instead of loading a resource.
        getHierarchy().setBackgroundImage(resId > 0 ? getContext().getResources().getDrawable(resId) : null);
    }

    @Override
    public boolean isRoundAsCircle() {
        return roundAsCircleFlag;
    }

    @Override
    public int getPlaceholderImage() {
        return placeholderImageRes;
    }

    @Override
    public int getFailureImage() {
        return failureImageRes;
    }

    @Override
    public void setBorderWidthNow(float width) {
        // Only the width changes; any radius, circle or colour already in the params is kept.
        RoundingParams params = roundingParams();
        params.setBorderWidth(width);
        getHierarchy().setRoundingParams(params);
    }

    @Override
    public void setBorderColorNow(@ColorInt int color) {
        RoundingParams params = roundingParams();
        params.setBorderColor(color);
        getHierarchy().setRoundingParams(params);
    }

    @Override
    public void setPlaceholderImage(int placeImageId) {
        // The id is stored even when it is not positive, so getPlaceholderImage reports it and
        // setPlaceHolderImageScaleType then does nothing. Only positive ids reach the hierarchy.
        // The Drawable overload leaves this field as it is, so a later scale-type call with a
        // positive stored id puts that resource back.
        placeholderImageRes = placeImageId;
        if (placeImageId > 0) {
            getHierarchy().setPlaceholderImage(placeImageId);
        }
    }

    @Override
    public void setPlaceholderImage(Drawable placeImage) {
        getHierarchy().setPlaceholderImage(placeImage);
    }

    @Override
    public void setFailureImage(int failureImageId) {
        failureImageRes = failureImageId;
        if (failureImageId > 0) {
            getHierarchy().setFailureImage(failureImageId);
        }
    }

    @Override
    public void setFailureImage(Drawable failureImage) {
        getHierarchy().setFailureImage(failureImage);
    }

    @Override
    public void setRoundAsCircle(boolean isRoundAsCircle) {
        // The flag and the hierarchy are updated together, so isRoundAsCircle matches what is
        // drawn.
        roundAsCircleFlag = isRoundAsCircle;
        RoundingParams params = roundingParams();
        params.setRoundAsCircle(isRoundAsCircle);
        getHierarchy().setRoundingParams(params);
    }

    @Override
    public void setRoundedCornerRadius(float radius) {
        RoundingParams params = roundingParams();
        params.setCornersRadius(radius);
        getHierarchy().setRoundingParams(params);
    }

    @Override
    public void setRoundCornerParam(DYImageView.RoundCornerParam param) {
        if (param == null) {
            return;
        }
        RoundingParams params = roundingParams();
        // Fresco takes the radii clockwise from the top-left corner: top-left, top-right,
        // bottom-right, bottom-left.
        params.setCornersRadii(param.topLeftRadius, param.topRightRadius, param.bottomRightRadius, param.bottomLeftRadius);
        getHierarchy().setRoundingParams(params);
    }

    @Override
    public void setActualImageScaleType(ImageView.ScaleType scaleType) {
        ScalingUtils.ScaleType type = toFrescoScaleType(scaleType);
        // MATRIX or null leaves the current actual-image scale type as it was.
        if (type != null) {
            getHierarchy().setActualImageScaleType(type);
        }
    }

    @Override
    public void setPlaceHolderImageScaleType(ImageView.ScaleType scaleType) {
        ScalingUtils.ScaleType type = toFrescoScaleType(scaleType);
        // The drawable is reloaded from the stored id because the hierarchy takes the scale type
        // together with the image. Without a positive id set earlier, the call has no effect.
        if (type != null && placeholderImageRes > 0) {
            getHierarchy().setPlaceholderImage(getContext().getResources().getDrawable(placeholderImageRes), type);
        }
    }

    @Override
    public void setFailureImageScaleType(ImageView.ScaleType scaleType) {
        ScalingUtils.ScaleType type = toFrescoScaleType(scaleType);
        if (type != null && failureImageRes > 0) {
            getHierarchy().setFailureImage(getContext().getResources().getDrawable(failureImageRes), type);
        }
    }

    @Override
    public void setViewAspectRatio(float viewAspectRatio) {
        if (viewAspectRatio > 0) {
            setAspectRatio(viewAspectRatio);
        }
    }

    /**
     * Applies everything DYImageView read from XML in one go. The argument order is the one
     * DYImageView passes: circle flag, uniform radius, per-corner radii, whether those corners are
     * set, border width and colour, placeholder and failure resources (-1 = none), fade duration in
     * ms (-1 = Fresco's default), the three scale types and the aspect ratio (0 = none).
     */
    @Override
    public void updateConfig(boolean isRoundAsCircle, float roundedCornerRadius, DYImageView.RoundCornerParam roundCornerParam, boolean hasRoundCorners, float borderWidth, int borderColor, int placeholderImageResId, int failureImageResId, int fadeDurationMs, ImageView.ScaleType placeholderImageScaleType, ImageView.ScaleType failureImageScaleType, ImageView.ScaleType actualImageScaleType, float viewAspectRatio) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        RoundingParams params = null;
        // Circle wins over per-corner radii, and per-corner radii win over the uniform radius. For
        // example, circle false, hasRoundCorners true with a param, and roundedCornerRadius 8
        // gives the four corner radii and ignores the 8.
        if (isRoundAsCircle) {
            params = RoundingParams.asCircle();
        } else if (hasRoundCorners && roundCornerParam != null) {
            params = RoundingParams.fromCornersRadii(roundCornerParam.topLeftRadius, roundCornerParam.topRightRadius, roundCornerParam.bottomRightRadius, roundCornerParam.bottomLeftRadius);
        } else if (roundedCornerRadius > 0) {
            params = RoundingParams.fromCornersRadius(roundedCornerRadius);
        }
        // A border needs RoundingParams even without rounding, so an empty one is made. For
        // example, width 2 with no radius gives square corners and a 2 px border.
        if (borderWidth > 0) {
            if (params == null) {
                params = new RoundingParams();
            }
            params.setBorder(borderColor, borderWidth);
        }
        roundAsCircleFlag = isRoundAsCircle;
        // With no rounding and no border, the hierarchy's existing rounding is left in place, not
        // cleared.
        if (params != null) {
            hierarchy.setRoundingParams(params);
        }
        // Stored even when -1, so the getters and the later scale-type setters see this config.
        placeholderImageRes = placeholderImageResId;
        failureImageRes = failureImageResId;
        if (placeholderImageResId > 0) {
            ScalingUtils.ScaleType type = toFrescoScaleType(placeholderImageScaleType);
            Drawable drawable = getContext().getResources().getDrawable(placeholderImageResId);
            // A MATRIX or null scale type keeps the hierarchy's current placeholder scale type.
            if (type != null) {
                hierarchy.setPlaceholderImage(drawable, type);
            } else {
                hierarchy.setPlaceholderImage(drawable);
            }
        }
        if (failureImageResId > 0) {
            ScalingUtils.ScaleType type = toFrescoScaleType(failureImageScaleType);
            Drawable drawable = getContext().getResources().getDrawable(failureImageResId);
            if (type != null) {
                hierarchy.setFailureImage(drawable, type);
            } else {
                hierarchy.setFailureImage(drawable);
            }
        }
        // 0 turns the fade off; a negative value keeps the hierarchy's current duration.
        if (fadeDurationMs >= 0) {
            hierarchy.setFadeDuration(fadeDurationMs);
        }
        ScalingUtils.ScaleType actual = toFrescoScaleType(actualImageScaleType);
        if (actual != null) {
            hierarchy.setActualImageScaleType(actual);
        }
        // The ratio is width over height; for example, 1.5 on a 300 px wide view gives a 200 px
        // height. A value of 0 or less keeps the current ratio.
        if (viewAspectRatio > 0) {
            setAspectRatio(viewAspectRatio);
        }
    }
}

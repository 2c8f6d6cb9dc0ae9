/*
 * Image view that reads rounding, border, placeholder, failure, fade, scale-type and aspect-ratio
 * settings from the DYImage XML attributes, keeps them in public fields and hands them to
 * updateConfig in a single call during inflation. Each setter passes the value to the superclass
 * first and then caches it, so the getters return what was last applied here rather than asking
 * the superclass. Nearly every method first offers the call to PatchProxy and, when the result
 * reports isSupport, returns that result without running its own body. Touch dispatch also records
 * the last down and up coordinates in public fields.
 */
package com.evmeto.lib.image.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.evmeto.lib.dyimage.R;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

@SuppressLint("AppCompatCustomView")
public class DYImageView extends FrescoImageView implements BaseImageAction {
    /**
     * Redirect target that PatchProxy consults at the top of the methods; static, so one value
     * serves every instance.
     */
    public static PatchRedirect patchRedirect;
    /**
     * -1 marks an unset fade duration, failure image or placeholder resource, and init keeps -1
     * when the attribute is missing.
     */
    public int fadeDuration = -1;
    public int failureImage = -1;
    public int placeholderImage = -1;
    /**
     * Scale types start from the BaseImageAction defaults and change only through parseScaleType
     * in init or through the setters.
     */
    public ImageView.ScaleType actualImageScaleType2 = BaseImageAction.actualImageScaleType;
    public ImageView.ScaleType placeHolderImageScaleType = BaseImageAction.placeholderImageScaleType;
    public ImageView.ScaleType failureImageScaleType2 = BaseImageAction.failureImageScaleType;
    /**
     * 0 is both the field default and the fallback init uses when img_viewAspectRatio is absent.
     */
    public float viewAspectRatio2 = 0.0f;
    public boolean roundAsCircle = false;
    public int roundingBorderColor = -1;
    public float roundingBorderWidth = 0.0f;
    /**
     * Radius applied to all four corners.
     */
    public float roundedCornerRadius2 = 0.0f;
    /**
     * Per-corner radii; each instance owns its own object until setRoundCornerParam replaces the
     * reference.
     */
    public RoundCornerParam roundCornerParam = new RoundCornerParam();

    /**
     * Holder of four corner radii in pixels, as getDimension returns them; all start at 0, which
     * hasRoundedCorners treats as no rounding.
     */
    public static class RoundCornerParam {
        public static PatchRedirect patchRedirect;
        public float topLeftRadius = 0.0F;
        public float topRightRadius = 0.0F;
        public float bottomLeftRadius = 0.0F;
        public float bottomRightRadius = 0.0F;
    }

    /**
     * Skips init, so no attributes are read and updateConfig is not called from here; fields keep
     * their declared defaults until a setter changes them.
     */
    public DYImageView(Context context) {
        super(context);
    }

    /**
     * Inflation path: the superclass is built first, then init reads the XML attributes and
     * applies them.
     */
    public DYImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DYImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Maps the integer enum stored at index i to a ScaleType, from 0 for FIT_XY to 6 for
     * CENTER_CROP. A missing attribute reads as -1, and -1 or any other value outside 0..6 returns
     * defaultValue: 6 gives CENTER_CROP, 9 gives the default. The method is static, so PatchProxy
     * receives null as the instance.
     */
    public static ImageView.ScaleType parseScaleType(TypedArray a, int i, ImageView.ScaleType defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{a, new Integer(i), defaultValue}, null, patchRedirect, true, 10971, new Class[]{TypedArray.class, Integer.TYPE, ImageView.ScaleType.class}, ImageView.ScaleType.class);
        // When a patch handles the call, its result replaces the whole mapping.
        if (proxy.isSupport) {
            return (ImageView.ScaleType) proxy.result;
        }
        int idx = a.getInt(i, -1);

        switch (idx) {
            case 0: {
                return ImageView.ScaleType.FIT_XY;
            }
            case 1: {
                return ImageView.ScaleType.FIT_START;
            }
            case 2: {
                return ImageView.ScaleType.FIT_CENTER;
            }
            case 3: {
                return ImageView.ScaleType.FIT_END;
            }
            case 4: {
                return ImageView.ScaleType.CENTER;
            }
            case 5: {
                return ImageView.ScaleType.CENTER_INSIDE;
            }
            case 6: {
                return ImageView.ScaleType.CENTER_CROP;
            }
            default: {
                return defaultValue;
            }

        }
    }

    /**
     * Reads every DYImage attribute into the fields, then passes the full set to updateConfig in
     * one call.
     */
    private void init(Context context, AttributeSet attrs) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, attrs}, this, patchRedirect, false, 10970, new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        // All reads below must happen before recycle; the array must not be used afterwards.
        TypedArray gdArray = context.obtainStyledAttributes(attrs, R.styleable.DYImage);
        fadeDuration = gdArray.getInt(R.styleable.DYImage_img_fadeDuration, -1);
        failureImage = gdArray.getResourceId(R.styleable.DYImage_img_failureImage, -1);
        placeholderImage = gdArray.getResourceId(R.styleable.DYImage_img_placeholderImage, -1);
        roundAsCircle = gdArray.getBoolean(R.styleable.DYImage_img_roundAsCircle, false);
        roundingBorderColor = gdArray.getColor(R.styleable.DYImage_img_roundingBorderColor, Color.WHITE);
        roundingBorderWidth = gdArray.getDimension(R.styleable.DYImage_img_roundingBorderWidth, 0.0f);
        // getDimension returns pixels, so a 4dp radius becomes 12 on a density-3 screen.
        roundedCornerRadius2 = gdArray.getDimension(R.styleable.DYImage_img_roundedCornerRadius, 0.0f);
        viewAspectRatio2 = gdArray.getFloat(R.styleable.DYImage_img_viewAspectRatio, 0.0f);
        roundCornerParam.topLeftRadius = gdArray.getDimension(R.styleable.DYImage_img_roundTopLeft, 0.0f);
        roundCornerParam.topRightRadius = gdArray.getDimension(R.styleable.DYImage_img_roundTopRight, 0.0f);
        roundCornerParam.bottomLeftRadius = gdArray.getDimension(R.styleable.DYImage_img_roundBottomLeft, 0.0f);
        roundCornerParam.bottomRightRadius = gdArray.getDimension(R.styleable.DYImage_img_roundBottomRight, 0.0f);
        // Each scale type falls back to the matching BaseImageAction default when its attribute is
        // missing or out of range.
        actualImageScaleType2 = parseScaleType(gdArray, R.styleable.DYImage_img_actualImageScaleType, BaseImageAction.actualImageScaleType);
        placeHolderImageScaleType = parseScaleType(gdArray, R.styleable.DYImage_img_placeholderImageScaleType, BaseImageAction.placeholderImageScaleType);
        failureImageScaleType2 = parseScaleType(gdArray, R.styleable.DYImage_img_failureImageScaleType, BaseImageAction.failureImageScaleType);
        gdArray.recycle();
        // Runs after recycle using only the cached fields; hasRoundedCorners is evaluated here, so
        // the per-corner values just read decide the radiusEnable argument.
        updateConfig(roundAsCircle, roundedCornerRadius2, roundCornerParam, hasRoundedCorners(), roundingBorderWidth, roundingBorderColor, placeholderImage, failureImage, fadeDuration, placeHolderImageScaleType, failureImageScaleType2, actualImageScaleType2, viewAspectRatio2);
    }


    /**
     * Gives the same result as isRoundAsCircle2; both read the cached flag.
     */
    @Override
    public boolean isRoundAsCircle() {
        return roundAsCircle;
    }

    /**
     * Last ACTION_DOWN and ACTION_UP positions in view coordinates, truncated to whole pixels by
     * dispatchTouchEvent; all are 0 until the first touch.
     */
    public int downX = 0;
    public int downY = 0;
    public int upX = 0;
    public int upY = 0;


    /**
     * True when any single corner radius is above 0, so a bottomRight of 4 with the other corners
     * at 0 gives true; the uniform roundedCornerRadius2 plays no part.
     */
    public boolean hasRoundedCorners() {
        return (roundCornerParam.topLeftRadius > 0 || roundCornerParam.topRightRadius > 0
                || roundCornerParam.bottomLeftRadius > 0 || roundCornerParam.bottomRightRadius > 0);
    }

    /**
     * Unless a patch handles the call, it records coordinates and then forwards to super, so it
     * neither consumes nor alters the event. getAction() is compared whole, so moves, cancels and
     * the pointer down and up events of extra fingers leave the fields unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, 10972, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The int cast truncates, so an x of 12.8 is stored as 12.
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                upX = (int) ev.getX();
                upY = (int) ev.getY();
                break;
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The getters return cached fields, which follow only init and this class's setters.
     */
    public ImageView.ScaleType getActualImageScaleType() {
        return actualImageScaleType2;
    }

    public int getFadeDuration() {
        return fadeDuration;
    }

    @Override
    public int getFailureImage() {
        return failureImage;
    }

    public ImageView.ScaleType getFailureImageScaleType() {
        return failureImageScaleType2;
    }

    public ImageView.ScaleType getPlaceHolderImageScaleType() {
        return placeHolderImageScaleType;
    }

    @Override
    public int getPlaceholderImage() {
        return placeholderImage;
    }

    /**
     * Returns the live object, so changing its radii changes what hasRoundedCorners reports
     * without going through setRoundCornerParam.
     */
    @NonNull
    public RoundCornerParam getRoundCornerParam() {
        return roundCornerParam;
    }

    public float getRoundedCornerRadius() {
        return roundedCornerRadius2;
    }

    public int getRoundingBorderColor() {
        return roundingBorderColor;
    }

    public float getRoundingBorderWidth() {
        return roundingBorderWidth;
    }

    public boolean isRoundAsCircle2() {
        return roundAsCircle;
    }

    /**
     * Each setter runs the superclass setter before caching, so when a patch handles the call both
     * steps are skipped and the cached field keeps its old value.
     */
    @Override
    public void setActualImageScaleType(ImageView.ScaleType actualImageScaleType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{actualImageScaleType}, this, patchRedirect, false, 10976, new Class[]{ImageView.ScaleType.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        super.setActualImageScaleType(actualImageScaleType);
        this.actualImageScaleType2 = actualImageScaleType;
    }

    /**
     * Overridden only to route through PatchProxy before the superclass behaviour.
     */
    @Override
    @Deprecated
    public void setBackground(Drawable background) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{background}, this, patchRedirect, false, 10987, new Class[]{Drawable.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        super.setBackground(background);
    }

    @Override
    @Deprecated
    public void setBackgroundResource(@DrawableRes int bgResId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(bgResId)}, this, patchRedirect, false, 10986, new Class[]{Integer.TYPE}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        super.setBackgroundResource(bgResId);
    }

    /**
     * Forwards to the superclass; nothing is cached here.
     */
    @Override
    public void setDYBackground(Drawable background) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{background}, this, patchRedirect, false, 10985, new Class[]{Drawable.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        super.setDYBackground(background);
    }

    @Override
    public void setDYBackgroundResource(int bgResId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(bgResId)}, this, patchRedirect, false, 10984, new Class[]{Integer.TYPE}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        super.setDYBackgroundResource(bgResId);
    }

    @Override
    public void setDYForeground(Drawable foreground) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{foreground}, this, patchRedirect, false, 10983, new Class[]{Drawable.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        super.setDYForeground(foreground);
    }

    @Override
    public void setFailureImage(@DrawableRes int failureImage) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(failureImage)}, this, patchRedirect, false, 10974, new Class[]{Integer.TYPE}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        super.setFailureImage(failureImage);
        this.failureImage = failureImage;
    }

    @Override
    public void setFailureImageScaleType(ImageView.ScaleType failureImageScaleType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{failureImageScaleType}, this, patchRedirect, false, 10978, new Class[]{ImageView.ScaleType.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        super.setFailureImageScaleType(failureImageScaleType);
        this.failureImageScaleType2 = failureImageScaleType;
    }

    @Override
    @Deprecated
    public void setForeground(Drawable foreground) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{foreground}, this, patchRedirect, false, 10982, new Class[]{Drawable.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        super.setForeground(foreground);
    }

    @Override
    public void setPlaceHolderImageScaleType(ImageView.ScaleType placeholderImageScaleType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{placeholderImageScaleType}, this, patchRedirect, false, 10977, new Class[]{ImageView.ScaleType.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        super.setPlaceHolderImageScaleType(placeholderImageScaleType);
        this.placeHolderImageScaleType = placeholderImageScaleType;
    }

    @Override
    public void setPlaceholderImage(@DrawableRes int placeholderImage) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(placeholderImage)}, this, patchRedirect, false, 10975, new Class[]{Integer.TYPE}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        super.setPlaceholderImage(placeholderImage);
        this.placeholderImage = placeholderImage;
    }

    @Override
    public void setRoundAsCircle(boolean roundAsCircle) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, in the patch argument array.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(roundAsCircle ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10981, new Class[]{Boolean.TYPE}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        super.setRoundAsCircle(roundAsCircle);
        this.roundAsCircle = roundAsCircle;
    }

    @Override
    public void setRoundCornerParam(RoundCornerParam roundingCorner) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roundingCorner}, this, patchRedirect, false, 10980, new Class[]{RoundCornerParam.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        super.setRoundCornerParam(roundingCorner);
        // Keeps the caller's object itself, so later edits made by the caller show through
        // getRoundCornerParam and hasRoundedCorners.
        this.roundCornerParam = roundingCorner;
    }

    @Override
    public void setRoundedCornerRadius(float radius) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(radius)}, this, patchRedirect, false, 10979, new Class[]{Float.TYPE}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        super.setRoundedCornerRadius(radius);
        this.roundedCornerRadius2 = radius;
    }

    /**
     * The ratio is cached as given; 0 matches what init uses when no ratio is set.
     */
    @Override
    public void setViewAspectRatio(float aspectRatio) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(aspectRatio)}, this, patchRedirect, false, 10973, new Class[]{Float.TYPE}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        super.setViewAspectRatio(aspectRatio);
        this.viewAspectRatio2 = aspectRatio;
    }
}

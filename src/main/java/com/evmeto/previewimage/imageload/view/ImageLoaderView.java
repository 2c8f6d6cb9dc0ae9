/*
 * An ImageView that reads its placeholder, failure, fade, scale-type and rounding settings from
 * XML attributes. When a circle, a uniform corner radius or per-corner radii are set, it draws its
 * drawable itself through a BitmapShader filled into that shape, plus an optional border stroke.
 * The constructor calls readAttributes once, which fills the fields, applies the placeholder image
 * and scale type, and creates the shared paint and matrix. On every rounded draw, onDraw calls
 * updateShader to rebuild the shader from the current drawable and view size, then getBorderPath
 * for the outline. GIF drawables are started on window attach and stopped on detach.
 */
package com.evmeto.previewimage.imageload.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.previewimage.imageload.util.ScaleTypeUtil;
import com.evmeto.sdk.image.preview.R;

import pl.droidsonroids.gif.GifDrawable;

@SuppressLint({"AppCompatCustomView"})
public class ImageLoaderView extends ImageView {
    public static final int DEFAULT_FADE_DURATION = -1;
    public static final int DEFAULT_PLACEHOLDER_IMAGE = -1;
    public static final int DEFAULT_FAILURE_IMAGE = -1;
    public static PatchRedirect patchRedirect;
    // Through ScaleTypeUtil, 5 maps to CENTER_INSIDE.
    public static final int DEFAULT_SCALE_TYPE = 5;
    public static final float DEFAULT_ROUNDING_BORDER_WIDTH = 0f;
    public static final int DEFAULT_ROUNDING_BORDER_COLOR = Color.TRANSPARENT;
    // onDraw treats exactly -1 as "no uniform corner radius" and falls through to the per-corner
    // radii.
    public static final int DEFAULT_ROUNDED_CORNER_RADIUS = -1;

    public int fadeDuration = DEFAULT_FADE_DURATION;//变换动画执行时间
    public int failureImage = DEFAULT_FAILURE_IMAGE;//加载失败图片
    public int placeholderImage = DEFAULT_PLACEHOLDER_IMAGE;//占位图片
    public int placeholderScaleType = DEFAULT_SCALE_TYPE;//占位图
    public int failureScaleType = DEFAULT_SCALE_TYPE;//失败图片
    public int actualImageScaleType = DEFAULT_SCALE_TYPE;//加载图片

    public boolean roundAsCircle = false;//是否显示圆图
    public float roundedCornerRadius = DEFAULT_ROUNDED_CORNER_RADIUS;//四个角的圆角半径
    public float roundingBorderWidth = DEFAULT_ROUNDING_BORDER_WIDTH;//圆角边框宽度
    public int roundingBorderColor = DEFAULT_ROUNDING_BORDER_COLOR;//圆角边框颜色
    public float roundTopLeft = 0f;
    public float roundTopRight = 0f;
    public float roundBottomLeft = 0f;
    public float roundBottomRight = 0f;

    // Created in readAttributes and reused by every draw; updateShader installs a fresh shader on
    // it each time.
    public Paint paint;
    public BitmapShader shader;
    // Reused as the shader's local matrix, reset by each setScale or setTranslate in updateShader.
    public Matrix matrix;
    // Eight values, an x and a y radius per corner, in the order Path.addRoundRect expects:
    // top-left, top-right, bottom-right, bottom-left. The array is filled by readAttributes or
    // setRadius.
    public float[] radii = new float[8];

    public ImageLoaderView(Context context) {
        this(context, null);
    }

    public ImageLoaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageLoaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Runs after super so the TypedArray, setImageResource and setScaleType act on an
        // initialised ImageView.
        readAttributes(context, attrs);
    }


    private void updateShader() {
        // When the patch proxy reports isSupport, the method returns without running its body; the
        // same guard opens each method that passes a numeric id.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2368, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null) {
            return;
        }

        //初始化着色器-拉伸边界
        Shader.TileMode mode = Shader.TileMode.CLAMP;
        // CLAMP repeats the edge pixels wherever the shape reaches past the scaled bitmap.
        shader = new BitmapShader(bitmap, mode, mode);
        //Bitmap大小
        int bw = bitmap.getWidth(), bh = bitmap.getHeight();
        //ImageView大小（即实际需要填充大小）
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        // vw and vh are the content size inside the padding.
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // True when the bitmap already matches the content size on both axes; a negative bitmap
        // size counts as a match. In that case no local matrix is set below and the bitmap draws
        // unscaled.
        boolean fits = (bw < 0 || vw == bw) && (bh < 0 || vh == bh);

        //Bitmap大小有效，且缩放条件不为FIT_XY，则缩放
        if (bw > 0 && bh > 0 && actualImageScaleType != 0) {
            // This branch covers every scale type except 0 (FIT_XY), and only when the bitmap has
            // a positive size.
            drawable.setBounds(0, 0, bw, bh);
            float scale;
            float dx, dy;

            //MATRIX
            if (actualImageScaleType == 7) {
                // Type 7 only stores the view's own matrix in the field, or null when that matrix
                // is the identity; no local matrix is given to the shader here.
                if (getMatrix().isIdentity()) {
                    matrix = null;
                } else {
                    matrix = getMatrix();
                }
            } else if (!fits) {
                //Fits为false 则需要伸展
                if (actualImageScaleType == 4) {
                    //居中，不缩放
                    dx = Math.round((float) (vw - bw) * 0.5f);
                    // CENTER centres without scaling. With a 200x100 content area and a 100x50
                    // bitmap, dx = 50 and dy = 25.
                    dy = Math.round((float) (vh - bh) * 0.5f);
                    matrix.setTranslate(dx, dy);
                    shader.setLocalMatrix(matrix);
                } else if (actualImageScaleType == 6) {
                    //居中裁剪
                    dx = 0f;
                    dy = 0f;
                    // Compares aspect ratios by cross-multiplying. For a 400x200 bitmap in
                    // 200x200, 400*200 > 200*200, so scale = 1.0 comes from the height and dx =
                    // (200-400)/2 = -100 crops both sides equally.
                    if (bw * vh > vw * bh) {
                        scale = (float) vh / (float) bh;
                        dx = (vw - bw * scale) * 0.5F;
                    } else {
                        scale = (float) vw / (float) bw;
                        dy = (vh - bh * scale) * 0.5F;
                    }
                    matrix.setScale(scale, scale);
                    matrix.postTranslate(Math.round(dx), Math.round(dy));
                    shader.setLocalMatrix(matrix);
                } else if (actualImageScaleType == 5) {
                    //居中内缩
                    scale = 1.0F;
                    // CENTER_INSIDE only shrinks. For a 400x200 bitmap in 200x200, scale =
                    // min(0.5, 1) = 0.5, dx = 0 and dy = (200-100)/2 = 50.
                    if (bw > vw || bh > vh) {
                        scale = Math.min((float) vw / (float) bw, (float) vh / (float) bh);
                    }

                    dx = Math.round(((float) vw - (float) bw * scale) * 0.5f);
                    dy = Math.round(((float) vh - (float) bh * scale) * 0.5f);
                    matrix.setScale(scale, scale);
                    matrix.postTranslate(dx, dy);
                    shader.setLocalMatrix(matrix);
                } else {
                    scale = 1.0f;
                    // Types 1, 2 and 3, and any other value, scale against the full view size,
                    // padding included. The larger ratio makes the bitmap cover the view with no
                    // translation: a 100x50 bitmap in 200x200 gets max(2, 4) = 4.
                    if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
                        scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
                    }
                    matrix.setScale(scale, scale);
                    shader.setLocalMatrix(matrix);
                }
            }
        } else {
            // FIT_XY, or a bitmap with no positive size, stretches each axis on its own. A 100x50
            // bitmap in 200x200 gets sx = 2 and sy = 4.
            drawable.setBounds(0, 0, vw, vh);
            if (bw > 0 && bh > 0) {
                matrix.setScale((float) vw / (float) bw, (float) vh / (float) bh);
                shader.setLocalMatrix(matrix);
            }
        }
        // Reached only when the drawable and bitmap exist; after an early return the paint keeps
        // whatever shader it had before.
        paint.setShader(shader);
    }

    private Bitmap toBitmap(Drawable drawable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{drawable}, this, patchRedirect, false, 2369, new Class[]{Drawable.class}, Bitmap.class);
        if (proxyResult.isSupport) {
            return (Bitmap) proxyResult.result;
        }
        // A BitmapDrawable yields its own bitmap. Any other drawable is rasterised into a new
        // ARGB_8888 bitmap on every call.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // The view size stands in for an intrinsic width or height of zero or less, as colour
        // drawables report.
        int width = (drawable.getIntrinsicWidth() <= 0) ? getWidth() : drawable.getIntrinsicWidth();
        int height = (drawable.getIntrinsicHeight() <= 0) ? getHeight() : drawable.getIntrinsicHeight();

        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // This leaves the drawable's bounds at the rasterised size; updateShader sets them again
        // afterwards.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return b;
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, patchRedirect, false, 2366, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupport) {
            return;
        }
        // Without attributes every field keeps its default and no scale type is set here.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageLoaderView);
            //解析变换时间、失败图片、占位图片
            fadeDuration = typedArray.getInt(R.styleable.ImageLoaderView_loadFadeDuration, DEFAULT_FADE_DURATION);
            failureImage = typedArray.getResourceId(R.styleable.ImageLoaderView_loadFailureImage, DEFAULT_FAILURE_IMAGE);
            placeholderImage = typedArray.getResourceId(R.styleable.ImageLoaderView_loadPlaceholderImage, DEFAULT_PLACEHOLDER_IMAGE);
            //默认图片缩放类型
            placeholderScaleType = typedArray.getInt(R.styleable.ImageLoaderView_loadPlaceholderImageScaleType, DEFAULT_SCALE_TYPE);
            failureScaleType = typedArray.getInt(R.styleable.ImageLoaderView_loadFailureImageScaleType, DEFAULT_SCALE_TYPE);
            //实际加载图片缩放类型
            actualImageScaleType = typedArray.getInt(R.styleable.ImageLoaderView_loadActualImageScaleType, DEFAULT_SCALE_TYPE);
            //圆图
            roundAsCircle = typedArray.getBoolean(R.styleable.ImageLoaderView_loadRoundAsCircle, false);
            //圆角半径
            roundedCornerRadius = typedArray.getDimension(R.styleable.ImageLoaderView_loadRoundedCornerRadius, DEFAULT_ROUNDED_CORNER_RADIUS);
            //圆角边框
            roundingBorderWidth = typedArray.getDimension(R.styleable.ImageLoaderView_loadRoundingBorderWidth, DEFAULT_ROUNDING_BORDER_WIDTH);
            roundingBorderColor = typedArray.getColor(R.styleable.ImageLoaderView_loadRoundingBorderColor, DEFAULT_ROUNDING_BORDER_COLOR);
            //四个角的半径
            roundTopLeft = typedArray.getDimension(R.styleable.ImageLoaderView_loadRoundTopLeft, 0f);
            roundTopRight = typedArray.getDimension(R.styleable.ImageLoaderView_loadRoundTopRight, 0f);
            roundBottomLeft = typedArray.getDimension(R.styleable.ImageLoaderView_loadRoundBottomLeft, 0f);
            roundBottomRight = typedArray.getDimension(R.styleable.ImageLoaderView_loadRoundBottomRight, 0f);

            String namespace = "http://schemas.android.com/apk/res/android";
            // The placeholder is applied only when the layout gives no android:src, so an explicit
            // source is never replaced.
            int srcId = attrs.getAttributeResourceValue(namespace, "src", 0);
            if (srcId == 0 && placeholderImage != DEFAULT_PLACEHOLDER_IMAGE) {
                try {
                    setImageResource(placeholderImage);
                } catch (Throwable ignored) {
                    //加载占位图片出错时忽略
                }
            }

            // A placeholder scale type other than 5 takes priority; otherwise the loaded-image
            // type sets the initial scale type. A placeholder type explicitly set to 5 therefore
            // defers to actualImageScaleType.
            if (placeholderScaleType != DEFAULT_SCALE_TYPE) {
                setScaleType(ScaleTypeUtil.toScaleType(placeholderScaleType));
            } else {
                setScaleType(ScaleTypeUtil.toScaleType(actualImageScaleType));
            }
            typedArray.recycle();
        }

        // Created even when attrs is null, because updateShader and onDraw dereference paint and
        // matrix unconditionally.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        matrix = new Matrix();

        // When all four corners are zero, radii stays all zeros.
        if (roundTopLeft != 0.0f || roundTopRight != 0.0f || roundBottomLeft != 0.0f || roundBottomRight != 0.0f) {
            radii[0] = radii[1] = roundTopLeft;
            radii[2] = radii[3] = roundTopRight;
            radii[4] = radii[5] = roundBottomRight;
            radii[6] = radii[7] = roundBottomLeft;
        }
    }

    private Paint getBorderPath() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2372, new Class[0], Paint.class);
        if (proxyResult.isSupport) {
            return (Paint) proxyResult.result;
        }
        // Each call builds a new stroke Paint. A width of zero or less returns null, which tells
        // onDraw to skip the border.
        if (roundingBorderWidth > 0f) {
            Paint borderPath = new Paint();
            borderPath.setStyle(Paint.Style.STROKE);
            borderPath.setStrokeWidth(roundingBorderWidth);
            borderPath.setColor(roundingBorderColor);
            borderPath.setAntiAlias(true);
            borderPath.setFilterBitmap(true);
            return borderPath;
        }
        return null;
    }

    public int getActualImageScaleType() {
        return actualImageScaleType;
    }

    public int getFadeDuration() {
        return fadeDuration;
    }

    public int getFailureImage() {
        return failureImage;
    }

    public int getFailureScaleType() {
        return failureScaleType;
    }

    public int getPlaceholderImage() {
        return placeholderImage;
    }

    public int getPlaceholderScaleType() {
        return placeholderScaleType;
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2371, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onAttachedToWindow();
        Drawable drawable = getDrawable();
        // Starting the GIF here and stopping it on detach ties its animation to the view being on
        // screen.
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2370, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDetachedFromWindow();
        Drawable drawable = getDrawable();
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).stop();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 2367, new Class[]{Canvas.class}, Void.TYPE).isSupport) {
            return;
        }
        // With no drawable, ImageView draws normally and no border is added.
        if (getDrawable() == null) {
            super.onDraw(canvas);
            return;
        }
        // Priority goes circle first, then a uniform radius, then per-corner radii, else default
        // ImageView drawing. Each shaped branch rebuilds the shader first so it matches the
        // current drawable and size.
        if (roundAsCircle) {
            updateShader();
            // Math.min returns an int, so the halving is integer division: a 101x80 view gives
            // radius 40. The circle is centred at (radius, radius), the top-left square of a
            // non-square view.
            float radius = Math.min(getWidth(), getHeight()) / 2;
            canvas.drawCircle(radius, radius, radius, paint);
        } else if (this.roundedCornerRadius != -1.0f) {
            updateShader();
            // The shape spans the whole view, padding included, while the shader was scaled to the
            // content area.
            RectF rect = new RectF(0.0f, 0.0f, (float) this.getWidth(), (float) this.getHeight());
            canvas.drawRoundRect(rect, this.roundedCornerRadius, this.roundedCornerRadius, this.paint);
        } else if (roundTopLeft != 0.0f || roundTopRight != 0.0f || roundBottomLeft != 0.0f || roundBottomRight != 0.0f) {
            updateShader();
            Path path1 = new Path();
            RectF rect1 = new RectF(0.0f, 0.0f, (float) this.getWidth(), (float) this.getHeight());
            path1.addRoundRect(rect1, this.radii, Path.Direction.CCW);
            canvas.drawPath(path1, this.paint);
        } else {
            super.onDraw(canvas);
        }


        // The border is stroked after the image so it sits on top of the fill.
        Paint borderPath = getBorderPath();
        if (borderPath != null) {
            if (roundAsCircle) {
                float radius = Math.min(getWidth(), getHeight()) / 2;
                // Shrinking the radius by half the stroke width keeps the whole stroke inside the
                // circle.
                canvas.drawCircle(radius, radius, radius - roundingBorderWidth / 2f, borderPath);
            } else {
                // Insetting by half the stroke keeps it inside the view. A width of 4 gives a rect
                // from (2, 2) to (w-2, h-2).
                float roundingOffset = roundingBorderWidth / 2f;
                RectF rect = new RectF(roundingOffset, roundingOffset, getWidth() - roundingOffset, getHeight() - roundingOffset);
                // The border tests radius >= 0 while the fill tests != -1. When neither a uniform
                // radius nor any corner radius applies, no outline is drawn.
                if (roundedCornerRadius >= 0f) {
                    canvas.drawRoundRect(rect, roundedCornerRadius, roundedCornerRadius, borderPath);
                } else if (roundTopLeft != 0.0f || roundTopRight != 0.0f || roundBottomLeft != 0.0f || roundBottomRight != 0.0f) {
                    Path path = new Path();
                    path.addRoundRect(rect, radii, Path.Direction.CCW);
                    canvas.drawPath(path, borderPath);
                }
            }
        }
    }

    public void setRadius(float[] radius) {
        if (PatchProxy.proxy(new Object[]{radius}, this, patchRedirect, false, 2373, new Class[]{float[].class}, Void.TYPE).isSupport) {
            return;
        }
        // Reads the first four entries in the order top-left, top-right, bottom-right,
        // bottom-left, converts each with DYDensityUtils.dp2px and refreshes radii. The view is
        // not invalidated here, so the new corners appear on the next draw.
        roundTopLeft = DYDensityUtils.dp2px(radius[0]);
        roundTopRight = DYDensityUtils.dp2px(radius[1]);
        roundBottomRight = DYDensityUtils.dp2px(radius[2]);
        roundBottomLeft = DYDensityUtils.dp2px(radius[3]);

        radii[0] = radii[1] = roundTopLeft;
        radii[2] = radii[3] = roundTopRight;
        radii[4] = radii[5] = roundBottomRight;
        radii[6] = radii[7] = roundBottomLeft;
    }
}

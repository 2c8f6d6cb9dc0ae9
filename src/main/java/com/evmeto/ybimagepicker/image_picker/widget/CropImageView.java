/*
 * Lets the user frame part of an image and save it. initImage centres the focus frame and scales
 * the image to cover it. onTouchEvent turns one-finger drags and two-finger pinches into changes
 * of the shared matrix, and fixTranslation pulls the image back so the frame stays covered. onDraw
 * paints the mask outside the frame's path and a border over the image. getCropBitmap maps the
 * frame back through the inverse of the same matrix to pick source pixels. saveBitmapToFile writes
 * that crop on a worker thread and reports on the main thread.
 */
package com.evmeto.ybimagepicker.image_picker.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Crop view of the image picker: shows the image under a dimmed mask with a clear focus frame
 * (rectangle or circle, focusWidth x focusHeight px, centred). One finger moves the image, two
 * fingers zoom it between "fills the frame" and zoomScale times that. saveBitmapToFile cuts the
 * part under the frame out of the image and writes it to a new file off the main thread.
 */
public class CropImageView extends AppCompatImageView {
    public static PatchRedirect patchRedirect;

    public enum Style {
        RECTANGLE, CIRCLE
    }

    public interface OnBitmapSaveCompleteListener {
        PatchRedirect patchRedirect = null;

        void onBitmapSaved(File file);

        void onBitmapSaveError(File file);
    }

    /**
     * Touch states kept in mode. DRAG starts with the first finger. ZOOM starts once a second
     * finger lands more than 10 px away. NONE follows any finger lifting.
     */
    public static final int NONE = 0;
    public static final int DRAG = 1;
    public static final int ZOOM = 2;

    public Style mStyle = Style.RECTANGLE;
    public int mFocusWidth = 250;
    public int mFocusHeight = 250;
    /**
     * Relative to mMinScale, not absolute: with mMinScale 0.5 and the default 4, zoom runs from
     * 0.5 to 2.
     */
    public float mMaxScale = 4.0f;
    /**
     * Scale at which the image just covers the frame. initImage sets it, and pinching never zooms
     * below it.
     */
    public float mMinScale;
    public int mMaskColor = 0xAF000000;
    public int mBorderColor = 0xAA808080;
    public int mBorderWidth = 1;

    public final RectF mFocusRect = new RectF();
    public final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path mFocusPath = new Path();
    /**
     * Image-to-view transform shown on screen. The touch code, fixTranslation and getCropBitmap
     * all read or change this one instance, so the saved crop matches what the user sees.
     */
    public final Matrix matrix = new Matrix();
    /**
     * Snapshot taken when a gesture starts. Each move rebuilds matrix from it plus the total
     * offset or ratio, so changes don't pile up from event to event.
     */
    public final Matrix savedMatrix = new Matrix();
    public final PointF startPoint = new PointF();
    public final PointF midPoint = new PointF();
    public int mode = NONE;
    public float oldDistance = 1f;
    /**
     * False until the first layout. Before that the view size is unknown, so initImage does
     * nothing.
     */
    public boolean isInited = false;
    /**
     * Set while a save runs. It blocks touch handling and a second save, and it is cleared on the
     * main thread when the save ends.
     */
    public boolean isSaving = false;
    public OnBitmapSaveCompleteListener mListener;
    /**
     * Carries save results from the worker thread back to the main thread, where the listener and
     * isSaving are touched.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // MATRIX makes the view draw the image through setImageMatrix, which every transform in
        // this class relies on.
        setScaleType(ScaleType.MATRIX);
    }

    public void setFocusStyle(Style style) {
        // Null falls back to a rectangle.
        this.mStyle = style == null ? Style.RECTANGLE : style;
        invalidate();
    }

    public void setFocusWidth(int width) {
        this.mFocusWidth = width;
        // Rebuilds the frame and resets the image zoom and position, so any pan or zoom so far is
        // lost.
        initImage();
    }

    public void setFocusHeight(int height) {
        this.mFocusHeight = height;
        initImage();
    }

    /**
     * The largest zoom, as a multiple of the zoom at which the image just fills the frame.
     */
    public void setZoomScale(float zoomScale) {
        // Zero or negative values are ignored, and the previous limit stays.
        if (zoomScale > 0) {
            this.mMaxScale = zoomScale;
        }
    }

    public void setOnBitmapSaveCompleteListener(OnBitmapSaveCompleteListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Before the first layout this call is a no-op; onLayout then applies the new image.
        initImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initImage();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout pass, not only the first, resets the frame and the image's zoom and
        // position.
        isInited = true;
        initImage();
    }

    /**
     * Centres the focus frame and scales the image so that it covers the frame, centred on it.
     */
    public void initImage() {
        Drawable d = getDrawable();
        if (!isInited || d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The frame is clamped to the view: a 250 x 250 frame in a 200 px wide view becomes 200 x
        // 250.
        float focusW = Math.min(mFocusWidth, getWidth());
        float focusH = Math.min(mFocusHeight, getHeight());
        float midX = getWidth() / 2f;
        float midY = getHeight() / 2f;
        mFocusRect.set(midX - focusW / 2, midY - focusH / 2, midX + focusW / 2, midY + focusH / 2);
        int imageW = d.getIntrinsicWidth();
        int imageH = d.getIntrinsicHeight();
        // A drawable with no intrinsic size keeps the new frame but gets no matrix, and mMinScale
        // stays as before.
        if (imageW <= 0 || imageH <= 0) {
            return;
        }
        // Taking the larger ratio makes both image sides at least as large as the frame. For a
        // 1000 x 500 image and a 250 x 250 frame, max(0.25, 0.5) = 0.5 gives a 500 x 250 image.
        mMinScale = Math.max(focusW / imageW, focusH / imageH);
        matrix.reset();
        matrix.postScale(mMinScale, mMinScale);
        // Centres the scaled image on the view centre, which is also the frame centre. A 500 x 250
        // image in a 400 x 600 view goes to (-50, 175).
        matrix.postTranslate(midX - imageW * mMinScale / 2, midY - imageH * mMinScale / 2);
        setImageMatrix(matrix);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until initImage has set the frame, only the image is drawn.
        if (mFocusRect.isEmpty()) {
            return;
        }
        mFocusPath.reset();
        if (mStyle == Style.CIRCLE) {
            // The shorter side sets the radius, so a non-square frame gets the circle inscribed in
            // it.
            float radius = Math.min(mFocusRect.width(), mFocusRect.height()) / 2;
            mFocusPath.addCircle(mFocusRect.centerX(), mFocusRect.centerY(), radius, Path.Direction.CCW);
        } else {
            mFocusPath.addRect(mFocusRect, Path.Direction.CCW);
        }
        // The clip is undone before the border is drawn. The stroke straddles the frame edge, so
        // without this its inner half would be clipped away.
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        // DIFFERENCE keeps everything except the frame, so the mask colour darkens only the area
        // outside it.
        canvas.clipPath(mFocusPath, Region.Op.DIFFERENCE);
        canvas.drawColor(mMaskColor);
        canvas.restore();
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        canvas.drawPath(mFocusPath, mBorderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While saving or without an image, touches go to the default handling and the matrix
        // stays unchanged.
        if (isSaving || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only when the fingers are more than 10 px apart. Closer fingers
                // leave the mode as it was. The floor also keeps the ratio in the move step off a
                // near-zero divisor.
                oldDistance = spacing(event);
                if (oldDistance > 10f) {
                    savedMatrix.set(matrix);
                    // Midpoint of the first two pointers. It stays fixed as the zoom centre for
                    // the whole pinch.
                    midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    // The offset is measured from the down point and applied to the snapshot, so
                    // it is the total drag of the gesture.
                    matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                    fixTranslation();
                    setImageMatrix(matrix);
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    float newDistance = spacing(event);
                    if (newDistance > 10f) {
                        matrix.set(savedMatrix);
                        // With mMinScale 0.5 and mMaxScale 4, the range is 0.5..2. At current 1.5,
                        // spreading the fingers from 100 to 200 px asks for 3. That is clamped to
                        // 2, so the applied scale becomes 2 / 1.5 ≈ 1.33.
                        float scale = newDistance / oldDistance;
                        float current = currentScale(savedMatrix);
                        float target = Math.max(mMinScale, Math.min(mMinScale * mMaxScale, current * scale));
                        scale = target / current;
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        // Zooming around the pinch point can uncover the frame's edge, so the
                        // image is pulled back here.
                        fixTranslation();
                        setImageMatrix(matrix);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any finger ends the gesture. The remaining finger does nothing until a
                // new ACTION_DOWN.
                mode = NONE;
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    private static float spacing(MotionEvent event) {
        // One pointer gives 0, which fails both 10 px checks.
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private static float currentScale(Matrix m) {
        float[] values = new float[9];
        m.getValues(values);
        // MSCALE_X equals the zoom because the matrix only ever gets uniform scales and
        // translations.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Keeps the frame covered by the image after a move or zoom.
     */
    private void fixTranslation() {
        RectF imageRect = getImageRect(matrix);
        if (imageRect == null) {
            return;
        }
        // Each axis is fixed on its own: a gap at the left or top is closed first, otherwise one
        // at the right or bottom. Zoom never drops below mMinScale, so the image is at least
        // frame-sized and closing one side cannot open the other. For example, frame left 75 and
        // image left 100 give dx = -25.
        float dx = 0, dy = 0;
        if (imageRect.left > mFocusRect.left) {
            dx = mFocusRect.left - imageRect.left;
        } else if (imageRect.right < mFocusRect.right) {
            dx = mFocusRect.right - imageRect.right;
        }
        if (imageRect.top > mFocusRect.top) {
            dy = mFocusRect.top - imageRect.top;
        } else if (imageRect.bottom < mFocusRect.bottom) {
            dy = mFocusRect.bottom - imageRect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    private RectF getImageRect(Matrix m) {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // Image bounds in drawable coordinates, mapped into view coordinates by the given matrix.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        m.mapRect(rect);
        return rect;
    }

    /**
     * The image part under the focus frame, scaled to expectWidth x exceptHeight when both are
     * positive; a circle frame gives a bitmap transparent outside the circle unless
     * isSaveRectangle. Null without an image.
     */
    public Bitmap getCropBitmap(int expectWidth, int exceptHeight, boolean isSaveRectangle) {
        Drawable d = getDrawable();
        if (d == null || mFocusRect.isEmpty()) {
            return null;
        }
        Bitmap source = drawableBitmap(d);

        Matrix inverse = new Matrix();
        // The inverse maps the frame from view pixels back to image pixels. With scale 0.5 and
        // translation (-50, 175), frame (75, 175)-(325, 425) becomes (250, 0)-(750, 500).
        matrix.invert(inverse);
        RectF cropRect = new RectF(mFocusRect);
        inverse.mapRect(cropRect);
        // Clamped to the bitmap: left and top are at least 0, and width and height are cut at the
        // right and bottom edges.
        int left = Math.max(0, (int) cropRect.left);
        int top = Math.max(0, (int) cropRect.top);
        int width = Math.min(source.getWidth() - left, Math.round(cropRect.width()));
        int height = Math.min(source.getHeight() - top, Math.round(cropRect.height()));
        // Null when no part of the frame falls on the image.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height);
        // Scaled only when both sizes are positive and differ from the crop; otherwise the crop
        // keeps its source pixel size.
        if (expectWidth > 0 && exceptHeight > 0 && (expectWidth != width || exceptHeight != height)) {
            cropped = Bitmap.createScaledBitmap(cropped, expectWidth, exceptHeight, true);
        }
        if (mStyle == Style.CIRCLE && !isSaveRectangle) {
            // A square of the shorter side. The crop is centred in it, and anything beyond the
            // square is cut off.
            int size = Math.min(cropped.getWidth(), cropped.getHeight());
            Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(circle);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The opaque circle is drawn first. SRC_IN then keeps bitmap pixels only where the
            // circle is, so the corners stay transparent.
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
            paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(cropped, (size - cropped.getWidth()) / 2f, (size - cropped.getHeight()) / 2f, paint);
            cropped = circle;
        }
        return cropped;
    }

    private static Bitmap drawableBitmap(Drawable d) {
        // A BitmapDrawable's own bitmap is reused. Any other drawable is drawn into a new ARGB
        // bitmap at its intrinsic size, at least 1 x 1.
        if (d instanceof android.graphics.drawable.BitmapDrawable && ((android.graphics.drawable.BitmapDrawable) d).getBitmap() != null) {
            return ((android.graphics.drawable.BitmapDrawable) d).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        d.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Crops (see getCropBitmap) and writes the result as JPEG (PNG for a circle) to a new file in
     * folder, on a worker thread; the listener hears the outcome on the main thread. Ignored while
     * a save is running.
     */
    public void saveBitmapToFile(File folder, int expectWidth, int exceptHeight, boolean isSaveRectangle) {
        if (isSaving) {
            return;
        }
        isSaving = true;
        // The crop is taken on the calling thread from the current matrix before the worker
        // starts.
        final Bitmap croppedImage = getCropBitmap(expectWidth, exceptHeight, isSaveRectangle);
        // PNG keeps the transparent corners of a circle crop, which JPEG cannot hold.
        final boolean png = mStyle == Style.CIRCLE && !isSaveRectangle;
        final File saveFile = createFile(folder, "IMG_", png ? ".png" : ".jpg");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                // A null crop writes nothing but still reports an error with the planned file.
                if (croppedImage != null) {
                    OutputStream out = null;
                    try {
                        out = new FileOutputStream(saveFile);
                        // Quality 90 applies to JPEG; PNG is lossless and ignores it.
                        ok = croppedImage.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                final boolean saved = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared even when no listener is set, so later saves and touches work
                        // again.
                        isSaving = false;
                        if (mListener == null) {
                            return;
                        }
                        if (saved) {
                            mListener.onBitmapSaved(saveFile);
                        } else {
                            mListener.onBitmapSaveError(saveFile);
                        }
                    }
                });
            }
        }).start();
    }

    private static File createFile(File folder, String prefix, String suffix) {
        // Creates the folder first when it is missing.
        if (!folder.exists() || !folder.isDirectory()) {
            folder.mkdirs();
        }
        // Name from the current time to the millisecond, as IMG_yyyyMMdd_HHmmss_SSS plus the
        // suffix.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA);
        return new File(folder, prefix + dateFormat.format(new Date(System.currentTimeMillis())) + suffix);
    }
}

// Stand-in for SVGAPlayer-Android (com.github.yyued:SVGAPlayer-Android, not served): reads an SVGA
// movie (size, fps, frame count, images, each sprite's image and per-frame alpha and layout), runs its
// timeline, reporting frames to the callback, and draws each sprite's image at its frame's layout
// (transforms, shapes, masks and audio are not played). Only the members this app uses.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.opensource.svgaplayer.proto.MovieEntity;

/**
 * The drawable an SVGAImageView plays: holds the movie and the current frame.
 */
public class SVGADrawable extends Drawable {
    private final SVGAVideoEntity videoItem;
    private final SVGADynamicEntity dynamicItem;
    private int currentFrame;
    private boolean cleared = true;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this(videoItem, new SVGADynamicEntity());
    }

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    public SVGADynamicEntity getDynamicItem() {
        return dynamicItem;
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    public void setCurrentFrame(int currentFrame) {
        if (this.currentFrame != currentFrame) {
            this.currentFrame = currentFrame;
            invalidateSelf();
        }
    }

    public boolean getCleared() {
        return cleared;
    }

    public void setCleared(boolean cleared) {
        if (this.cleared != cleared) {
            this.cleared = cleared;
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) videoItem.getVideoWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) videoItem.getVideoHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (cleared || videoItem.getVideoWidth() <= 0 || videoItem.getVideoHeight() <= 0) {
            return;
        }
        // Each sprite's image fills its frame's layout, scaled from the movie's view box to the bounds.
        Rect bounds = getBounds();
        float scaleX = (float) (bounds.width() / videoItem.getVideoWidth());
        float scaleY = (float) (bounds.height() / videoItem.getVideoHeight());
        for (MovieEntity.SpriteEntity sprite : videoItem.getSprites()) {
            Bitmap image = videoItem.getImages().get(sprite.imageKey);
            if (image == null || currentFrame >= sprite.frames.size()) {
                continue;
            }
            MovieEntity.FrameEntity frame = sprite.frames.get(currentFrame);
            if (frame.alpha <= 0) {
                continue;
            }
            paint.setAlpha((int) (Math.min(1f, frame.alpha) * 255));
            canvas.drawBitmap(image, null, new RectF(bounds.left + frame.x * scaleX, bounds.top + frame.y * scaleY,
                    bounds.left + (frame.x + frame.width) * scaleX, bounds.top + (frame.y + frame.height) * scaleY), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}

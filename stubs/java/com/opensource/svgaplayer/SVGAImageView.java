// Stand-in for SVGAPlayer-Android (com.github.yyued:SVGAPlayer-Android, not served): reads an SVGA
// movie (size, fps, frame count, images, each sprite's image and per-frame alpha and layout), runs its
// timeline, reporting frames to the callback, and draws each sprite's image at its frame's layout
// (transforms, shapes, masks and audio are not played). Only the members this app uses.
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * Plays an SVGADrawable: runs its frames at the movie's frame rate for the set number of loops
 * (0 = forever), telling the callback each frame, each repeat and the end.
 */
public class SVGAImageView extends ImageView {
    public enum FillMode {
        Backward,
        Forward
    }

    private int loops;
    private boolean clearsAfterStop = true;
    private FillMode fillMode = FillMode.Forward;
    private SVGACallback callback;
    private ValueAnimator animator;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // loadAttrs has an empty body here, so attributes given in XML are dropped and the
            // loop count, clearsAfterStop and fillMode keep their defaults, unlike the library's
            // view, which reads its styleable attributes at this point.
            loadAttrs(attrs);
        }
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            loadAttrs(attrs);
        }
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (attrs != null) {
            loadAttrs(attrs);
        }
    }

    /** Reads the view's XML attributes; subclasses read their own. */
    public void loadAttrs(AttributeSet attrs) {
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public FillMode getFillMode() {
        return fillMode;
    }

    public void setFillMode(FillMode fillMode) {
        this.fillMode = fillMode;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setVideoItem(videoItem, new SVGADynamicEntity());
    }

    public void setVideoItem(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        if (videoItem == null) {
            setImageDrawable(null);
            return;
        }
        SVGADrawable drawable = new SVGADrawable(videoItem, dynamicItem);
        drawable.setCleared(clearsAfterStop);
        setImageDrawable(drawable);
    }

    public void startAnimation() {
        startAnimation(null, false);
    }

    public void startAnimation(SVGARange range, boolean reverse) {
        stopAnimation(false);
        if (!(getDrawable() instanceof SVGADrawable)) {
            return;
        }
        final SVGADrawable drawable = (SVGADrawable) getDrawable();
        drawable.setCleared(false);
        SVGAVideoEntity videoItem = drawable.getVideoItem();
        int totalFrames = Math.max(1, videoItem.getFrames());
        final int startFrame = Math.max(0, range != null ? range.getLocation() : 0);
        final int endFrame = Math.min(totalFrames - 1, range != null ? range.getLocation() + range.getLength() - 1 : Integer.MAX_VALUE);
        if (endFrame < startFrame) {
            return;
        }
        animator = reverse ? ValueAnimator.ofInt(endFrame, startFrame) : ValueAnimator.ofInt(startFrame, endFrame);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration((long) ((endFrame - startFrame + 1) * (1000.0 / videoItem.getFPS())));
        animator.setRepeatCount(loops <= 0 ? ValueAnimator.INFINITE : loops - 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int frame = (Integer) animation.getAnimatedValue();
                drawable.setCurrentFrame(frame);
                if (callback != null) {
                    callback.onStep(frame, (frame + 1) / (double) Math.max(1, drawable.getVideoItem().getFrames()));
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (canceled) {
                    return;
                }
                if (fillMode == FillMode.Backward) {
                    drawable.setCurrentFrame(startFrame);
                }
                if (clearsAfterStop) {
                    drawable.setCleared(true);
                }
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (callback != null) {
                    callback.onRepeat();
                }
            }
        });
        animating = true;
        animator.start();
    }

    public void pauseAnimation() {
        stopAnimation(false);
        if (callback != null) {
            callback.onPause();
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator = null;
        }
        animating = false;
        if (getDrawable() instanceof SVGADrawable) {
            ((SVGADrawable) getDrawable()).setCleared(clear);
        }
    }

    public void stepToFrame(int frame, boolean andPlay) {
        pauseAnimation();
        if (!(getDrawable() instanceof SVGADrawable)) {
            return;
        }
        SVGADrawable drawable = (SVGADrawable) getDrawable();
        int frames = Math.max(1, drawable.getVideoItem().getFrames());
        int target = Math.max(0, Math.min(frames - 1, frame));
        drawable.setCleared(false);
        drawable.setCurrentFrame(target);
        if (andPlay) {
            startAnimation(new SVGARange(target, frames - target), false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(clearsAfterStop);
    }
}

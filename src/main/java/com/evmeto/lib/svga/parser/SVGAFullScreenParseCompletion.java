/*
 * Plays a parsed SVGA animation in a full-size DYSVGAView added to an Activity's decor view, and
 * removes that view when playback finishes. The class acts both as the parse callback and as the
 * view's SVGACallback. onComplete builds and starts the view, then the view's repeat and finish
 * events come back here and are relayed to an SVGAListener. attachedViewRef records the view this
 * object added, so removeSVGAView detaches only that view and leaves other DYSVGAView instances
 * alone. The Activity and the view are held only through weak references.
 */
package com.evmeto.lib.svga.parser;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.svga.util.SVGAConfig;
import com.evmeto.lib.svga.view.DYSVGAView;
import com.evmeto.lib.svga.view.SVGAListener;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public class SVGAFullScreenParseCompletion implements DYSVGAParser.ParseCompletion, SVGACallback {
    public static PatchRedirect patch$Redirect;
    /**
     * When non-null, playback uses an SVGADrawable that combines the video with this entity
     * instead of setting the plain video item.
     */
    public SVGADynamicEntity dynamicEntity;
    public int loopCount;
    public SVGAListener svgaListener;
    public WeakReference<Activity> activityRef;
    /**
     * Set by onComplete's Runnable each time it builds a view; a later onComplete replaces it, so
     * removeSVGAView can only find the most recent view.
     */
    private WeakReference<DYSVGAView> attachedViewRef;

    public SVGAFullScreenParseCompletion(Activity ctx, int loopCount,
                                         SVGAListener svgaListener,
                                         SVGADynamicEntity dynamicEntity) {
        activityRef = new WeakReference<>(ctx);
        this.loopCount = loopCount;
        this.svgaListener = svgaListener;
        this.dynamicEntity = dynamicEntity;
    }

    /**
     * Scans from the last child for the DYSVGAView that this object added. At most one view is
     * removed per call. A removal also clears the
     * listener, so that view's later events are no longer forwarded.
     */
    private void removeSVGAView(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, patch$Redirect, false, 7367, new Class[]{Activity.class}, Void.TYPE).isSupport) {
            try {
                // A decor view that is not a ViewGroup throws ClassCastException, which the catch
                // below logs when SVGAConfig.isDebug is set.
                ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
                if (contentView == null || contentView.getChildCount() <= 0) {
                    return;
                }
                // Matching is by reference identity, so a DYSVGAView added elsewhere is skipped;
                // if the weak reference has been cleared, no child matches and nothing is removed.
                for (int i = contentView.getChildCount() - 1; i >= 0; i--) {
                    View child = contentView.getChildAt(i);
                    if (child instanceof DYSVGAView && attachedViewRef != null && child == attachedViewRef.get()) {
                        DYSVGAView svgaView = (DYSVGAView) child;
                        // Clearing the callback first stops the removed view from calling
                        // onFinished or onRepeat on this object.
                        svgaView.setCallback(null);
                        svgaListener = null;
                        svgaView.clearAnimation();
                        contentView.removeView(svgaView);
                        return;
                    }
                }
            } catch (Exception e) {
                if (SVGAConfig.isDebug) {
                    Log.w(SVGAConfig.TAG, e);
                }
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7366, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (SVGAConfig.isDebug) {
            Log.i(SVGAConfig.TAG, SVGAFullScreenParseCompletion.class.getSimpleName() + " finalized，instanse：" + hashCode());
        }
        super.finalize();
    }

    @Override
    public void onComplete(@NotNull final SVGAVideoEntity videoItem) {
        if (!PatchProxy.proxy(new Object[]{videoItem}, this, patch$Redirect, false, 7363, new Class[]{SVGAVideoEntity.class}, Void.TYPE).isSupport) {
            // The Activity is checked here and again inside the Runnable, because it can finish or
            // be collected between posting and running on the UI thread.
            Activity activity = this.activityRef.get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.runOnUiThread(new Runnable() {
                    public static PatchRedirect patch$Redirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7361, new Class[0], Void.TYPE).isSupport) {
                            return;
                        }
                        Activity activity = activityRef.get();
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            try {
                                DYSVGAView svgaView = new DYSVGAView(activity);
                                // Recorded before the view is attached, so the catch below can
                                // find and remove it if any later step throws.
                                attachedViewRef = new WeakReference<>(svgaView);
                                svgaView.setScaleType(ImageView.ScaleType.FIT_XY);
                                ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
                                svgaView.setFocusable(false);
                                svgaView.setFocusableInTouchMode(false);
                                // MATCH_PARENT in both directions together with FIT_XY stretches
                                // the animation across the whole decor view.
                                contentView.addView(svgaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                videoItem.setAntiAlias(true);
                                if (dynamicEntity == null) {
                                    svgaView.setVideoItem(videoItem);
                                } else {
                                    svgaView.setImageDrawable(new SVGADrawable(videoItem, dynamicEntity));
                                }
                                svgaView.setLoops(loopCount);
                                // Registering this object routes the view's repeat and finish
                                // events to onRepeat and onFinished below.
                                svgaView.setCallback(SVGAFullScreenParseCompletion.this);
                                // The listener receives the view and onStart before startAnimation
                                // runs.
                                if (svgaListener != null) {
                                    svgaListener.onSetSVGAViewAttri(svgaView);
                                    svgaListener.onStart();
                                }
                                if (SVGAConfig.isDebug) {
                                    Log.i(SVGAConfig.TAG, "loop count:" + svgaView.getLoops());
                                }
                                svgaView.startAnimation();
                            } catch (Exception e) {
                                // A failure while building or starting the view removes it from
                                // the decor view again; the listener gets no onError for this
                                // case.
                                e.printStackTrace();
                                removeSVGAView(activity);
                            }
                        } else if (SVGAConfig.isDebug) {
                            Log.w(SVGAConfig.TAG, "the activity which svga full screen dialog will attach not exist");
                        }
                    }
                });
            } else if (SVGAConfig.isDebug) {
                Log.w(SVGAConfig.TAG, "the activity which svga full screen dialog will attach not exist");
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        // Relays parse failures to svgaListener; once removeSVGAView has cleared the listener,
        // failures are only logged.
        if (!PatchProxy.proxy(new Object[]{t}, this, patch$Redirect, false, 7362, new Class[]{Throwable.class}, Void.TYPE).isSupport) {
            if (SVGAConfig.isDebug) {
                Log.i(SVGAConfig.TAG, "parse svga file failed,svga full screen dialog will not show.\n" + t.toString());
            }
            if (this.svgaListener != null) {
                this.svgaListener.onError(t);
            }
        }
    }

    @Override
    public void onFinished() {
        // onFinish is delivered before removeSVGAView clears svgaListener; in the other order the
        // listener would never hear that playback finished. If the Activity is gone, the view is
        // left in place and only a debug warning is written.
        if (!PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7364, new Class[0], Void.TYPE).isSupport) {
            if (this.svgaListener != null) {
                this.svgaListener.onFinish();
            }
            Activity activity = this.activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                if (SVGAConfig.isDebug) {
                    Log.w(SVGAConfig.TAG, "the activity which svga full screen dialog will attach not exist");
                }
            } else {
                removeSVGAView(activity);
            }
        }
    }

    /**
     * Pause events, like the per-frame onStep below, are not relayed to the listener.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onRepeat() {
        // Each completed loop is forwarded while a listener is still set.
        if (!PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7365, new Class[0], Void.TYPE).isSupport) {
            if (this.svgaListener != null) {
                this.svgaListener.onRepeat();
            }
        }
    }

    @Override
    public void onStep(int frame, double percentage) {
    }
}

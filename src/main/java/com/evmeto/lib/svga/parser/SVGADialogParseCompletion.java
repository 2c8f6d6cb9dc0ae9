/*
 * Shows a parsed SVGA animation in an SVGAFullScreenDialog once parsing succeeds, and passes parse
 * failures to an SVGAListener. The context is held only through a WeakReference, so this object
 * does not keep it alive. onComplete shows the dialog only when that context is still reachable,
 * is an Activity, and is neither finishing nor destroyed. Building and showing the dialog are
 * posted with runOnUiThread, so that work runs on the UI thread whatever thread calls onComplete.
 */
package com.evmeto.lib.svga.parser;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.svga.util.SVGAConfig;
import com.evmeto.lib.svga.view.OnDialogCreateCallback;
import com.evmeto.lib.svga.view.SVGAFullScreenDialog;
import com.evmeto.lib.svga.view.SVGAListener;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public class SVGADialogParseCompletion implements DYSVGAParser.ParseCompletion {
    public static PatchRedirect patch$Redirect;
    public WeakReference<Context> contextRef;
    public OnDialogCreateCallback onDialogCreateCallback;
    /**
     * Passed as the dialog theme only when greater than zero; 0 or a negative value selects the
     * dialog constructor without a theme.
     */
    public int themeId;
    public int loopCount;
    public SVGAListener svgaListener;

    public SVGADialogParseCompletion(Context ctx, int themeId, int loopCount,
                                     SVGAListener svgaListener,
                                     OnDialogCreateCallback onDialogCreateCallback) {
        contextRef = new WeakReference<>(ctx);
        this.themeId = themeId;
        this.loopCount = loopCount;
        this.svgaListener = svgaListener;
        this.onDialogCreateCallback = onDialogCreateCallback;
    }

    @Override
    public void finalize() throws Throwable {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7360, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (SVGAConfig.isDebug) {
            Log.i(SVGAConfig.TAG, SVGADialogParseCompletion.class.getSimpleName() + " finalized，instanse：" + hashCode());
        }
        super.finalize();
    }

    @Override
    public void onComplete(@NotNull final SVGAVideoEntity videoItem) {
        if (!PatchProxy.proxy(new Object[]{videoItem}, this, patch$Redirect, false, 7359, new Class[]{SVGAVideoEntity.class}, Void.TYPE).isSupport) {
            // The local ctx is captured by the posted Runnable, which holds it strongly until that
            // Runnable has run.
            final Context ctx = this.contextRef.get();
            // A cleared reference or a non-Activity context falls through to the debug warning
            // below, and in that case the listener receives no call at all.
            if (ctx != null && (ctx instanceof Activity)) {
                Activity ac = (Activity) ctx;
                if (!ac.isFinishing() && !ac.isDestroyed()) {
                    ac.runOnUiThread(new Runnable() {
                        public static PatchRedirect patch$Redirect;

                        @Override
                        public void run() {
                            SVGAFullScreenDialog dialog;
                            if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7357, new Class[0], Void.TYPE).isSupport) {
                                return;
                            }
                            if (themeId > 0) {
                                dialog = new SVGAFullScreenDialog(ctx, themeId, onDialogCreateCallback);
                            } else {
                                dialog = new SVGAFullScreenDialog(ctx, onDialogCreateCallback);
                            }
                            dialog.setOwnerActivity((Activity) ctx);
                            // Touch handling is switched on and back-key handling off before show,
                            // so both settings are in place when the dialog appears with the
                            // constructor's loop count and listener.
                            dialog.shouldHandleTouch(true);
                            dialog.shouldHandleKeyBack(false);
                            dialog.show(videoItem, loopCount, svgaListener);
                        }
                    });
                    return;
                }
            }
            if (SVGAConfig.isDebug) {
                Log.w(SVGAConfig.TAG, "the activity which svga full screen dialog will attach not exist");
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        // Forwards the failure to svgaListener when one was given; without a listener the failure
        // is only logged, and only when SVGAConfig.isDebug is set.
        if (!PatchProxy.proxy(new Object[]{t}, this, patch$Redirect, false, 7358, new Class[]{Throwable.class}, Void.TYPE).isSupport) {
            if (SVGAConfig.isDebug) {
                Log.i(SVGAConfig.TAG, "parse svga file failed,svga full screen dialog will not show.\n" + t.toString());
            }
            if (this.svgaListener != null) {
                this.svgaListener.onError(t);
            }
        }
    }
}

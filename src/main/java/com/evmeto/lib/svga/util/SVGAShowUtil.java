/*
 * Static entry points that play an SVGA animation from a source string, either over an activity in
 * full screen or inside a dialog. The shorter overloads fill in defaults and delegate to the two
 * six-argument methods, which do the real work. Those defaults are one loop, anti-aliasing on,
 * dialog animation style 0, and a null listener, dynamic entity and dialog callback. The
 * six-argument methods reject an empty source, clamp the loop count, and build a DYSVGAParser plus
 * a completion object for the chosen display. They then send http or https sources to the URL
 * parse and any other string to the name-based parse.
 */
package com.evmeto.lib.svga.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.svga.parser.DYSVGAParser;
import com.evmeto.lib.svga.parser.SVGADialogParseCompletion;
import com.evmeto.lib.svga.parser.SVGAFullScreenParseCompletion;
import com.evmeto.lib.svga.view.OnDialogCreateCallback;
import com.evmeto.lib.svga.view.SVGAListener;
import com.opensource.svgaplayer.SVGADynamicEntity;

import java.net.URL;

/**
 * SVGA的展示管理器
 */
@Deprecated
public class SVGAShowUtil {

    /**
     * Checked at the top of every method: when PatchProxy reports isSupport for a call, the method
     * returns at once without running its own body.
     */
    public static PatchRedirect patch$Redirect;

    public static void showInFullScreen(Activity activity, String source) {
        if (PatchProxy.proxy(new Object[]{activity, source}, null, patch$Redirect, true, 7402, new Class[]{Activity.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Defaults to one loop with no listener and no dynamic entity; the five-argument overload
        // then adds anti-aliasing on.
        showInFullScreen(activity, source, 1, null, null);
    }

    public static void showInFullScreenDialog(Context context, String source) {
        if (PatchProxy.proxy(new Object[]{context, source}, null, patch$Redirect, true, 7406, new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Defaults to one loop, animation style 0, no listener and no dialog-create callback.
        showInFullScreenDialog(context, source, 1, 0, null, null);
    }

    public static void showInFullScreen(Activity activity, String source, int loopCount, SVGAListener callback) {
        if (PatchProxy.proxy(new Object[]{activity, source, new Integer(loopCount), callback}, null, patch$Redirect, true, 7403, new Class[]{Activity.class, String.class, Integer.TYPE, SVGAListener.class}, Void.TYPE).isSupport) {
            return;
        }
        showInFullScreen(activity, source, loopCount, callback, null);
    }

    public static void showInFullScreenDialog(Context context, String source, int loopCount) {
        if (PatchProxy.proxy(new Object[]{context, source, new Integer(loopCount)}, null, patch$Redirect, true, 7407, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        showInFullScreenDialog(context, source, loopCount, 0, null, null);
    }

    public static void showInFullScreen(Activity activity, String source, int loopCount, SVGAListener callback,
                                        SVGADynamicEntity dynamicEntity) {
        if (PatchProxy.proxy(new Object[]{activity, source, new Integer(loopCount), callback, dynamicEntity}, null, patch$Redirect, true, 7404, new Class[]{Activity.class, String.class, Integer.TYPE, SVGAListener.class, SVGADynamicEntity.class}, Void.TYPE).isSupport) {
            return;
        }
        // Turns anti-aliasing on before reaching the method that does the parsing.
        showInFullScreen(activity, source, true, loopCount, callback, dynamicEntity);
    }

    public static void showInFullScreenDialog(Context context, String source, int loopCount, int animationStyle, SVGAListener callback) {
        if (PatchProxy.proxy(new Object[]{context, source, new Integer(loopCount), new Integer(animationStyle), callback}, null, patch$Redirect, true, 7408, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE, SVGAListener.class}, Void.TYPE).isSupport) {
            return;
        }
        showInFullScreenDialog(context, source, loopCount, animationStyle, callback, null);
    }

    public static void showInFullScreen(Activity activity, String source, boolean antiAlias, int loopCount, SVGAListener callback,
                                        SVGADynamicEntity dynamicEntity) {
        if (PatchProxy.proxy(new Object[]{activity, source, new Byte(antiAlias ? (byte) 1 : (byte) 0), new Integer(loopCount), callback, dynamicEntity}, null, patch$Redirect, true, 7405, new Class[]{Activity.class, String.class, Boolean.TYPE, Integer.TYPE, SVGAListener.class, SVGADynamicEntity.class}, Void.TYPE).isSupport) {
            return;
        }
        // An empty or null source is only logged; the listener's onError is not called for it,
        // unlike exceptions raised in the try below.
        if (TextUtils.isEmpty(source)) {
            Log.e(SVGAConfig.TAG, "the source params must not be null");
            return;
        }
        // Zero or negative counts are clamped, so 0 or -3 both become one loop; positive values
        // pass through unchanged.
        if (loopCount <= 0) {
            loopCount = 1;
        }
        try {
            // The parser is given the application context, while the completion is handed the
            // activity itself.
            DYSVGAParser parser = new DYSVGAParser(activity.getApplicationContext());
            SVGAFullScreenParseCompletion completion = new SVGAFullScreenParseCompletion(activity, loopCount, callback, dynamicEntity);
            if (source.startsWith("http://") || source.startsWith("https://")) {
                URL url = new URL(source);
                parser.parse(url, completion);
            } else {
                parser.parse(source, antiAlias, completion);
            }
        } catch (Exception e) {
            // Exceptions raised while building the parser or starting the parse are logged only
            // when SVGAConfig.isDebug is set, but are forwarded to a non-null listener's onError
            // either way.
            if (SVGAConfig.isDebug) {
                Log.w(SVGAConfig.TAG, e);
            }
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    public static void showInFullScreenDialog(Context context, String source, int loopCount, int animationStyle, SVGAListener callback,
                                              OnDialogCreateCallback dialogCreateCallback) {
        if (PatchProxy.proxy(new Object[]{context, source, new Integer(loopCount), new Integer(animationStyle), callback, dialogCreateCallback}, null, patch$Redirect, true, 7409, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE, SVGAListener.class, OnDialogCreateCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        if (TextUtils.isEmpty(source)) {
            Log.e(SVGAConfig.TAG, "the source params must not be null");
            return;
        }
        if (loopCount <= 0) {
            loopCount = 1;
        }
        try {
            // Unlike the full-screen path, the given context is used for the parser as is, and the
            // name-based parse here takes no anti-aliasing flag.
            DYSVGAParser parser = new DYSVGAParser(context);
            // animationStyle is passed to the dialog completion unchecked; the shorter overloads
            // pass 0.
            SVGADialogParseCompletion completion = new SVGADialogParseCompletion(context, animationStyle, loopCount,
                    callback, dialogCreateCallback);
            if (source.startsWith("http://") || source.startsWith("https://")) {
                URL url = new URL(source);
                parser.parse(url, completion);
            } else {
                parser.parse(source, completion);
            }
        } catch (Exception e) {
            if (SVGAConfig.isDebug) {
                Log.w(SVGAConfig.TAG, e);
            }
            if (callback != null) {
                callback.onError(e);
            }
        }
    }
}

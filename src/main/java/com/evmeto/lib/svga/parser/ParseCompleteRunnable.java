/*
 * Packages a parse outcome so that running it reports to a DYSVGAParser.ParseCompletion. A
 * non-null SVGAVideoEntity goes to onComplete, and a null entity becomes onError with a generic
 * decode exception. A null callback makes run do nothing. With SVGAConfig.isDebug set,
 * finalization is logged with the instance's hash code.
 */
package com.evmeto.lib.svga.parser;

import android.util.Log;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.svga.util.SVGAConfig;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class ParseCompleteRunnable implements Runnable {
    public static PatchRedirect patch$Redirect;
    public DYSVGAParser.ParseCompletion callback;
    public SVGAVideoEntity videoEntity;

    public ParseCompleteRunnable(DYSVGAParser.ParseCompletion callback, SVGAVideoEntity videoEntity) {
        this.callback = callback;
        this.videoEntity = videoEntity;
    }

    @Override
    public void finalize() throws Throwable {
        // If the PatchProxy call reports isSupport, the method returns at once and its own body
        // does not run; most methods in these files open with the same check.
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7350, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (SVGAConfig.isDebug) {
            Log.i(SVGAConfig.TAG, ParseCompleteRunnable.class.getSimpleName() + " finalized，instanse：" + hashCode());
        }
        super.finalize();
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7349, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DYSVGAParser.ParseCompletion parseCompletion = this.callback;
        if (parseCompletion != null) {
            SVGAVideoEntity videoEntity = this.videoEntity;
            if (videoEntity != null) {
                parseCompletion.onComplete(videoEntity);
            } else {
                parseCompletion.onError(new Exception("decode the inputStream error"));
            }
        }
    }
}

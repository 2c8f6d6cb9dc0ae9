/*
 * Adapts an rx Observer of SVGAVideoEntity to the ParseCompletion callback: an entity from onNext
 * goes to onComplete, while a null entity and any stream error both go to onError, and completion
 * is ignored. Each method first calls PatchProxy.proxy and returns early when it reports
 * isSupport.
 */
package com.evmeto.lib.svga.parser

import android.util.Log
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy
import com.evmeto.lib.svga.util.SVGAConfig
import com.opensource.svgaplayer.SVGAVideoEntity
import rx.Observer

class ParseCompleteObserver(val callback: DYSVGAParser.ParseCompletion?) : Observer<SVGAVideoEntity> {

    override fun onNext(t: SVGAVideoEntity?) {
        if (PatchProxy.proxy(arrayOf(t), this, patchRedirect, false, 7446, arrayOf(SVGAVideoEntity::class.java), Void.TYPE).isSupport) {
            return
        }
        callback?.let {
            // A null item becomes an error instead of being dropped, so the callback still hears
            // about it.
            if (t != null) {
                callback.onComplete(t)
            } else {
                callback.onError(Exception("the SVGAVideoEntity was released"))
            }
        }
    }

    override fun onCompleted() {

    }

    override fun onError(e: Throwable?) {
        if (PatchProxy.proxy(arrayOf(e), this, patchRedirect, false, 7448, arrayOf(Throwable::class.java), Void.TYPE).isSupport) {
            return
        }
        callback?.onError(e)
    }

    /**
     * Runs only when the object is finalized, and only logs its hash code while SVGAConfig.isDebug
     * is set.
     */
    fun finalize() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 7449, arrayOf<Class<*>>(), Void.TYPE).isSupport) {
            return
        }
        if (SVGAConfig.isDebug) {
            Log.i(SVGAConfig.TAG, ParseCompleteObserver::class.java.simpleName + " finalized，instanse：" + this.hashCode())
        }
    }

    companion object {
        var patchRedirect: PatchRedirect? = null
    }
}

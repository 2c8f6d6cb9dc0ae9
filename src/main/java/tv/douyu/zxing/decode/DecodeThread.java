/*
 * Runs a Looper thread that builds its DecodeHandler on itself and hands it to other threads
 * through getHandler. The one-count latch makes getHandler block until run has created the
 * handler, so the thread must be started before getHandler is called, or the caller waits
 * indefinitely.
 */
package tv.douyu.zxing.decode;

import android.os.Handler;
import android.os.Looper;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.concurrent.CountDownLatch;

/**
 * This thread does all the heavy lifting of decoding the images.
 */
public final class DecodeThread extends Thread {
    public static PatchRedirect patchRedirect;
    public final CountDownLatch latch = new CountDownLatch(1);
    public CaptureActivityHandler activityHandler;
    public Handler handler;

    public DecodeThread(CaptureActivityHandler activityHandler) {
        this.activityHandler = activityHandler;
    }

    public Handler getHandler() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6357, new Class[0], Handler.class);
        if (proxy.isSupport) {
            return (Handler) proxy.result;
        }
        try {
            // An interrupt ends the wait silently, so the handler returned can still be null.
            this.latch.await();
        } catch (InterruptedException e) {
        }
        return this.handler;
    }

    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6358, new Class[0], Void.TYPE).isSupport) {
            Looper.prepare();
            this.handler = new DecodeHandler(this.activityHandler);
            // Counted down after the handler is assigned and before loop, because loop does not
            // return while the looper runs.
            this.latch.countDown();
            Looper.loop();
        }
    }
}

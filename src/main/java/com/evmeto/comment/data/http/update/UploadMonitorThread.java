/*
 * Waits on a shared CountDownLatch and reports to an optional listener once its count reaches
 * zero, or reports interruption if the wait is cut short.
 */
package com.evmeto.comment.data.http.update;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.util.concurrent.CountDownLatch;

public class UploadMonitorThread implements Runnable {

    public static PatchRedirect patchRedirect;
    public CountDownLatch latch;
    public OnMonitorResultListener listener;

    public UploadMonitorThread(CountDownLatch latch, OnMonitorResultListener listener) {
        this.latch = latch;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5220, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        try{
            // Blocks the calling thread, so run this off the main thread; with a latch of 3 it
            // returns after the third countDown.
            latch.await();
            if(listener != null){
                listener.onSuccess();
            }
        }catch (InterruptedException e){
            // Both callbacks run on the thread executing run(), not the main thread.
            if(listener != null){
                listener.onInterrupted();
            }
        }
    }

    public interface OnMonitorResultListener {
        PatchRedirect patchRedirect = null;
        void onSuccess();
        void onInterrupted();
    }


}

/*
 * Hands the binder from a bound-service connection to another thread through a one-slot blocking
 * queue. The connection callback puts the binder, so a thread taking from binderQueue can wait
 * until the service connects.
 */
package com.evmeto.lib.identify.supplier.huawei;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.identify.LibIdentifyLogUtil;

import java.util.concurrent.LinkedBlockingQueue;

public final class HwServiceConn implements ServiceConnection {
    public boolean connected = false;
    /**
     * With capacity 1, a second put waits until the first binder has been taken. That wait happens
     * on the main thread, which delivers the connection callback.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    public static PatchRedirect patchRedirect;

    @Override // android.content.ServiceConnection
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        if (PatchProxy.proxy(new Object[]{name, iBinder}, this, patchRedirect, false, 1426, new Class[]{ComponentName.class, IBinder.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            LibIdentifyLogUtil.log("DYOaidHelper", "hw onServiceConnected " + System.currentTimeMillis());
            // put is interruptible; an InterruptedException lands in the catch and the binder is
            // not queued.
            this.binderQueue.put(iBinder);
        } catch (Exception e) {
            LibIdentifyLogUtil.log("DYOaidHelper", "hw onServiceConnected error:" + e.getMessage() + " time:" + System.currentTimeMillis());
        }
    }

    @Override // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName name) {
        if (PatchProxy.proxy(new Object[]{name}, this, patchRedirect, false, 1427, new Class[]{ComponentName.class}, Void.TYPE).isSupport) {
            return;
        }
        // Disconnection is only logged; a binder already in the queue stays there.
        LibIdentifyLogUtil.log("DYOaidHelper", "hw onServiceDisconnected " + System.currentTimeMillis());
    }
}

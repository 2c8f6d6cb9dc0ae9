/*
 * Base Handler bound to a given Looper that hands each message, together with the weakly held
 * target, to the subclass hook handleTransmissionMsg.
 */
package com.evmeto.push.platform;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.lang.ref.WeakReference;

/**
 * 消息分发处理的handler基类，使用弱引用持有目标对象，
 * 目标对象被回收后不再分发消息
 */

public abstract class BaseHandler<T> extends Handler {

    public static PatchRedirect patch$Redirect;

    public final WeakReference<T> mWeakReference;

    public BaseHandler(Looper looper, T message) {
        super(looper);
        mWeakReference = new WeakReference<>(message);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        T weak = mWeakReference.get();
        if (weak == null) {
            return;
        }

        // The local strong reference keeps the target reachable while the subclass handles the
        // message.
        handleTransmissionMsg(weak, msg);
    }

    public abstract void handleTransmissionMsg(T progress, Message msg);

}

/*
 * Main-thread Handler that holds its host only through a weak reference and passes each message to
 * a settable listener while that host is still reachable; release() drops the listener and all
 * pending callbacks and messages.
 */
package com.evmeto.lib.utils.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * handler防止内存泄露，只持有宿主的弱引用
 */
public class DYMagicHandler<T> extends Handler {

    public WeakReference<T> hostRef;
    public String hostTag;
    public MessageListener listener;

    public DYMagicHandler(T host) {
        super(Looper.getMainLooper());
        hostRef = new WeakReference<>(host);
        // The tag is computed once, in the same class@hex-hashCode form as the factory keys, so
        // the stats can still name the host after it has been collected.
        hostTag = host == null ? "null" : host.getClass().getName() + "@" + Integer.toHexString(host.hashCode());
    }

    public void release() {
        listener = null;
        removeCallbacksAndMessages(null);
    }

    /**
     * 设置消息监听
     *
     * @param listener 收到消息时回调
     */
    public void setMessageListener(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (hostRef == null) {
            return;
        }
        T host = hostRef.get();
        if (host == null) {
            return; // mWeakRef==null
        }
        if (listener != null) {
            listener.onMessage(msg);
        }
    }


    public interface MessageListener {
        public void onMessage(Message msg);
    }
}

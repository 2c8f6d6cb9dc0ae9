// Stand-in for React Native (com.facebook.react.bridge.queue.MessageQueueThreadImpl), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.bridge.queue;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * A named background thread with a queue; exceptions of the queued work go to the handler.
 */
public class MessageQueueThreadImpl {
    private final HandlerThread thread;
    private final Handler handler;
    private final QueueThreadExceptionHandler exceptionHandler;

    private MessageQueueThreadImpl(String name, QueueThreadExceptionHandler exceptionHandler) {
        this.thread = new HandlerThread(name);
        this.thread.start();
        this.handler = new Handler(thread.getLooper());
        this.exceptionHandler = exceptionHandler;
    }

    public static MessageQueueThreadImpl create(MessageQueueThreadSpec spec, QueueThreadExceptionHandler exceptionHandler) {
        return new MessageQueueThreadImpl(spec.getName(), exceptionHandler);
    }

    public void runOnQueue(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    exceptionHandler.handleException(e);
                }
            }
        });
    }

    public boolean isOnThread() {
        return Looper.myLooper() == thread.getLooper();
    }

    public void assertIsOnThread() {
        if (!isOnThread()) {
            throw new IllegalStateException("Expected to be called from the " + thread.getName() + " thread");
        }
    }

    public Looper getLooper() {
        return thread.getLooper();
    }

    public void quitSynchronous() {
        thread.quitSafely();
    }
}

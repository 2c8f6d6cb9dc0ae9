/*
 * Receives loaded data for one waiting caller. threadStrategy chooses where deliver runs.
 * startTime and timeout let RequestQueue.dispatch drop a caller that waited too long.
 */
package com.mobile.auth.fetch;

import com.mobile.auth.strategy.ThreadStrategy;

public abstract class PendingCallback<T extends Expirable> {

    public ThreadStrategy  threadStrategy = null;
    /**
     * Set by RequestQueue.enqueue to the enqueue time plus the request interval, i.e. when the
     * delayed load is due.
     */
    public long            startTime      = 0;
    public long            timeout        = 0;

    public PendingCallback(ThreadStrategy strategy, long timeout) {
        this.threadStrategy = strategy;
        this.timeout = timeout;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public abstract void deliver(T data);

    public long getTimeout() {
        return timeout;
    }

    public ThreadStrategy getThreadStrategy() {
        return threadStrategy;
    }
}

/*
 * Collects the callbacks of requests that share one cache key. It runs the current request's
 * loader and hands each result to the waiting callbacks. enqueue adds callbacks according to the
 * merge strategy. scheduleLoad starts a RequestTimer that loads at once and also schedules a
 * second, delayed load. dispatch delivers to live callbacks, drops timed-out ones and cancels the
 * timer. It then either reschedules or calls onEmpty so the owner can drop the queue. enqueue and
 * dispatch are synchronized on the queue.
 */
package com.mobile.auth.fetch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.RunnableScheduledFuture;

public class RequestQueue<T extends Expirable> {

    /**
     * The current request; its loader, interval and thread strategy drive every load, and
     * setRequest swaps it for USE_NEW.
     */
    public FetchRequest<T> request  = null;
    public List<PendingCallback<T>> pending  = null;
    public RequestTimer timer    = null;
    public QueueListener listener = null;

    /**
     * Inner runnables read the request through this at run time, so a request swapped in later
     * supplies the loader.
     */
    public static FetchRequest requestOf(RequestQueue queue) {
        return queue.request;
    }

    public interface QueueListener {

        void onEmpty(RequestQueue queue);
    }

    public RequestQueue(FetchRequest<T> request, QueueListener listener) {
        this.request = request;
        this.pending = new ArrayList<>();
        this.listener = listener;
    }

    public void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    public void setRequestInterval(long millis) {
        if (this.request != null) {
            this.request.setIntervalMillis(millis);
        }
    }

    public void setRequest(FetchRequest<T> request) {
        this.request = request;
    }

    /**
     * Expired callbacks are removed without delivery. The expiry check runs only when the data
     * reports isExpirable().
     */
    public synchronized void dispatch(final T data) {
        // With nothing pending there is no delivery, no timer cancel and no onEmpty.
        if (this.pending.size() > 0) {
            // Smallest elapsed time among timed-out callbacks, used as the next interval when
            // rescheduling.
            long   period        = Long.MAX_VALUE;
            List<PendingCallback<T>> sameWithCallable = new ArrayList<>(this.pending.size());
            Iterator<PendingCallback<T>>  it           = this.pending.iterator();
            while (it.hasNext()) {
                PendingCallback<T> callback = it.next();
                // Timeouts are checked only when the data says it is expirable; otherwise every
                // callback is served.
                if (data.isExpirable()) {
                    // Example: interval 500, timeout 3000, data arriving 4000 ms after enqueue
                    // gives elapse 3500 from startTime, which exceeds 3000, so the callback is
                    // removed without delivery.
                    long elapse = System.currentTimeMillis() - callback.getStartTime();
                    if (elapse > callback.getTimeout()) {
                        if (period > elapse) {
                            period = elapse;
                        }
                        it.remove();
                        continue;
                    }
                }

                // THREAD and THREAD_MAIN deliver asynchronously; SAME_WITH_CALLABLE callbacks are
                // collected and served after the loop on the loading thread, and any other
                // strategy is removed undelivered.
                switch (callback.getThreadStrategy()) {
                    case THREAD:
                        TaskDispatcher.getInstance().schedule(new Runnable() {
                            @Override
                            public void run() {
                                callback.deliver(data);
                            }
                        });
                        break;
                    case THREAD_MAIN:
                        TaskDispatcher.getInstance().postToMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.deliver(data);
                            }
                        });
                        break;
                    case SAME_WITH_CALLABLE:
                        sameWithCallable.add(callback);
                        break;
                    default:
                }
                // Each visited callback leaves the list here or above, so one load serves a
                // callback at most once.
                it.remove();
            }

            for (PendingCallback<T> callback : sameWithCallable) {
                callback.deliver(data);
            }
            sameWithCallable.clear();

            // Cancelling drops the pending delayed load and clears the timer, so scheduleLoad can
            // start a fresh one.
            this.cancelTimer();
            // The loop empties pending, so this is non-empty only if something was enqueued during
            // delivery on this thread.
            if (!this.pending.isEmpty()) {
                this.setRequestInterval(period);
                this.scheduleLoad();
            } else if (this.listener != null) {
                this.listener.onEmpty(this);
            }
        }
    }

    public FetchRequest<T> getRequest(){
        return this.request;
    }

    public synchronized void enqueue(FetchRequest<T> request) {
        // The timeout clock starts when the first delayed load is due, not at submit time.
        request.getCallback().setStartTime(request.getIntervalMillis()+ System.currentTimeMillis());
        // COVER keeps only this callback, LIST appends it, and any other strategy adds nothing
        // unless the list is empty.
        switch (request.getMergeStrategy()) {
            case COVER:
                this.pending.clear();
                this.pending.add(request.getCallback());
                break;
            case LIST:
                this.pending.add(request.getCallback());
                break;
            default:
                break;
        }
        if (this.pending.isEmpty()) {
            this.pending.add(request.getCallback());
        }
    }

    public void scheduleLoad() {
        // At most one timer runs per queue; calls while one exists do nothing, so repeat submits
        // don't start extra loads.
        if (this.timer == null) {
            final Runnable task = new Runnable() {
                @Override
                public void run() {
                    // The delayed task uses load() while the timer uses call(); Loader requires
                    // the two to be equivalent.
                    T data = (T) requestOf(RequestQueue.this).getLoader().load();
                    dispatch(data);
                }
            };
            this.timer = new RequestTimer(task);
            // the timer loads right away, the task loads again after the interval
            switch (request.getThreadStrategy()) {
                case THREAD:
                    TaskDispatcher.getInstance().schedule(this.timer);
                    // The executor future is kept so cancel can remove the delayed task;
                    // main-thread posts are removed by the task reference instead.
                    this.timer.setFuture(TaskDispatcher.getInstance().scheduleDelayed(task, request.getIntervalMillis()));
                    break;
                case THREAD_MAIN:
                    TaskDispatcher.getInstance().postToMain(this.timer);
                    TaskDispatcher.getInstance().postToMainDelayed(task, request.getIntervalMillis());
                    break;
                default:
                    // A request's own strategy must be THREAD or THREAD_MAIN; SAME_WITH_CALLABLE
                    // is valid only for callbacks.
                    throw new IllegalArgumentException("Request Callable ThreadStrategy Illegal");
            }
        }
    }

    /**
     * Performs the immediate load and owns cancellation of the delayed one; the volatile flag
     * stops a load already in flight from dispatching.
     */
    public class RequestTimer implements Runnable {

        public volatile boolean          cancelled = false;
        public Runnable                  task      = null;
        public RunnableScheduledFuture<?> future    = null;

        public RequestTimer(Runnable r) {
            this.task = r;
        }

        public synchronized void cancel() {
            // The timer does not record which strategy scheduled it, so cancel tries both the
            // main-thread and executor removals.
            if (this.task != null) {
                TaskDispatcher.getInstance().removeFromMain(this.task);
            }
            if (this.future != null) {
                TaskDispatcher.getInstance().removeScheduled(this.future);
            }
            this.cancelled = true;
        }

        public void setFuture(RunnableScheduledFuture<?> f) {
            this.future = f;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }

            try {
                T data = (T) requestOf(RequestQueue.this).getLoader().call();
                // Checked again because cancel can run while call() is still loading.
                if (!cancelled) {
                    dispatch(data);
                }
            } catch (Exception e) {
                // A failed load dispatches nothing; pending callbacks wait for the delayed task.
                e.printStackTrace();
            }
        }
    }
}

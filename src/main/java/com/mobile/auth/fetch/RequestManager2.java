/*
 * Routes each submitted request to the RequestQueue for its cache key. When no queue exists, it
 * creates one and starts its load. A queue removes itself from the map through its listener once
 * its pending callbacks run out.
 */
package com.mobile.auth.fetch;

import com.mobile.auth.strategy.ReuseMode;

import java.util.concurrent.ConcurrentHashMap;

public class RequestManager2 {

    public static volatile RequestManager2 instance = null;
    public ConcurrentHashMap<String, RequestQueue>  queues   = new ConcurrentHashMap<>();

    public static RequestManager2 getInstance() {
        if (instance == null) {
            synchronized (RequestManager2.class) {
                if (instance == null) {
                    instance = new RequestManager2();
                }
            }
        }
        return instance;
    }

    public void submit(FetchRequest request) {
        if (request == null) {
            return;
        }
        // Requests with equal keys share the queue, so their callbacks wait on a single load.
        RequestQueue queue = this.queues.get(request.getCacheKey());
        if (queue != null) {
            queue.enqueue(request);
            // With USE_NEW, the running timer is dropped and loading restarts with the new
            // request's loader, interval and thread strategy.
            if (ReuseMode.USE_NEW == request.getReuseMode()) {
                queue.cancelTimer();
                queue.setRequest(request);
                queue.scheduleLoad();
            }
        } else {
            queue = new RequestQueue(request, new RequestQueue.QueueListener() {
                @Override
                public void onEmpty(RequestQueue queue) {
                    // Every request in a queue has the same key, so the current request's key
                    // finds this queue's entry.
                    queues.remove(queue.getRequest().getCacheKey());
                }
            });
            queue.enqueue(request);
            // Another thread may register a queue for the same key between get and putIfAbsent;
            // then this request is resubmitted to join that queue, and the queue built here is
            // dropped without loading.
            RequestQueue existing = this.queues.putIfAbsent(request.getCacheKey(), queue);
            if (existing != null) {
                submit(request);
                return;
            }
            queue.scheduleLoad();
        }
    }
}

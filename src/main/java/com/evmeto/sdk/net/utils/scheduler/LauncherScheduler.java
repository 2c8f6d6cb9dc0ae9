/*
 * An RxJava 1 Scheduler that limits how many actions run at once. createWorker always returns one
 * shared InnerCachedThreadScheduler. It runs actions on at most maxWorkers pooled ThreadWorker
 * threads and keeps the rest in a priority queue of TimedActions, ordered by due time and then by
 * arrival. When a running action's ScheduledAction is unsubscribed, its worker goes back to the
 * idle queue and the next pending action is dispatched. Delayed actions wait on the shared
 * worker's own thread and then join the queue wrapped in SleepingAction. A separate evictor thread
 * periodically shuts down idle workers and stops itself once no worker remains.
 */
package com.evmeto.sdk.net.utils.scheduler;

import android.os.Looper;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.orhanobut.logger.MasterLog;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.internal.schedulers.NewThreadWorker;
import rx.internal.schedulers.ScheduledAction;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

/**
 * 并发数控制
 */
public final class LauncherScheduler extends Scheduler {
    /**
     * Checked at the top of most methods; when PatchProxy reports isSupport, its result is
     * returned and the method body is skipped.
     */
    public static PatchRedirect patchRedirect;
    public static final String TAG = "LauncherScheduler";
    /**
     * The single shared worker returned by every createWorker call, built once in the private
     * constructor.
     */
    public InnerCachedThreadScheduler cachedScheduler;
    /**
     * Used both as the evictor's period and its first delay: 60 seconds.
     */
    public static final long KEEP_ALIVE_SECONDS = 60L;
    public static AtomicInteger counter = new AtomicInteger(0);
    /**
     * Upper bound on pooled ThreadWorkers, checked in obtainWorker. With 1, at most one pooled
     * worker exists at a time, so queued actions run one after another.
     */
    public static int maxWorkers = 1;
    public static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

    public static LauncherScheduler getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 4130, new Class[]{}, LauncherScheduler.class);
        if (proxy.isSupport) {
            return (LauncherScheduler) proxy.result;
        }
        return LazyHolder.getInstance();
    }

    /**
     * Every caller gets the same worker, so all work through this scheduler shares one queue and
     * one concurrency limit. Unsubscribing that worker does nothing.
     */
    @Override
    public Worker createWorker() {
        return cachedScheduler;
    }

    /**
     * INSTANCE is created when LazyHolder is first initialised. The JVM does this once, under its
     * class-init lock, so concurrent first calls all share one instance.
     */
    public static class LazyHolder {
        public static PatchRedirect patchRedirect;
        public static final LauncherScheduler INSTANCE = new LauncherScheduler();

        public static LauncherScheduler getInstance() {
            return LazyHolder.INSTANCE;
        }
    }

    private LauncherScheduler() {
        // Thread names are this prefix followed by the factory's counter.
        cachedScheduler = new InnerCachedThreadScheduler(new LauncherThreadFactory("LauncherSingleThreadScheduler-"), KEEP_ALIVE_SECONDS, KEEP_ALIVE_UNIT);
        MasterLog.logErrorWithTag(TAG, "new LauncherScheduler():" + this + " " + cachedScheduler);
    }

    /**
     * Gives the same result as Integer.compare; it breaks ties between TimedActions.
     */
    public static int compare(int x, int y) {
        return x < y ? -1 : (x == y ? 0 : 1);
    }

    /**
     * Acts as the shared Worker. Its own superclass executor thread only times delays; actions run
     * on ThreadWorkers that are taken from idleWorkers or created up to maxWorkers.
     */
    public static class InnerCachedThreadScheduler extends NewThreadWorker implements Subscription {
        public static PatchRedirect patchRedirect;
        /**
         * Holds workers that are free to take an action. A worker stays here from the moment it
         * finishes an action until it is polled again or evicted.
         */
        public final ConcurrentLinkedQueue<ThreadWorker> idleWorkers;
        /**
         * Holds every live worker, idle or busy; obtainWorker compares its size with maxWorkers.
         */
        public final ConcurrentLinkedQueue<ThreadWorker> allWorkers;
        public final long keepAliveNanos;
        public ScheduledExecutorService evictor;
        public ThreadFactory threadFactory;
        /**
         * Gives each TimedAction a rising number, so actions with equal due times run in arrival
         * order.
         */
        public final AtomicInteger sequence = new AtomicInteger();

        /**
         * Pending actions; the head has the earliest due time, and among equal times the lowest
         * sequence number.
         */
        public final PriorityBlockingQueue<TimedAction> timedActions = new PriorityBlockingQueue<>();

        public InnerCachedThreadScheduler(ThreadFactory threadFactory, long keepAliveTime, TimeUnit unit) {
            // The superclass gets the same factory, so the delay thread is also a prefixed daemon
            // thread at background priority.
            super(threadFactory);
            this.threadFactory = threadFactory;
            this.idleWorkers = new ConcurrentLinkedQueue<>();
            this.allWorkers = new ConcurrentLinkedQueue<>();
            this.keepAliveNanos = unit.toNanos(keepAliveTime);
            // The evictor starts with the scheduler, before any worker exists.
            startEvictor();
        }

        /**
         * Queues the action and, if a worker is available, starts the queue head on it at once.
         * The head may be an older action; then the new action stays queued and the caller gets a
         * cancel-only subscription. The ScheduledAction is returned only when the new action
         * itself was started.
         */
        private Subscription enqueue(final Action0 action, long execTime) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{action, execTime}, this, patchRedirect, false, 4077, new Class[]{Action0.class, long.class}, Subscription.class);
            if (proxy.isSupport) {
                return (Subscription) proxy.result;
            }
            final TimedAction timedAction = new TimedAction(action, execTime, sequence.incrementAndGet());
            timedActions.add(timedAction);
            ThreadWorker worker = obtainWorker();
            if (worker != null) {
                TimedAction poll = timedActions.poll();
                if (poll != null) {
                    MasterLog.logErrorWithTag(TAG, Thread.currentThread().getId() + " scheduleActual action : " + poll.sequenceNumber + " time :" + poll.timeMillis);
                    // Delay is 0 because a delayed action is queued only once its delay has
                    // passed.
                    ScheduledAction scheduled = worker.scheduleActual(poll.action, 0, null);
                    if (poll == timedAction) {
                        return scheduled;
                    }
                } else {
                    // Another thread drained the queue between add and poll. The worker therefore
                    // goes back idle, with its expiry set to now, and another dispatch is tried.
                    worker.setExpirationTime(now());
                    idleWorkers.offer(worker);
                    dispatchPending();
                    return Subscriptions.unsubscribed();
                }
            }
                /**
                 * 达到并发数时
                 */
                return Subscriptions.create(new Action0() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void call() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3990, new Class[0], Void.TYPE).isSupport) {
                            return;
                        }
                        // This removes the action only while it is still pending; once dispatched,
                        // remove finds nothing and the action runs anyway.
                        timedActions.remove(timedAction);
                    }
                });
        }

        /**
         * Starts at most one pending action per call. It runs after each worker returns to idle,
         * so the queue drains one action per completion. It is synchronized on this object, like
         * obtainWorker and the evictor start and stop.
         */
        private synchronized void dispatchPending() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4078, new Class[0], Void.TYPE).isSupport) {
                return;
            }
            if (timedActions != null && !timedActions.isEmpty()) {
                ThreadWorker worker = obtainWorker();
                if (worker != null) {
                    TimedAction poll = timedActions.poll();
                    if (poll != null) {
                        worker.scheduleActual(poll.action, 0, null);
                    }

                }
            }
        }

        /**
         * Builds the evictor only when none exists, so reviveEvictor after each finished action
         * does nothing while one is running. The pass first runs after one full keepAliveNanos
         * period and then repeats at that interval.
         */
        private synchronized void startEvictor() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4072, new Class[0], Void.TYPE).isSupport) {
                return;
            }
            if (evictor == null) {
                evictor = Executors.newScheduledThreadPool(1, new ThreadFactory() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public Thread newThread(Runnable r) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{r}, this, patchRedirect, false, 3900, new Class[]{Runnable.class}, Thread.class);
                        if (proxy.isSupport) {
                            return (Thread) proxy.result;
                        }
                        // The evictor thread takes a name from the same factory with ' (Evictor)'
                        // appended, for example 'LauncherSingleThreadScheduler-3 (Evictor)'.
                        Thread thread = getThreadFactory(InnerCachedThreadScheduler.this).newThread(r);
                        String name = thread.getName();
                        thread.setName(name + " (Evictor)");
                        return thread;
                    }
                });
                NewThreadWorker.tryEnableCancelPolicy(evictor);
                evictor.scheduleWithFixedDelay(new Runnable() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4004, new Class[0], Void.TYPE).isSupport) {
                            return;
                        }
                        evictExpiredWorkers();
                    }
                }, keepAliveNanos, keepAliveNanos, TimeUnit.NANOSECONDS);
            }
        }

        /**
         * Shuts down only when no workers exist at all. Clearing evictor lets a later startEvictor
         * build a new one.
         */
        private synchronized void stopEvictor() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4073, new Class[0], Void.TYPE).isSupport) {
                return;
            }
            if (idleWorkers.isEmpty() && allWorkers.isEmpty()) {
                evictor.shutdown();
                evictor = null;
            }
        }

        /**
         * Runs on the evictor thread.
         */
        public void evictExpiredWorkers() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4074, new Class[0], Void.TYPE).isSupport) {
                return;
            }
            //是否在主线程中
            MasterLog.logErrorWithTag(TAG, "evictExpiredWorkers in mainthread:" + (Looper.myLooper() == Looper.getMainLooper()));
            if (!idleWorkers.isEmpty()) {
                long now = now();
                // A returning worker's expiry is set to the moment it went idle, so any worker
                // idle at pass time has an expiry of now or earlier and is removed. The loop stops
                // at the first worker whose expiry is later.
                for (ThreadWorker worker : idleWorkers) {
                    if (worker.getExpirationTime() <= now) {
                        // remove fails if obtainWorker polled this worker in the meantime; that
                        // worker is then busy and is not shut down.
                        if (idleWorkers.remove(worker)) {
                            allWorkers.remove(worker);
                            MasterLog.logErrorWithTag(TAG, allWorkers.size() + " remove: " + worker.toString() + " " + this);
                            // Unsubscribing a NewThreadWorker shuts down its executor thread.
                            worker.unsubscribe();
                        }
                    } else {
                        break;
                    }
                }
            }
            if (idleWorkers.isEmpty() && allWorkers.isEmpty()) { //都铲掉了
                stopEvictor();
            }
        }


        /**
         * Returns an idle worker if there is one. Otherwise it creates a new worker while
         * allWorkers is below maxWorkers, and else returns null. Example with maxWorkers 1: while
         * the only worker runs an action, a second call returns null and the caller's action stays
         * queued.
         */
        public synchronized ThreadWorker obtainWorker() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 4079, new Class[]{}, ThreadWorker.class);
            if (proxy.isSupport) {
                return (ThreadWorker) proxy.result;
            }
            // poll can return null if another thread emptied the queue after the isEmpty check, so
            // the loop checks again.
            while (!idleWorkers.isEmpty()) {
                ThreadWorker poll = idleWorkers.poll();
                if (poll != null) {
                    return poll;
                }
            }
            if (allWorkers.size() < maxWorkers) {
                ThreadWorker threadWorker = new ThreadWorker(threadFactory);
                allWorkers.add(threadWorker);//添加到列表
                MasterLog.logErrorWithTag(TAG, " add(w): size:" + allWorkers.size() + " " + this);
                return threadWorker;
            }
            return null;
        }


        @Override
        public boolean isUnsubscribed() {
            // Always reports subscribed, and unsubscribe below is empty, so the shared worker
            // stays usable. SleepingAction's cancellation checks against it therefore always pass.
            return false;
        }

        @Override
        public Subscription schedule(Action0 action) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{action}, this, patchRedirect, false, 4075, new Class[]{Action0.class}, Subscription.class);
            if (proxy.isSupport) {
                return (Subscription) proxy.result;
            }
            // An immediate action is keyed by the current time, so it sorts after anything that
            // was already due.
            return enqueue(action, now());
        }

        /**
         * 支持延时
         */
        @Override
        public Subscription schedule(final Action0 action, long delayTime, TimeUnit unit) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{action, delayTime, unit}, this, patchRedirect, false, 4076, new Class[]{Action0.class, long.class, TimeUnit.class}, Subscription.class);
            if (proxy.isSupport) {
                return (Subscription) proxy.result;
            }
            // execTime is also the queue key. A delayed action with execTime 1000 that is enqueued
            // at 1005 sorts ahead of a pending immediate action keyed 1003.
            final long execTime = now() + unit.toMillis(delayTime);
            // The delay is timed on this object's own executor thread, so no pooled worker is held
            // while waiting. When it ends, the action is queued like an immediate one.
            final CompositeSubscription delayed = new CompositeSubscription();
            delayed.add(super.schedule(new Action0() {
                public static PatchRedirect patchRedirect;

                @Override
                public void call() {
                    // If a worker picks the wrapped action up before execTime, SleepingAction
                    // sleeps through the time that is left.
                    delayed.add(enqueue(new SleepingAction(action, InnerCachedThreadScheduler.this, execTime), execTime));
                }
            }, delayTime, unit));
            // Unsubscribing this composite cancels the pending delay, and also the enqueue
            // subscription if enqueue already ran.
            return delayed;
        }

        @Override
        public void unsubscribe() {

        }

        public final class ThreadWorker extends NewThreadWorker {
            public static PatchRedirect patchRedirect;
            /**
             * The now() time at which this worker last went idle; the evictor compares it with the
             * current time.
             */
            public long expirationTime = 0;

            public ThreadWorker(ThreadFactory threadFactory) {
                super(threadFactory);
            }

            public long getExpirationTime() {
                return expirationTime;
            }

            public void setExpirationTime(long expirationTime) {
                this.expirationTime = expirationTime;
            }

            /**
             * action结束后将Worker放回空闲队列，并继续分发等待中的action
             */
            @Override
            public ScheduledAction scheduleActual(Action0 action, long delayTime, TimeUnit unit) {
                // Runs the action on this worker's thread and attaches a hook to its
                // ScheduledAction. RxJava unsubscribes a ScheduledAction after its action runs or
                // when it is cancelled. The hook then marks this worker idle, restarts the evictor
                // if it had stopped, and dispatches the next pending action. With a delay of 0,
                // the superclass submits the action directly and never reads the null unit.
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{action, delayTime, unit}, this, patchRedirect, false, 4131, new Class[]{Action0.class, long.class, TimeUnit.class}, ScheduledAction.class);
                if (proxy.isSupport) {
                    return (ScheduledAction) proxy.result;
                }
                ScheduledAction schedule = super.scheduleActual(action, delayTime, unit);
                schedule.add(new Subscription() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void unsubscribe() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4047, new Class[0], Void.TYPE).isSupport) {
                            return;
                        }
                        ThreadWorker.this.setExpirationTime(now());
                        getIdleWorkers(InnerCachedThreadScheduler.this).offer(ThreadWorker.this); //放到空闲队列
                        reviveEvictor(InnerCachedThreadScheduler.this);
                        triggerDispatch(InnerCachedThreadScheduler.this);
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return false;
                    }
                });
                return schedule;
            }
        }

        /**
         * These static accessors let ThreadWorker's hook reach the enclosing scheduler's factory,
         * idle queue, evictor and dispatch.
         */
        public static ThreadFactory getThreadFactory(InnerCachedThreadScheduler threadScheduler) {
            return threadScheduler.threadFactory;
        }

        public static ConcurrentLinkedQueue getIdleWorkers(InnerCachedThreadScheduler threadScheduler) {
            return threadScheduler.idleWorkers;
        }

        public static void reviveEvictor(InnerCachedThreadScheduler threadScheduler) {
            if (PatchProxy.proxy(new Object[]{threadScheduler}, null, patchRedirect, true, 4080, new Class[]{InnerCachedThreadScheduler.class}, Void.TYPE).isSupport) {
                return;
            }
            threadScheduler.startEvictor();
        }

        public static void triggerDispatch(InnerCachedThreadScheduler threadScheduler) {
            if (PatchProxy.proxy(new Object[]{threadScheduler}, null, patchRedirect, true, 4081, new Class[]{InnerCachedThreadScheduler.class}, Void.TYPE).isSupport) {
                return;
            }
            threadScheduler.dispatchPending();
        }
    }

    /**
     * The priority queue entry, ordered by timeMillis with ties broken by sequenceNumber. Example:
     * two actions keyed 1000 with numbers 5 and 6 run number 5 first.
     */
    public static final class TimedAction implements Comparable {
        public static PatchRedirect patchRedirect;
        public final Action0 action;
        public final Long timeMillis;
        public final int sequenceNumber;

        public TimedAction(Action0 action, Long timeMillis, int sequenceNumber) {
            this.action = action;
            this.timeMillis = timeMillis;
            this.sequenceNumber = sequenceNumber;
        }

        @Override
        public int compareTo(Object another) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{another}, this, patchRedirect, false, 4006, new Class[]{Object.class}, Integer.TYPE);
            if (proxy.isSupport) {
                return (int) proxy.result;
            }
            // Comparable is raw here, so the cast assumes the other object is a TimedAction; that
            // holds for everything inside timedActions.
            return compareOrder((TimedAction) another);
        }

        public int compareOrder(TimedAction obj) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, 4005, new Class[]{TimedAction.class}, Integer.TYPE);
            if (proxy.isSupport) {
                return (int) proxy.result;
            }
            int result = timeMillis.compareTo(obj.timeMillis);
            if (result == 0) {
                // if timeMillis is equal, we need to compare by sequence number
                return compare(sequenceNumber, obj.sequenceNumber);
            }
            return result;
        }
    }

    /**
     * 延时执行的action
     */
    public static class SleepingAction implements Action0 {
        /**
         * Sleeps on the running thread until execTimeMillis, measured by worker.now(), and then
         * calls the action. It skips the action if the worker reports unsubscribed before or after
         * the wait. Example: execTime 1000 picked up at 990 sleeps 10 ms; picked up at 1005, it
         * runs at once.
         */
        public static PatchRedirect patchRedirect;
        public final Action0 action;
        public final Worker worker;
        public final long execTimeMillis;

        public SleepingAction(Action0 action, Worker worker, long execTimeMillis) {
            this.action = action;
            this.worker = worker;
            this.execTimeMillis = execTimeMillis;
        }

        @Override
        public void call() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3942, new Class[0], Void.TYPE).isSupport) {
                return;
            }
            //如果已经取消掉了...
            if (worker.isUnsubscribed()) {
                return;
            }
            // wait until a specific time
            long delay = execTimeMillis - worker.now();
            if (delay > 0) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and skips the action, which was cancelled
                    // while waiting.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            if (worker.isUnsubscribed()) {
                return;
            }
            action.call();
        }
    }

    public final class LauncherThreadFactory extends AtomicLong implements ThreadFactory {
        /**
         * The AtomicLong this class extends is the per-factory counter behind thread names: the
         * first thread gets prefix plus '1', then '2', and so on. Threads are daemon threads, so
         * they do not keep the process alive, and each one drops to background priority when it
         * starts running.
         */
        public static PatchRedirect patch$Redirect;
        public final String prefix;

        public LauncherThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(final Runnable runnable) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{runnable}, this, patch$Redirect, false, 3898, new Class[]{Runnable.class}, Thread.class);
            if (proxy.isSupport) {
                return (Thread) proxy.result;
            }
            Thread thread = new Thread(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3943, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    /**
                     * 默认低于 普通优先级
                     */
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND); //降级优先级
                    runnable.run();
                }
                //为每个线程起名
            }, prefix + incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }

}

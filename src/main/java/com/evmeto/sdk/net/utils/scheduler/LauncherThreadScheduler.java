/*
 * Runs RxJava actions on a pool of at most five reusable background threads, shared by every
 * worker that this scheduler hands out. A submitted action goes into a priority queue ordered by
 * run time and then by submission sequence. It runs at once if an idle or new pooled worker can be
 * obtained; otherwise it waits until a finishing worker drains the head of the queue. A single
 * evictor thread shuts down workers that have sat idle past a check, and it stops itself once no
 * workers remain. Most methods first call PatchProxy.proxy and, when the result reports isSupport,
 * return that result instead of running their own body.
 */
package com.evmeto.sdk.net.utils.scheduler;

import android.os.Looper;
import android.os.Process;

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
 * 缓存线程调度器
 */
public final class LauncherThreadScheduler extends Scheduler {
    public static PatchRedirect patchRedirect;
    public final static String tag = "LauncherThreadScheduler";
    /**
     * 单位：秒
     */
    public final static long keepAliveSeconds = 60;
    public static AtomicInteger threadCounter = new AtomicInteger(0);
    /**
     * Upper bound on the number of pooled ThreadWorkers that obtainWorker will create; it is read
     * on every call, so changing it affects later calls only.
     */
    public static int maxWorkers = 5;
    /**
     * Built per scheduler instance; it relies on keepAliveUnit, which is static and so already set
     * when this instance initializer runs.
     */
    public InnerCachedThreadScheduler cachedScheduler = new InnerCachedThreadScheduler(new LauncherThreadFactory("LauncherThreadScheduler-"), keepAliveSeconds, keepAliveUnit);
    public static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    /**
     * The instance is created when this holder class is first initialized, so JVM
     * class-initialization rules give one lazily built scheduler.
     */
    public static class LazyHolder {
        public static PatchRedirect patchRedirect;
        public static final LauncherThreadScheduler instance = new LauncherThreadScheduler();

        public static LauncherThreadScheduler getInstance() {
            return instance;
        }
    }

    public static LauncherThreadScheduler getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 4018, new Class[0], LauncherThreadScheduler.class);
        if (proxyResult.isSupport) {
            return (LauncherThreadScheduler) proxyResult.result;
        }
        return LazyHolder.getInstance();
    }

    private LauncherThreadScheduler() {
        MasterLog.logErrorWithTag(tag, "new LauncherThreadScheduler():" + this + " " + this.cachedScheduler);
    }

    /**
     * Every call returns the same shared InnerCachedThreadScheduler, so all callers share one
     * queue and one pool.
     */
    @Override
    public Worker createWorker() {
        return this.cachedScheduler;
    }

    /**
     * Acts both as the Rx Worker handed to callers and as the pool manager; its inherited
     * NewThreadWorker executor is used only to time the delays of delayed schedules.
     */
    public static class InnerCachedThreadScheduler extends NewThreadWorker implements Subscription {
        public static PatchRedirect patchRedirect;

        /**
         * Every worker created and not yet evicted, busy or idle; its size is what obtainWorker
         * compares with maxWorkers.
         */
        public final ConcurrentLinkedQueue<ThreadWorker> allWorkers;
        /**
         * Workers free to take a task, kept in release order so the oldest release sits at the
         * head.
         */
        public final ConcurrentLinkedQueue<ThreadWorker> idleWorkers;
        public ThreadFactory threadFactory;
        public ScheduledExecutorService evictor;
        public final long keepAliveNanos;
        public final AtomicInteger sequenceCounter = new AtomicInteger();
        /**
         * Pending actions, with the earliest execTime first and, within equal execTimes, the
         * lowest sequence first.
         */
        public final PriorityBlockingQueue<TimedAction> scheduledActions = new PriorityBlockingQueue<TimedAction>();

        public InnerCachedThreadScheduler(ThreadFactory factory, long keepAliveTime, TimeUnit unit) {
            super(factory);
            threadFactory = factory;
            idleWorkers = new ConcurrentLinkedQueue<ThreadWorker>();
            allWorkers = new ConcurrentLinkedQueue<ThreadWorker>();
            this.keepAliveNanos = unit.toNanos(keepAliveTime);
            // Starts the evictor at once, so even a fresh scheduler has an evictor thread until
            // the first check finds no workers.
            this.startEvictor();
        }

        /**
         * Always reports active, so the shared worker can never be seen as cancelled by Rx or by
         * SleepingAction.
         */
        @Override
        public boolean isUnsubscribed() {
            return false;
        }

        /**
         * Deliberately empty: unsubscribing the shared worker neither stops its threads nor clears
         * the queue.
         */
        @Override
        public void unsubscribe() {

        }

        /**
         * One pooled thread, reused across many actions; it returns itself to the idle queue each
         * time an action it ran is unsubscribed.
         */
        public final class ThreadWorker extends NewThreadWorker {
            public static PatchRedirect patchRedirect;

            /**
             * Timestamp in now() milliseconds at which the worker last went idle; the evictor
             * compares it with the current time.
             */
            public long expirationTime = 0L;

            public ThreadWorker(ThreadFactory threadFactory) {
                super(threadFactory);
            }

            @Override
            public ScheduledAction scheduleActual(final Action0 action, long delayTime, TimeUnit unit) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{action, new Long(delayTime), unit}, this, patchRedirect, false, 3902, new Class[]{Action0.class, Long.TYPE, TimeUnit.class}, ScheduledAction.class);
                if (proxyResult.isSupport) {
                    return (ScheduledAction) proxyResult.result;
                }
                ScheduledAction s = super.scheduleActual(action, delayTime, unit);
                // Attached to the ScheduledAction so that when the action completes or is
                // cancelled, the worker is recycled instead of left busy.
                s.add(new Subscription() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void unsubscribe() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4050, new Class[0], Void.TYPE).isSupport) {
                            return;
                        }
                        // The stamp is the release time itself, so the next evictor tick at or
                        // after it treats this worker as expired.
                        ThreadWorker.this.setExpirationTime(ThreadWorker.this.now());
                        getIdleWorkers(InnerCachedThreadScheduler.this).offer(ThreadWorker.this);
                        ensureEvictor(InnerCachedThreadScheduler.this);
                        // Hands the freed capacity to the oldest waiting action, which is how
                        // queued actions run once all five workers were busy.
                        drainQueue(InnerCachedThreadScheduler.this);
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return false;
                    }
                });
                return s;
            }

            public long getExpirationTime() {
                return expirationTime;
            }

            public void setExpirationTime(long expirationTime) {
                this.expirationTime = expirationTime;
            }
        }

        /**
         * Static accessors let the anonymous inner classes reach this scheduler's fields.
         */
        public static ThreadFactory getThreadFactory(InnerCachedThreadScheduler innerCachedThreadScheduler) {
            return innerCachedThreadScheduler.threadFactory;
        }

        public static ConcurrentLinkedQueue getIdleWorkers(InnerCachedThreadScheduler innerCachedThreadScheduler) {
            return innerCachedThreadScheduler.idleWorkers;
        }

        public static void ensureEvictor(InnerCachedThreadScheduler innerCachedThreadScheduler) {
            if (PatchProxy.proxy(new Object[]{innerCachedThreadScheduler}, null, patchRedirect, true, 3936, new Class[]{InnerCachedThreadScheduler.class}, Void.TYPE).isSupport) {
                return;
            }
            innerCachedThreadScheduler.startEvictor();
        }

        public static void drainQueue(InnerCachedThreadScheduler innerCachedThreadScheduler) {
            if (PatchProxy.proxy(new Object[]{innerCachedThreadScheduler}, null, patchRedirect, true, 3937, new Class[]{InnerCachedThreadScheduler.class}, Void.TYPE).isSupport) {
                return;
            }
            innerCachedThreadScheduler.drainOne();
        }

        /**
         * Queues the action with the given run time, then tries to run it right away on a pooled
         * worker.
         */
        private Subscription enqueue(Action0 action, final long execTime) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{action, new Long(execTime)}, this, patchRedirect, false, 3933, new Class[]{Action0.class, Long.TYPE}, Subscription.class);
            if (proxyResult.isSupport) {
                return (Subscription) proxyResult.result;
            }
            // The sequence breaks ties between equal execTimes: two actions at time 500 with
            // sequences 7 and 8 run 7 first.
            final TimedAction timedAction = new TimedAction(action, execTime, sequenceCounter.incrementAndGet());
            scheduledActions.add(timedAction);

            // May be null when all maxWorkers workers are busy, in which case the action stays
            // queued.
            ThreadWorker worker = obtainWorker();
            if (null != worker) {
                // The caller's own action is taken from the queue, so the returned subscription
                // belongs to it. Older queued actions are left for drainOne.
                TimedAction mAction = scheduledActions.remove(timedAction) ? timedAction : null;
                if (null != mAction) {
                    MasterLog.logErrorWithTag(tag, Thread.currentThread().getId() + " " + "scheduleActual action : " + mAction.sequence + " time :" + mAction.execTime);
                    return worker.scheduleActual(mAction.action, 0, null);
                } else {
                    // Reached when another thread's drainOne already polled this action, so the
                    // obtained worker goes back to idle and takes the next queued action.
                    worker.setExpirationTime(worker.now());
                    idleWorkers.offer(worker);
                    startEvictor();
                    drainOne();
                    // The action is already owned by whoever polled it, so the caller gets a
                    // subscription that cannot cancel it.
                    return Subscriptions.unsubscribed();
                }
            } else {
                // Cancelling this subscription only removes the action while it still waits in the
                // queue; once drained it runs anyway.
                return Subscriptions.create(new Action0() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void call() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3918, new Class[0], Void.TYPE).isSupport) {
                            return;
                        }
                        scheduledActions.remove(timedAction);
                    }
                });
            }
        }

        /**
         * Synchronized so that obtaining a worker and polling the head happen together, without
         * racing another drain.
         */
        private synchronized void drainOne() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3934, new Class[0], Void.TYPE).isSupport) {
                return;
            }
            if (scheduledActions != null && !scheduledActions.isEmpty()) {
                ThreadWorker worker = obtainWorker();
                if (worker != null) {
                    // Takes the head, meaning the earliest execTime and then the lowest sequence.
                    TimedAction mAction = scheduledActions.poll();
                    if (mAction != null) {
                        worker.scheduleActual(mAction.action, 0, null);
                    }
                }
            }
        }

        /**
         * Creates the evictor lazily and only when none exists, so repeated calls from released
         * workers do not add threads.
         */
        private synchronized void startEvictor() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3928, new Class[0], Void.TYPE).isSupport) {
                return;
            }
            if (evictor == null) {
                evictor = Executors.newScheduledThreadPool(1, new ThreadFactory() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public Thread newThread(Runnable r) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{r}, this, patchRedirect, false, 4019, new Class[]{Runnable.class}, Thread.class);
                        if (proxyResult.isSupport) {
                            return (Thread) proxyResult.result;
                        }
                        // Uses the pool's factory, so the evictor thread is also daemon and
                        // background priority, with " (Evictor)" added to its name.
                        Thread thread = getThreadFactory(InnerCachedThreadScheduler.this).newThread(r);
                        thread.setName(thread.getName() + " (Evictor)");
                        return thread;
                    }
                });
                tryEnableCancelPolicy(evictor);
                // Checks every keepAliveNanos (60 seconds), with the first check one full period
                // after start.
                evictor.scheduleWithFixedDelay(new Runnable() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4064, new Class[0], Void.TYPE).isSupport) {
                            return;
                        }
                        evictExpiredWorkers();
                    }
                }, keepAliveNanos, keepAliveNanos, TimeUnit.NANOSECONDS);
            }
        }

        /**
         * Shuts down only when no worker exists at all; busy workers in allWorkers keep the
         * evictor running.
         */
        private synchronized void stopEvictor() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3929, new Class[0], Void.TYPE).isSupport) {
                return;
            }
            if (!idleWorkers.isEmpty() || !allWorkers.isEmpty()) {
                return;
            }
            evictor.shutdown();
            // Cleared so that a later startEvictor builds a new evictor.
            evictor = null;
        }

        /**
         * Runs on the evictor thread; the log line records whether that is the main looper.
         */
        public void evictExpiredWorkers() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3930, new Class[0], Void.TYPE).isSupport) {
                return;
            }
            MasterLog.logErrorWithTag(tag, "evictExpiredWorkers in mainthread:" + (Looper.myLooper() == Looper.getMainLooper()));
            if (!idleWorkers.isEmpty()) {
                long currentTimestamp = now();
                // Scans in release order and stops at the first worker whose stamp is still in the
                // future, since all later ones were released later.
                for (ThreadWorker threadWorker : idleWorkers) {
                    // Example: stamps 100 and 200 with a tick at 150 remove the first and stop at
                    // the second.
                    if (threadWorker.getExpirationTime() > currentTimestamp) {
                        break;
                    }
                    if (idleWorkers.remove(threadWorker)) {
                        allWorkers.remove(threadWorker);
                        MasterLog.logErrorWithTag(tag, allWorkers.size() + " " + "remove: " + threadWorker.toString() + " " + this.toString());
                        // Unsubscribing a NewThreadWorker shuts down its executor, ending the
                        // pooled thread.
                        threadWorker.unsubscribe();
                    }
                }
            }

            // Once nothing is pooled, the evictor is stopped until a released worker starts it
            // again.
            if (idleWorkers.isEmpty() && allWorkers.isEmpty()) {
                MasterLog.logErrorWithTag(tag, "stopEvict");
                stopEvictor();
            }
        }

        /**
         * Synchronized so that the size check and the add below cannot let concurrent callers
         * exceed maxWorkers.
         */
        public synchronized ThreadWorker obtainWorker() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3935, new Class[0], ThreadWorker.class);
            if (proxyResult.isSupport) {
                return (ThreadWorker) proxyResult.result;
            }
            // The loop handles a poll that returns null because another thread emptied the queue
            // after the isEmpty check.
            while (!idleWorkers.isEmpty()) {
                ThreadWorker worker = idleWorkers.poll();
                if (null != worker) {
                    return worker;
                }
            }

            if (allWorkers.size() < maxWorkers) {
                ThreadWorker worker = new ThreadWorker(threadFactory);
                allWorkers.add(worker);
                MasterLog.logErrorWithTag(tag, " add(w): size:" + allWorkers.size() + " " + this);
                return worker;
            }

            // Null tells callers to leave the action queued for a later drain.
            return null;
        }

        @Override
        public Subscription schedule(Action0 action) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{action}, this, patchRedirect, false, 3931, new Class[]{Action0.class}, Subscription.class);
            if (proxyResult.isSupport) {
                return (Subscription) proxyResult.result;
            }
            // Using now() as the run time orders immediate actions by arrival, with ties broken by
            // sequence.
            return enqueue(action, now());
        }

        @Override
        public Subscription schedule(final Action0 action, final long delayTime, final TimeUnit unit) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{action, new Long(delayTime), unit}, this, patchRedirect, false, 3932, new Class[]{Action0.class, Long.TYPE, TimeUnit.class}, Subscription.class);
            if (proxyResult.isSupport) {
                return (Subscription) proxyResult.result;
            }
            // Absolute run time in now() milliseconds: a 2-second delay requested at 1000 gives
            // 3000.
            final long dt = now() + unit.toMillis(delayTime);
            // The delay is timed on this object's own executor thread, so no pooled worker is held
            // while waiting. When it ends, the action is queued like an immediate one.
            final CompositeSubscription delayed = new CompositeSubscription();
            delayed.add(super.schedule(new Action0() {
                public static PatchRedirect patchRedirect;

                @Override
                public void call() {
                    // Queues with execTime dt, so among waiting actions it ranks by its intended
                    // run time; the SleepingAction sleeps any time still left before calling
                    // through.
                    delayed.add(enqueue(new SleepingAction(action, InnerCachedThreadScheduler.this, dt), dt));
                }
            }, delayTime, unit));
            return delayed;
        }
    }

    /**
     * Priority-queue entry; compareTo casts its argument, so comparing with any other type throws
     * ClassCastException.
     */
    public static final class TimedAction implements Comparable {
        public static PatchRedirect patchRedirect;

        public final Long execTime;
        public final Action0 action;
        public final int sequence;

        public TimedAction(Action0 action, Long execTime, int sequence) {
            this.action = action;
            this.execTime = execTime;
            this.sequence = sequence;
        }

        public int compareTimed(TimedAction timed) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{timed}, this, patchRedirect, false, 4024, new Class[]{TimedAction.class}, Integer.TYPE);
            if (proxyResult.isSupport) {
                return ((Integer) proxyResult.result).intValue();
            }
            int result = this.execTime.compareTo(timed.execTime);
            // Falls back to the sequence only when the execTimes are equal.
            return result == 0 ? compare(this.sequence, timed.sequence) : result;
        }

        public int compareTo(Object obj) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, 4025, new Class[]{Object.class}, Integer.TYPE);
            if (proxyResult.isSupport) {
                return ((Integer) proxyResult.result).intValue();
            }
            return compareTimed((TimedAction) obj);
        }
    }

    /**
     * Wraps an action so that it waits until scheduledTime on the pooled thread before running.
     */
    public static class SleepingAction implements Action0 {
        public static PatchRedirect patchRedirect;

        public final Action0 action;
        public final Worker worker;
        public final long scheduledTime;

        public SleepingAction(Action0 action, Worker worker, long scheduledTime) {
            this.action = action;
            this.worker = worker;
            this.scheduledTime = scheduledTime;
        }

        @Override
        public void call() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4082, new Class[0], Void.TYPE).isSupport) {
                return;
            }
            // With the InnerCachedThreadScheduler passed in by schedule, isUnsubscribed always
            // returns false, so these checks do not skip the action.
            if (worker.isUnsubscribed()) {
                return;
            }

            // perform a sleeping instead of busy waiting
            long delay = scheduledTime - worker.now();
            // A zero or negative gap runs at once; for example, scheduledTime 3000 and now 2990
            // sleep 10 ms.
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

            // Rechecked after sleeping, because cancellation may come during the wait.
            if (worker.isUnsubscribed()) {
                return;
            }
            action.call();
        }
    }

    /**
     * Three-way int comparison returning -1, 0 or 1, used for sequence ties.
     */
    public static int compare(int x, int y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }

    /**
     * Thread factory creating daemon threads that run at background priority.
     */
    public final class LauncherThreadFactory extends AtomicLong implements ThreadFactory {
        public static PatchRedirect patchRedirect;

        public final String prefix;

        /**
         * The AtomicLong value this class extends counts created threads, giving names such as
         * "LauncherThreadScheduler-1", then "-2".
         */
        public LauncherThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(final Runnable runnable) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{runnable}, this, patchRedirect, false, 3952, new Class[]{Runnable.class}, Thread.class);
            if (proxyResult.isSupport) {
                return (Thread) proxyResult.result;
            }
            Thread thread = new Thread(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3899, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    // Set inside run because Process.setThreadPriority changes the calling thread,
                    // so it must execute on the new thread itself.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    runnable.run();
                }
            }, prefix + incrementAndGet());

            // Daemon threads do not keep the process alive when only pool threads remain.
            thread.setDaemon(true);
            return thread;
        }
    }
}

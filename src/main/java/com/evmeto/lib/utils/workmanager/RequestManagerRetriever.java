/*
 * Runs NamedRunnable tasks after a delay, once or at a fixed rate, and lets callers cancel them
 * one at a time or all at once for an activity. schedule attaches a debug watch listener, wraps
 * the task in a Worker and gives it to a single-threaded scheduled executor. When the timer fires,
 * the Worker does not run the task itself but posts it to the Dispatcher: through postTimed when
 * sequential, through post otherwise. Each returned DefautTimerFuture undoes these steps: it
 * blanks the Worker's task, removes it from the Dispatcher and cancels the timer. Futures of tasks
 * bound to a live activity are also recorded in futuresByActivity under lock, so
 * cancelActivityTasks can cancel them together. Each method first consults PatchProxy and returns
 * its result instead when isSupport is set.
 */
package com.evmeto.lib.utils.workmanager;

import android.app.Activity;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class RequestManagerRetriever {
    public static PatchRedirect patchRedirect;
    public static final int MODE_ONE_SHOT = 0;
    public static final int MODE_PERIODIC = 0;
    // Scheduled futures keyed by the hash code of the activity that owns them
    public final SparseArray<List<TimerFuture>> futuresByActivity = new SparseArray<List<TimerFuture>>();
    /**
     * Volatile so that the unsynchronized read in getInstance sees a fully built object.
     */
    public static volatile RequestManagerRetriever instance;

    /**
     * A single thread fires every timer, and Worker.run only posts to the Dispatcher, so the timer
     * thread does not run task bodies itself.
     */
    public ScheduledExecutorService executor;
    /**
     * Guards futuresByActivity and the scheduling steps in schedule and cancelActivityTasks.
     */
    public final Object lock = new Object();

    /**
     * Handle that undoes one schedule call; task and future are both null when the activity was
     * already finishing or destroyed.
     */
    public class DefautTimerFuture implements TimerFuture {
        public static PatchRedirect patchRedirect;
        public ScheduledFuture future;
        public Runnable task;
        public boolean sequential;

        public DefautTimerFuture(ScheduledFuture future, Runnable task, boolean sequential) {
            this.future = future;
            this.task = task;
            this.sequential = sequential;
        }

        @Override
        public boolean cancel() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5957, new Class[0], Boolean.TYPE);
            if (result.isSupport) {
                return ((Boolean) result.result).booleanValue();
            }
            if (task != null) {
                if (task instanceof Worker) {
                    // Runs already posted by the worker then do nothing.
                    ((Worker) task).task = null;
                }
                // Removal must match the Dispatcher call the Worker posts through: postTimed pairs
                // with removeFromTimer, and post pairs with removeFromCached.
                if (sequential) {
                    getDispatcher(RequestManagerRetriever.this).removeFromTimer(task);
                } else {
                    getDispatcher(RequestManagerRetriever.this).removeFromCached(task);
                }
            }
            if (future != null) {
                // Passing true interrupts the timer thread if it is inside Worker.run at that
                // moment; for a fixed-rate task this also stops every later firing.
                return future.cancel(true);
            } else if (Utils.debug) {
                // A future without a scheduled task is only created for a finishing or destroyed activity
                throw new RuntimeException("check if your activity is destoryed");
            } else {
                // In non-debug builds the empty handle reports that nothing was cancelled.
                return false;
            }
        }
    }

    /**
     * Runnable handed to the executor; on each firing it posts a fresh wrapper to the Dispatcher,
     * so a fixed-rate schedule posts once per interval.
     */
    public class Worker implements Runnable {
        public static PatchRedirect patchRedirect;
        public boolean sequential = false;
        /**
         * Volatile because cancel may clear it from a different thread than the one calling
         * runTask.
         */
        public volatile Runnable task;

        public Worker(NamedRunnable runnable, boolean sequential) {
            this.task = runnable;
            this.sequential = sequential;
        }

        public void runTask() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5960, new Class[0], Void.TYPE).isSupport) {
                return;
            }
            // Copied to a local so that a cancel between the null check and run cannot cause a
            // NullPointerException.
            Runnable task = this.task;
            if (task != null) {
                task.run();
            }
        }

        @Override
        public void run() {
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5961, new Class[0], Void.TYPE).isSupport) {
                if (sequential) {
                    RequestManagerRetriever.getDispatcher(RequestManagerRetriever.this).postTimed(new Runnable() {
                        public static PatchRedirect patchRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5958, new Class[0], Void.TYPE).isSupport) {
                                runTask();
                            }
                        }
                    });
                } else {
                    RequestManagerRetriever.getDispatcher(RequestManagerRetriever.this).post(new Runnable() {
                        public static PatchRedirect patchRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5959, new Class[0], Void.TYPE).isSupport) {
                                runTask();
                            }
                        }
                    });
                }
            }
        }
    }

    public Dispatcher dispatcher;
    public Watcher watcher;

    public RequestManagerRetriever() {
        executor = Executors.newSingleThreadScheduledExecutor();
        dispatcher = new Dispatcher();
        watcher = new Watcher(dispatcher);
    }

    public static RequestManagerRetriever getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5962, new Class[0], RequestManagerRetriever.class);
        if (result.isSupport) {
            return (RequestManagerRetriever) result.result;
        }
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two racing callers from both creating one.
        if (instance == null) {
            synchronized (DYWorkManager.class) {
                if (instance == null) {
                    instance = new RequestManagerRetriever();
                }
            }
        }
        return instance;
    }

    public void cancelActivityTasks(@NonNull Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 5965, new Class[]{Activity.class}, Void.TYPE).isSupport) {
            synchronized (lock) {
                // This is the same key schedule uses through addFuture, so this lookup finds every
                // future recorded for this activity.
                int id = activity.hashCode();
                List<TimerFuture> list = futuresByActivity.get(id);
                if (list != null) {
                    for (TimerFuture future : list) {
                        // Entries recorded by schedule always hold a non-null future, so these
                        // cancels do not reach the debug exception.
                        future.cancel();
                    }
                    list.clear();
                    // Removing the key lets later schedule calls for the same activity start a
                    // fresh list.
                    futuresByActivity.remove(id);
                }
            }
        }
    }

    /**
     * Takes no lock itself; schedule calls it while holding lock.
     */
    public void addFuture(int id, TimerFuture future) {
        if (!PatchProxy.proxy(new Object[]{new Integer(id), future}, this, patchRedirect, false, 5964, new Class[]{Integer.TYPE, TimerFuture.class}, Void.TYPE).isSupport) {
            List<TimerFuture> list = futuresByActivity.get(id);
            if (list == null) {
                list = new ArrayList<TimerFuture>();
                futuresByActivity.put(id, list);
            }
            list.add(future);
        }
    }

    public TimerFuture schedule(@Nullable Activity activity, @NonNull NamedRunnable runnable, long delayMills, long intervalsMills, boolean sequential) {
        Object[] objArr = {activity, runnable, new Long(delayMills), new Long(intervalsMills), new Byte(sequential ? (byte) 1 : 0)};
        Class[] clsArr = new Class[5];
        clsArr[0] = Activity.class;
        clsArr[1] = NamedRunnable.class;
        clsArr[2] = Long.TYPE;
        clsArr[3] = Long.TYPE;
        clsArr[4] = Boolean.TYPE;
        PatchProxyResult result = PatchProxy.proxy(objArr, this, patchRedirect, false, 5963, clsArr, TimerFuture.class);
        if (result.isSupport) {
            return (TimerFuture) result.result;
        }
        TimerFuture timerFuture;
        synchronized (lock) {
            // Runs before the destroyed check, so in debug builds even a task that is never
            // scheduled gets a listener.
            watcher.attachWatchListener(runnable, sequential);
            Worker worker = new Worker(runnable, sequential);
            if (activity != null) {
                // No timer starts and nothing is recorded for a finishing or destroyed activity,
                // so the runnable never runs, and the handle's cancel throws in debug builds and
                // returns false otherwise.
                if (activity.isDestroyed() || activity.isFinishing()) {
                    timerFuture = new DefautTimerFuture(null, null, sequential);
                } else {
                    ScheduledFuture scheduledFuture;
                    // An interval of zero or less means a single run; with delay 1000 and interval
                    // 500, the task fires at 1 s, 1.5 s, 2 s and so on until cancelled.
                    if (intervalsMills > 0) {
                        scheduledFuture = executor.scheduleAtFixedRate(worker, delayMills, intervalsMills, TimeUnit.MILLISECONDS);
                    } else {
                        scheduledFuture = executor.schedule(worker, delayMills, TimeUnit.MILLISECONDS);
                    }
                    timerFuture = new DefautTimerFuture(scheduledFuture, worker, sequential);
                    addFuture(activity.hashCode(), timerFuture);
                }
            } else {
                // Without an activity the future is not recorded, so only the returned handle can
                // cancel it.
                ScheduledFuture scheduledFuture;
                if (intervalsMills > 0) {
                    scheduledFuture = executor.scheduleAtFixedRate(worker, delayMills, intervalsMills, TimeUnit.MILLISECONDS);
                } else {
                    scheduledFuture = executor.schedule(worker, delayMills, TimeUnit.MILLISECONDS);
                }
                timerFuture = new DefautTimerFuture(scheduledFuture, worker, sequential);
            }
        }
        return timerFuture;
    }

    /**
     * Static accessor that the inner classes use to reach the outer instance's dispatcher.
     */
    public static Dispatcher getDispatcher(RequestManagerRetriever retriever) {
        return retriever.dispatcher;
    }
}

package com.evmeto.lib.utils.workmanager;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

public class RequestManager {

    public Context context;

    /**
     * Stores whatever context it is given; the manager keeps that context alive for as long as the
     * manager itself is reachable.
     */
    public RequestManager(Context activity) {
        this.context = activity;
    }

    /**
     * The activity is looked up from the context on every scheduling call, and the retriever files
     * the task under that activity.
     */
    private TimerFuture scheduleTask(@NonNull NamedRunnable runnable, long delay, long duration, boolean isRepeat) {
        Activity activity = Utils.findActivity(context);
        return RequestManagerRetriever.getInstance().schedule(activity, runnable, delay, duration, isRepeat);
    }

    /**
     * 每隔delay时间重复执行runnable
     *
     * @param runnable 执行的runnable
     * @param delay    间隔时间，单位是毫秒
     * @return 返回future
     */
    public TimerFuture scheduleRepeating(@NonNull NamedRunnable runnable, long delay) {
        return scheduleTask(runnable, delay, delay, true);
    }

    /**
     * delay之后重复执行
     *
     * @param runnable       执行的runnable
     * @param delayOfNow     延时导致第一次执行
     * @param durationOfDiff 距离第一次执行后，多少时间执行第二次，第三次以此类推
     * @return 返回future
     */
    public TimerFuture scheduleRepeatingWithPeriod(@NonNull NamedRunnable runnable, long delayOfNow, long durationOfDiff) {
        return scheduleTask(runnable, delayOfNow, durationOfDiff, true);
    }

    /**
     * 延时delay的方式执行runnable
     *
     * @return 返回future
     */
    public TimerFuture scheduleDelayed(@NonNull NamedRunnable runnable, long delay) {
        return scheduleOnce(runnable, delay, 0);
    }

    /**
     * 立刻执行
     */
    public void scheduleNow(@NonNull NamedRunnable runnable) {
        // Returns nothing, so the caller gets no TimerFuture for this task.
        scheduleOnce(runnable, 0, 0);
    }

    /**
     * 立刻开始重复执行
     */
    public void scheduleRepeatingNow(@NonNull NamedRunnable runnable) {
        // Repeats with delay 0 and duration 0; as in scheduleNow, the future is not returned.
        scheduleTask(runnable, 0, 0, true);
    }

    /**
     * 只执行一次
     *
     * @param runnable 执行的runnable
     * @param delay    延时执行时间
     * @param duration 间隔时间
     * @return 返回future
     */
    public TimerFuture scheduleOnce(@NonNull NamedRunnable runnable, long delay, long duration) {
        return scheduleTask(runnable, delay, 0, false);
    }

    /**
     * Runs the runnable once, as soon as possible.
     */
    public TimerFuture submit(@NonNull NamedRunnable runnable) {
        return scheduleOnce(runnable, 0, 0);
    }

    /**
     * Runs the runnable after delay ms and then every period ms.
     */
    public TimerFuture schedule(@NonNull NamedRunnable runnable, long delay, long period) {
        return scheduleRepeatingWithPeriod(runnable, delay, period);
    }

    /**
     * Runs the runnable after delay ms and then every period ms.
     */
    public TimerFuture schedulePeriodic(@NonNull NamedRunnable runnable, long delay, long period) {
        return scheduleRepeatingWithPeriod(runnable, delay, period);
    }
}

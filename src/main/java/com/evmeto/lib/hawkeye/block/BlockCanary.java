/*
 * Detects main-thread stalls by installing itself as the main Looper's message printer. A line
 * starting with '>' marks a dispatch beginning and schedules this Runnable on a background handler
 * after stuck_time. A line starting with '<' marks the end and cancels it. If the timer fires, one
 * message ran at least stuck_time, so the stall counter is bumped and, for sampled or
 * performance-tool devices, a stack and CPU sample is recorded. start() must run before any
 * println, since it creates dumpHandler.
 */
package com.evmeto.lib.hawkeye.block;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Printer;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.hawkeye.AnalysisRuleManager;
import com.evmeto.lib.hawkeye.performancetool.PerformanceToolDataManager;
import com.evmeto.lib.hawkeye.utils.DYCpuUtils;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 主线程卡顿监控
 */
public class BlockCanary implements Printer, Runnable {

    public static BlockCanary instance;
    public static PatchRedirect patch$Redirect;

    /**
     * Counts stalls since the last getAndCleanBlockCount; it is atomic because run() increments it
     * on the dump thread.
     */
    public AtomicInteger count;
    public Handler dumpHandler;
    /**
     * The first printed line decides once whether lines begin with '>' or '<'; if it does not,
     * isValid stays false and every later line is ignored.
     */
    public boolean isHasChecked = false;
    public boolean isValid = false;
    public boolean isTrace;

    public BlockCanary() {
        count = new AtomicInteger(0);
    }

    public static BlockCanary getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patch$Redirect, true, 8665, new Class[0], BlockCanary.class);
        if (proxy.isSupport) {
            return (BlockCanary) proxy.result;
        }
        if (instance == null) {
            synchronized (BlockCanary.class) {
                if (instance == null) {
                    instance = new BlockCanary();
                }
            }
        }
        return instance;
    }

    public void start() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8666, new Class[0], Void.TYPE);
        if (proxy.isSupport) return;
        // Samples about one start in stuck_trace_sample for stack capture: with 10, nextInt(10)
        // returns 0 one time in ten. A value of 0 or less turns capture off and keeps nextInt away
        // from a non-positive bound.
        if (AnalysisRuleManager.getVersion(DYEnvConfig.application).stuck_trace_sample > 0
                && new Random().nextInt(AnalysisRuleManager.getVersion(DYEnvConfig.application).stuck_trace_sample) == 0) {
            isTrace = true;
        }
        HandlerThread handlerThread = new HandlerThread("Hawkeye-BlockCanary");
        handlerThread.start();
        dumpHandler = new Handler(handlerThread.getLooper());
        dumpHandler.post(new Runnable() {
            public static PatchRedirect patch$Redirect;

            @Override
            public void run() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8664, new Class[0], Void.TYPE);
                if (proxy.isSupport) return;
                // Reads the CPU rate once on the dump thread as soon as it starts; the value is
                // discarded.
                DYCpuUtils.getCurProcessCpuRate();
            }
        });
        // Installed last, so dumpHandler exists before the first println arrives.
        Looper.getMainLooper().setMessageLogging(this);
    }

    public int getAndCleanBlockCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8668, new Class[0], Integer.TYPE);
        if (proxy.isSupport) {
            return (Integer) proxy.result;
        }
        return count.getAndSet(0);
    }

    @Override
    public void println(String x) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{x}, this, patch$Redirect, false, 8667, new Class[]{String.class}, Void.TYPE);
        if (proxy.isSupport) return;
        if (!isHasChecked) {
            isValid = x.charAt(0) == '>' || x.charAt(0) == '<';
            isHasChecked = true;
        }
        if (isValid) {
            if (x.charAt(0) == '>') {
                startMonitor();
            } else {
                removeMonitor();
            }
        }
    }

    private void removeMonitor() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8670, new Class[0], Void.TYPE);
        if (proxy.isSupport) return;
        dumpHandler.removeCallbacks(this);
    }

    private void startMonitor() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8669, new Class[0], Void.TYPE);
        if (proxy.isSupport) return;
        // Removing first keeps at most one pending check from this path, so each new dispatch
        // restarts the stuck_time countdown.
        dumpHandler.removeCallbacks(this);
        dumpHandler.postDelayed(this, AnalysisRuleManager.getVersion(DYEnvConfig.application).stuck_time);
    }

    @Override
    public void run() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8671, new Class[0], Void.TYPE);
        if (proxy.isSupport) return;
        // Runs when no '<' line cancelled the check within stuck_time.
        count.incrementAndGet();
        if (isTrace || AnalysisRuleManager.isPerformanceToolDid()) {
            StringBuilder builder = new StringBuilder();
            // The stack is read on the dump thread while the slow message may still be running, so
            // it usually shows where the main thread is stuck.
            StackTraceElement[] stackTrace = Looper.getMainLooper().getThread().getStackTrace();
            for (StackTraceElement s : stackTrace) {
                builder.append(s.toString());
                builder.append("\r\n");
            }
            BlockBean bean = new BlockBean();
            bean.cpu = DYCpuUtils.getCurProcessCpuRate();
            bean.trace = builder.toString();
            PerformanceToolDataManager.getInstance().addPerformanceBean("stuck", bean);
        }

    }
}

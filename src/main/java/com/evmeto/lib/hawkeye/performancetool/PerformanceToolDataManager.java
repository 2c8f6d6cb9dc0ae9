/*
 * A lazily created singleton that, on devices matching the performance-tool rule, gathers metric
 * beans into a shared list and streams them once a second as JSON. init() creates the list, starts
 * the FPS sampler, opens the socket connection and schedules run() on a dedicated HandlerThread.
 * Each run() appends CPU and memory beans, snapshots the list into a payload with common device
 * fields, uploads it through PerformanceToolUploadManager, removes the sent beans and reschedules
 * itself. The FPS sampler adds beans from the UI thread through addPerformanceBean while run()
 * reads and removes them on the handler thread.
 */
package com.evmeto.lib.hawkeye.performancetool;

import android.os.Handler;
import android.os.HandlerThread;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.hawkeye.AnalysisRuleManager;
import com.evmeto.lib.hawkeye.Hawkeye;
import com.evmeto.lib.hawkeye.PerformanceBean;
import com.evmeto.lib.hawkeye.performancetool.metric.CPU;
import com.evmeto.lib.hawkeye.performancetool.metric.Memory;
import com.evmeto.lib.hawkeye.utils.DYCpuUtils;
import com.evmeto.lib.hawkeye.utils.DYRamUtils;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PerformanceToolDataManager implements Runnable{

    public static PatchRedirect patch$Redirect;
    /**
     * Null until init() runs on a qualifying device. It is a CopyOnWriteArrayList, so UI-thread
     * adds can interleave with handler-thread snapshots and removals.
     */
    public List<PerformanceBean> performanceBeans;
    public static PerformanceToolDataManager performanceToolDataManager;
    public Handler handler;

    public static PerformanceToolDataManager getInstance(){
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patch$Redirect, true, 8728, new Class[0], PerformanceToolDataManager.class);
        if (patchProxyResult.isSupport) {
            return ((PerformanceToolDataManager) patchProxyResult.result);
        }
        if (performanceToolDataManager == null){
            synchronized (PerformanceToolDataManager.class){
                // The check is repeated inside the class lock, so two threads that both pass the
                // first check create only one instance.
                if (performanceToolDataManager == null){
                    performanceToolDataManager = new PerformanceToolDataManager();
                }
            }
        }
        return performanceToolDataManager;
    }

    private <T> PerformanceBean<T> generate(String action, T payload){
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{action, payload}, this, patch$Redirect, false, 8731, new Class[]{String.class, Object.class}, PerformanceBean.class);
        if (patchProxyResult.isSupport) {
            return (PerformanceBean) patchProxyResult.result;
        }
        PerformanceBean<T> performanceBean = new PerformanceBean<>();
        performanceBean.ac = action;
        performanceBean.oct = System.currentTimeMillis();
        performanceBean.e = payload;
        return performanceBean;
    }

    public <T> void addPerformanceBean(String action, T payload){
        if (PatchProxy.proxy(new Object[]{action, payload}, this, patch$Redirect, false, 8732, new Class[]{String.class, Object.class}, Void.TYPE).isSupport) {
            return;
        }
        // Beans added before init(), or on devices that fail the rule, are dropped without notice.
        if (performanceBeans != null) {
            performanceBeans.add(generate(action, payload));
        }
    }

    public void init(){
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8729, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (AnalysisRuleManager.isPerformanceToolDid()) {
            performanceBeans = new CopyOnWriteArrayList<>();
            new PerformanceToolFPSManager().start();
            PerformanceToolUploadManager.getInstance().connect();
            HandlerThread thread = new HandlerThread("Hawkeye-PerformanceTool");
            thread.start();
            handler = new Handler(thread.getLooper());
            // The first report goes out one second after init; run() then schedules each later
            // report itself.
            handler.postDelayed(this, 1000L);
        }
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8730, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        try {
            BasePerformanceToolBean bean = new BasePerformanceToolBean();
            bean.event = "events";
            PerformanceToolDataBean data = new PerformanceToolDataBean();
            PerformanceToolCommonBean common = new PerformanceToolCommonBean();
            common.av = Hawkeye.getInstance().getCommonBean().av;
            common.ct = Hawkeye.getInstance().getCommonBean().ct;
            common.d = Hawkeye.getInstance().getCommonBean().d;
            common.ov = Hawkeye.getInstance().getCommonBean().ov;
            common.pm = Hawkeye.getInstance().getCommonBean().pm;
            data.common = common;
            List<PerformanceBean> metricsList = new ArrayList<>();
            CPU cpu = new CPU();
            // The CPU rate is multiplied by 100 before being turned into text; below, memory is
            // divided by 1024 and its rate is also multiplied by 100.
            cpu.val = String.valueOf(DYCpuUtils.getCurProcessCpuRate() * 100.0);
            addPerformanceBean("cpu", cpu);
            Memory memory = new Memory();
            memory.val =String.valueOf(DYRamUtils.getRunningAppProcessInfo(DYEnvConfig.application) / 1024);
            memory.per = String.valueOf(DYRamUtils.getCurProcessRamRate(DYEnvConfig.application) * 100.0F);
            addPerformanceBean("mem", memory);
            // The snapshot holds any fps beans queued since the last report, plus the cpu and mem
            // beans just appended.
            metricsList.addAll(performanceBeans);
            data.metrics = metricsList;
            bean.data = data;
            PerformanceToolUploadManager.getInstance().upload(new Gson().toJson(bean));
            // Only the snapshot's beans are removed, so fps beans added during serialization and
            // upload stay for the next report.
            performanceBeans.removeAll(metricsList);
            handler.postDelayed(this, 1000L);
        } catch (Exception e) {
            e.printStackTrace();
            handler.postDelayed(this, 1000L);
        }
    }
}

/*
 * Central APM singleton. The constructor builds fixed maps from type code to a record buffer
 * (DataAnalysis) and to an UploadManager, and every later lookup goes through these maps. init
 * runs once per process: it fills the common info, registers the path and performance lifecycle
 * callbacks, starts stall watching and the performance tool, starts every upload manager and sends
 * the launch-time business buffer. add routes a record to a buffer by its own class or its
 * payload. upload serialises a snapshot of a buffer together with the common info and hands both
 * to that type's manager.
 */
package com.evmeto.lib.hawkeye;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.hawkeye.block.BlockCanary;
import com.evmeto.lib.hawkeye.business.BusinessBean;
import com.evmeto.lib.hawkeye.business.BusinessDataAnalysis;
import com.evmeto.lib.hawkeye.business.event.BusinessOnEventUploadManager;
import com.evmeto.lib.hawkeye.business.launcher.BusinessOnLauncherUploadManager;
import com.evmeto.lib.hawkeye.network.NetworkBean;
import com.evmeto.lib.hawkeye.network.NetworkDataAnalysis;
import com.evmeto.lib.hawkeye.network.NetworkUploadManager;
import com.evmeto.lib.hawkeye.path.PathBean;
import com.evmeto.lib.hawkeye.path.PathDataAnalysis;
import com.evmeto.lib.hawkeye.path.PathDataManager;
import com.evmeto.lib.hawkeye.path.PathUploadManager;
import com.evmeto.lib.hawkeye.performance.BasePerformanceBean;
import com.evmeto.lib.hawkeye.performance.BasePerformanceDataManager;
import com.evmeto.lib.hawkeye.performance.PerformanceDataAnalysis;
import com.evmeto.lib.hawkeye.performance.PerformanceUploadManager;
import com.evmeto.lib.hawkeye.performancetool.PerformanceToolDataManager;
import com.evmeto.lib.hawkeye.probe.upload.ProbePerformanceBean;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYUUIDUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * APM entry ("Hawkeye"): collects network, performance (FPS/CPU/memory), page path, business and probe
 * records into one buffer per type and uploads each type through its UploadManager (form fields
 * "com" = common info, "multi" = the records as JSON).
 * Types: 0 network, 1 performance, 2 path, 3 business (timed), 4 business (at launch), 7 probe.
 */
public class Hawkeye {

    public static final int TYPE_NETWORK = 0;
    public static final int TYPE_PERFORMANCE = 1;
    public static final int TYPE_PATH = 2;
    public static final int TYPE_BUSINESS_ON_EVENT = 3;
    public static final int TYPE_BUSINESS_ON_LAUNCHER = 4;
    /**
     * These codes are the keys of both maps; a code with no entry makes get and getUploadManager
     * return null, and upload then returns early.
     */
    public static final int TYPE_PROBE = 7;

    public static volatile Hawkeye instance;

    public Context context;
    public final CommonBean commonBean = new CommonBean();
    public PathDataManager pathDataManager = new PathDataManager();
    public BasePerformanceDataManager performanceDataManager;
    /**
     * Filled only in the constructor; the shown methods only read them.
     */
    public final Map<Integer, DataAnalysis> analyses = new HashMap<>();
    public final Map<Integer, UploadManager> uploadManagers = new HashMap<>();
    public boolean businessOnLauncherUpload;
    public boolean initialized;

    /**
     * Common fields sent with every upload: app version, client type, device id, OS version, phone model.
     */
    public static class CommonBean {
        public String av;
        public String ct = "android";
        public String d;
        public String ov;
        public String pm;
    }

    public static Hawkeye getInstance() {
        if (instance == null) {
            synchronized (Hawkeye.class) {
                if (instance == null) {
                    instance = new Hawkeye();
                }
            }
        }
        return instance;
    }

    public Hawkeye() {
        // Both business types use a BusinessDataAnalysis, but as separate instances, so timed and
        // launch-time records stay in different buffers.
        analyses.put(TYPE_NETWORK, new NetworkDataAnalysis());
        analyses.put(TYPE_PERFORMANCE, new PerformanceDataAnalysis());
        analyses.put(TYPE_PATH, new PathDataAnalysis());
        analyses.put(TYPE_BUSINESS_ON_EVENT, new BusinessDataAnalysis());
        analyses.put(TYPE_BUSINESS_ON_LAUNCHER, new BusinessDataAnalysis());
        analyses.put(TYPE_PROBE, new ProbeDataAnalysis());
        uploadManagers.put(TYPE_NETWORK, new NetworkUploadManager());
        uploadManagers.put(TYPE_PERFORMANCE, new PerformanceUploadManager());
        uploadManagers.put(TYPE_PATH, new PathUploadManager());
        uploadManagers.put(TYPE_BUSINESS_ON_EVENT, new BusinessOnEventUploadManager());
        uploadManagers.put(TYPE_BUSINESS_ON_LAUNCHER, new BusinessOnLauncherUploadManager());
        uploadManagers.put(TYPE_PROBE, new ProbeUploadManager());
    }

    /**
     * Starts collecting: page paths and performance sampling follow the activities, stalls of the main
     * thread are watched, the timed uploads start and the performance tool connects on its devices.
     */
    public synchronized void init(Application application) {
        // A null application leaves initialized false, so a later call with a real application
        // still runs.
        if (initialized || application == null) {
            return;
        }
        initialized = true;
        context = application;
        commonBean.av = DYAppUtils.getVersionName();
        commonBean.d = DYUUIDUtils.getUUID();
        commonBean.ov = String.valueOf(Build.VERSION.SDK_INT);
        commonBean.pm = Build.MODEL;
        application.registerActivityLifecycleCallbacks(pathDataManager);
        // Unlike pathDataManager, which exists from construction, this one stays null until init.
        performanceDataManager = new BasePerformanceDataManager();
        application.registerActivityLifecycleCallbacks(performanceDataManager);
        BlockCanary.getInstance().start();
        PerformanceToolDataManager.getInstance().init();
        for (UploadManager manager : uploadManagers.values()) {
            manager.start();
        }
        // Sends whatever launch-time business records were added before this point; the manager
        // decides whether the upload goes ahead.
        upload(TYPE_BUSINESS_ON_LAUNCHER);
        StepLog.logMessage("Hawkeye", "init");
    }

    public Context getContext() {
        // Before init this falls back to the application held by DYEnvConfig, so
        // AnalysisRuleManager can still reach preferences.
        return context != null ? context : DYEnvConfig.application;
    }

    public CommonBean getCommonBean() {
        return commonBean;
    }

    public PathDataManager getPathDataManager() {
        return pathDataManager;
    }

    public boolean isBusinessOnLauncherUpload() {
        return businessOnLauncherUpload;
    }

    public void setBusinessOnLauncherUpload(boolean businessOnLauncherUpload) {
        this.businessOnLauncherUpload = businessOnLauncherUpload;
    }

    public DataAnalysis get(int type) {
        return analyses.get(type);
    }

    public UploadManager getUploadManager(int type) {
        return uploadManagers.get(type);
    }

    /**
     * Puts a record into the buffer of its type (by its payload).
     */
    @SuppressWarnings("unchecked")
    public void add(PerformanceBean bean) {
        if (bean == null) {
            return;
        }
        int type;
        // The record's own class is checked first; the other branches test the payload e. A
        // BusinessBean payload always goes to the timed buffer here, so launch-time records must
        // go through addBusiness.
        if (bean instanceof ProbePerformanceBean) {
            type = TYPE_PROBE;
        } else if (bean.e instanceof NetworkBean) {
            type = TYPE_NETWORK;
        } else if (bean.e instanceof BasePerformanceBean) {
            type = TYPE_PERFORMANCE;
        } else if (bean.e instanceof PathBean) {
            type = TYPE_PATH;
        } else if (bean.e instanceof BusinessBean) {
            type = TYPE_BUSINESS_ON_EVENT;
        } else {
            // Records with any other payload, or with a null payload, are dropped without notice.
            return;
        }
        get(type).add(bean);
    }

    /**
     * Adds a business record to the given buffer (timed or at launch).
     */
    @SuppressWarnings("unchecked")
    public void addBusiness(PerformanceBean<? extends BusinessBean> bean, boolean onLauncher) {
        get(onLauncher ? TYPE_BUSINESS_ON_LAUNCHER : TYPE_BUSINESS_ON_EVENT).add(bean);
    }

    /**
     * Sends the buffered records of a type now (the upload manager decides whether it may).
     */
    public void upload(int type) {
        DataAnalysis analysis = get(type);
        UploadManager manager = getUploadManager(type);
        if (analysis == null || manager == null) {
            return;
        }
        // Copies the buffer so the JSON reflects one snapshot; nothing here empties the buffer.
        List<?> list = new ArrayList<>(analysis.getList());
        // An empty buffer sends an empty string as multi, not an empty JSON array.
        String multi = list.isEmpty() ? "" : JSON.toJSONString(list);
        manager.upload(multi, JSON.toJSONString(commonBean), false);
    }

    /**
     * Probe records, sent at once when a probe pushed by the server finishes.
     */
    public static class ProbeDataAnalysis extends DataAnalysis<Object> {
        @Override
        public DataAnalysis<Object> createDataManager() {
            return new ProbeDataAnalysis();
        }
    }

    public static class ProbeUploadManager extends UploadManager {
        @Override
        public boolean canUpload() {
            // Probe uploads are always allowed, and both the delay and the period are zero.
            return true;
        }

        @Override
        public long delayTime() {
            return 0;
        }

        @Override
        public long period() {
            return 0;
        }

        @Override
        public int type() {
            return TYPE_PROBE;
        }
    }
}

/*
 * Keeps per-module load timing for React Native screens in a map keyed by module name, shared
 * through one singleton. startLoad creates the entry and records which bundle path the load takes;
 * the setters and setLoadException only act on an entry that startLoad already stored. finishLoad
 * records the end time, builds a timing bean from the entry on an io thread, and drops the entry
 * from the map. Only map reads and writes are done under lock.
 */
package com.evmeto.module.rn.performance;

import android.text.TextUtils;

import com.evmeto.module.rn.DYReactApplication;
import com.evmeto.module.rn.middles.DYReactHost;
import com.evmeto.module.rn.update.DYBundle;
import com.evmeto.module.rn.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class PerformanceMonitor {

    public static final int MAX_CACHE_SIZE = 100;
    public static final int SLOW_LOAD_THRESHOLD_MS = 2 * 1000;
    public static final int LOAD_TIMEOUT_MS = 3000;
    public static final int MIN_UPDATE_INTERVAL_MS = 500;
    public static final String TAG = "ReactNativeJS";
    public static final String PERF_EVENT_NAME = "rn_load_prf";

    /**
     * Holds loads that have started but not finished; finishLoad removes each entry, and clears
     * the whole map if more than MAX_CACHE_SIZE entries remain.
     */
    public Map<String, LoadTimeInfo> loadTimes = new HashMap<>();

    public final Object lock = new Object();

    public static class InstanceHolder {
        public static PerformanceMonitor INSTANCE = new PerformanceMonitor();

        public static PerformanceMonitor get() {
            return INSTANCE;
        }
    }

    public static PerformanceMonitor getInstance() {
        return InstanceHolder.get();
    }

    private PerformanceMonitor() {
    }

    /**
     * Returns null for a null or empty name. If an exception is thrown after the info is created
     * but before it is stored, that unstored info is still returned, so later setters for this
     * module find nothing.
     */
    public LoadTimeInfo startLoad(String rnModuleName, long activityStartTime) {
        if (TextUtils.isEmpty(rnModuleName)) {
            return null;
        }
        LoadTimeInfo info = null;
        try {
            DYReactHost host = DYReactApplication.getInstance().getReactHost();
            DYBundle dyBundle = host.findBundle(rnModuleName);
            // Names without a dot that have no known bundle fall back to the ACTIVITY bundle;
            // dotted names keep a null bundle.
            if (dyBundle == null && !rnModuleName.contains(".")) {
                dyBundle = DYBundle.ACTIVITY;
            }
            info = new LoadTimeInfo(rnModuleName, activityStartTime);

            boolean bundleReady = host.prepareBundle(dyBundle);
            boolean bundleAvailable = host.isBundleAvailable(dyBundle);
            boolean activitybase = host.prepareBundle(DYBundle.TRIBE_BASE);

            // Sets loadType to 2 when the bundle was prepared, 1 when it was only available, and 0
            // otherwise.
            if (bundleReady) {
                info.loadType = 2;
            } else if (bundleAvailable) {
                info.loadType = 1;
            } else {
                info.loadType = 0;
            }
            // loadBase is true when the tribe base bundle could not be prepared.
            if (activitybase) {
                info.loadBase = false;
            } else {
                info.loadBase = true;
            }
            synchronized (lock) {
                loadTimes.put(rnModuleName, info);
            }
            return info;
        } catch (Exception e) {
            LogUtil.logError(true, TAG, e.getMessage(), e);
        }
        return info;
    }

    /**
     * Keeps only the first positive time; a zero, a negative value or a second call leaves
     * roInTime unchanged. The same first-value rule holds in setJsConsTime, setJsMountTime and
     * setJsUpdateTime.
     */
    public void setRoInTime(String rnModuleName, long roInTime) {
        LoadTimeInfo info = null;
        synchronized (lock) {
            info = loadTimes.get(rnModuleName);
        }
        if (info == null) {
            return;
        }
        if (info.roInTime == 0 && roInTime > 0) {
            info.roInTime = roInTime;
        }
    }

    public void setJsConsTime(String rnModuleName, long jsConsTime) {
        LoadTimeInfo info = null;
        synchronized (lock) {
            info = loadTimes.get(rnModuleName);
        }
        if (info == null) {
            return;
        }
        if (info.jsConsTime == 0 && jsConsTime > 0) {
            info.jsConsTime = jsConsTime;
        }

    }

    public void setJsMountTime(String rnModuleName, long jsMountTime) {
        LoadTimeInfo info = null;
        synchronized (lock) {
            info = loadTimes.get(rnModuleName);
        }
        if (info == null) {
            return;
        }
        if (info.jsMountTime == 0 && jsMountTime > 0) {
            info.jsMountTime = jsMountTime;
        }
    }

    public void setViewLayoutTime(String rnModuleName, long viewLayoutTime) {
        LoadTimeInfo info = null;
        synchronized (lock) {
            info = loadTimes.get(rnModuleName);
        }
        if (info == null) {
            return;
        }
        if (viewLayoutTime > 0) {
            // a later layout pass replaces the recorded one only if it follows closely
            if (info.viewLayoutTime == 0 || viewLayoutTime - info.viewLayoutTime < MIN_UPDATE_INTERVAL_MS) {
                info.viewLayoutTime = viewLayoutTime;
            }
        }
    }

    public void setJsUpdateTime(String rnModuleName, long jsUpdateTime) {
        LoadTimeInfo info = null;
        synchronized (lock) {
            info = loadTimes.get(rnModuleName);
        }
        if (info == null) {
            return;
        }
        if (info.jsUpdateTime == 0 && jsUpdateTime > 0) {
            info.jsUpdateTime = jsUpdateTime;
        }
    }

    public void finishLoad(String rnModuleName, long loadEndTime) {
        final LoadTimeInfo info;
        synchronized (lock) {
            info = loadTimes.get(rnModuleName);
        }
        if (info == null) {
            return;
        }
        // Only the first positive end time starts the report. The entry is removed below in every
        // case, so a zero end time also discards the load.
        if (info.loadEndTime == 0 && loadEndTime > 0) {
            info.loadEndTime = loadEndTime;
            // The bean is built on Schedulers.io. The final local keeps the info object reachable
            // after its map entry is removed.
            Observable.create(new Observable.OnSubscribe<Void>() {
                public void emitLoadTime(Subscriber<? super Void> sub) {
                    buildLoadTimeBean(info);
                    sub.onNext(null);
                    sub.onCompleted();
                }

                @Override
                public void call(Subscriber<? super Void> subscriber) {
                    emitLoadTime(subscriber);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe();
        }
        synchronized (lock) {
            loadTimes.remove(rnModuleName);
            if (loadTimes.size() > MAX_CACHE_SIZE) {
                loadTimes.clear();
            }
        }
    }

    /**
     * Turns each recorded absolute time into an offset from startTime. Example: start 1000 and
     * roInTime 1300 give prf_ro_in = 300. Returns early when startTime is 0.
     */
    private void buildLoadTimeBean(LoadTimeInfo info) {
        try {
            if (info.startTime == 0) {
                return;
            }
            long activityStartTime = info.startTime;
            RnLoadTimeBean rnLoadTimeBean = new RnLoadTimeBean();
            List<Integer> loadActions = new ArrayList<>();
            long prf_ro_in = 0;
            long prf_js_cons = 0;
            long prf_js_moun = 0;
            long prf_vi_layo = 0;
            long prf_js_upd = 0;
            long prf_lo_end;
            if (info.roInTime > 0) {
                prf_ro_in = info.roInTime - activityStartTime;
                rnLoadTimeBean.prf_ro_in = prf_ro_in;
            } else {
                // Codes 2 to 5 mark the route-in, JS construct, JS mount and view layout stages
                // that were never recorded. A missing update time adds no code.
                loadActions.add(2);
            }
            if (info.jsConsTime > 0) {
                prf_js_cons = info.jsConsTime - activityStartTime;
                rnLoadTimeBean.prf_js_cons = prf_js_cons;
            } else {
                loadActions.add(3);
            }
            if (info.jsMountTime > 0) {
                prf_js_moun = info.jsMountTime - activityStartTime;
                rnLoadTimeBean.prf_js_moun = prf_js_moun;
            } else {
                loadActions.add(4);
            }
            if (info.viewLayoutTime > 0) {
                prf_vi_layo = info.viewLayoutTime - activityStartTime;
                rnLoadTimeBean.prf_vi_layo = prf_vi_layo;
            } else {
                loadActions.add(5);
            }
            if (info.jsUpdateTime > 0) {
                prf_js_upd = info.jsUpdateTime - activityStartTime;
                rnLoadTimeBean.prf_js_upd = prf_js_upd;
            }
            prf_lo_end = info.loadEndTime - activityStartTime;
            if (info.loadEndTime > 0) {
                rnLoadTimeBean.prf_lo_end = prf_lo_end;
            }

            rnLoadTimeBean.lo_typ = info.loadType;
            // is_lo_da is true only when an update time exists and the layout time comes after it.
            if (info.viewLayoutTime > info.jsUpdateTime && info.jsUpdateTime != 0) {
                rnLoadTimeBean.is_lo_da = true;
            } else {
                rnLoadTimeBean.is_lo_da = false;
            }
            rnLoadTimeBean.lo_bas = info.loadBase;
            // is_lo_exc stays null unless loadException or isFull is set. Then it is true if any
            // stage is missing (lac_poi lists them), or if the layout offset is above
            // SLOW_LOAD_THRESHOLD_MS. Example: start 1000 and layout 3500 give 2500 > 2000, so it
            // is true.
            if (!info.loadException && !info.isFull) {
                rnLoadTimeBean.is_lo_exc = null;
            } else {
                if (loadActions.size() > 0) {
                    rnLoadTimeBean.is_lo_exc = true;
                    if (loadActions.size() > 0) {
                        rnLoadTimeBean.lac_poi = loadActions;
                    }
                } else {
                    if (prf_vi_layo > SLOW_LOAD_THRESHOLD_MS) {
                        rnLoadTimeBean.is_lo_exc = true;
                    } else {
                        rnLoadTimeBean.is_lo_exc = false;
                    }
                }
            }
            rnLoadTimeBean.is_full = info.isFull;
            rnLoadTimeBean.lo_tag = info.tag;

        } catch (Exception e) {
            LogUtil.logError(true, TAG, e.getMessage(), e);
        }
    }

    /**
     * Has no effect for a module without an entry from startLoad.
     */
    public void setLoadException(String rnModuleName, boolean isSetting) {
        LoadTimeInfo info = null;
        synchronized (lock) {
            info = loadTimes.get(rnModuleName);
        }
        if (info == null) {
            return;
        }
        if (isSetting) {
            info.loadException = true;
        } else {
            info.loadException = false;
        }
    }
}

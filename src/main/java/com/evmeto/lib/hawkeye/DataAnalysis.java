package com.evmeto.lib.hawkeye;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Buffer of one kind of APM record until its UploadManager sends them. Subclasses may filter or sample
 * in add(); createDataManager() makes a fresh buffer of the same kind.
 */
public abstract class DataAnalysis<T> {

    public final List<PerformanceBean<T>> list = new CopyOnWriteArrayList<>();

    public void add(PerformanceBean<T> performanceBean) {
        if (performanceBean != null) {
            list.add(performanceBean);
        }
    }

    public List<PerformanceBean<T>> getList() {
        return list;
    }

    public abstract DataAnalysis<T> createDataManager();
}

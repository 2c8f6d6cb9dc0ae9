/*
 * Turns activity lifecycle callbacks into apm_path beans and motion entries for the performance
 * tool. It keeps a PathData for each live activity and counts created and started activities to
 * spot app start (type 0), going to background (type 1) and coming back (type 2). On each pause it
 * reports a page visit (type 4) with load time, stay time, memory increase, frame rate and CPU.
 * Every callback also records its lifecycle step.
 */
package com.evmeto.lib.hawkeye.path;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

import com.evmeto.lib.hawkeye.AnalysisRuleManager;
import com.evmeto.lib.hawkeye.Hawkeye;
import com.evmeto.lib.hawkeye.PerformanceBean;
import com.evmeto.lib.hawkeye.block.BlockCanary;
import com.evmeto.lib.hawkeye.performancetool.PerformanceToolDataManager;
import com.evmeto.lib.hawkeye.performancetool.metric.Path;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class PathDataManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Count of created but not yet destroyed activities; a value of 0 at create time marks an app
     * start.
     */
    public int activityCount = 0;

    /**
     * Count of started but not yet stopped activities; reaching 0 on stop marks the move to
     * background.
     */
    public int foregroundActivityCount = 0;

    public boolean isBackground = false;

    public Map<Activity, PathData> map = new ConcurrentHashMap<>();

    /**
     * isCheckedUpload and upload cache the behavior sampling decision made by upload().
     */
    public boolean isCheckedUpload;

    public boolean upload;

    public PathDataManager() {

    }

    private void addPerformanceToolBean(final String motionStr, final String controller) {
        Path path = new Path();
        path.controller = controller;
        path.motion = motionStr;

        PerformanceToolDataManager.getInstance().addPerformanceBean("path", path);
    }

    public void generateBean(String pageTag, int pathTag, long pathBlockTime, long pathPauseTime, int pathIncreaseMem, long pathFPS, double pathCPU) {
        PerformanceBean<PathBean> performanceBean = new PerformanceBean<>();
        performanceBean.ac = "apm_path";
        performanceBean.oct = System.currentTimeMillis();

        PathBean pathBean = new PathBean();
        pathBean.type = pathTag;

        pathBean.page_root = pageTag;
        pathBean.prf_load = pathBlockTime;
        pathBean.prf_stay = pathPauseTime;

        pathBean.appcpu = pathCPU;
        pathBean.avfps = pathFPS;
        pathBean.icmem = pathIncreaseMem;

        // Each bean carries the stall count taken from BlockCanary when it is built.
        int count = BlockCanary.getInstance().getAndCleanBlockCount();

        pathBean.stucot = count;


        performanceBean.e = pathBean;
        Hawkeye.getInstance().add(performanceBean);
    }

    public Map<Activity, PathData> getMap() {
        return map;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        PathData pathData = new PathData(activity);
        map.put(activity, pathData);

        // The check comes before the increment, so only an activity created while no other is
        // alive produces the start bean.
        if (activityCount == 0) {
            generateBean(activity.getClass().getName(), 0, 0, 0, 0, 0, 0.00);
        }

        activityCount++;

        addPerformanceToolBean("onCreate", activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        PathData pathData = map.get(activity);
        if (pathData != null) {
            pathData.startFPS();
        }

        foregroundActivityCount++;

        // isBackground is set in onActivityStopped, so the first start after the app went to
        // background emits the type 2 return bean.
        if (isBackground) {
            isBackground = false;

            generateBean(activity.getClass().getName(), 2, 0, 0, 0, 0, 0.00);
        }

        addPerformanceToolBean("onStart", activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        PathData pathData = map.get(activity);
        if (pathData != null) {
            ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
            PerformanceView performanceView = pathData.getPerformanceView();
            performanceView.setTag(activity);

            // The view is added to the decor view only when it has no parent, so a repeated resume
            // does not add it twice.
            if (performanceView.getParent() == null) {
                contentView.addView(performanceView);
                performanceView.setBackgroundColor(Color.TRANSPARENT);
            }

            // The resume time is the start point for the stay time measured at pause.
            pathData.setResumeTime();
        }

        CurrentActivityManager.getInstance().setCurrentActivity(activity.getClass().getName());

        addPerformanceToolBean("onResume", activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            PathData pathData = map.get(activity);
            if (pathData == null) {
                return;
            }

            ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
            PerformanceView performanceView = pathData.getPerformanceView();
            if (performanceView.getParent() != null) {
                contentView.removeView(performanceView);
            }

            map.get(activity).stopFPS();

            // Stay time is now minus resume time, so resuming at 10000 and pausing at 25000 gives
            // 15000 ms. Load time and memory increase are non-zero only on the first pause that
            // has data. If anything above throws, no bean is sent, but the onPause entry below is
            // still recorded.
            generateBean(
                    activity.getClass().getName(),
                    4,
                    Hawkeye.getInstance().getPathDataManager().getMap().get(activity).startTime(),
                    System.currentTimeMillis() - pathData.getResumeTime(),
                    Hawkeye.getInstance().getPathDataManager().getMap().get(activity).getIncreaseMem(),
                    Hawkeye.getInstance().getPathDataManager().getMap().get(activity).getFps(),
                    Hawkeye.getInstance().getPathDataManager().getMap().get(activity).getDrawCPU());
        } catch (Exception e) {

        }
        addPerformanceToolBean("onPause", activity.getLocalClassName());
    }


    @Override
    public void onActivityStopped(Activity activity) {
        foregroundActivityCount--;
        // When the last visible activity stops, a background bean is sent and Hawkeye is then
        // asked to upload with argument 2.
        if (foregroundActivityCount == 0) {
            isBackground = true;

            generateBean(
                    activity.getClass().getName(),
                    1,
                    0,
                    0,
                    0,
                    0,
                    0.00);

            Hawkeye.getInstance().upload(2);
        }
        addPerformanceToolBean("onStop", activity.getLocalClassName());
    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing the entry drops the PathData and its view for the finished activity.
        map.remove(activity);

        activityCount--;

        addPerformanceToolBean("onDestroy", activity.getLocalClassName());
    }

    public boolean upload() {
        // The rate is read and the decision made only on the first call, then cached for this
        // manager. Rate 0 never uploads, and rate 5 uploads with chance 1/5.
        if (!isCheckedUpload) {
            int rate = AnalysisRuleManager.getVersion(Hawkeye.getInstance().getContext()).behavior_sample_rate;
            upload = rate == 0 ?  false : (new Random().nextInt(rate) == 0);

            isCheckedUpload = true;
        }

        return upload;
    }
}

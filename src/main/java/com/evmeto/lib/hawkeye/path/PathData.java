/*
 * Collects one activity's page metrics. Creation time and memory are taken when the object is
 * built, and draw time, memory and CPU when setDrawTime runs. Frame rate is measured between
 * startFPS and stopFPS. Memory and CPU are sampled on the shared executor, so those fields are
 * volatile and may still be zero when read. Load time and memory increase are each reported once.
 */
package com.evmeto.lib.hawkeye.path;

import android.content.Context;

import com.evmeto.lib.hawkeye.ExecutorServiceManager;
import com.evmeto.lib.hawkeye.Hawkeye;
import com.evmeto.lib.hawkeye.utils.DYCpuUtils;
import com.evmeto.lib.hawkeye.utils.DYRamUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PathData {
    /**
     * Both flags start true and are cleared by startTime and getIncreaseMem once they return a
     * real value.
     */
    public boolean returnDrawTime = true;
    public boolean returnIncrease = true;

    public long fps;
    public PathFPSDataManager pathFPSDataManager;

    public volatile double drawCPU;

    public volatile int createMem;
    public volatile int drawMem;

    public long createTime;
    public long drawTime;

    public PerformanceView performanceView;

    public long resumeTime;

    public PathData(Context context) {
        performanceView = new PerformanceView(context);

        createTime = System.currentTimeMillis();

        ExecutorServiceManager.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                createMem = DYRamUtils.getRunningAppProcessInfo(Hawkeye.getInstance().getContext());
            }
        });
    }

    /**
     * 保留两位小数
     */
    private double getTwoDecimal(double value) {
        double rounded = 0.00;
        // Formatting always uses a dot as the decimal separator, so parsing does not depend on
        // the default locale. For example, 3.14159 gives 3.14.
        DecimalFormat decimalFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));

        try {
            rounded = Double.valueOf(decimalFormat.format(value));
            return rounded;
        } catch (NumberFormatException e) {
            return rounded;
        }
    }

    public double getDrawCPU() {
        return drawCPU;
    }

    public long getFps() {
        return fps;
    }

    public int getIncreaseMem() {
        int mem = 0;

        int create = createMem;
        int draw = drawMem;
        int increase = draw - create;

        // Returns 0 until both samples have landed. For example, creation at 100 and draw at 130
        // gives 30 on the first call and 0 afterwards.
        if (returnIncrease && create > 0 && draw > 0 && increase >= 0) {
            mem = increase;
            returnIncrease = false;
        }

        return mem;
    }

    /**
     * 获取performanceView
     */
    public PerformanceView getPerformanceView() {
        return performanceView;
    }

    public long getResumeTime() {
        return resumeTime;
    }

    /**
     * 获取从创建到绘制的时间, 只返回一次
     */
    public long startTime() {
        long startTime = 0;

        long time = drawTime - createTime;

        // If setDrawTime never ran, drawTime is 0 and the difference is negative, so 0 is returned
        // and the flag stays set. Created at 1000 and drawn at 1350 gives 350 once.
        if (returnDrawTime && time >= 0) {
            startTime = time;
            returnDrawTime = false;
        }

        return startTime;
    }

    /**
     * 记录绘制时间,并启动线程去更新内存和CPU数据
     */
    public void setDrawTime() {
        drawTime = System.currentTimeMillis();

        // The draw time is taken at once, while memory and CPU are read off the calling thread.
        ExecutorServiceManager.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                drawMem = DYRamUtils.getRunningAppProcessInfo(Hawkeye.getInstance().getContext());
                drawCPU = getTwoDecimal(DYCpuUtils.getCurProcessCpuRate());
            }
        });
    }

    public void setResumeTime() {
        resumeTime = System.currentTimeMillis();
    }

    /**
     * 开始监测Fps
     */
    public void startFPS() {
        if (pathFPSDataManager == null) {
            pathFPSDataManager = new PathFPSDataManager();
        }

        pathFPSDataManager.start();
    }

    /**
     * 结束监测Fps
     */
    public void stopFPS() {
        // startFPS must have run first, since it creates the frame manager.
        fps = pathFPSDataManager.stop();
    }
}

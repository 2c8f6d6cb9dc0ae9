/*
 * Runs the app's startup initializers in stages, split by process. The constructor builds a fixed
 * list of AppInitItem entries, keeps only those meant for the current process and buckets them by
 * stage in itemsByStage. The caller then calls process(stage, listener) on the main thread once
 * per stage. Each item runs inline, on a shared background HandlerThread, or on its own new
 * thread, and a per-call counter fires the listener when the last item of that stage has finished.
 * Every method first offers its call to PatchProxy and skips its own body when the result reports
 * isSupport.
 */
package com.evmeto.init.api.app;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.dalroro.module.push.PushInit;

import com.evmeto.comment.init.CommentInit;
import com.evmeto.init.common.app.AppInitItem;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.WebViewInit;
import com.evmeto.module.base.appinit.CrashHandlerAppInit;
import com.evmeto.module.base.appinit.DYDownLoadAppInit;
import com.evmeto.module.base.appinit.DYImageLoaderInit;
import com.evmeto.module.base.appinit.DYLogExtraAppInit;
import com.evmeto.module.base.appinit.DYWorkManagerAppInit;
import com.evmeto.module.base.appinit.ImageLoaderAppInit;
import com.evmeto.module.base.appinit.LoadConfigAppInit;
import com.evmeto.module.base.appinit.MMKVAppInit;
import com.evmeto.module.base.appinit.SyncServiceTimeAppInit;
import com.evmeto.module.base.appinit.net.NetSDKAppInit;
import com.evmeto.module.bridge.BridgeInit;
import com.evmeto.sdk.rn.RNApplicationAppInit;
import com.evmeto.sdk.user.launch.UserAppInit;
import com.evmeto.tribe.module.usercenter.init.DYViewAppInit;
import com.orhanobut.logger.MasterLog;
import com.dranorex.BuglyAppInit;
import com.dranorex.appinit.DidInit;
import com.dranorex.appinit.HuskarAppInit;
import com.dranorex.appinit.LaunchInit;
import com.dranorex.appinit.PointManagerAppInit;
import com.dranorex.appinit.ShareAppInit;
import com.dranorex.im.appinit.IMAppinit;
import com.dranorex.sdk.flutter.init.FlutterConfigInit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AppInitTask {
    public static final String LAUNCHER_TAG = "launcher";
    /**
     * Tag for logcat output, also used as the prefix of the background handler thread's name.
     */
    public static final String LAUNCHER_TIME_TAG = "launcherTime";
    public static PatchRedirect patchRedirect;
    public Application application;
    public Handler handler;
    /**
     * Debug switch from the constructor that turns on the error and timing logs; item filtering
     * and logSortedPriorities read DYEnvConfig.isDebug instead.
     */
    public boolean isDebug;
    public boolean isMainProcess;
    /**
     * Stage at which the main process prints the sorted priority list; nothing else reads it.
     */
    public int targetStage;
    public List<AppInitItem> items = new ArrayList();
    /**
     * Maps a stage number to that stage's items, in the order they were added in buildItemList;
     * filled once by the constructor.
     */
    public Map<Integer, List<AppInitItem>> itemsByStage = new HashMap();
    /**
     * Priorities of finished items, appended from the main, handler and worker threads, hence a
     * copy-on-write list; it grows across stages and is only written when a debug flag is set.
     */
    public CopyOnWriteArrayList<Integer> priorities = new CopyOnWriteArrayList<>();
    /**
     * Stage that every kept item is moved to when this is not the main process.
     */
    public int initStage;
    public String processTag;
    /**
     * Zero until the first process call or setStartTime; item times are logged relative to it.
     */
    public long startTime;

    /**
     * These static bridges let the anonymous Runnables below reach private members of the
     * enclosing instance.
     */
    public static Application accessApplication(AppInitTask appInitTask) {
        return appInitTask.application;
    }

    public static void accessLogItemTime(AppInitTask appInitTask, AppInitItem appInitItem) {
        if (PatchProxy.proxy(new Object[]{appInitTask, appInitItem}, null, patchRedirect, true, 10267, new Class[]{AppInitTask.class, AppInitItem.class}, Void.TYPE).isSupport) {
            return;
        }
        appInitTask.logItemTime(appInitItem);
    }

    public static void accessLogInitError(AppInitTask appInitTask, Exception exc, AppInitItem appInitItem) {
        if (PatchProxy.proxy(new Object[]{appInitTask, exc, appInitItem}, null, patchRedirect, true, 10268, new Class[]{AppInitTask.class, Exception.class, AppInitItem.class}, Void.TYPE).isSupport) {
            return;
        }
        appInitTask.logInitError(exc, appInitItem);
    }

    public static void accessCountDownAndNotify(AppInitTask appInitTask, AtomicInteger atomicInteger, ProcessFinishListener processFinishListener) {
        if (PatchProxy.proxy(new Object[]{appInitTask, atomicInteger, processFinishListener}, null, patchRedirect, true, 10269, new Class[]{AppInitTask.class, AtomicInteger.class, ProcessFinishListener.class}, Void.TYPE).isSupport) {
            return;
        }
        appInitTask.countDownAndNotify(atomicInteger, processFinishListener);
    }

    /**
     * The fields must be set before grouping, because groupItemsByStage reads processTag,
     * isMainProcess and initStage. Names are compared with TextUtils.equals, so two null names
     * also count as the main process.
     */
    public AppInitTask(Application application, String processName, String mainProcessName, int initStage, int targetStage, boolean isDebug) {
        this.application = application;
        this.isMainProcess = TextUtils.equals(processName, mainProcessName);
        this.processTag = "[" + processName + "]";
        this.targetStage = targetStage;
        this.initStage = initStage;
        this.isDebug = isDebug;
        buildItemList();
        groupItemsByStage();
    }

    private void countDownAndNotify(AtomicInteger atomicInteger, ProcessFinishListener processFinishListener) {
        if (PatchProxy.proxy(new Object[]{atomicInteger, processFinishListener}, this, patchRedirect, false, 10263, new Class[]{AtomicInteger.class, ProcessFinishListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // Each item decrements once, whether it succeeded or threw, and the call that reaches zero
        // fires onFinish on whatever thread it runs on. With 3 items, the third to finish calls
        // the listener and the first two do nothing.
        if (atomicInteger.decrementAndGet() == 0) {
            processFinishListener.onFinish();
        }
    }

    private void groupItemsByStage() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10264, new Class[0], Void.TYPE).isSupport && this.items != null && !this.items.isEmpty()) {
            for (AppInitItem appInitItem : this.items) {
                // The match is on the bracketed name. A process named "cn.dalroro.university:x"
                // gives the tag "[cn.dalroro.university:x]", which does not occur in
                // "[cn.dalroro.university]", so that process only gets "[allprocess]" items.
                if ((TextUtils.equals(appInitItem.processes, "[allprocess]") || appInitItem.processes.contains(this.processTag)) && (DYEnvConfig.isDebug || !appInitItem.onlyForDebug)) {
                    // Outside the main process every kept item is moved to initStage, so a single
                    // process(initStage, …) call runs them all. This overwrites the item's own
                    // processStage.
                    if (!this.isMainProcess) {
                        appInitItem.processStage = this.initStage;
                    }
                    if (!this.itemsByStage.containsKey(appInitItem.processStage)) {
                        this.itemsByStage.put(Integer.valueOf(appInitItem.processStage), new ArrayList());
                    }
                    this.itemsByStage.get(Integer.valueOf(appInitItem.processStage)).add(appInitItem);
                }
            }
        }
    }

    /**
     * Neither the grouping nor process ever sorts these lists, so within a stage the order of
     * these add calls is the order in which items are started.
     */
    private void buildItemList() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10266, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        this.items.add(new AppInitItem(new MMKVAppInit(), "MMKVAppInit", 200, "MMKV初始化", "false", "[cn.dalroro.university]", "false", "false", "false", 1));
        this.items.add(new AppInitItem(new NetSDKAppInit(), "NetSDKAppInit", 300, "新网络库初始化", "false", "[cn.dalroro.university]", "false", "false", "false", 1));
        this.items.add(new AppInitItem(new DidInit(), "DidInit", 310, "设备ID初始化", "false", "[cn.dalroro.university]", "false", "false", "false", 1));
        this.items.add(new AppInitItem(new HuskarAppInit(), "HuskarAppInit", 320, "huskar初始化", "false", "[cn.dalroro.university]", "false", "false", "false", 1));
        this.items.add(new AppInitItem(new BridgeInit(), "BridgeInit", 320, "设备ID初始化", "false", "[cn.dalroro.university]", "false", "false", "false", 1));
        this.items.add(new AppInitItem(new LaunchInit(), "LaunchInit", 330, "launch初始化", "false", "[cn.dalroro.university]", "false", "false", "false", 1));
        this.items.add(new AppInitItem(new PointManagerAppInit(), "PointManagerAppInit", 350, "打点库初始化", "false", "[cn.dalroro.university]", "false", "false", "false", 1));
        this.items.add(new AppInitItem(new CrashHandlerAppInit(), "CrashHandlerAppInit", 360, "CrashHandler初始化", "false", "[cn.dalroro.university]", "false", "false", "false", 1));
        this.items.add(new AppInitItem(new DYLogExtraAppInit(), "DYLogExtraAppInit", 500, "DYLogExtraConfig初始化", "true", "[cn.dalroro.university]", "false", "false", "false", 1));
        this.items.add(new AppInitItem(new UserAppInit(), "UserAppInit", 550, "user初始化", "true", "[cn.dalroro.university]", "false", "false", "true", 1));
        this.items.add(new AppInitItem(new ShareAppInit(), "ShareAppInit", 570, "umeng初始化", "true", "[cn.dalroro.university]", "false", "false", "true", 1));
        this.items.add(new AppInitItem(new PushInit(), "PushInit", 580, "push初始化", "true", "[cn.dalroro.university]", "false", "false", "true", 1));
        this.items.add(new AppInitItem(new DYImageLoaderInit(), "DYImageLoaderInit", 600, "图片库初始化", "true", "[cn.dalroro.university]", "false", "false", "true", 1));
        this.items.add(new AppInitItem(new ImageLoaderAppInit(), "ImageLoaderAppInit", 600, "图片库初始化", "true", "[cn.dalroro.university]", "false", "false", "true", 1));
        this.items.add(new AppInitItem(new SyncServiceTimeAppInit(), "SyncServiceTimeAppInit", 700, "启动配置管理器同步服务器时间", "true", "[cn.dalroro.university]", "false", "false", "false", 1));
        this.items.add(new AppInitItem(new DYDownLoadAppInit(), "DYDownLoadAppInit", 800, "下载SDK初始化", "true", "[cn.dalroro.university]", "false", "false", "false", 1));
        this.items.add(new AppInitItem(new WebViewInit(), "WebViewInit", 1500, "WebView初始化", "false", "[allprocess]", "false", "false", "false", 1));
        this.items.add(new AppInitItem(new IMAppinit(), "IMAppinit", 1540, "im初始化", "false", "[cn.dalroro.university]", "false", "false", "false", 1));
        this.items.add(new AppInitItem(new DYWorkManagerAppInit(), "DYWorkManagerAppInit", 1600, "初始化DYWorkManager", "true", "[cn.dalroro.university]", "false", "false", "false", 3));
        this.items.add(new AppInitItem(new RNApplicationAppInit(), "RNApplicationAppInit", 1650, "rnModule初始化", "false", "[cn.dalroro.university]", "false", "false", "true", 1));
        this.items.add(new AppInitItem(new LoadConfigAppInit(), "LoadConfigAppInit", 1700, "DYLogExtraConfig初始化", "true", "[cn.dalroro.university]", "false", "false", "false", 3));
        this.items.add(new AppInitItem(new FlutterConfigInit(), "FlutterConfigInit", 1750, "flutter初始化", "false", "[cn.dalroro.university]", "false", "false", "false", 1));
        this.items.add(new AppInitItem(new BuglyAppInit(), "BuglyAppInit", 3000, "BuglySDK初始化", "true", "[cn.dalroro.university]", "false", "false", "false", 1));
        this.items.add(new AppInitItem(new DYViewAppInit(), "DYViewAppInit", 3100, "帮助页初始化", "true", "[cn.dalroro.university]", "false", "false", "false", 1));
        this.items.add(new AppInitItem(new CommentInit(), "CommentInit", 3500, "详情页评论初始化", "false", "[cn.dalroro.university]", "false", "false", "false", 1));
    }

    private void logInitError(Exception exc, AppInitItem appInitItem) {
        if (PatchProxy.proxy(new Object[]{exc, appInitItem}, this, patchRedirect, false, 10260, new Class[]{Exception.class, AppInitItem.class}, Void.TYPE).isSupport) {
            return;
        }
        // Failures are otherwise swallowed; only with a debug flag are the stack trace and message
        // printed.
        if (DYEnvConfig.isDebug || this.isDebug) {
            exc.printStackTrace();
            Log.e(LAUNCHER_TIME_TAG, appInitItem.description + "初始化错误" + exc.getMessage());
        }
    }

    private void logItemTime(AppInitItem appInitItem) {
        if (PatchProxy.proxy(new Object[]{appInitItem}, this, patchRedirect, false, 10259, new Class[]{AppInitItem.class}, Void.TYPE).isSupport) {
            return;
        }
        // timeInfo is given the time elapsed since startTime; the item's own duration was already
        // stored in its time field by the caller.
        String timeInfo = appInitItem.timeInfo(System.currentTimeMillis() - this.startTime);
        StepLog.logMessage(LAUNCHER_TAG, timeInfo);
        if (DYEnvConfig.isDebug || this.isDebug) {
            this.priorities.add(Integer.valueOf(appInitItem.priority));
            Log.d(LAUNCHER_TIME_TAG, timeInfo);
        }
    }

    /**
     * Does nothing unless DYEnvConfig.isDebug is set. The main process prints only once, at
     * targetStage, while other processes print after every stage. Items still running on the
     * handler thread or on worker threads at this point are not in the list yet.
     */
    private void logSortedPriorities(int stage) {
        if (PatchProxy.proxy(new Object[]{new Integer(stage)}, this, patchRedirect, false, 10258, new Class[]{Integer.TYPE}, Void.TYPE).isSupport || !DYEnvConfig.isDebug) {
            return;
        }
        if (this.isMainProcess && stage == this.targetStage) {
            // The list is sorted through a snapshot and written back, so it stays in ascending
            // order. For example, 600,300,500 prints as "300,500,600," with a trailing comma.
            List asList = Arrays.asList(this.priorities.toArray());
            Collections.sort(asList);
            this.priorities.clear();
            this.priorities.addAll(asList);
            StringBuilder sb = new StringBuilder();
            Iterator<Integer> it = this.priorities.iterator();
            while (it.hasNext()) {
                sb.append(String.valueOf(it.next()));
                sb.append(",");
            }
            MasterLog.logInfoWithTag("AppInitTask", sb.toString());
        }
        // The main process stops here; the block below is the same print, for other processes at
        // any stage.
        if (this.isMainProcess) {
            return;
        }
        List asList2 = Arrays.asList(this.priorities.toArray());
        Collections.sort(asList2);
        this.priorities.clear();
        this.priorities.addAll(asList2);
        StringBuilder sb2 = new StringBuilder();
        Iterator<Integer> it2 = this.priorities.iterator();
        while (it2.hasNext()) {
            sb2.append(String.valueOf(it2.next()));
            sb2.append(",");
        }
        MasterLog.logInfoWithTag("AppInitTask", sb2.toString());
    }

    /**
     * Used for independentThread items. A fresh thread per item lets them run concurrently with
     * each other and with the rest of process's loop on the main thread.
     */
    private void runInNewThread(final AppInitItem appInitItem, final CountDownLatch countDownLatch, final AtomicInteger atomicInteger, final ProcessFinishListener processFinishListener) {
        if (PatchProxy.proxy(new Object[]{appInitItem, countDownLatch, atomicInteger, processFinishListener}, this, patchRedirect, false, 10262, new Class[]{AppInitItem.class, CountDownLatch.class, AtomicInteger.class, ProcessFinishListener.class}, Void.TYPE).isSupport) {
            return;
        }
        new Thread(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10256, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                try {
                    long currentTimeMillis = System.currentTimeMillis();
                    appInitItem.appInit.init(AppInitTask.accessApplication(AppInitTask.this));
                    appInitItem.time = System.currentTimeMillis() - currentTimeMillis;
                    AppInitTask.accessLogItemTime(AppInitTask.this, appInitItem);
                    countDownLatch.countDown();
                } catch (Exception e) {
                    AppInitTask.accessLogInitError(AppInitTask.this, e, appInitItem);
                }
                // Runs whether init succeeded or threw, so the stage counter still reaches zero.
                AppInitTask.accessCountDownAndNotify(AppInitTask.this, atomicInteger, processFinishListener);
            }
        }).start();
    }

    private void runOnHandler(final AppInitItem appInitItem, final AtomicInteger atomicInteger, final ProcessFinishListener processFinishListener) {
        if (PatchProxy.proxy(new Object[]{appInitItem, atomicInteger, processFinishListener}, this, patchRedirect, false, 10261, new Class[]{AppInitItem.class, AtomicInteger.class, ProcessFinishListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // In the main process, asyncInit items go to the single background handler thread and run
        // one after another in post order. In other processes, and for non-async items, init runs
        // right here on the main thread and the counter is decremented before returning.
        if (appInitItem.asyncInit && this.isMainProcess) {
            getHandler().post(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10255, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    try {
                        long currentTimeMillis = System.currentTimeMillis();
                        appInitItem.appInit.init(AppInitTask.accessApplication(AppInitTask.this));
                        appInitItem.time = System.currentTimeMillis() - currentTimeMillis;
                        AppInitTask.accessLogItemTime(AppInitTask.this, appInitItem);
                    } catch (Exception e) {
                        AppInitTask.accessLogInitError(AppInitTask.this, e, appInitItem);
                    }
                    AppInitTask.accessCountDownAndNotify(AppInitTask.this, atomicInteger, processFinishListener);
                }
            });
        } else {
            try {
                long currentTimeMillis = System.currentTimeMillis();
                appInitItem.appInit.init(this.application);
                appInitItem.time = System.currentTimeMillis() - currentTimeMillis;
                logItemTime(appInitItem);
            } catch (Exception e) {
                logInitError(e, appInitItem);
            }
            countDownAndNotify(atomicInteger, processFinishListener);
        }
    }

    /**
     * Created lazily for the first async item and reused for all later stages. Only process
     * reaches this, on the main thread, so the null check needs no lock. Priority 10 is Android's
     * background thread priority, and the thread is named like
     * "launcherTime[cn.dalroro.university]".
     */
    public Handler getHandler() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10265, new Class[0], Handler.class);
        if (result.isSupport) {
            return (Handler) result.result;
        }
        Handler handler = this.handler;
        if (handler != null) {
            return handler;
        }
        HandlerThread handlerThread = new HandlerThread(LAUNCHER_TIME_TAG + this.processTag, 10);
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
        return this.handler;
    }

    /**
     * Runs one stage's items and must be called on the main thread. onFinish fires after all items
     * of the stage have finished: possibly before this returns when every item ran inline,
     * otherwise later from a background thread.
     */
    public void process(int stage, ProcessFinishListener processFinishListener) {
        if (PatchProxy.proxy(new Object[]{new Integer(stage), processFinishListener}, this, patchRedirect, false, 10257, new Class[]{Integer.TYPE, ProcessFinishListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // A start time set earlier through setStartTime is kept; otherwise the first stage
        // processed becomes time zero.
        if (this.startTime == 0) {
            this.startTime = System.currentTimeMillis();
        }
        List<AppInitItem> list = this.itemsByStage.get(Integer.valueOf(stage));
        // Empty or unknown stages return before the main-thread check, so they are allowed from
        // any thread and never call the listener.
        if (list == null || list.isEmpty()) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("必须在主线程中调用AppInitTask.process方法");
        }
        int independentCount = 0;
        for (AppInitItem appInitItem : list) {
            if (appInitItem.independentThread) {
                independentCount++;
            }
        }
        // The counter covers every item however it runs, while the latch covers only own-thread
        // items. For example, 4 items with 1 independent give a counter of 4 and a latch of 1.
        AtomicInteger atomicInteger = new AtomicInteger(list.size());
        CountDownLatch countDownLatch = null;
        if (independentCount > 0) {
            countDownLatch = new CountDownLatch(independentCount);
        }
        // Threads start as the loop reaches them, and inline items block the loop, so own-thread
        // items listed earlier overlap with the inline ones after them.
        for (AppInitItem appInitItem : list) {
            if (appInitItem.independentThread) {
                runInNewThread(appInitItem, countDownLatch, atomicInteger, processFinishListener);
            } else {
                runOnHandler(appInitItem, atomicInteger, processFinishListener);
            }
        }
        if (countDownLatch != null) {
            try {
                // Blocks the main thread for at most three seconds. The await result is ignored,
                // so on timeout the method just continues, and those items keep running and still
                // decrement the counter.
                countDownLatch.await(3L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        logSortedPriorities(stage);
    }

    /**
     * Call this before the first process to measure from an earlier moment; a value of zero lets
     * process set the start time itself.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}

/*
 * Manages React Native split bundles. It fetches remote package configs and compares them with the
 * configs stored beside downloaded bundles. It downloads newer compatible bundles and asks the
 * React host to load requested ones, with the base bundle first. Callers queue bundles through
 * loadBundlesOnDemand, and tryLoadBundleList then drives each pending bundle by its DYBundleState
 * through download and load until onLoadSucceeded or onLoadFailed removes it. The bundleInfos map,
 * pendingBundles and updateState are changed by methods that assert they run on the single
 * "rn-bundle" queue thread; network and download callbacks hop back onto it with runOnQueue, and
 * React host calls are posted to the UI thread. Pending bundles are only processed once a config
 * request has succeeded.
 */
package com.evmeto.module.rn.update;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.module.rn.common.DYReactConstants;
import com.evmeto.module.rn.debug.IRnDebugManager;
import com.evmeto.module.rn.debug.RnDebugManagerImpl;
import com.evmeto.module.rn.dot.RnDotUtil;
import com.evmeto.module.rn.helper.DYRnHelper;
import com.evmeto.module.rn.middles.DYReactHost;
import com.evmeto.module.rn.utils.LogUtil;
import com.evmeto.module.rn.utils.RnBuglyUtil;
import com.evmeto.module.rn.utils.VersionUtil;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.cache.CachePolicy;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.net.utils.scheduler.LauncherThreadScheduler;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.queue.MessageQueueThreadImpl;
import com.facebook.react.bridge.queue.MessageQueueThreadSpec;
import com.facebook.react.bridge.queue.QueueThreadExceptionHandler;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func2;

public class BundleManager {

    public static final String logTag = "ReactNativeJS";

    /**
     * tryLoadBundleList reads this state: IDLE and NEED_UPDATE trigger checkRnUpdate,
     * DOWNLOAD_FAILED makes it return without work because checkRnUpdate sets it while a request
     * is outstanding, and UPDATE_DONE lets pending bundles proceed.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_DOWNLOAD_FAILED = 2;
    public static final int STATE_NEED_UPDATE = 3;
    public static final int STATE_UPDATE_DONE = 4;

    public static final int FAILURE_CODE_NETWORK = 2;
    public static final int FAILURE_CODE_CONFIG = 3;
    public static final int FAILURE_CODE_UNKNOWN = 4;

    /**
     * Minimum gap after a failed config request before checkRnUpdate sends another one;
     * lastRequestTime holds the time of that failure.
     */
    public static final long RETRY_INTERVAL_MS = 5000L;

    /**
     * Sent as a string with every config request; the third argument evaluates to 604,800,000 ms,
     * which is seven days.
     */
    public static final CachePolicy CACHE_POLICY = new CachePolicy(1, null, 7 * 24 * 60 * 60 * 1000L);

    public Context context;
    public DYReactHost reactHost;
    /**
     * Single background thread named "rn-bundle". Methods that assert on it must be reached
     * through runOnQueue when called from elsewhere.
     */
    public MessageQueueThreadImpl queueThread;
    public RouteManager routeManager;
    /**
     * Holds each bundle's current (on disk) config, latest (remote) config and DYBundleState.
     * Entries come from remote configs in onUpdateConfigs and, in debug builds, from local files
     * in syncLocalBundles.
     */
    public Map<DYBundle, DYBundleInfo> bundleInfos = new HashMap<>();
    public int updateState = STATE_IDLE;
    /**
     * uptimeMillis of the last failed config request; it is reset to 0 after a successful
     * response.
     */
    public long lastRequestTime = 0;
    /**
     * Bundles requested in this session that have neither loaded nor failed yet. Order matters,
     * because the base bundle is inserted at index 0 so that it is handled first.
     */
    public List<DYBundle> pendingBundles = new ArrayList<>();
    public DYRnUpdateApi updateApi;
    /**
     * Set once the first config response has been processed; until then isBundleLoaded and
     * isBundleDownloaded report false. It is volatile because those two methods read it without
     * asserting the queue thread.
     */
    public volatile boolean configLoaded = false;
    /**
     * App version code rewritten to start with "10", then compared against each config's platform
     * range.
     */
    public int platformVersion;


    /**
     * Creates the queue thread and posts init followed by tryLoadBundleList to it. Because
     * updateState is still IDLE, the first config request starts as soon as the manager exists,
     * before any bundle is requested. Exceptions thrown by queued work are reported through
     * RnBuglyUtil.
     */
    public BundleManager(Context context, DYReactHost reactHost) {
        this.context = context;
        this.reactHost = reactHost;
        this.routeManager = new RouteManager();

        this.queueThread = MessageQueueThreadImpl.create(
                MessageQueueThreadSpec.newBackgroundThreadSpec("rn-bundle"),
                new QueueThreadExceptionHandler() {
                    @Override
                    public void handleException(Exception e) {
                        RnBuglyUtil.reportNativeException(e.getMessage(), e);
                    }
                });
        queueThread.runOnQueue(new Runnable() {
            @Override
            public void run() {
                init();
                tryLoadBundleList();
            }
        });
    }

    /**
     * Must run before any config request, because it creates updateApi and computes
     * platformVersion. It then deletes stored bundles that fail the platform check and loads the
     * base bundle's routes.
     */
    public void init() {
        queueThread.assertIsOnThread();
        LogUtil.logDebug(true, logTag, "init BundleManager");
        updateApi = ServiceGenerator.createServiceWithSchedulers(DYRnUpdateApi.class, LauncherThreadScheduler.getInstance(), null);
        int appVersionCode = DYAppUtils.getVersionCode();
        String vcStr = String.valueOf(appVersionCode);
        // A version code that does not start with "10" has its first two digits replaced by "10":
        // 5123 gives "10" + "23" = 1023, and a one-digit code such as 9 gives "10" + "" = 10.
        // Codes already starting with "10" are used unchanged.
        if (!vcStr.startsWith("10")) {
            platformVersion = Integer.valueOf(String.format("%s%s", "10", vcStr.substring(Math.min(2, vcStr.length()))));
        } else {
            platformVersion = appVersionCode;
        }

        // Must follow the platformVersion computation, because isPlatformCompatible reads that
        // field.
        removeInvalidBundles();
        registerRoutes(DYBundle.TRIBE_BASE);
    }

    /**
     * With platformVersion 1023, a config with min 1000, max 0 and versionCode 5 passes, while max
     * 1020 would fail. A null config never passes.
     */
    private boolean isPlatformCompatible(RnPackageConfig config) {
        if (config == null) return false;
        // 平台版本需在[minPlatformVersion, maxPlatformVersion]范围内（max为0表示不限），且versionCode为正数
        return config.minPlatformVersion <= platformVersion
                && (config.maxPlatformVersion >= platformVersion || config.maxPlatformVersion == 0)
                && config.versionCode >= 1;
    }

    /**
     * 尝试加载单个bundle
     * 非基础包需要等待基础包加载完成，加载前校验包信息、框架版本依赖和bundle文件是否存在
     */
    private void tryLoadBundle(DYBundle bundle) {
        queueThread.assertIsOnThread();

        //本次没有加载包，过滤掉
        if (pendingBundles.size() == 0) {
            return;
        }

        //基础包未加载时，普通包等待，先将基础包加入pending列表头部进行加载
        if (bundle != DYBundle.TRIBE_BASE && !isBundleLoaded(DYBundle.TRIBE_BASE)) {
            // The contains check keeps the base bundle from being queued twice when several
            // business bundles wait on it. The business bundle stays pending and is retried when
            // the base bundle's onLoadSucceeded runs the list again.
            if (!pendingBundles.contains(DYBundle.TRIBE_BASE)) {
                LogUtil.logDebug(true, logTag, "基础包未加载，加载基础包");
                pendingBundles.add(0, DYBundle.TRIBE_BASE);
                tryLoadBundleList();
            }
            return;
        }
        //加载bundle
        if (bundle == DYBundle.TRIBE_BASE) {
            LogUtil.logDebug(true, logTag, "正在加载基础包");
            DYBundleInfo bundleInfo = bundleInfos.get(DYBundle.TRIBE_BASE);
            if (bundleInfo == null) {
                LogUtil.logInfo(true, logTag, "基础包信息不存在");
                return;
            }
            // The state becomes Loading before the file check here, so a missing file reaches
            // onLoadFailed as Loading and is rolled back to Downloaded.
            bundleInfo.state = DYBundleState.Loading;
            String bundlePath = getBundlePath(bundle);
            if (!new File(bundlePath).exists()) {
                LogUtil.logInfo(true, logTag, "bundle文件不存在" + bundlePath);
                RnDotUtil.logLoad(0, 2002, getDotId(bundle));
                onLoadFailed(bundle, 3);
                return;
            }
            // The base bundle loads by starting the React context on the UI thread. The state
            // stays Loading, which tryLoadBundleList leaves alone, until onLoadSucceeded or
            // onLoadFailed is called.
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reactHost.startReactContextIfNeeded();
                }
            });
        } else {
            LogUtil.logDebug(true, logTag, "正在加载业务包:" + bundle);
            DYBundleInfo bundleInfo = bundleInfos.get(bundle);
            DYBundleInfo baseBundleInfo = bundleInfos.get(DYBundle.TRIBE_BASE);
            if (bundleInfo == null || baseBundleInfo == null) {
                LogUtil.logInfo(true, logTag, "包信息不存在:" + bundle + "," + (bundleInfo == null));
                return;
            }
            // A business bundle is checked against the base bundle's info before the disk is
            // touched. On failure it is reported with code 3, and its state is unchanged because
            // it is not yet Loading.
            if (!VersionUtil.isCompatible(bundleInfo, baseBundleInfo)) {
                RnDotUtil.logLoad(0, 3001, getDotId(bundle));
                onLoadFailed(bundle, 3);
                return;
            }

            String bundlePath = getBundlePath(bundle);
            if (!new File(bundlePath).exists()) {
                LogUtil.logInfo(true, logTag, "bundle文件不存在" + bundlePath);
                RnDotUtil.logLoad(0, 2002, getDotId(bundle));
                onLoadFailed(bundle, 3);
                return;
            }
            bundleInfo.state = DYBundleState.Loading;
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A business bundle is loaded as a script into the running React host on the
                    // UI thread.
                    reactHost.loadBundleScript(bundle);
                }
            });
        }
    }

    /**
     * Reads the bundle's route table into routeManager, which getBundleRoute and getBundleByName
     * query. It is used for the base bundle at init and again after that bundle is downloaded.
     */
    private void registerRoutes(DYBundle bundle) {
        queueThread.assertIsOnThread();
        routeManager.loadRouteMap(bundle);
    }


    /**
     * 在bundle队列线程回调更新失败
     */
    private void postUpdateFailure() {
        // Called from network callback threads so that the queue-thread assertion in
        // onUpdateFailed holds.
        runOnQueue(new Runnable() {
            @Override
            public void run() {
                onUpdateFailed();
            }
        });
    }

    /*
     * 更新失败，标记状态并通知所有待加载的包加载失败
     * */
    private void onUpdateFailed() {
        queueThread.assertIsOnThread();
        // NEED_UPDATE makes the next tryLoadBundleList call send a fresh request.
        updateState = STATE_NEED_UPDATE;
        LogUtil.logInfo(true, logTag, "rn更新接口调用失败");
        if (pendingBundles.size() > 0) {
            // Iterates over a copy because onLoadFailed removes each bundle from pendingBundles.
            // Every waiting bundle is failed with code 1.
            List<DYBundle> pendingBundleCopy = new ArrayList<>(pendingBundles);
            for (DYBundle bundle : pendingBundleCopy) {
                onLoadFailed(bundle, 1);
            }
        }
    }


    /**
     * @param configs 更新接口返回的分包配置
     *                <p>
     *                1. 更新配置，2. 判断是否需要更新和需要下载的包
     *                3. 判断是否已下载
     *                4. 调试环境下同步本地分包
     *                5. 下载需要更新的bundle
     *                6. 触发加载分包
     */
    private void onUpdateConfigs(List<RnPackageConfig> configs) {
        queueThread.assertIsOnThread();
        // Set before processing, so the final tryLoadBundleList call moves on to pending bundles
        // instead of requesting configs again.
        updateState = STATE_UPDATE_DONE;

        List<DYBundle> needDownloadList = new ArrayList<>();

        //第1步
        if (configs != null) {
            LogUtil.logDebug(true, logTag, "rn更新接口调用成功:" + configs.toString());
            //更新bundle配置
            for (RnPackageConfig config : configs) {//校验appCode
                // Configs with an empty appCode or a "miniapp.android." prefix are ignored.
                if (TextUtils.isEmpty(config.appCode) || config.appCode.startsWith("miniapp.android.")) {
                    continue;
                }
                DYBundle bundle = DYBundle.getOrCreate(config.appCode);
                if (bundle != null) {
                    DYBundleInfo bundleInfo = new DYBundleInfo(bundle);
                    bundleInfo.latestConfig = config;
                    // put replaces any earlier entry for the bundle with a fresh DYBundleInfo, so
                    // the state and currentConfig from a previous response are discarded.
                    bundleInfos.put(bundle, bundleInfo);// 使用hashmap管理分包配置信息
                }
            }
        }

        // Set even when configs is null, so isBundleLoaded and isBundleDownloaded start answering
        // from this point.
        configLoaded = true;
        //第2步

        boolean canDownloadRnUpdate = false;
        // In debug builds with live reload enabled, every outdated bundle is downloaded whatever
        // its priority, and remote debug is switched off.
        if (DYEnvConfig.isDebug) {
            IRnDebugManager mDebugMgr = RnDebugManagerImpl.debugManager;
            if (mDebugMgr != null && mDebugMgr.isEnabled() && mDebugMgr.isLiveReloadEnabled()) {
                canDownloadRnUpdate = true;
                mDebugMgr.setRemoteDebug(false);
            }
        }

        // Fills currentConfig for every entry from disk; needsUpdate and isCompatibleConfig below
        // depend on it.
        loadLocalConfigs();

        for (Map.Entry<DYBundle, DYBundleInfo> bundleInfoEntry : bundleInfos.entrySet()) {
            DYBundleInfo bundleInfo = bundleInfoEntry.getValue();
            //核心包不走此更新流程
            if (needsUpdate(bundleInfo.bundle, bundleInfo.currentConfig, bundleInfo.latestConfig)
                    && !isCoreBundle(bundleInfo.bundle)) {
                if (bundleInfo.state == DYBundleState.None) {
                    bundleInfo.state = DYBundleState.NeedUpdate;
                    if (bundleInfo.latestConfig.priority >= 3 || canDownloadRnUpdate) {
                        needDownloadList.add(bundleInfo.bundle);
                    }
                }
            } else {
                //检查是否已下载最新版本分包
                if (isCompatibleConfig(bundleInfo.bundle, bundleInfo.currentConfig)) {
                    if (bundleInfo.state == DYBundleState.None) {
                        if (DYRnFileUtils.isBundleDownloaded(context, bundleInfo.bundle)) {
                            bundleInfo.state = DYBundleState.Downloaded;
                        } else {
                            bundleInfo.state = DYBundleState.NeedUpdate;
                        }
                    }
                }
            }
        }

        // Runs after the loop, so bundles added from local files skip the update check and stay
        // Downloaded.
        if (DYEnvConfig.isDebug) {
            syncLocalBundles();
        }

        //需要更新的bundle下载，然后通知加载
        downloadBundles(needDownloadList);
        tryLoadBundleList();
    }

    /**
     * A failed download counts as a success when the stored config still matches this bundle and
     * platform, so the older local copy gets loaded. Otherwise the bundle becomes DownloadFailed
     * but stays in pendingBundles, so the next tryLoadBundleList pass downloads it again. The host
     * is notified with code 2.
     */
    private void onDownloadFailed(DYBundle bundle, Throwable throwable) {
        queueThread.assertIsOnThread();
        DYBundleInfo bundleInfo = bundleInfos.get(bundle);
        if (isCompatibleConfig(bundle, bundleInfo.currentConfig)) {
            LogUtil.logDebug(true, logTag, "bundle下载失败但是本地分包可用:" + bundleInfo.currentConfig);
            onDownloadSucceeded(bundle);
        } else {
            bundleInfo.state = DYBundleState.DownloadFailed;
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reactHost.notifyBundleLoadProgress(bundle, 2);
                }
            });
        }
    }

    /**
     * Re-reads the stored config so currentConfig reflects the downloaded version, and reloads the
     * routes when the base bundle was downloaded. It then continues any pending loads.
     */
    private void onDownloadSucceeded(DYBundle bundle) {
        queueThread.assertIsOnThread();
        DYBundleInfo bundleInfo = bundleInfos.get(bundle);
        bundleInfo.state = DYBundleState.Downloaded;
        loadLocalConfig(bundle);
        if (bundle == DYBundle.TRIBE_BASE) {
            registerRoutes(DYBundle.TRIBE_BASE);
        }
        tryLoadBundleList();
    }

    /**
     * Marks the bundle Downloading, which tryLoadBundleList leaves alone until the download
     * observable reports success or failure.
     */
    private void downloadBundle(DYBundle bundle) {
        queueThread.assertIsOnThread();
        final DYBundleInfo bundleInfo = bundleInfos.get(bundle);
        bundleInfo.state = DYBundleState.Downloading;
        DownloadUtil.downloadBundle(context, bundleInfo, bundleInfo.latestConfig.dotID)
                .subscribe(new Subscriber<DYBundle>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        //网络不可达类错误单独打点
                        if (e instanceof UnknownHostException || e instanceof SocketTimeoutException || e instanceof ConnectException) {
                            RnDotUtil.logDot(0, 3001, getDotId(bundle));
                        }
                        runOnQueue(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.logDebug(true, logTag,
                                        "bundle下载失败:" + bundleInfo.latestConfig + "," + Log.getStackTraceString(e));
                                onDownloadFailed(bundle, e);
                            }
                        });
                    }

                    // The parameter of this callback shadows the method's bundle, so getDotId and
                    // onDownloadSucceeded use the bundle emitted by DownloadUtil.
                    @Override
                    public void onNext(final DYBundle bundle) {
                        final DYBundle latestBundle = bundle;
                        runOnQueue(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.logDebug(true, logTag, "bundle下载成功:" + bundleInfo.latestConfig);
                                //下载成功打点
                                RnDotUtil.logDot(1, 0, getDotId(bundle));
                                onDownloadSucceeded(latestBundle);
                            }
                        });
                    }
                });
    }

    /**
     * Starts every download at once; each one completes on its own through the queue thread.
     */
    private void downloadBundles(List<DYBundle> bundles) {
        queueThread.assertIsOnThread();
        for (final DYBundle bundle : bundles) {
            downloadBundle(bundle);
        }
    }

    /**
     * 请求分包更新配置
     */
    private void checkRnUpdate() {
        queueThread.assertIsOnThread();
        // Set before sending, so tryLoadBundleList calls made while the request is outstanding
        // return early instead of sending another request.
        updateState = STATE_DOWNLOAD_FAILED;

        // Within RETRY_INTERVAL_MS of the last failed request, no call is made. The failure path
        // runs instead, which fails all pending bundles with code 1 and sets NEED_UPDATE again.
        if (SystemClock.uptimeMillis() - lastRequestTime <= RETRY_INTERVAL_MS) {
            LogUtil.logDebug(true, logTag, "rn更新接口调用失败,不连续请求");
            postUpdateFailure();
            return;
        }

        // This local string shadows the field. The debug requests below send it, possibly
        // rewritten, while the normal request sends the field value.
        String platformVersion = String.valueOf(this.platformVersion);
        String debugRnApps = null;
        Map<String, String> extParams = new HashMap<>();
        boolean isDebuggingEnabled = false;
        if (DYEnvConfig.isDebug) {
            //如果在调试RN环境下
            IRnDebugManager debugManager = RnDebugManagerImpl.debugManager;
            if (debugManager != null) {
                isDebuggingEnabled = debugManager.isEnabled();
                if (isDebuggingEnabled) {
                    platformVersion = "10" + debugManager.getBundleUrl() + "00";
                    debugRnApps = debugManager.getVersion();
                    if (!TextUtils.isEmpty(debugRnApps)) {
                        // In debug mode extParams reaches only the backup request; the remote
                        // debug request is sent an empty map.
                        extParams.put("rnApps", debugRnApps);
                    }
                }
            }
        }

        // DYHostAPI.customUrl moves the request to a custom backend when one is set.
        String url = DYHostAPI.customUrl(UpdateConstants.currentUrl + UpdateConstants.channel);

        Observable<List<RnPackageConfig>> observable;
        if (!isDebuggingEnabled) {
            observable = updateApi.fetchPackageConfigs(url, extParams, UpdateConstants.platform, String.valueOf(this.platformVersion), CACHE_POLICY.toString());
        } else {
            // Both sources default to an empty list, so zip still emits when one of them is not
            // requested.
            Observable<List<RnPackageConfig>> venusObservable = Observable.just(Collections.<RnPackageConfig>emptyList());
            Observable<List<RnPackageConfig>> venusBackObservable = Observable.just(Collections.<RnPackageConfig>emptyList());

            IRnDebugManager debugManager = RnDebugManagerImpl.debugManager;
            if (debugManager != null) {

                if (debugManager.isRemoteDebugEnabled()) {
                    venusObservable = updateApi.fetchPackageConfigs(UpdateConstants.VENUS_URL + UpdateConstants.channel,
                            Collections.<String, String>emptyMap(), UpdateConstants.platform, platformVersion, CACHE_POLICY.toString());
                }

                // The backup source is queried when debug app versions are set or remote debug is
                // off. With remote debug on and no versions set, only the remote debug source is
                // queried.
                if (!TextUtils.isEmpty(debugRnApps) || !debugManager.isRemoteDebugEnabled()) {
                    venusBackObservable = updateApi.fetchPackageConfigs(UpdateConstants.VENUS_BACKUP_URL + UpdateConstants.channel,
                            extParams, UpdateConstants.platform, platformVersion, CACHE_POLICY.toString());
                }
            }
            observable = Observable.zip(venusObservable,
                    venusBackObservable,
                    new Func2<List<RnPackageConfig>,
                            List<RnPackageConfig>, List<RnPackageConfig>>() {

                        // Entries are keyed by appCode and the backup list is added second, so its
                        // entry wins: primary {A v3, B v1} and backup {A v5} give A v5 and B v1.
                        // The result follows HashMap order, not the order of the inputs.
                        private List<RnPackageConfig> mergeConfigs(List<RnPackageConfig> rnApps, List<RnPackageConfig> venusBackApps) {
                            Map<String, RnPackageConfig> appCodeMap = new HashMap<>();
                            if (rnApps != null) {
                                for (RnPackageConfig app : rnApps) {
                                    appCodeMap.put(app.appCode, app);
                                }
                            }
                            if (venusBackApps != null) {
                                for (RnPackageConfig app : venusBackApps) {
                                    appCodeMap.put(app.appCode, app);
                                }
                            }
                            return new ArrayList<>(appCodeMap.values());
                        }

                        @Override
                        public List<RnPackageConfig> call(List<RnPackageConfig> rnApps, List<RnPackageConfig> rnAppsBackup) {
                            return mergeConfigs(rnApps, rnAppsBackup);
                        }
                    });
        }

        observable.subscribe(new APISubscriber<List<RnPackageConfig>>() {
            private void handleConfigs(final List<RnPackageConfig> configs) {
                // A success clears the failure time, so the retry interval does not hold back the
                // next request.
                lastRequestTime = 0;
                runOnQueue(new Runnable() {
                    @Override
                    public void run() {
                        onUpdateConfigs(configs);
                    }
                });
            }

            @Override
            public void onNext(List<RnPackageConfig> configs) {
                handleConfigs(configs);
            }

            @Override
            public void onError(int code, String msg, Throwable throwable) {
                LogUtil.logDebug(true, logTag, "rn更新接口调用失败:" + code + "," + Log.getStackTraceString(throwable));
                // Records the failure time for the RETRY_INTERVAL_MS check; the failure itself is
                // handled on the queue thread.
                lastRequestTime = SystemClock.uptimeMillis();
                postUpdateFailure();
            }
        });
    }

    /**
     * 从fileName中读取版本信息并返回
     *
     * @param fileName 文件路径
     * @return 版本信息
     */
    private RnPackageConfig readPackageConfig(String fileName) {
        // Returns null when the file does not exist or when reading or parsing throws. fastjson's
        // getIntValue yields 0 for an absent key, and getString yields null.
        try {
            File configFile = new File(fileName);
            if (configFile.exists()) {
                String jsonStr = DYRnFileUtils.readFileToString(fileName);
                JSONObject configJsonObj = JSON.parseObject(jsonStr);

                int versionCode = configJsonObj.getIntValue("versionCode");
                String versionName = configJsonObj.getString("versionName");
                String platformOs = configJsonObj.getString("platformOs");
                int minPlatformVersion = configJsonObj.getIntValue("minPlatformVersion");
                int maxPlatformVersion = configJsonObj.getIntValue("maxPlatformVersion");
                int priority = configJsonObj.getIntValue("priority");
                String appCode = configJsonObj.getString("appCode");
                String updateDesc = configJsonObj.getString("updateDesc");
                String minFrameworkDependency = configJsonObj.getString("minFrameworkDependency");
                String maxFrameworkDependency = configJsonObj.getString("maxFrameworkDependency");
                String aid = configJsonObj.getString("aid");
                String dotID = configJsonObj.getString("dotID");

                return new RnPackageConfig(versionCode, versionName, platformOs, minPlatformVersion, maxPlatformVersion
                        , priority, appCode, updateDesc, minFrameworkDependency, maxFrameworkDependency, aid, dotID);
            }
        } catch (Exception e) {
            LogUtil.logError(true, logTag, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Deletes each stored config in the split directory, and its bundle file, when the config
     * fails isPlatformCompatible. Configs that cannot be read are left in place. Any exception
     * stops the scan and is only logged.
     */
    private void removeInvalidBundles() {
        try {
            String dir = DYRnFileUtils.getSplitDir(context);
            File dirFile = new File(dir);
            if (dirFile.exists()) {
                File[] files = dirFile.listFiles();
                File configFile = null;
                for (File f : files) {
                    if (f.isFile() && f.getName().endsWith(DYReactConstants.CONFIG_FILE_SUFFIX)) {
                        configFile = f;
                        RnPackageConfig config = readPackageConfig(f.getAbsolutePath());
                        if (config != null && !isPlatformCompatible(config)) {
                            LogUtil.logDebug(true, logTag, "invalid bundle:"
                                    + config);
                            DYBundle bundle = DYBundle.getOrCreate(config.appCode);
                            // The bundle file is looked up beside the config, using the file name
                            // of the DYBundle built from the config's appCode.
                            File bundleFile = new File(configFile.getParentFile(), bundle.getBundleFileName());
                            if (bundleFile.exists()) {
                                bundleFile.delete();
                            }
                            configFile.delete();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            LogUtil.logError(true, logTag, ex.getMessage(), ex);
        }
    }

    /**
     * 调试环境下，将本地存在但分包接口中没有的分包信息加入管理
     */
    private void syncLocalBundles() {
        // Scans the split directory under the bundle dir and adds only bundles that have no entry
        // yet. Each is marked Downloaded, with the same config as current and latest, so a remote
        // entry always takes precedence.
        try {
            LogUtil.logDebug(true, logTag, "同步本地分包信息");
            String dir = DYRnFileUtils.getBundleDir(context) + File.separator + DYReactConstants.SPLIT_DIR;
            File dirFile = new File(dir);
            if (dirFile.exists()) {
                File[] files = dirFile.listFiles();
                for (File f : files) {
                    if (f.isFile() && f.getName().endsWith(DYReactConstants.CONFIG_FILE_SUFFIX)) {
                        RnPackageConfig config = readPackageConfig(f.getAbsolutePath());
                        if (config != null) {
                            DYBundle bundle = DYBundle.getOrCreate(config.appCode);
                            if (bundleInfos.get(bundle) == null) {
                                LogUtil.logDebug(true, logTag, "本地分包信息在分包接口中不存在，添加本地分包信息:" + config);
                                DYBundleInfo bundleInfo = new DYBundleInfo(bundle);
                                bundleInfo.currentConfig = config;
                                bundleInfo.latestConfig = config;
                                bundleInfo.state = DYBundleState.Downloaded;
                                bundleInfos.put(bundle, bundleInfo);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            LogUtil.logError(true, logTag, ex.getMessage(), ex);
        }
    }

    private void loadLocalConfigs() {
        // One try covers the whole loop, so an exception stops the remaining entries from being
        // filled. A missing or unreadable config is replaced by an empty RnPackageConfig that
        // carries only the appCode, so no entry reached here is left with a null currentConfig.
        try {
            for (Map.Entry<DYBundle, DYBundleInfo> entry : bundleInfos.entrySet()) {
                DYBundle bundle = entry.getKey();
                String bundleDir = DownloadUtil.getBundleDir(context, bundle);
                String configPath = bundleDir + File.separator + bundle.getConfigFileName();
                RnPackageConfig config = readPackageConfig(configPath);
                if (config == null) {
                    config = new RnPackageConfig();
                    config.appCode = bundle.getAppCode();
                }
                entry.getValue().currentConfig = config;
                LogUtil.logDebug(true, logTag, "local config:" + bundle.getModuleName() + config);
            }
        } catch (Exception ex) {
            LogUtil.logError(true, logTag, ex.getMessage(), ex);
        }
    }

    /**
     * The COMPLETE bundle is kept out of the outdated branch in onUpdateConfigs.
     */
    private boolean isCoreBundle(DYBundle bundle) {
        return bundle == DYBundle.COMPLETE;
    }

    /**
     * An update is needed when there is no current config, or when the remote versionCode is
     * higher and the remote config passes isCompatibleConfig. For example, current 4 and latest 6
     * with a matching appCode and platform range gives true; the same versions with a non-matching
     * latest config give false.
     */
    private boolean needsUpdate(DYBundle bundle, RnPackageConfig currentConfig, RnPackageConfig latestConfig) {
        if (currentConfig == null) {
            return true;
        }
        return latestConfig.versionCode > currentConfig.versionCode && isCompatibleConfig(bundle, latestConfig);
    }

    /**
     * Compares the appCode case-insensitively with the bundle's, then checks the platform range
     * and versionCode.
     */
    public boolean isCompatibleConfig(DYBundle bundle, RnPackageConfig config) {
        if (config == null) {
            return false;
        }
        return bundle.getAppCode().equalsIgnoreCase(config.appCode)
                && isPlatformCompatible(config);
    }

    /**
     * 获取已加载分包的版本信息
     *
     * @return 形如 模块名:版本号-模块名:版本号 的字符串
     */
    public String getLoadedVersions() {
        // Lists only Loaded entries, in HashMap order. Loaded bundles a (local 5, remote 7) and b
        // (local 3, no remote) give "a:7-b:3". A bundle with no positive versionCode still appears
        // as its module name followed by a colon.
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (DYBundleInfo info : bundleInfos.values()) {
            if (info.state == DYBundleState.Loaded) {
                if (count > 0) {
                    sb.append("-");
                }
                sb.append(info.bundle.getModuleName()).append(":");
                //远程版本较新时取远程版本，否则取本地版本
                if (info.latestConfig != null && info.latestConfig.versionCode > 0 &&
                        (info.currentConfig == null || info.latestConfig.versionCode > info.currentConfig.versionCode)) {
                    sb.append(info.latestConfig.versionCode);
                } else if (info.currentConfig != null && info.currentConfig.versionCode > 0) {
                    sb.append(info.currentConfig.versionCode);
                }
                count++;
            }
        }
        return sb.toString();
    }

    /**
     * Called when a JS Bundle failed to load
     */
    public void onLoadFailed(@NotNull DYBundle bundle, int code) {
        queueThread.assertIsOnThread();
        LogUtil.logDebug(true, logTag, "bundle加载失败:" + bundle.getModuleName() + "," + code);
        // A failure while Loading falls back to Downloaded, so a later request can load the bundle
        // again; a failure while Downloading falls back to NeedUpdate. Other states are kept. The
        // bundle leaves pendingBundles and the host receives the code, but the list is not run
        // again here.
        DYBundleInfo bundleInfo = bundleInfos.get(bundle);
        if (bundleInfo != null) {
            if (bundleInfo.state == DYBundleState.Loading) {
                bundleInfo.state = DYBundleState.Downloaded;
            } else if (bundleInfo.state == DYBundleState.Downloading) {
                bundleInfo.state = DYBundleState.NeedUpdate;
            }
        }
        pendingBundles.remove(bundle);
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reactHost.notifyBundleLoadProgress(bundle, code);
            }
        });
    }

    /**
     * Called when a JS Bundle is loaded successfully
     */
    public void onLoadSucceeded(DYBundle bundle) {
        queueThread.assertIsOnThread();
        LogUtil.logDebug(true, logTag, "bundle加载成功:" + bundle.getModuleName());
        // The bundle must already have an entry in bundleInfos.
        DYBundleInfo bundleInfo = bundleInfos.get(bundle);
        bundleInfo.state = DYBundleState.Loaded;
        pendingBundles.remove(bundle);
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reactHost.notifyBundleLoaded(bundle);
            }
        });
        // Continues other pending bundles, such as business bundles that were waiting for the base
        // bundle.
        if (pendingBundles.size() > 0) {
            tryLoadBundleList();
        }
    }

    /**
     * 尝试加载列表中的bundle
     */
    private void tryLoadBundleList() {
        queueThread.assertIsOnThread();


        //1.根据更新接口的状态来操作
        switch (updateState) {
            case STATE_IDLE:
                //更新RN相关bundle信息
                LogUtil.logDebug(true, logTag, "检查RN更新");
                checkRnUpdate();
                return;
            case STATE_NEED_UPDATE:
                LogUtil.logDebug(true, logTag, "检查RN更新失败,再次检查更新");
                checkRnUpdate();
                return;
            case STATE_DOWNLOAD_FAILED:
                return;
            default:
                break;
        }

        //2.只考虑本次加载的包
        List<DYBundle> pendingBundleCopy = new ArrayList<>(pendingBundles);
        for (DYBundle bundle : pendingBundleCopy) {
            DYBundleInfo bundleInfo = bundleInfos.get(bundle);
            if (bundleInfo == null) {
                LogUtil.logInfo(true, logTag, "bundle信息不存在:" + bundle);
                onLoadFailed(bundle, 3);
                // Continues, so the remaining bundles are still handled in this pass.
                continue;
            }

            // 当前的需要加载的bundle状态
            DYBundleState state = bundleInfo.state;
            // NeedUpdate and DownloadFailed start a download, Downloaded starts loading, an
            // already Loaded bundle is reported as succeeded, and None fails with code 1. Other
            // states, such as Downloading and Loading, fall to the default case and wait for their
            // callbacks.
            switch (state) {
                case NeedUpdate:
                case DownloadFailed:
                    downloadBundle(bundle);
                    break;
                case Downloaded:
                    tryLoadBundle(bundle);
                    break;
                case Loaded:
                    onLoadSucceeded(bundle);
                    break;
                case None:
                    LogUtil.logInfo(true, logTag, "bundle状态异常:" + bundle);
                    onLoadFailed(bundle, 1);
                    break;
                default:
                    LogUtil.logDebug(true, logTag, "tryLoadBundleList bundle状态:" + bundle.getModuleName() + "," + state);
                    break;
            }
        }
    }

    /**
     * 读取缓存的本地配置文件信息
     */
    private void loadLocalConfig(DYBundle bundle) {
        // Keeps the previous currentConfig when the stored config cannot be read.
        queueThread.assertIsOnThread();

        try {
            String bundleDir = DownloadUtil.getBundleDir(context, bundle);
            String bundleConfig = bundleDir + File.separator + bundle.getConfigFileName();
            RnPackageConfig config = readPackageConfig(bundleConfig);
            if (config != null) {
                DYBundleInfo bundleInfo = bundleInfos.get(bundle);
                bundleInfo.currentConfig = config;
            }
        } catch (Exception ex) {
            LogUtil.logError(true, logTag, ex.getMessage(), ex);
        }
    }

    /**
     * 按需加载
     *
     * @param newBundles 需要加载的包，未加载的加入待加载列表，已加载的直接回调加载成功
     */
    public void loadBundlesOnDemand(@NotNull List<DYBundle> newBundles) {
        // SoLoader is initialised first. Bundles already pending are skipped, so a repeated
        // request never queues a bundle twice.
        queueThread.assertIsOnThread();
        DYRnHelper.initSoLoader(context);

        for (DYBundle bundle : newBundles) {
            //bundle加载中则跳过
            if (pendingBundles.contains(bundle)) {
                continue;
            }

            //未加载的包加入待加载列表
            if (!isBundleLoaded(bundle)) {
                LogUtil.logDebug(true, logTag, "按需加载Bundle:" + newBundles.toString());
                pendingBundles.add(bundle);
            } else {
                onLoadSucceeded(bundle);
            }
        }
        // Runs even when every bundle was skipped, which also retries a config request that failed
        // earlier.
        tryLoadBundleList();
    }

    public boolean isBundleLoaded(DYBundle bundle) {
        // Returns false until configLoaded is set, and also for a null bundle or one without an
        // entry.
        if (!configLoaded) {
            return false;
        }
        if (bundle == null) return false;
        DYBundleInfo bundleInfo = bundleInfos.get(bundle);
        return bundleInfo == null ? false : (bundleInfo.state == DYBundleState.Loaded);
    }

    public boolean isBundleDownloaded(DYBundle bundle) {
        if (!configLoaded) {
            return false;
        }
        if (bundle == null) return false;
        DYBundleInfo bindleInfo = bundleInfos.get(bundle);
        // Relies on the declaration order of DYBundleState: any state declared at or after
        // Downloaded counts as downloaded.
        return bindleInfo == null ? false : (bindleInfo.state.ordinal() >= DYBundleState.Downloaded.ordinal());
    }

    /**
     * 在bundle队列线程执行
     */
    public void runOnQueue(@NotNull Runnable runnable) {
        // Posts the task to the queue thread; use it to call the public methods that assert they
        // run there.
        queueThread.runOnQueue(runnable);
    }

    public String getBaseBundleName() {
        return DYBundle.TRIBE_BASE.getBundleFileName();
    }


    public List<DYBundleInfo> getBundleInfos() {
        // Returns a new list, but the DYBundleInfo objects in it are the live entries.
        return new ArrayList<>(bundleInfos.values());
    }

    public String getDebugInfo() {
        StringBuilder sb = new StringBuilder();
        // Writes one line per bundle: the module name, the version name and code picked the same
        // way as in getLoadedVersions, and whether the React host reports the bundle as available.
        for (DYBundleInfo info : bundleInfos.values()) {
            sb.append(info.bundle.getModuleName()).append(",");
            if (info.latestConfig != null && info.latestConfig.versionCode > 0 && (info.currentConfig == null || info.latestConfig.versionCode > info.currentConfig.versionCode)) {
                sb.append(info.latestConfig.versionName).append("  ").append(info.latestConfig.versionCode).append("  ");
            } else if (info.currentConfig != null && info.currentConfig.versionCode > 0) {
                sb.append(info.currentConfig.versionName).append("  ").append(info.currentConfig.versionCode).append("  ");
            }
            sb.append(reactHost.isBundleAvailable(info.bundle) ? "已加载" : "未加载").append("\n");
        }
        return sb.toString();
    }

    public String getBundlePath(@NotNull DYBundle bundle) {
        // The bundle file inside the directory given by DownloadUtil; tryLoadBundle checks that
        // this file exists before loading.
        return DownloadUtil.getBundleDir(context, bundle) + File.separator + bundle.getBundleFileName();
    }

    public String getDotId(DYBundle bundle) {
        // Returns an empty string when the bundle has no entry or no remote config, and the dot
        // calls receive it as it is.
        DYBundleInfo bundleInfo = bundleInfos.get(bundle);
        if (bundleInfo != null && bundleInfo.latestConfig != null) {
            return bundleInfo.latestConfig.dotID;
        }
        return "";
    }

    public String getBundleRoute(String route) {
        // Resolved from the routes that registerRoutes loaded into routeManager.
        return routeManager.resolveRoute(route);
    }

    public DYBundle getBundleByName(String componentName) {
        return routeManager.getBundle(componentName);
    }

}

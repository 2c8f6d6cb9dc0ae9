/*
 * Wraps the Mars Xlog logger: its native libraries load with the class, init opens the Xlog
 * appender, and each level method forwards to the Xlog Log facade. init checks the callback,
 * stores the application, callback and config in static fields that other classes of the module
 * read, and registers an activity listener. That listener counts resumes. Once the count reaches
 * the config's log level and the extra config is enabled, it asks DYLogUploadManager for the
 * upload switch until uploadStarted is set. init must run before logging or before reading the
 * getters.
 */
package com.evmeto.lib.dylog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.encryption.DYLogEncryptionUtils;
import com.evmeto.lib.dylog.upload.DYLogUploadManager;
import com.evmeto.lib.utils.DYFileUtils;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

/**
 * Log 模块
 * 1、底层为 Mars-Xlog
 * 2、在 Mars-Xlog 上包装了一层，方便 android 上使用
 * 3、路径为 /{app path}/files/DYLog/{packagename}
 */
public class DYLog {

    /**
     * Set by init to the Application; null until init has run.
     */
    public static Context context;
    public static DYLogInitCallback initCallback;
    public static IDYLogConfig config;
    /**
     * resume 计数
     */
    public static int resumeCount;
    /**
     * 是否已开启过日志上传，避免重复开启
     */
    public static boolean uploadStarted;

    static {
        // c++_shared is loaded first so it is already present when marsxlog is loaded.
        System.loadLibrary("c++_shared");
        System.loadLibrary("marsxlog");
    }

    public static int getResumeCount() {
        return resumeCount;
    }

    public static int setResumeCount(int resumeCount) {
        DYLog.resumeCount = resumeCount;
        return resumeCount;
    }

    /**
     * Returns the count from before the increment, e.g. 4 becomes 5 and 4 is returned.
     */
    public static int incrementResumeCount() {
        int i = resumeCount;
        resumeCount += 1;
        return i;
    }

    public static boolean isUploadStarted() {
        return uploadStarted;
    }

    public static boolean setUploadStarted(boolean uploadStarted) {
        DYLog.uploadStarted = uploadStarted;
        return uploadStarted;
    }


    //==================================== about init =======================================//

    @Deprecated()
    public static void init(Context context) {
        init(context, null);
    }

    /**
     * context 必须为 Application
     */
    public static void init(Context context, DYLogInitCallback initCallback) {
        if (context instanceof Application) {
            init((Application) context, initCallback, new DefaultDYLogConfig());
        } else {
            throw new DYLogException("context must instanceof Application");
        }
    }

    /**
     * 1、初始化 log 组建
     * 2、组件会监听 Activity 的 onResume，按需开启日志上传
     *
     * @param initCallback  初始化回调
     * @param config 日志配置项，为空时使用默认配置
     */
    public static void init(Application application, DYLogInitCallback initCallback, IDYLogConfig config) {
        // All checks run before any state changes, so a rejected call leaves the fields and the
        // Xlog appender untouched.
        if (initCallback == null) {
            throw new DYLogException("DYLogInitCallback can not null");
        }
        if (TextUtils.isEmpty(initCallback.getDid())) {
            throw new DYLogException("did must set by DYLogInitCallback");
        }
        if (TextUtils.isEmpty(initCallback.getAppKey())) {
            throw new DYLogException("AppKey can not null");
        }
        if (config == null) {
            // A null config restarts init with the default config; the checks above run again and
            // pass.
            init(application, initCallback, new DefaultDYLogConfig());
            return;
        }
        // 设置使用的加密秘钥和服务类型
        if (!TextUtils.isEmpty(initCallback.getPublicKey())) {
            // Only a non-empty key is passed on; otherwise the earlier setting stays.
            DYLogEncryptionUtils.setPlatformName(initCallback.getPublicKey());
        }
        DYLogEncryptionUtils.setServerType(initCallback.getServerType());
        // Each call to init registers one more listener, and every registered listener increments
        // the shared resume count.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // 回到 APP 时，自动查询是否开启上传 log
                if (getResumeCount() >= config.getLogLevel() && DYLogExtraManager.getExtraConfig() != null &&
                        DYLogExtraManager.getExtraConfig().isEnabled() && !isUploadStarted()) {
                    // The check runs before the count is incremented, so with log level 2 it first
                    // passes on the third resume (counts 0, 1, 2). uploadStarted is set only when
                    // fetchLogSwitch returns without throwing; a thrown exception is swallowed,
                    // and the query is tried again on the next qualifying resume.
                    try {
                        DYLogUploadManager.getInstance().fetchLogSwitch(new DYLogUploadManager.ILogSwitchCallback() {
                            @Override
                            public void onSwitch(boolean enable) {
                                DYLogUploadManager.getInstance().uploadLogs(enable);
                            }

                            @Override
                            public void onFail(String message) {
                                // Both paths end in uploadLogs: a server answer is passed on as
                                // is, and a failure counts as disabled.
                                DYLogUploadManager.getInstance().uploadLogs(false);
                            }
                        });
                        setUploadStarted(true);
                    } catch (Exception e) {
                    }
                }
                incrementResumeCount();
                // Keeps the int far from overflow while staying above the threshold: with log
                // level 2, a count of 1001 is reset to 3, so the check above still passes.
                if (getResumeCount() > 1000) {
                    setResumeCount(config.getLogLevel() + 1);
                }

            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // Must stay before the path line below, which reads this static context field and not the
        // application parameter; on a first init the field would otherwise still be null.
        DYLog.context = application;
        DYLog.initCallback = initCallback;
        DYLog.config = config;

        String infoRootPath = DYFileUtils.getInfoRootDir().getAbsolutePath() + "/applog/info/" + application.getPackageName();
        String logPath = context.getFilesDir() + "/DYLog/" + application.getPackageName();
        // On Xlog's level scale 0 is verbose and 2 is info, so debug builds keep every level and
        // echo to the console, while other builds drop verbose and debug lines. Mode 0 is Xlog's
        // asynchronous mode. The first path is the cache directory under the app's files dir, and
        // the second is the log directory.
        if (DYEnvConfig.isDebug) {
            Xlog.appenderOpen(0, 0, logPath, infoRootPath, "DYLog", 0, "28c6cf4e63e645dd269ffd399ab2bc8bd368802b40106b77a0d7d02e8155d88bd43ef936c61a1c30255693a3326ec1c882485454d938359cf2f57dfb258389fb");
            Xlog.setConsoleLogOpen(true);
        } else {
            Xlog.appenderOpen(2, 0, logPath, infoRootPath, "DYLog", 0, "28c6cf4e63e645dd269ffd399ab2bc8bd368802b40106b77a0d7d02e8155d88bd43ef936c61a1c30255693a3326ec1c882485454d938359cf2f57dfb258389fb");
            Xlog.setConsoleLogOpen(false);
        }
        // From here on, the log api methods below write through this Xlog instance.
        Log.setLogImp(new Xlog());
    }

    /**
     * These getters return null before init; DYLogPushExtra uses getConfig and getInitCallback
     * without a null check.
     */
    public static DYLogInitCallback getInitCallback() {
        return initCallback;
    }

    public static Context getContext() {
        return context;
    }

    public static IDYLogConfig getConfig() {
        return config;
    }

    //==================================== log api =======================================//

    public static void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void fatal(String tag, String message) {
        Log.f(tag, message);
    }

    /**
     * 以下 api 支持额外对象输出，如 catch 的异常 e
     */
    public static void verbose(String tag, String message, Object object) {
        Log.v(tag, message, object);
    }

    public static void debug(String tag, String message, Object object) {
        Log.d(tag, message, object);
    }

    public static void info(String tag, String message, Object object) {
        Log.i(tag, message, object);
    }

    public static void warn(String tag, String message, Object object) {
        Log.w(tag, message, object);
    }

    public static void error(String tag, String message, Object object) {
        Log.e(tag, message, object);
    }

    public static void fatal(String tag, String message, Object object) {
        Log.f(tag, message, object);
    }

    /**
     * 关闭日志
     */
    public static void close() {
        Log.appenderClose();
    }

    /**
     * 刷新缓存到文件
     *
     * @param sync true以同步方式flush，false则异步方式
     */
    public static void flush(boolean sync) {
        Log.appenderFlush(sync);
    }
}

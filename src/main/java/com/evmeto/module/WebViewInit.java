package com.evmeto.module;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.log.StepLog;

/**
 * Init item "webview_init" (WebView初始化, every process): since Android 9 a WebView used in more than
 * one process needs its own data directory per process, so every process other than the main one
 * gets the suffix of its process name; debug builds allow WebView debugging.
 */
@AppInit(initKey = "webview_init")
public class WebViewInit implements IAppInit {

    public static final String TAG = "WebViewInit";

    @Override
    public void init(Application application) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = Application.getProcessName();
                String mainProcess = application.getApplicationInfo().processName;
                if (!TextUtils.isEmpty(processName) && !TextUtils.equals(processName, mainProcess)) {
                    String suffix = processName.contains(":") ? processName.substring(processName.indexOf(':') + 1) : processName;
                    WebView.setDataDirectorySuffix(suffix);
                }
            }
            if (DYEnvConfig.isDebug) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        } catch (Throwable e) {
            StepLog.logMessage(TAG, "init failed: " + e);
        }
    }
}

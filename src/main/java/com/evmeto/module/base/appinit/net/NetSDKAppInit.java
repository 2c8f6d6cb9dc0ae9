/*
 * Configures the network SDK at app start as the init step registered under netsdk_init. init
 * hands off to initNetSdk, which builds five callback objects and passes them all to
 * NetSdkInitHelper.initSdk. These are an analysis listener, a runtime data provider (user id,
 * token, app version), a token callback, a log-upload callback and a maintenance-action callback.
 * The SDK then calls back into them while requests run, and each finished request analysis flows
 * on to NetWorkInfoLogUtils.
 */
package com.evmeto.module.base.appinit.net;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.module.base.maintenance.SystemMaintenanceActivity;
import com.evmeto.sdk.net.RuntimeDataProvider;
import com.evmeto.sdk.net.business.DyNetworkBusinessManager;
import com.evmeto.sdk.net.eventlistener.AnalysisListener;
import com.evmeto.sdk.net.eventlistener.NetworkInfo;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.sdk.user.UserKit;
import com.evmeto.tribe.lib.util.TribeActivityManager;

@AppInit(initKey = "netsdk_init")
public class NetSDKAppInit implements IAppInit {
    public static PatchRedirect patchRedirect218;
    public long initTime;

    private void initNetSdk(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect218, false, 182, new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        // Connect events only go to the step log. The full per-request analysis goes to
        // NetWorkInfoLogUtils, which also reads and logs the response body.
        AnalysisListener analysisListener = new AnalysisListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onConnectStart(String url, String connectIp) {
                if (PatchProxy.proxy(new Object[]{url, connectIp}, this, patchRedirect, false, 242, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                StepLog.logMessage("sdkNet", "url======" + url + ", connectIp=====" + connectIp);
            }

            @Override
            public void onAnalysisComplete(final NetworkInfo cleanup) {
                if (PatchProxy.proxy(new Object[]{cleanup}, this, patchRedirect, false, 243, new Class[]{NetworkInfo.class}, Void.TYPE).isSupport) {
                    return;
                }
                NetWorkInfoLogUtils.logNetworkInfo(cleanup);
            }
        };
        // The SDK pulls these values through the provider. The user id is the device UUID from
        // DYUUIDUtils, not an account id. The token is looked up from UserInfoManager on each call
        // rather than cached in this object.
        RuntimeDataProvider dataProvider = new RuntimeDataProvider() {
            public static PatchRedirect patchRedirect;

            @Override
            public String getUserId() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 193, new Class[]{}, String.class);
                if (proxyResult.isSupport) {
                    return (String) proxyResult.result;
                }
                return DYUUIDUtils.getUUID();
            }

            @Override
            public String getDeviceId() {
                return "";
            }

            @Override
            public String getToken() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 195, new Class[]{}, String.class);
                if (proxyResult.isSupport) {
                    return (String) proxyResult.result;
                }
                return UserInfoManager.getInstance().getAccessToken();
            }

            @Override
            public String getAppVersion() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 194, new Class[]{}, String.class);
                if (proxyResult.isSupport) {
                    return (String) proxyResult.result;
                }
                return DYAppUtils.getVersionName();
            }
        };
        //刷新TOkEN回调
        DyNetworkBusinessManager.UpdateTokenCallback updateTokenCallback = new DyNetworkBusinessManager.UpdateTokenCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onTokenRefresh() {
                if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 251, new Class[]{}, Void.TYPE).isSupport) {
                    return;
                }
                UserKit.refreshSession();
            }

            @Override
            public void onTokenInvalid() {
                if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 250, new Class[]{}, Void.TYPE).isSupport) {
                    return;
                }
                UserKit.logout();
            }
        };
        //日志回调
        DyNetworkBusinessManager.LogUploadCallback logUploadCallback = new DyNetworkBusinessManager.LogUploadCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onUpload(String url, String logSource, String cost, String cause) {

            }

            @Override
            public void onUploadError(String url, String logSource, String cost, String cause, Exception e) {

            }
        };
        //系统维护
        DyNetworkBusinessManager.ActionCallback actionCallback = new DyNetworkBusinessManager.ActionCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onReset() {
            }

            // Opens SystemMaintenanceActivity from whatever activity TribeActivityManager reports
            // as current, passing the message under MESSAGE_KEY. It requires a current activity to
            // exist when the SDK invokes it.
            @Override
            public void onAction(String message) {
                if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 196, new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                Activity currentActivity = TribeActivityManager.getInstance().getCurrentActivity();
                Intent intent = new Intent(currentActivity, SystemMaintenanceActivity.class);
                intent.putExtra(SystemMaintenanceActivity.MESSAGE_KEY, message);
                currentActivity.startActivity(intent);
            }
        };
        // initSdk copies each callback into the SDK's config parameter before starting the SDK.
        NetSdkInitHelper.initSdk(application, logUploadCallback, analysisListener, updateTokenCallback, actionCallback, dataProvider);
    }

    /**
     * Called by the AppInit framework with the Application. The patch proxy check runs first, so a
     * patch can replace the whole network setup.
     */
    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect218, false, 181, new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        initNetSdk(application);
    }
}

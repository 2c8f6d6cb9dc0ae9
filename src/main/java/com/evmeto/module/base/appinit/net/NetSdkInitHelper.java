/*
 * Assembles the network SDK's configuration and starts it. initSdk fills a SdkNetConfigParam and
 * passes it, with the caller's callbacks, to NetInitHelper.init. The parameter holds ids and a
 * secret key chosen by isOnlineMode, a user agent built from the device model and OS version, and
 * a signature. The signature is an MD5 of the app's signing certificate (getSignatureMd5) encoded
 * as Base64 (getSignatureBase64). After init, the distribution channel is read on an IO thread and
 * written into NetInitHelper.channel, falling back to market on error.
 */
package com.evmeto.module.base.appinit.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.sdk.net.NetInitHelper;
import com.evmeto.sdk.net.RuntimeDataProvider;
import com.evmeto.sdk.net.SdkNetConfigParam;
import com.evmeto.sdk.net.business.DyNetworkBusinessManager;
import com.evmeto.sdk.net.eventlistener.AnalysisListener;
import com.orhanobut.logger.MasterLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NetSdkInitHelper {
    public static PatchRedirect patchRedirect;

    /**
     * Hashes the first signing certificate of the app's own package with MD5 and returns it as
     * lowercase hex. A missing package, a missing algorithm or any runtime error, such as an empty
     * signature array, is printed and yields an empty string.
     */
    public static String getSignatureMd5(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 227, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(packageInfo.signatures[0].toByteArray());
            return bytesToHex(md5.digest());
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException | RuntimeException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Each byte is masked to 0..255 and written as hex padded to two digits: byte -1 becomes ff
     * and 10 becomes a, then 0a. The 16 bytes of an MD5 therefore give 32 characters. Null input
     * returns null, and an empty array returns an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bytes}, null, patchRedirect, true, 228, new Class[]{byte[].class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        if (bytes == null) {
            return null;
        }
        StringBuilder md5StrBuff = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            String st = Integer.toString(bytes[i] & 0xFF, 16);
            if (st.length() == 1) {
                // This is string concatenation, so the digit 0 is put in front rather than added.
                st = 0 + st;
            }
            md5StrBuff.append(st);
        }
        return md5StrBuff.toString();
    }

    /**
     * 在线加密密钥
     * 测试加密密钥
     */
    public static String getSecretKey() {
        // The key follows isOnlineMode, the same switch initSdk uses for appId and appKeyId, so
        // key and ids come from the same environment.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 229, new Class[0], String.class);
        if (patchProxyResult.isSupport) {
            return (String) patchProxyResult.result;
        }
        return isOnlineMode() ? "ONLINE_SECRET_KEY_PLACEHOLDER" : "TEST_SECRET_KEY_PLACEHOLDER";
    }

    /**
     * 加密签名
     */
    public static String getSignatureBase64(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 226, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        String signatureBase64 = "";
        try {
            // Base64.DEFAULT adds line breaks, including one at the end, to the encoded MD5 hex
            // text.
            signatureBase64 = Base64.encodeToString(getSignatureMd5(context).getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return signatureBase64;
    }

    /**
     * user-agent
     */
    public static String getUserAgent() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 225, new Class[]{}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // Model and OS release are URL-encoded so spaces or symbols stay header-safe; on failure
        // each stays an empty string. The result reads android/<version> (android <release>; ;
        // <model>), with an empty slot between the two semicolons.
        String phoneModel = "";
        String systemVersion = "";
        try {
            phoneModel = URLEncoder.encode(Build.MODEL, "utf-8");
        } catch (Exception e) {
            MasterLog.i(e);
        }
        try {
            systemVersion = URLEncoder.encode(Build.VERSION.RELEASE, "utf-8");
        } catch (Exception e) {
            MasterLog.i(e);
        }
        return "android/" + DYAppUtils.getVersionName() + " (android " + systemVersion + "; ; " + phoneModel
                + ")";


    }

    /**
     * 初始化SDK
     *
     * @param logUploadCallback 日志回调
     */
    public static void initSdk(Context context, DyNetworkBusinessManager.LogUploadCallback logUploadCallback,
                               AnalysisListener analysisListener,
                               DyNetworkBusinessManager.UpdateTokenCallback updateTokenCallback,
                               DyNetworkBusinessManager.ActionCallback actionCallback,
                               RuntimeDataProvider dataProvider) {
        if (PatchProxy.proxy(new Object[]{context, logUploadCallback, analysisListener, updateTokenCallback, actionCallback, dataProvider}, null, patchRedirect, true, 223, new Class[]{Context.class, DyNetworkBusinessManager.LogUploadCallback.class, AnalysisListener.class, DyNetworkBusinessManager.UpdateTokenCallback.class, DyNetworkBusinessManager.ActionCallback.class, RuntimeDataProvider.class}, Void.TYPE).isSupport) {
            return;
        }
        SdkNetConfigParam param = new SdkNetConfigParam();
        // appId and appKeyId switch between their online values and 1 in test mode; clientType and
        // encryptVersion are fixed.
        param.appId = isOnlineMode() ? 16 : 1;
        param.clientType = "androiduniversity";
        param.appKeyId = isOnlineMode() ? 34 : 1;
        param.encryptVersion = 1;
        param.userAgent = getUserAgent();
        param.logUploadCallback = logUploadCallback;
        param.updateTokenCallback = updateTokenCallback;
        param.actionCallback = actionCallback;
        param.analysisListener = analysisListener;
        param.runtimeDataProvider = dataProvider;
        param.secretKey = getSecretKey();
        param.signature = getSignatureBase64(context);
        // The SDK is started before the channel is known. NetInitHelper.channel is assigned only
        // once the asynchronous read below finishes.
        NetInitHelper.init(context, DYEnvConfig.isDebug, param);
        // The manifest channel id is read on an IO scheduler thread. An exception thrown while
        // reading it is routed to the error action, which stores market instead.
        Observable.create(new Observable.OnSubscribe<String>() {
            public static PatchRedirect patchRedirect;

            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, patchRedirect, false, 218, new Class[]{Subscriber.class}, Void.TYPE).isSupport) {
                    return;
                }
                subscriber.onNext(DYManifestUtil.getChannelId());
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {
            public static PatchRedirect patchRedirect;

            @Override
            public void call(String s) {
                NetInitHelper.channel = s;
            }
        }, new Action1<Throwable>() {
            public static PatchRedirect patchRedirect;

            @Override
            public void call(Throwable throwable) {
                NetInitHelper.channel = "market";
            }
        });
    }

    /**
     * Only debug builds read run_mode from the DebugSp preferences; release builds always count as
     * online. A stored 0, or no stored value, means online, and any other number means test.
     */
    public static boolean isOnlineMode() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 224, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupport) {
            return (Boolean) patchProxyResult.result;
        }
        int sSelectedRing;
        if (DYEnvConfig.isDebug) {
            sSelectedRing = DYEnvConfig.application.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).getInt("run_mode", 0);
        } else {
            sSelectedRing = 0;
        }
        return sSelectedRing == 0;
    }
}

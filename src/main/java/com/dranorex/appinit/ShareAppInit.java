package com.dranorex.appinit;

import android.app.Application;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.sdk.share.util.DYShareUtils;
import com.evmeto.sdk.user.BuildConfig;

/**
 * Init item "share_init" (umeng初始化): starts Umeng with the app key and channel and registers the
 * share/sign-in platforms (WeChat, QQ, Weibo) with their app ids.
 */
@AppInit(initKey = "share_init")
public class ShareAppInit implements IAppInit {

    /** Umeng app key and platform secrets; the app's own values are set by the build. */
    public static String umengAppKey = "YOUR_UMENG_APP_KEY";
    public static String weixinAppSecret = "YOUR_WEIXIN_APP_SECRET";
    public static String qqAppKey = "YOUR_QQ_APP_KEY";
    public static String weiboAppSecret = "YOUR_WEIBO_APP_SECRET";
    public static String weiboRedirectUrl = "YOUR_WEIBO_REDIRECT_URL";

    @Override
    public void init(Application application) {
        DYShareUtils.setLogEnabled(DYEnvConfig.isDebug);
        DYShareUtils.initUMeng(application, umengAppKey, DYManifestUtil.getChannel());
        DYShareUtils.configWeixin(BuildConfig.WEIXIN_APP_ID, weixinAppSecret);
        DYShareUtils.configQQZone(BuildConfig.QQ_APP_ID, qqAppKey);
        DYShareUtils.configSinaWeibo(BuildConfig.WEIBO_APP_KEY, weiboAppSecret, weiboRedirectUrl);
    }
}

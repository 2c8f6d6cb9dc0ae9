package com.evmeto.sdk.user.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Tells whether the client app of a third-party login (QQ, WeChat, Weibo) is installed, by asking
 * the package manager for its package.
 */
public class ThirdPartyUtils {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String WEIXIN_PACKAGE = "com.tencent.mm";
    public static final String SINA_PACKAGE = "com.sina.weibo";

    public static boolean isQqInstalled(Activity activity) {
        return isInstalled(activity, QQ_PACKAGE);
    }

    public static boolean isWeixinInstalled(Activity activity) {
        return isInstalled(activity, WEIXIN_PACKAGE);
    }

    public static boolean isSinaInstalled(Activity activity) {
        return isInstalled(activity, SINA_PACKAGE);
    }

    private static boolean isInstalled(Activity activity, String packageName) {
        if (activity == null) {
            return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

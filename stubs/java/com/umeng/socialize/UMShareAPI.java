// Stand-in for the Umeng share SDK (U-Share, com.umeng.socialize): shares are recorded and reported done; third-party sign-in is refused.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Entry of the share SDK: tells whether a platform's client app is installed; sign-in through a
 * platform (getPlatformInfo) is refused with onError.
 */
public class UMShareAPI {

    private static UMShareAPI instance;
    private final Context context;
    private UMShareConfig shareConfig = new UMShareConfig();

    private UMShareAPI(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        if (config != null) {
            shareConfig = config;
        }
    }

    public UMShareConfig getShareConfig() {
        return shareConfig;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        Context c = activity != null ? activity : context;
        if (c == null || media == null) {
            return false;
        }
        try {
            c.getPackageManager().getPackageInfo(media.getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Refused: platform sign-in needs the vendor's servers. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(media);
            listener.onError(media, UMAuthListener.ACTION_GET_PROFILE, new UnsupportedOperationException("third-party sign-in is not available"));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}

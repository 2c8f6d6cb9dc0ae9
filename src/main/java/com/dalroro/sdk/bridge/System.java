/*
 * Answers bridge queries about the app, device and environment, and performs small system actions.
 * Most methods build a fastjson JSONObject synchronously and pass it to callback.onResult.
 * locateCoordinate is asynchronous: it first checks location permission and then answers from the
 * location listener. Installation checks share one convention, in which
 * DYAppUtils.getVersionCodeOf returning -999 means the package is not installed. getCacheSize
 * measures the same directories cleanCache deletes, while the navigation bar helpers return values
 * directly instead of using a callback.
 */
package com.dalroro.sdk.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalroro.tribe.common.Utils;
import com.evmeto.bridge.BridgeHandler;
import com.evmeto.bridge.DYBridgeCallback;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.location.core.Location;
import com.evmeto.lib.location.core.LocationListener;
import com.evmeto.lib.location.core.LocationRequest;
import com.evmeto.lib.location.core.LocationRequestFactory;
import com.evmeto.lib.utils.DYActivityUtils;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.tribe.lib.util.TribeUtil;
import com.evmeto.tribe.manager.LocationPermissionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class System extends BridgeHandler {

    /**
     * Each checked package maps to its own channel names, and an installed package adds all of
     * them. The first package adds two entries, and when none are installed the array is empty.
     */
    public static void existThirdPartyApp(Context context, Map args, DYBridgeCallback callback) {
        JSONArray arr = new JSONArray();
        if (DYAppUtils.getVersionCodeOf("com.tencent.mm") != -999) {
            arr.add("weixin");
            arr.add("moments");
        }
        if (DYAppUtils.getVersionCodeOf("com.tencent.mobileqq") != -999) {
            arr.add("qq");
            arr.add("qzone");
        }
        if (DYAppUtils.getVersionCodeOf("com.sina.weibo") != -999) {
            arr.add("weibo");
        }

        JSONObject result = new JSONObject();
        result.put("appName", arr);
        callback.onResult(result);
    }

    public static void appInfo(Context context, final Map args, DYBridgeCallback callback) {
        JSONObject result = new JSONObject();
        try {
            // The app name is URL-encoded as UTF-8, so spaces become '+'. The Java platform
            // guarantees UTF-8 support, so the catch branch is not expected to run.
            result.put("appName", URLEncoder.encode(DYAppUtils.getAppName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        result.put("bundleID", DYAppUtils.getPackageName2());
        result.put("did", DYUUIDUtils.getUuid());
        // NO_WRAP keeps the base64 text on one line with no trailing newline. For example, a did
        // of "ab" gives "YWI=".
        result.put("base64Did", new String(Base64.encode(DYUUIDUtils.getUuid().getBytes(), Base64.NO_WRAP)));
        result.put("appVersion", DYAppUtils.getVersionName());
        // The version code is sent as a string, matching appVersion.
        result.put("appVersionCode", String.valueOf(DYAppUtils.getVersionCode()));

        // The icon is included only when needAppIcon is a Boolean true. R resolves to this
        // package's resource class, which is why it needs no import.
        if (args.get("needAppIcon") != null && (Boolean) args.get("needAppIcon")) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_about_app);
            result.put("appIcon", Utils.bitmapToString(bitmap));
        }
        callback.onResult(result);
    }

    public static void isInstall(final Context context, final Map args, final DYBridgeCallback
            callback) {
        String path = (String) args.get("package");

        if (TextUtils.isEmpty(path)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "package");
            return;
        }

        // -999 is the not-installed value, so any real version code counts as installed.
        boolean install = DYAppUtils.getVersionCodeOf(path) != -999;
        JSONObject result = new JSONObject();
        result.put("install", install);
        callback.onResult(result);
    }

    public static void openApp(final Context context, final Map args, final DYBridgeCallback
            callback) {
        String path = (String) args.get("package");
        if (TextUtils.isEmpty(path)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "package");
            return;
        }

        // An installed app with no launcher activity also ends in the "app not install" error,
        // because getLaunchIntentForPackage returns null for it.
        if (DYAppUtils.getVersionCodeOf(path) != -999) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(path);
            if (intent != null) {
                context.startActivity(intent);
                callback.onResult(null);
                return;
            }
        }
        callback.onError(DYBridgeCallback.ERROR_UNKNOWN, "app not install");
    }

    public static void isDebug(Context context, Map args, DYBridgeCallback callback) {
        JSONObject result = new JSONObject();
        // Sent as the string "1" or "0", not as a JSON boolean.
        result.put("isDebug", DYEnvConfig.isDebug ? "1" : "0");
        callback.onResult(result);
    }

    public static void serverTime(Context context, Map args, DYBridgeCallback callback) {
        JSONObject result = new JSONObject();
        // Server time in seconds, sent as a string.
        result.put("serverTime", String.valueOf(DYNetTime.getServerTimeSeconds()));
        callback.onResult(result);
    }

    public static void copyText(Context context, Map args, DYBridgeCallback callback) {
        // Uses the legacy android.text.ClipboardManager, whose setText replaces the clipboard with
        // plain text. "text" must be a CharSequence, or the cast throws.
        CharSequence text = (CharSequence) args.get("text");
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(text);
        callback.onResult(null);
    }

    public static void getScreenInfo(Context context, Map args, DYBridgeCallback callback) {
        JSONObject result = new JSONObject();
        // Width and height are raw screen pixels passed through px2dp. paddingTop is the status
        // bar height, and paddingBottom is fixed at 0.
        result.put("width", DYDensityUtils.px2dp(DYWindowUtils.getRawScreenWidth(DYEnvConfig.application)));
        result.put("height", DYDensityUtils.px2dp(DYWindowUtils.getRawScreenHeight(DYEnvConfig.application)));
        result.put("paddingTop", DYDensityUtils.px2dp(DYStatusBarUtil.getStatusBarHeight(DYEnvConfig.application)));
        result.put("paddingBottom", 0);
        callback.onResult(result);
    }

    public static void getDeviceInfo(Context context, Map args, DYBridgeCallback callback) {
        JSONObject result = new JSONObject();
        result.put("uuid", DYUUIDUtils.getUuid());
        result.put("deviceType", DYDeviceUtils.getManufacturer2());
        result.put("deviceVersion", DYDeviceUtils.getModel());
        result.put("systemName", DYDeviceUtils.getRomType());
        result.put("systemVersion", DYDeviceUtils.getOsVersion());
        callback.onResult(result);
    }

    public static void locateCoordinate(final Context context, Map args, final DYBridgeCallback callback) {
        // DYActivityUtils.getActivity supplies the activity that hosts the permission prompt. If
        // permission is denied, the caller gets an error instead of a location.
        LocationPermissionManager.checkLocationPermission(DYActivityUtils.getActivity(context), new LocationPermissionManager.OnLocationPermissionListener() {
            @Override
            public void onLocationPermissionGranted() {
                LocationRequestFactory mLocationRequestFactory;
                final LocationRequest mLocationRequest;
                // 获得LocationRequest实现类
                mLocationRequestFactory = new LocationRequestFactory();
                mLocationRequest = mLocationRequestFactory.createRequest(DYEnvConfig.application, 4);
                // 调用请求定位方法，等待回调
                mLocationRequest.requestLocation(new LocationListener() {
                    @Override
                    public void onLocateSuccess(Location location) {
                        // Each outcome removes the listener first, so a later location update
                        // cannot answer the same callback again.
                        mLocationRequest.removeListener(this);
                        JSONObject result = new JSONObject();
                        // Longitude and latitude are put as numbers, not strings.
                        result.put("longitude", location.getLongitude());
                        result.put("latitude", location.getLatitude());
                        callback.onResult(result);
                    }

                    @Override
                    public void onLocateFail(int status, String msg) {
                        mLocationRequest.removeListener(this);
                        callback.onError(DYBridgeCallback.ERROR_ACTIVE_INTERVAL, "请求定位失败");
                    }
                });
            }

            @Override
            public void onLocationPermissionDenied() {
                callback.onError(DYBridgeCallback.ERROR_ACTIVE_INTERVAL, "定位权限关闭");
            }
        });
    }

    public static void getCacheSize(Context context, Map args, DYBridgeCallback callback) {
        long size = 0;
        // The internal cache is always measured. getExternalCacheDir returns null when external
        // storage is unavailable, so that part is added only when present.
        size += TribeUtil.calculateDirSize(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            size += TribeUtil.calculateDirSize(context.getExternalCacheDir());
        }
        JSONObject result = new JSONObject();
        result.put("size", size);
        callback.onResult(result);
    }

    public static void cleanCache(Context context, Map args, DYBridgeCallback callback) {
        // Deletes the same directories getCacheSize measures, then answers null without reporting
        // how much was freed.
        DYFileUtils.deleteDir(context.getCacheDir().getPath());
        if (context.getExternalCacheDir() != null) {
            DYFileUtils.deleteDir(context.getExternalCacheDir().getPath());
        }
        callback.onResult(null);
    }


    public static void getScreenShot(Context context, Map args,
                                     DYBridgeCallback callback) {
        callback.onResult(null);
    }


    /**
     * Returns whether the key map lacks KEYCODE_BACK, so navigation is on screen. A false result
     * (a hardware back key) makes getVirtualNavigationBarHeight return 0.
     */
    public static boolean isNavigationBarExist(@NonNull Context context) {
        boolean hasMenuKey;
        hasMenuKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey;
    }

    /**
     * Returns the height in pixels from the platform dimen "navigation_bar_height", or 0 when no
     * on-screen bar is assumed or the dimen is missing.
     */
    public static int getVirtualNavigationBarHeight(Context context) {
        int result = 0;
        boolean hasNavigationBar = isNavigationBarExist(context);
        if (hasNavigationBar) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen",
                    "android");
            // getIdentifier returns 0 for an unknown resource, so the id must be positive before
            // the size is read.
            if (resourceId > 0) {
                //获取NavigationBar的高度
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }
}

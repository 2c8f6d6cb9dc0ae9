/*
 * Asks a patch server whether a patch exists for this device and app build, downloads it to the
 * local cache path and records its metadata. load gathers request parameters into a sorted map,
 * signs them with an MD5 over the concatenated key-value pairs plus a salt, and sends a blocking
 * GET. An "error" of "0" leads either to a withdrawal or to a download, and a download is followed
 * by LocalPatchCache.savePatch. Every other outcome, including exceptions and unlisted error
 * codes, ends in onPatchFetched(false, true, null) and a null return.
 */
package com.evmeto.lib.huskar.core.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.core.Config;
import com.evmeto.lib.huskar.core.Patch;
import com.evmeto.lib.huskar.core.PatchLoadCallback;
import com.evmeto.lib.huskar.core.PatchLoader;
import com.evmeto.lib.huskar.core.local.LocalPatchCache;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYUUIDUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Comparator;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络服务器下载补丁
 */
public class NetworkPatchLoader implements PatchLoader {


    /**
     * These hosts are static and not final, so they can be reassigned before load runs; they start
     * from Config.
     */
    public static String BASE_UPLOAD_LOG = Config.BASE_UPLOAD_LOG;
    public static String BASE_UPLOAD_LOG_LIVE = Config.BASE_UPLOAD_LOG_LIVE;
    public static String BASE_UPLOAD_LOG_DEV = Config.BASE_UPLOAD_LOG_DEV;

    public static final int RELEASE = 0, DEBUG = 1, TEST = 2;
    /**
     * Starts at 0, which is RELEASE, and is overwritten from debug preferences by getHostUrl in
     * debug builds.
     */
    public static int RUN_MODE;

    /**
     * Outside debug builds the result is BASE_UPLOAD_LOG. In debug builds it reads "run_mode" from
     * "DebugSp", using the current RUN_MODE as the default, and maps 0 to the release host, 1 to
     * the dev host and 2 to the live host. Any other value keeps the release host.
     */
    private String getHostUrl() {
        String hostUrl = BASE_UPLOAD_LOG;
        if (DYEnvConfig.isDebug) {
            SharedPreferences sp = DYEnvConfig.application.getSharedPreferences("DebugSp",
                    Context.MODE_PRIVATE);
            RUN_MODE = sp.getInt("run_mode", RUN_MODE);

            if (RUN_MODE == RELEASE) {
                hostUrl = BASE_UPLOAD_LOG;
            } else if (RUN_MODE == DEBUG) {
                hostUrl = BASE_UPLOAD_LOG_DEV;
            } else if (RUN_MODE == TEST) {
                hostUrl = BASE_UPLOAD_LOG_LIVE;
            }
        }
        return hostUrl;
    }

    @Override
    public Patch load(Context context, final PatchLoadCallback callback) {
        try {
            // Without a network the loader reports failure at once and never builds a request.
            if (!DYNetUtils.isNetworkAvailable()) {
                callback.onPatchFetched(false, true, null);
                return null;
            }

            OkHttpClient client = new OkHttpClient.Builder()
                    .build();
            // String ordering fixes the key order, for example channel, did, imei, model,
            // nickName, and so on up to wifi. The signature string and the query string both
            // depend on this order, so the server has to concatenate in the same order to verify.
            TreeMap<String, String> sortParameterMap = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
            sortParameterMap.put("wifi", String.valueOf(DYNetUtils.isWifiConnected()));
            sortParameterMap.put("versionCode", String.valueOf(DYAppUtils.getVersionCode()));
            sortParameterMap.put("nickName", callback.getNickName());
            sortParameterMap.put("uid", callback.getUid());
            sortParameterMap.put("did", DYUUIDUtils.getUUID());
            sortParameterMap.put("imei", DYDeviceUtils.getImei());
            sortParameterMap.put("channel", DYManifestUtil.getChannelId());
            sortParameterMap.put("model", DYDeviceUtils.getBrand());
            sortParameterMap.put("system", String.valueOf(DYDeviceUtils.getSdkVersion()));
            sortParameterMap.put("patchVersion", LocalPatchCache.getPatchVersion(context));
            sortParameterMap.put("pkgName", DYAppUtils.getPackageName2());
            StringBuilder s = new StringBuilder();

            // Keys and values are joined with no separator; a map holding only versionCode=100 and
            // wifi=true would give "versionCode100wifitrue" before the salt.
            for (String key : sortParameterMap.keySet()) {
                s.append(key).append(sortParameterMap.get(key));
            }
            // The salt is appended after every pair, and the server needs the same salt to
            // reproduce the digest; a mismatch is what the sign error code reports.
            s.append("YOUR_SIGN_SALT");
            String sign = DYMD5Utils.md5(s.toString());
            String host = getHostUrl();

            HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
                    .scheme(Config.IS_HTTPS ? "https" : "http")
                    .host(host);
            // Custom segments from Config.uri are added as already encoded, so they must not
            // contain raw reserved characters; without them the path is /venus/android/patch.
            if (Config.uri != null) {
                for (String path : Config.uri) {
                    urlBuilder.addEncodedPathSegment(path);
                }
            } else {
                urlBuilder.addPathSegment("venus")
                        .addPathSegment("android")
                        .addPathSegment("patch");
            }
            // Query parameters follow the same sorted order as the signed string, and "sign" is
            // added last, outside what it signs.
            for (String key : sortParameterMap.keySet()) {
                urlBuilder.addQueryParameter(key, sortParameterMap.get(key));
            }
            urlBuilder.addQueryParameter("sign", sign);
            HttpUrl httpUrl = urlBuilder.build();
            // execute blocks the calling thread until headers arrive, and a failure throws into
            // the catch below.
            Response response = client.newCall(new Request.Builder()
                    .get()
                    .url(httpUrl)
                    .build()).execute();
            String tag = "ErrorCode";
            // string() reads the whole body and closes it, so the body cannot be read a second
            // time.
            String result = response.body().string();
            String msg = "result = " + result;
            callback.logNotify(msg, "NetworkPatchLoader");
            callback.logNotify("response = " + response.request().url(), "NetworkPatchLoader");
            JSONObject jsonObject = JSON.parseObject(result);
            String error = jsonObject.getString("error"); //错误码

            if (error.equals("0")) {
                PatchBean patchBean = JSON.parseObject(jsonObject.getString("data"), PatchBean.class);
                // Status 1 means the server withdrew the patch: a Patch marked withdrawn is
                // returned while the callback gets a failed fetch, and the cached files are left
                // as they are here.
                if (patchBean.status == PatchBean.STATUS_NOT_CONFIG) {
                    String log = "撤回";
                    callback.logNotify(log, "ErrorCode");

                    Patch patch = new Patch();
                    patch.setWithdrawn(true);
                    callback.onPatchFetched(false, true, null);
                    return patch;
                }

                String url = patchBean.fileUrl;
                Call call = client.newCall(new Request.Builder()
                        .url(url)
                        .build());
                // The download overwrites patch.zip at the same path that LocalPatchLoader checks
                // on later starts.
                String saveFilePath = LocalPatchCache.PATCH_LOCAL_PATH;

                File file = new File(saveFilePath);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }

                Response patchResponse = call.execute();
                try {
                    InputStream is = patchResponse.body().byteStream();
                    OutputStream os = new FileOutputStream(file);
                    try {
                        // Copies in 2 KB chunks until read returns -1 at end of stream.
                        byte[] buffer = new byte[2048];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }

                        os.flush();
                    } finally {
                        os.close();
                    }
                    is.close();
                } finally {
                    patchResponse.body().close();
                }
                Patch patch = new Patch();
                // Name and patch version both come from the integer patchVersion; a patchVersion
                // of 7 yields name "7" and version "7".
                patch.setName(String.valueOf(patchBean.patchVersion));
                patch.setMd5(patchBean.md5);
                patch.setPatchVersion(String.valueOf(patchBean.patchVersion));
                patch.setType(patchBean.type);
                // The callback runs before savePatch, so during it the preferences still hold the
                // previous patch's metadata; savePatch then commits asynchronously through apply.
                callback.onPatchFetched(true, true, patch);
                LocalPatchCache.savePatch(context, patch);
                return patch;

            } else {
                // A non-numeric error string makes Integer.valueOf throw, which the catch handles;
                // codes outside these four are not logged and go on to the shared failure report.
                switch (Integer.valueOf(error)) {
                    case ErrorCode.APP_PATCH_NOT_CONFIG: {
                        String message = "version not match";
                        callback.logNotify(message, tag);
                    }
                    break;
                    case ErrorCode.APP_PATCH_SIGN_ERROR: {
                        String message = "sign error";
                        callback.logNotify(message, tag);
                    }
                    break;
                    case ErrorCode.APP_FALL_BACK_ERROR_CODE: {
                        String message = "后端限流，暂不投放";
                        callback.logNotify(message, tag);
                    }
                    break;
                    case ErrorCode.APP_PATCH_VERSION_ERROR: {
                        String message = "version error";
                        callback.logNotify(message, tag);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Network, JSON and file errors all reach this point and then fall through to the
            // failure report below.
            callback.exceptionNotify(e, "network patch exception");
        }
        // Reached after every nonzero error code and every caught exception; only the download and
        // withdrawal paths return before it.
        callback.onPatchFetched(false, true, null);
        return null;
    }
}

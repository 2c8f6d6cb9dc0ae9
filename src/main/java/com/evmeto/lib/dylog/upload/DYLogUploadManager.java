/*
 * Sends log files and their attachments to a log server and fetches the server's log switch
 * settings, all through one Retrofit DYLogApi that getInstance's single manager builds in its
 * instance initializer. Every request URL starts from resolveBaseUrl, which prefers a custom host,
 * then a debug run mode, then the CDN URL. uploadLogs hands UploadUtils.upload a callback that
 * posts each file under a fresh UUID; only after the server answers code "0" are the extra
 * attachment paths gathered and posted under that same UUID. fetchLogSwitch stores the parsed
 * UploadLogBean in logBean, applies it to DYLog's config and reports the crash-upload switch to a
 * listener. The static ...Of helpers let the anonymous callbacks reach the outer instance's
 * private members.
 */
package com.evmeto.lib.dylog.upload;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.dylog.DYLogExtraManager;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.dylog.network.RequestInterceptor;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.sdk.net.DYHostAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * desc   : 上传日志
 */
public class DYLogUploadManager {

    /**
     * Passed to every PatchProxy.proxy call in this class; whenever the returned result has
     * isSupport set, the method returns that result instead of running its own body.
     */
    public static PatchRedirect patchRedirect;
    public static final String TAG = "DYLogUploadManager";

    /**
     * 本地常量
     */
    public static final String DYLOG_CRASH_KEY = "IS_DYLOG_CRASH";

    /**
     * URL相关
     */
    public static String urlCdn = "https://log-cdn.example";
    /**
     * In debug builds resolveBaseUrl picks one of these by runMode; urlCdn is also what release
     * builds and unknown modes get.
     */
    public static String urlLive = "https://log-live.example";
    public static String urlTower = "https://log.example";
    public static String urlDev = "https://log-dev.example";
    /**
     * Paths appended to the base URL: confPath for fetchLogSwitch, logPath for each log file,
     * attachLogPath for each attachment zip.
     */
    public static String confPath = "/japi/conf";
    public static String logPath = "/api/log";
    public static String attachLogPath = "/api/log/attach";

    /**
     * debug用 运行环境
     */
    public static final int MODE_PRODUCTION = 0;
    public static final int MODE_DEV = 1;
    public static final int MODE_LIVE = 2;
    public static final int MODE_TOWER = 3;
    /**
     * In debug builds resolveBaseUrl overwrites this from the DebugSp preference "run_mode" on
     * every call; release builds never read it.
     */
    public static int runMode = MODE_PRODUCTION;

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * manager.
     */
    public static volatile DYLogUploadManager instance;

    /**
     * Every call made through it passes a full URL built from the base URL plus a path, rather
     * than relying on a fixed base.
     */
    public DYLogApi api;

    /**
     * Last switch data from fetchLogSwitch; null until a response with code 0 parses, then
     * replaced by each later one.
     */
    public UploadLogBean logBean;

    //构造方法
    {
        // Resolves the base URL once here for the Retrofit builder; each request resolves it again
        // through resolveBaseUrl or baseUrlOf, so a changed run mode or custom host still reaches
        // later requests. All requests pass through RequestInterceptor.
        api = new Retrofit.Builder().baseUrl(resolveBaseUrl())
                .client(new OkHttpClient.Builder().addInterceptor(new RequestInterceptor()).build())
                .build()
                .create(DYLogApi.class);
    }

    /**
     * Wraps a string as a text/plain body; every form field the two upload callbacks send is built
     * this way through textBodyOf.
     */
    private RequestBody createTextBody(String val) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{
                val}, this, patchRedirect, false, 654, new Class[]{String.class}, RequestBody.class);
        if (result.isSupport) {
            return (RequestBody) result.result;
        }
        return RequestBody.create(MediaType.parse("text/plain"), val);
    }

    /**
     * Example: in a debug build with no custom host and "run_mode" stored as 1, the result is
     * urlDev; a release build with no custom host always gets urlCdn.
     */
    private String resolveBaseUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 659, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // A custom backend (DYHostAPI.CUSTOM_HOST_PROPERTY) takes the logs too.
        if (DYHostAPI.getCustomHost() != null) {
            return DYHostAPI.getCustomHost();
        }
        if (DYEnvConfig.isDebug) {
            // The current runMode is the default, so a missing preference keeps whatever value
            // runMode already holds.
            runMode = DYEnvConfig.application.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).getInt("run_mode", runMode);
            if (runMode == MODE_PRODUCTION) {
                return urlCdn;
            } else if (runMode == MODE_DEV) {
                return urlDev;
            } else if (runMode == MODE_LIVE) {
                return urlLive;
            } else if (runMode == MODE_TOWER) {
                return urlTower;
            } else {
                return urlCdn;
            }
        } else {
            return urlCdn;
        }
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each building a manager and its HTTP client.
     */
    public static DYLogUploadManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 652, new Class[0], DYLogUploadManager.class);
        if (result.isSupport) {
            return (DYLogUploadManager) result.result;
        }

        if (instance == null) {
            synchronized (DYLogUploadManager.class) {
                if (instance == null) {
                    instance = new DYLogUploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 日志额外信息文件上传，上传文件路径由外部指定
     */
    private void uploadAttachmentFiles(final String logUUID) {

        if (PatchProxy.proxy(new Object[]{
                logUUID}, this, patchRedirect, false, 656, new Class[]{String.class}, void.class).isSupport) {
            return;
        }
        // Returns without uploading when no extra config or no path list is set. Otherwise a path
        // that is a file is taken as is, a directory adds the paths of its direct entries without
        // descending further, and paths that do not exist are skipped.
        if (DYLogExtraManager.getExtraConfig() == null) {
            return;
        }
        if (DYLogExtraManager.getExtraConfig().getExtraPaths() == null) {
            return;
        }
        List<String> extraPaths = DYLogExtraManager.getExtraConfig().getExtraPaths();
        List<String> attachments = new ArrayList<>();
        for (String path : extraPaths) {
            File file = new File(path);
            if (file.exists()) {
                if (file.isFile()) {
                    attachments.add(path);
                } else if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    for (File childFile : files) {
                        attachments.add(childFile.getPath());
                    }
                }
            }
        }
        // The list is passed on even when it is empty; every entry goes out under the logUUID of
        // the log file that just uploaded.
        uploadAttachments(logUUID, attachments);
    }

    /**
     * Hands the paths to UploadUtils.uploadAttachments with a callback; each file that callback
     * receives is posted to attachLogPath with execute(), which blocks the calling thread until
     * the response arrives.
     */
    private void uploadAttachments(final String logUUID, List<String> attachments) {

        if (PatchProxy.proxy(new Object[]{
                logUUID, attachments}, this, patchRedirect, false, 657, new Class[]{String.class, List.class}, void.class).isSupport) {
            return;
        }
        UploadUtils.uploadAttachments(new UploadAttachCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onAttachReady(File file) {

                if (PatchProxy.proxy(new Object[]{
                        file}, this, patchRedirect, false, 649, new Class[]{File.class}, void.class).isSupport) {
                    return;
                }
                // Any exception while building the fields or sending the request is printed and
                // swallowed, and the file is then not deleted.
                try {
                    String userNick = "";
                    if (DYLogExtraManager.getExtraConfig() != null && DYLogExtraManager.getExtraConfig().getNickName() != null) {
                        userNick = DYLogExtraManager.getExtraConfig().getNickName();
                    }
                    StepLog.logMessage(TAG, "日志附件上传");
                    HashMap<String, RequestBody> params = new HashMap<>();
                    // Same fields as the log upload in uploadLogs, except the id goes out as
                    // "logUUID" instead of "uuid" and no appKey is sent; userToken is always
                    // empty.
                    params.put("deviceId", textBodyOf(DYLogUploadManager.this, DYLog.getInitCallback().getDeviceId()));
                    params.put("logUUID", textBodyOf(DYLogUploadManager.this, logUUID));
                    params.put("platform", textBodyOf(DYLogUploadManager.this, "android"));
                    params.put("timestamp", textBodyOf(DYLogUploadManager.this, String.valueOf(System.currentTimeMillis())));
                    params.put("fileSize", textBodyOf(DYLogUploadManager.this, String.valueOf(file.length())));
                    params.put("fileMd5", textBodyOf(DYLogUploadManager.this, DYMD5Utils.fileMd5(file)));
                    params.put("userNickname", textBodyOf(DYLogUploadManager.this, userNick));
                    params.put("userToken", textBodyOf(DYLogUploadManager.this, ""));
                    params.put("appVersion", textBodyOf(DYLogUploadManager.this, DYAppUtils.getVersionName()));
                    params.put("appPkgName", textBodyOf(DYLogUploadManager.this, DYAppUtils.getPackageName2()));
                    params.put("appChannel", textBodyOf(DYLogUploadManager.this, DYManifestUtil.getChannel()));
                    params.put("devOS", textBodyOf(DYLogUploadManager.this, "android"));
                    params.put("devNetwork", textBodyOf(DYLogUploadManager.this, DYNetUtils.getNetworkType()));
                    params.put("devModel", textBodyOf(DYLogUploadManager.this, DYDeviceUtils.getMobileDeviceName()));
                    params.put("devIp", textBodyOf(DYLogUploadManager.this, DYLog.getConfig().getDevIp()));
                    params.put("appName", textBodyOf(DYLogUploadManager.this, DYAppUtils.getPackageName2()));

                    // The attachment is the only binary part, sent under form name "file" with the
                    // file's own name.
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    MultipartBody.Part file_bc = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                    Response<?> attachResponse = api.uploadMultipart(baseUrlOf(DYLogUploadManager.this) + attachLogPath, params, file_bc)
                            .execute();
                    // Closes whichever body came back so the connection is released; the file is
                    // then deleted after any HTTP response, whether its status was success or
                    // error.
                    if (attachResponse.body() instanceof ResponseBody) {
                        ((ResponseBody) attachResponse.body()).close();
                    } else if (attachResponse.errorBody() != null) {
                        attachResponse.errorBody().close();
                    }
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, attachments);
    }

    /**
     * 获取日志开关信息
     */
    public void fetchLogSwitch(final ILogSwitchCallback listener) {
        if (PatchProxy.proxy(new Object[]{
                listener}, this, patchRedirect, false, 658, new Class[]{ILogSwitchCallback.class}, void.class).isSupport) {
            return;
        }
        // Identifies app and device for the conf request; enqueue runs the call asynchronously, so
        // this method returns before either callback fires.
        HashMap<String, String> map = new HashMap<>();
        map.put("platform", "android");
        map.put("appVersion", DYAppUtils.getVersionName());
        map.put("appPkgName", DYAppUtils.getPackageName2());
        map.put("appChannel", DYManifestUtil.getChannel());
        map.put("deviceId", DYLog.getInitCallback().getDeviceId());
        map.put("appName", DYAppUtils.getPackageName2());
        map.put("appKey", DYLog.getInitCallback().getAppKey());
        api.queryLogs(resolveBaseUrl() + confPath, map)
                .enqueue(new Callback<ResponseBody>() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (PatchProxy.proxy(new Object[]{
                                call, response}, this, patchRedirect, false, 650, new Class[]{Call.class, Response.class}, void.class).isSupport) {
                            return;
                        }
                        try {
                            String body = response.body().string();
                            JSONObject jsonObject = new JSONObject(body);
                            // A code other than 0 is ignored: the listener gets neither onSwitch
                            // nor onFail.
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                String dataString = jsonObject.getString("data");
                                // The bean is stored and applied to DYLog's config before the
                                // listener is consulted, so the config changes even when no
                                // listener was given.
                                logBean = JSON.parseObject(dataString, UploadLogBean.class);
                                DYLog.getConfig().applyLogBean(logBean);
                                if (listener != null && logBean != null) {
                                    // Only "0" and "1" reach the listener, as onSwitch(false) and
                                    // onSwitch(true); any other value, or null, calls nothing.
                                    if ("0".equals(logBean.allowAutoUploadCrashLog)) {
                                        listener.onSwitch(false);
                                    } else if ("1".equals(logBean.allowAutoUploadCrashLog)) {
                                        listener.onSwitch(true);
                                    }
                                }

                            }
                        } catch (Exception e) {
                            // Bad JSON, a missing field or a missing body ends here, and the listener gets onFail.
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onFail(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (PatchProxy.proxy(new Object[]{
                                call, t}, this, patchRedirect, false, 651, new Class[]{Call.class, Throwable.class}, void.class).isSupport) {
                            return;
                        }
                        if (listener != null) {
                            // A transport failure reaches onFail here. Server-side errors arrive
                            // through onResponse.
                            listener.onFail(t.getMessage());
                        }
                    }
                });
    }

    /**
     * 一次性上传全部的日志
     */
    public void uploadAllLogs() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 653, new Class[0], void.class).isSupport) {
            return;
        }
        // Always zips first; uploadLogs(false) sends the folder's files without zipping.
        uploadLogs(true);
    }

    /**
     * 上传记录文件
     *
     * @param zipBeforeUpload 上传前是否打包为zip
     */
    public void uploadLogs(boolean zipBeforeUpload) {
        if (PatchProxy.proxy(new Object[]{
                new Byte(zipBeforeUpload ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 655, new Class[]{boolean.class}, void.class).isSupport) {
            return;
        }
        // Whatever UploadUtils.upload does with the callback, each file is judged by the code
        // uploadFile returns.
        try {
            UploadUtils.upload(zipBeforeUpload, new UploadCallback() {
                public static PatchRedirect patchRedirect;

                @Override
                public int uploadFile(File file) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{
                            file}, this, patchRedirect, false, 648, new Class[]{File.class}, Integer.TYPE);
                    if (result.isSupport) {
                        return (Integer) result.result;
                    }
                    // Returns an UploadCallback code: 0 when the server answers "0", 1003 or 1002
                    // for server code "1003" depending on file size, and 1002 for any other server
                    // code or any exception.
                    try {
                        String userNick;
                        if (DYLogExtraManager.getExtraConfig() == null || DYLogExtraManager.getExtraConfig().getNickName() == null) {
                            userNick = "";
                        } else {
                            userNick = DYLogExtraManager.getExtraConfig().getNickName();
                        }
                        // A fresh id for each file: the 36-character UUID string minus its 4
                        // dashes leaves 32 hex characters; it also tags this file's attachments.
                        String logUUID = UUID.randomUUID().toString().replace("-", "");
                        HashMap<String, RequestBody> params = new HashMap<>();
                        params.put("deviceId", textBodyOf(DYLogUploadManager.this, DYLog.getInitCallback().getDeviceId()));
                        params.put("uuid", textBodyOf(DYLogUploadManager.this, logUUID));
                        params.put("platform", textBodyOf(DYLogUploadManager.this, "android"));
                        params.put("timestamp", textBodyOf(DYLogUploadManager.this, String.valueOf(System.currentTimeMillis())));
                        params.put("fileSize", textBodyOf(DYLogUploadManager.this, String.valueOf(file.length())));
                        params.put("fileMd5", textBodyOf(DYLogUploadManager.this, DYMD5Utils.fileMd5(file)));
                        params.put("userNickname", textBodyOf(DYLogUploadManager.this, userNick));
                        params.put("userToken", textBodyOf(DYLogUploadManager.this, ""));
                        params.put("appVersion", textBodyOf(DYLogUploadManager.this, DYAppUtils.getVersionName()));
                        params.put("appPkgName", textBodyOf(DYLogUploadManager.this, DYAppUtils.getPackageName2()));
                        params.put("appChannel", textBodyOf(DYLogUploadManager.this, DYManifestUtil.getChannel()));
                        params.put("devOS", textBodyOf(DYLogUploadManager.this, "android"));
                        params.put("devNetwork", textBodyOf(DYLogUploadManager.this, DYNetUtils.getNetworkType()));
                        params.put("devModel", textBodyOf(DYLogUploadManager.this, DYDeviceUtils.getMobileDeviceName()));
                        params.put("devIp", textBodyOf(DYLogUploadManager.this, DYLog.getConfig().getDevIp()));
                        params.put("appName", textBodyOf(DYLogUploadManager.this, DYAppUtils.getPackageName2()));
                        params.put("appKey", textBodyOf(DYLogUploadManager.this, DYLog.getInitCallback().getAppKey()));

                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        MultipartBody.Part file_bc = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

                        // Blocking call; when the response has no body (non-2xx), the string()
                        // call below throws and the method ends in the catch with 1002.
                        ResponseBody responseBody = api.uploadMultipartRetry(baseUrlOf(DYLogUploadManager.this) + logPath, params, file_bc)
                                .execute()
                                .body();

                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseBody.string());
                        StepLog.logMessage(TAG, "2222222=" + jsonObject.toJSONString());

                        String code = jsonObject.getString("code");
                        StepLog.logMessage(TAG, "code=" + code);
                        // With no "data" key the default "0" gives a limit of 0 bytes in the 1003
                        // branch, so any file counts as too large there.
                        String data = "0";
                        if (jsonObject.containsKey("data")) {
                            data = jsonObject.getString("data");
                        }
                        StepLog.logMessage(TAG, "3333333=" + jsonObject.toJSONString());
                        if ("0".equals(code)) {
                            StepLog.logMessage(TAG, "日志上传成功");
                            //成功之后再上传附加文件
                            uploadAttachmentFilesOf(DYLogUploadManager.this, logUUID);
                            return 0;

                        } else if ("1003".equals(code)) {
                            // data is the server's limit in MB; for example "5" gives 5 * 1024 *
                            // 1024 = 5242880 bytes, so a 6 MB file returns 1003 and a 3 MB file
                            // returns 1002.
                            long max = Integer.parseInt(data) * 1024 * 1024;
                            if (file.length() >= max) {
                                StepLog.logMessage(TAG, "日志上传文件超过阈值");
                                return 1003;
                            } else {
                                StepLog.logMessage(TAG, "日志上传失败, data = " + data + "MB");
                                return 1002;
                            }
                        } else {
                            StepLog.logMessage(TAG, "日志上传失败");
                        }
                    } catch (Exception e) {
                        StepLog.logMessage(TAG, "日志上传异常 " + e.getMessage());
                    }
                    return 1002;
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Listener for fetchLogSwitch: onSwitch carries the crash-upload switch when the server sends
     * "0" or "1"; onFail gets the message of a parse error or a transport failure.
     */
    public interface ILogSwitchCallback {
        public static PatchRedirect patchRedirect = null;

        void onSwitch(boolean openCrash);

        void onFail(String error);
    }

    public static DYLogApi getApi(DYLogUploadManager manager) {
        return manager.api;
    }

    /**
     * Delegates to createTextBody on the given manager; the anonymous callbacks build every form
     * field through it.
     */
    public static RequestBody textBodyOf(DYLogUploadManager manager, String val) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{
                manager, val}, null, patchRedirect, true, 660, new Class[]{DYLogUploadManager.class, String.class}, RequestBody.class);
        if (result.isSupport) {
            return (RequestBody) result.result;
        }
        return manager.createTextBody(val);
    }

    /**
     * Resolves the base URL anew on each call, so every upload follows the current custom host or
     * debug run mode.
     */
    public static String baseUrlOf(DYLogUploadManager manager) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{
                manager}, null, patchRedirect, true, 661, new Class[]{DYLogUploadManager.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return manager.resolveBaseUrl();
    }

    public static UploadLogBean getLogBean(DYLogUploadManager manager) {
        return manager.logBean;
    }

    /**
     * Called by the log upload callback after server code "0" to gather and send the extra
     * attachments for that logUUID.
     */
    public static void uploadAttachmentFilesOf(DYLogUploadManager manager, String logUUID) {
        if (PatchProxy.proxy(new Object[]{
                manager, logUUID}, null, patchRedirect, true, 662, new Class[]{DYLogUploadManager.class, String.class}, void.class).isSupport) {
            return;
        }
        manager.uploadAttachmentFiles(logUUID);
    }

    /**
     * Replaces the stored bean and returns the same bean it was given.
     */
    public static UploadLogBean setLogBean(DYLogUploadManager manager, UploadLogBean bean) {
        manager.logBean = bean;
        return bean;
    }

}

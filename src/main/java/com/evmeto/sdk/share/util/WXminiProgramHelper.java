/*
 * Opens a WeChat mini program through the WeChat open SDK. Each launch path first calls
 * DYShareUtils.checkInstalled for WEIXIN, which toasts when WeChat is absent, then sends a
 * WXLaunchMiniProgram.Req carrying userName and path. launchMiniProgramFromJson parses a JSON
 * string into those two values and hands them to launchMiniProgramWithResult, which reports "0",
 * "1" or "2" under the "data" key. When DYEnvConfig.isDebug is set, the request's miniprogramType
 * comes from the value setDebugMiniProgramType stored through SpHelper.
 */
package com.evmeto.sdk.share.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

import tv.douyu.misc.helper.SpHelper;

public class WXminiProgramHelper {
    public static PatchRedirect patchRedirect;
    public static final String DEBUG_SP_NAME = "DebugSp"; // 调试sp文件名称
    public static final String DEBUG_WXMINI_SP_KEY = "DebugWXminiSp"; // 调试小程序类型的sp key
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * These are the status strings put under "data": "2" means WeChat is missing, "0" means
     * sendReq returned true, and "1" covers empty arguments, a false sendReq and unparseable JSON.
     */
    public static final String STATUS_NOT_INSTALLED = "2";
    public static final String STATUS_DEFAULT = "1";
    public static final String STATUS_SUCCESS = "0";
    
    public static final String USER_NAME_KEY = "userName";
    public static final String PATH_KEY = "path";

    // 唤起小程序
    public static void launchMiniProgram(Activity activity, String userName, String path) {
        if (PatchProxy.proxy(new Object[]{activity, userName, path},
                null, patchRedirect, true, 2059, new Class[]{Activity.class, String.class, String.class},
                Void.TYPE).isSupport) {
            return;
        }

        // Unlike launchMiniProgramWithResult, this path does not check for an empty userName or
        // path and ignores what sendReq returns.
        if (DYShareUtils.checkInstalled(activity, SHARE_MEDIA.WEIXIN)) {
            IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName; // 填小程序原始Id
            req.path = path; ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
            // When DYEnvConfig.isDebug is false, miniprogramType keeps the Req's own default
            // value.
            if (DYEnvConfig.isDebug) {
                req.miniprogramType = getDebugMiniProgramType();
            }
            wxapi.sendReq(req);
        }
    }

    /**
     * 唤起小程序
     */
    public static JSONObject launchMiniProgramWithResult(Activity activity, String userName, String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, userName, path},
                null, patchRedirect, true, 2056,
                new Class[]{Activity.class, String.class, String.class},
                JSONObject.class);
        if (proxyResult.isSupport) {
            return (JSONObject) proxyResult.result;
        }

        JSONObject result = new JSONObject();
        // status starts at "1", so an empty userName or path skips the launch entirely and reports
        // "1".
        String status = STATUS_DEFAULT;
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(path)) {
            if (DYShareUtils.checkInstalled(activity, SHARE_MEDIA.WEIXIN)) {
                IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName; // 填小程序原始Id
                req.path = path; ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
                if (DYEnvConfig.isDebug) {
                    req.miniprogramType = getDebugMiniProgramType();
                }
                // sendReq's boolean is the only success signal; a false return leaves status at
                // "1".
                if (wxapi.sendReq(req)) {
                    status = STATUS_SUCCESS;
                }
            } else {
                status = STATUS_NOT_INSTALLED;
            }
        }
        result.put("data", status);
        return result;
    }

    public static JSONObject buildDefaultResult() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 2058,
                new Class[]{}, JSONObject.class);
        if (proxyResult.isSupport) {
            return (JSONObject) proxyResult.result;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("data", STATUS_DEFAULT);
        return jsonObject;
    }

    /**
     * 唤起小程序
     */
    public static JSONObject launchMiniProgramFromJson(Activity activity, String jsonStr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, jsonStr}, null,
                patchRedirect, true, 2057,
                new Class[]{Activity.class, String.class}, JSONObject.class);
        if (proxyResult.isSupport) {
            return (JSONObject) proxyResult.result;
        }

        JSONObject result;
        JSONObject object;
        // fastjson throws JSONException on malformed text; it is caught and handled like a null
        // parse, and both cases yield buildDefaultResult.
        try {
            object = JSON.parseObject(jsonStr);
        } catch (JSONException e) {
            object = null;
        }
        if (object != null) {
            // Missing keys come back from getString as null and are caught by the empty checks;
            // for example {"userName":"a"} has no path, so the result is "1".
            result = launchMiniProgramWithResult(activity, object.getString(USER_NAME_KEY), object.getString(PATH_KEY));
        } else {
            // 解析失败时返回"1"
            result = buildDefaultResult();
        }

        return result;
    }

    /**
     * 设置小程序类型(只在测试环境有效)
     *
     * @param type 0：正式版；1：测试版；2：体验版
     */
    public static void setDebugMiniProgramType(int type) {
        // The condition is inverted relative to the other methods: the value is stored only when
        // the proxy does not support the call. The type is not range-checked, so any int is saved.
        if (!PatchProxy.proxy(new Object[]{type}, null, patchRedirect,
                true, 2060, new Class[]{int.class}, Void.TYPE).isSupport) {
            new SpHelper(DEBUG_SP_NAME).putInt(DEBUG_WXMINI_SP_KEY, type);
        }
    }

    public static int getDebugMiniProgramType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, patchRedirect,
                true, 2061, new Class[]{}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return (int) proxyResult.result;
        }

        // Passes 0 as the fallback when nothing is stored; this value is read only on launches
        // where DYEnvConfig.isDebug is set.
        return new SpHelper(DEBUG_SP_NAME).getInt(DEBUG_WXMINI_SP_KEY, 0);
    }
}

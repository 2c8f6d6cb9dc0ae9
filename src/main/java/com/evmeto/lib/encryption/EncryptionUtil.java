/*
 * Builds request URLs for MakeUrlClient. The two build methods merge the caller's parameters with
 * aid, client_sys and time, then flatten them, plus any requestFrom entries, into parallel key and
 * value arrays where keys[i] pairs with values[i]. MakeUrlClient then produces the final signed
 * string from those arrays. buildSignedUrl passes raw values to makeUrl, while buildTimedUrl
 * URL-encodes its own values, calls makeEncodedUrl and logs the result. Both are static
 * synchronized, so they never run at the same time. appendParams only concatenates and signs
 * nothing.
 */
package com.evmeto.lib.encryption;

import android.content.Context;

import com.evmeto.lib.http.MakeUrlClient;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.orhanobut.logger.MasterLog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 加密工具类，用来拼装带签名的URL
 */
public class EncryptionUtil {

    public static final int CLIENT_MODE = 1;
    /**
     * Mutable static passed as the client type to both makeUrl and makeEncodedUrl. It stays 0
     * unless changed.
     */
    public static int clientType = 0;
    public static PatchRedirect patchRedirect;

    /**
     * 获取带签名的url地址，time 作为公共参数一起参与签名
     */
    public static synchronized String buildSignedUrl(Context context, String url, Map<String, String> selfParamsMap,
                                                     Map<String, String> requestFrom, String time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, url, selfParamsMap, requestFrom, time}, null, patchRedirect, true, 7234, new Class[]{Context.class, String.class, Map.class, Map.class, String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // A map passed in by the caller is changed in place: any caller values under aid,
        // client_sys or time are overwritten.
        Map<String, String> params = selfParamsMap == null ? new HashMap<>() : selfParamsMap;
        params.put("aid", EncryptionConstants.AID);
        params.put("client_sys", EncryptionConstants.CLIENT_SYS);
        params.put("time", time);
        // The arrays are sized after the three puts. For example, a caller map {a=1} gives four
        // keys, in whatever order that map iterates.
        String[] keys = new String[params.size()];
        String[] values = new String[params.size()];
        int i = 0;
        Iterator<String> it = params.keySet().iterator();
        while (it.hasNext()) {
            keys[i] = it.next();
            values[i] = params.get(keys[i]);
            i++;
        }
        String[] extraKeys = null;
        String[] extraValues = null;
        // A null or empty requestFrom is sent as null arrays, not empty ones.
        if (requestFrom != null && requestFrom.size() > 0) {
            extraKeys = new String[requestFrom.size()];
            extraValues = new String[requestFrom.size()];
            int j = 0;
            Iterator<String> it2 = requestFrom.keySet().iterator();
            while (it2.hasNext()) {
                extraKeys[j] = it2.next();
                extraValues[j] = requestFrom.get(extraKeys[j]);
                j++;
            }
        }
        return MakeUrlClient.getInstance().makeUrl(context, url, keys, values, extraKeys, extraValues, clientType, 1);
    }

    public static synchronized String buildTimedUrl(Context context, String url, Map<String, String> selfParamsMap, Map<String, String> requestFrom, long time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, url, selfParamsMap, requestFrom, new Long(time)}, null, patchRedirect, true, 7233, new Class[]{Context.class, String.class, Map.class, Map.class, Long.TYPE}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        Map<String, String> params = selfParamsMap == null ? new HashMap<>() : selfParamsMap;
        params.put("aid", EncryptionConstants.AID);
        params.put("client_sys", EncryptionConstants.CLIENT_SYS);
        // The long is turned into its decimal text, so 42 becomes "42".
        params.put("time", String.valueOf(time));
        String[] keys = new String[params.size()];
        String[] values = new String[params.size()];
        int i = 0;
        Iterator<String> it = params.keySet().iterator();
        while (it.hasNext()) {
            keys[i] = it.next();
            // The one-argument URLEncoder.encode uses the platform default charset and turns "a b"
            // into "a+b". A null value would throw here. requestFrom values below are passed on
            // unencoded.
            values[i] = URLEncoder.encode(params.get(keys[i]));
            i++;
        }
        String[] extraKeys = null;
        String[] extraValues = null;
        if (requestFrom != null && requestFrom.size() > 0) {
            extraKeys = new String[requestFrom.size()];
            extraValues = new String[requestFrom.size()];
            int j = 0;
            Iterator<String> it2 = requestFrom.keySet().iterator();
            while (it2.hasNext()) {
                extraKeys[j] = it2.next();
                extraValues[j] = requestFrom.get(extraKeys[j]);
                j++;
            }
        }
        String signedUrl = MakeUrlClient.getInstance().makeEncodedUrl(context, url, keys, values, extraKeys, extraValues, clientType, 1);
        // The complete signed URL is written to the log under the ZC_EN tag.
        MasterLog.logInfoWithTag("ZC_EN", "url2:" + signedUrl);
        return signedUrl;
    }

    public static MakeUrlClient getUrlClient() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 7237, new Class[0], MakeUrlClient.class);
        if (result.isSupport) {
            return (MakeUrlClient) result.result;
        }
        // Returns the same shared client that the build methods use.
        return MakeUrlClient.getInstance();
    }

    public static String appendParams(String url, Map<String, String> params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, params}, null, patchRedirect, true, 7235, new Class[]{String.class, Map.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // No "?" is added, so url must already end where a parameter can start. For example, "p?"
        // with {k=v} gives "p?k=v&client_sys=" followed by CLIENT_SYS.
        StringBuilder sb = new StringBuilder(url);
        // Values are appended as they are, without URL encoding. Null or empty params leave only
        // the trailing client_sys pair.
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                sb.append(key);
                sb.append("=");
                sb.append(params.get(key));
                sb.append("&");
            }
        }
        sb.append("client_sys=" + EncryptionConstants.CLIENT_SYS);
        return sb.toString();
    }

    public static String setAppVersionUrl(Context context, String url, String appVersion) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, url, appVersion}, null, patchRedirect, true, 7236, new Class[]{Context.class, String.class, String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Delegates entirely to MakeUrlClient and logs the returned URL.
        String versionUrl = MakeUrlClient.getInstance().setAppVersion(context, url, appVersion);
        MasterLog.logInfoWithTag("ZC_EN", "setAppVersion:" + versionUrl);
        return versionUrl;
    }
}

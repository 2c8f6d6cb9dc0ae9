/*
 * Builds request URLs from lists of key/value parameter beans, and builds a client-info token.
 * Both URL builders append aid, client_sys and time to the caller's parameter list. They flatten
 * the parameters and any headers into parallel key and value arrays and pass them to
 * MakeUrlClient. buildEncodedUrl then URL-encodes each parameter value inside the returned string
 * through replaceParamValue. buildClientInfo does not take part in the URL path.
 */
package com.evmeto.sdk.net.utils;

import android.util.Base64;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.encryption.EncryptionConstants;
import com.evmeto.lib.encryption.EncryptionUtil;
import com.evmeto.lib.http.MakeUrlClient;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.net.bean.SdkNetParameterBean;
import com.orhanobut.logger.MasterLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class DYEncryptionUtil {

    /**
     * Every method here checks PatchProxy first; when it reports isSupport, its result is returned
     * and the rest of the method body is skipped.
     */
    public static PatchRedirect patchRedirect;

    /**
     * 客户端加密类型
     */
    public static final int ENCRYPT_TYPE = 1;

    /**
     * These are the fixed aid and client_sys values used by buildUrl; buildEncodedUrl takes its
     * values from EncryptionConstants instead.
     */
    public static final String AID_VALUE = "android1";
    public static final String CLIENT_SYS_VALUE = "android";

    /**
     * 拼接url，并对参数值做URL编码
     */

    public static String buildEncodedUrl(String host, List<SdkNetParameterBean> urlParamsList, List<SdkNetParameterBean> headerParams) {
        // The time value is read from DYNetTime when the call is made. The caller's list is
        // extended in place, so afterwards it holds the three added entries, and passing the same
        // list again adds them a second time.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{host, urlParamsList, headerParams}, null, patchRedirect, true, 4014, new Class[]{String.class, List.class, List.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        if (urlParamsList == null) {
            urlParamsList = new ArrayList<>();
        }
        urlParamsList.add(new SdkNetParameterBean("aid", EncryptionConstants.AID));
        urlParamsList.add(new SdkNetParameterBean("client_sys", EncryptionConstants.CLIENT_SYS));
        urlParamsList.add(new SdkNetParameterBean("time", String.valueOf(DYNetTime.getTime())));
        // Keys and values go into two arrays of equal length, so index i in both arrays describes
        // the same parameter.
        String[] urlKeys = new String[urlParamsList.size()];
        String[] urlValus = new String[urlParamsList.size()];
        int urlIndex = 0;
        for (SdkNetParameterBean urlParams : urlParamsList) {
            urlKeys[urlIndex] = urlParams.key;
            urlValus[urlIndex] = urlParams.value;
            urlIndex++;
        }

        // When no headers are given, these stay null rather than becoming empty arrays, and
        // MakeUrlClient receives null.
        String[] headerKeys = null;
        String[] headValues = null;
        if (headerParams != null && !headerParams.isEmpty()) {
            headerKeys = new String[headerParams.size()];
            headValues = new String[headerParams.size()];
            int headerIndex = 0;
            for (SdkNetParameterBean urlParams : headerParams) {
                headerKeys[headerIndex] = urlParams.key;
                headValues[headerIndex] = urlParams.value;
                headerIndex++;
            }
        }
            String postfixUrl = MakeUrlClient.getInstance().getPostfixUrl(DYEnvConfig.application, host, urlKeys, urlValus, headerKeys, headValues, EncryptionUtil.clientType, ENCRYPT_TYPE);
        // Values that URLEncoder leaves unchanged, such as plain letters and digits, are skipped.
        // Others change in the URL, so 'a b' becomes 'a+b'. The one-argument encode uses the
        // platform default charset.
        for (SdkNetParameterBean urlParam : urlParamsList) {
            String afterEncodedValue = URLEncoder.encode(urlParam.value);
            if (afterEncodedValue != null && !afterEncodedValue.equals(urlParam.value)) {
                // Only this parameter's own key=value pair in the query is rewritten.
                postfixUrl = replaceParamValue(postfixUrl, urlParam.key, urlParam.value, afterEncodedValue);
            }
        }
        MasterLog.logInfoWithTag("ZC_EN", "url2:" + postfixUrl);
        return postfixUrl;
    }

    /**
     * Searches the URL for the raw pair key=value and replaces only the first hit that forms a
     * whole query pair. A whole pair has '?' or '&' before it and '&' or the end after it. If no
     * hit qualifies, the URL is returned unchanged. Example: key a and value 'b c' in 'h?xa=b
     * c&a=b c' skip the hit inside 'xa=b c' and turn the second pair into 'a=b+c'.
     */
    private static String replaceParamValue(String url, String key, String value, String encoded) {
        String target = key + "=" + value;
        int from = 0;
        while (true) {
            int idx = url.indexOf(target, from);
            if (idx < 0) {
                return url;
            }
            int end = idx + target.length();
            boolean startOk = idx > 0 && (url.charAt(idx - 1) == '?' || url.charAt(idx - 1) == '&');
            boolean endOk = end == url.length() || url.charAt(end) == '&';
            if (startOk && endOk) {
                return url.substring(0, idx) + key + "=" + encoded + url.substring(end);
            }
            // Restarting one character past a rejected hit lets overlapping hits be found. The
            // loop ends because from keeps growing until indexOf returns -1.
            from = idx + 1;
        }
    }

    /**
     * 拼接url，使用传入的时间
     */
    public static String buildUrl(String host, List<SdkNetParameterBean> urlParamsList, List<SdkNetParameterBean> headerParams, String time) {
        // Flattens the parameters the same way as buildEncodedUrl, with three differences. It
        // takes the caller's time string and the fixed AID_VALUE and CLIENT_SYS_VALUE. It calls
        // getUrl rather than getPostfixUrl. It does no URL-encoding pass. The caller's list is
        // extended in place here too.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{host, urlParamsList, headerParams, time}, null, patchRedirect, true, 4016, new Class[]{String.class, List.class, List.class, String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        if (urlParamsList == null) {
            urlParamsList = new ArrayList<>();
        }

        urlParamsList.add(new SdkNetParameterBean("aid", AID_VALUE));
        urlParamsList.add(new SdkNetParameterBean("client_sys", CLIENT_SYS_VALUE));
        urlParamsList.add(new SdkNetParameterBean("time", time));
        String[] keys = new String[urlParamsList.size()];
        String[] values = new String[urlParamsList.size()];
        int pindex = 0;
        for (SdkNetParameterBean sdkNetParameterBean : urlParamsList) {
            keys[pindex] = sdkNetParameterBean.key;
            values[pindex] = sdkNetParameterBean.value;
            pindex++;
        }
        String[] headerKeys = null;
        String[] headValues = null;
        if (headerParams != null && !headerParams.isEmpty()) {
            headerKeys = new String[headerParams.size()];
            headValues = new String[headerParams.size()];
            int hindex = 0;
            for (SdkNetParameterBean headerParam : headerParams) {
                headerKeys[hindex] = headerParam.key;
                headValues[hindex] = headerParam.value;
                hindex++;
            }
        }
        String url = MakeUrlClient.getInstance().getUrl(DYEnvConfig.application, host, keys, values, headerKeys, headValues, EncryptionUtil.clientType, ENCRYPT_TYPE);

        return url;
    }

    /**
     * 构造clientinfo字段：Base64("uuid|v版本号")
     *
     * @return
     */
    public static String buildClientInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 4015, new Class[]{}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // Example: UUID 'u1' and app version '1.0' give the source 'u1|v1.0', which is then
        // Base64-encoded.
        String source = DYUUIDUtils.getUUID() + "|v" + DYAppUtils.getAppVersion();
        // NO_WRAP keeps the output on one line with no trailing newline; getBytes uses the default
        // charset.
        String clientInfo = new String(Base64.encode(source.getBytes(), Base64.NO_WRAP));
        return clientInfo;
    }

}

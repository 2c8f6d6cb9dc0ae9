/*
 * Builds H5 page URLs. Both methods gather a parameter list in a fixed order, encode it with
 * DYEncryptionUtil against the "H5nc/welcome/to?" path, and prefix it with baseUrl plus a slash.
 * The encrypt flag only decides whether UserUtil's common parameters lead the list; the third
 * argument to the encoder is null in both methods. The methods differ only in how caller
 * parameters arrive: varargs with null entries dropped, or a list added as is. baseUrl is a
 * mutable static shared by both methods, so changing it affects every URL built afterwards.
 */
package com.evmeto.module.h5.net;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.module.h5.utils.UserUtil;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.bean.SdkNetParameterBean;
import com.evmeto.sdk.net.utils.DYEncryptionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼接 url
 */
public class MH5APIHelper {
    public static PatchRedirect patchRedirect;
    public static String baseUrl = DYHostAPI.H5_API_HOST;
    public static String cachedUrl;

    public static String buildUrlWithParams(String path, boolean encrypt, SdkNetParameterBean... first_params) {
        PatchRedirect patchRedirect1 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path, new Byte(encrypt ? (byte) 1 : (byte) 0), first_params}, null, patchRedirect1, true, 5184, new Class[]{String.class, Boolean.TYPE, SdkNetParameterBean[].class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        List<SdkNetParameterBean> params = new ArrayList<>();
        // Common parameters are copied into new beans, so later changes to the beans UserUtil
        // returned do not reach this list. A null list adds nothing.
        if (encrypt) {
            List<SdkNetParameterBean> commonParams = UserUtil.getCommonParams();
            if (commonParams != null) {
                for (SdkNetParameterBean sdkNetParameterBean : commonParams) {
                    params.add(new SdkNetParameterBean(sdkNetParameterBean.key, sdkNetParameterBean.value));
                }
            }
        }
        // The fixed parameters follow the common ones: id carries the path, did the device UUID,
        // and av the app version with a "v" prefix. For example, version name 1.0 gives av=v1.0.
        params.add(new SdkNetParameterBean("id", path));
        params.add(new SdkNetParameterBean("did", DYUUIDUtils.getUUID()));
        params.add(new SdkNetParameterBean("av", "v" + DYAppUtils.getVersionName()));
        // Caller parameters come last. A null varargs array and any null entries in it are
        // skipped.
        if (first_params != null) {
            for (SdkNetParameterBean param : first_params) {
                if (param != null) {
                    params.add(param);
                }
            }
        }
        // For example, path "abc" with encrypt false and no extras encodes [id=abc, did, av], and
        // the method returns baseUrl + "/" + that encoded string.
        String url = DYEncryptionUtil.buildEncodedUrl("H5nc/welcome/to?", params, null);
        StringBuilder sb = new StringBuilder();
        sb.append(baseUrl);
        sb.append("/");
        sb.append(url);
        return sb.toString();
    }

    public static String buildUrl(String path, boolean encrypt, List<SdkNetParameterBean> list) {
        String url;
        PatchRedirect patchRedirect1 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path, new Byte(encrypt ? (byte) 1 : (byte) 0), list}, null, patchRedirect1, true, 5185, new Class[]{String.class, Boolean.TYPE, List.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        List<SdkNetParameterBean> params = new ArrayList<>();
        if (encrypt) {
            List<SdkNetParameterBean> commonParams = UserUtil.getCommonParams();
            if (commonParams != null) {
                for (SdkNetParameterBean sdkNetParameterBean : commonParams) {
                    params.add(new SdkNetParameterBean(sdkNetParameterBean.key, sdkNetParameterBean.value));
                }
            }
        }
        params.add(new SdkNetParameterBean("id", path));
        params.add(new SdkNetParameterBean("did", DYUUIDUtils.getUUID()));
        params.add(new SdkNetParameterBean("av", "v" + DYAppUtils.getVersionName()));
        if (list != null) {
            // addAll keeps any null elements of the list, unlike the varargs method, which drops
            // them.
            params.addAll(list);
        }

        url = DYEncryptionUtil.buildEncodedUrl("H5nc/welcome/to?", params, null);
        StringBuffer sb = new StringBuffer();
        sb.append(baseUrl);
        sb.append("/");
        sb.append(url);
        return sb.toString();
    }
}

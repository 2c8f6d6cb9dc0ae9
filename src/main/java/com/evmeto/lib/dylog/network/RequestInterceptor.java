/*
 * Adds signing and client identification to each OkHttp request that passes through it. intercept
 * appends a client_sys query parameter, computes a signature over the request's path, query
 * parameters and form fields, and sends the request on with device, channel, user-agent, time and
 * auth headers. buildAuthToken collects the parameters through putQueryParams and putFormParams
 * and turns the path into an endpoint string. buildSignedUrl then flattens everything into
 * parallel key/value arrays for MakeUrlClient.makeSignUrl. Most methods first ask PatchProxy
 * whether a patch handles the call, and when isSupport is set they return its result instead of
 * running their own body.
 */
package com.evmeto.lib.dylog.network;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.dylog.encryption.DYLogEncryptionUtils;
import com.evmeto.lib.http.MakeUrlClient;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.orhanobut.logger.MasterLog;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {

    /**
     * Passed to every PatchProxy check in this class; nothing in this class assigns it.
     */
    public static PatchRedirect patchRedirect;

    @Override
    public Response intercept(Chain chain) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{chain}, this, patchRedirect, false, 639, new Class[]{Chain.class}, Response.class);
        if (proxy.isSupport) {
            return (Response) proxy.result;
        }
        // Prefers the server time from DYLog's init callback, where 0 means unknown, and otherwise
        // uses the device clock in seconds. The same string feeds both the time header and the
        // signature, so the two always agree.
        String timestamp=String.valueOf(DYLog.getInitCallback().getServerTime()==0? System.currentTimeMillis() / 1000: DYLog.getInitCallback().getServerTime());
        Request request = chain.request();
        HttpUrl httpUrl = request.url()
            .newBuilder()
            .addQueryParameter("client_sys", "android")
            .build();
        // The signature is computed from the original request, before client_sys is added to the
        // URL; buildSignedUrl puts client_sys into the signed set itself.
        String signUrl = buildAuthToken(request,timestamp);
        // addHeader appends rather than replaces, so a header of the same name already set on the
        // request is sent twice.
        Request authorised = request.newBuilder()
            .url(httpUrl)
            .addHeader("User-Device", getUserDevice())
            .addHeader("aid", "android1")
            .addHeader("channel", DYManifestUtil.getChannelId())
            .addHeader("User-Agent", getUserAgent())
            .addHeader("time", timestamp)
            .addHeader("auth", signUrl)
            .build();
        return chain.proceed(authorised);
    }

    private String buildAuthToken(Request request, String timestamp) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{request,timestamp}, this, patchRedirect, false, 641, new Class[]{Request.class,String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        Map<String, String> headerParam = new HashMap<>();
        Map<String, String> bodyParam = new HashMap<>();
        putQueryParams(request, headerParam);
        putFormParams(request, bodyParam);
        StringBuilder sb = new StringBuilder();
        // Joins the path segments with slashes and turns the trailing slash into a question mark,
        // so /api/log/upload becomes api/log/upload?; if nothing is collected, the endpoint stays
        // empty.
        for (String pathSegment : request.url().pathSegments()) {
            sb.append(pathSegment).append("/");
        }
        if (sb.length() != 0) {
            sb.replace(sb.length() - 1, sb.length(), "?");
        }
        return buildSignedUrl(DYEnvConfig.application, sb.toString(), headerParam, bodyParam, timestamp);
    }

    /**
     * Synchronized on this interceptor, so concurrent requests are signed one at a time.
     */
    private synchronized String buildSignedUrl(Context context, String endPoint, Map<String, String> headerParam, Map<String, String> bodyParam, String timeStamp) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, endPoint,headerParam,bodyParam,timeStamp}, this, patchRedirect, false, 647, new Class[]{Context.class, String.class,Map.class,Map.class,String.class}, String.class);
        if (!proxy.isSupport) {
            if (headerParam == null) {
                headerParam = new HashMap<>();
            }
            // These three entries overwrite any query parameter with the same name, so the signed
            // aid, client_sys and time always come from here.
            headerParam.put("aid", DYLogEncryptionUtils.getPlatformName());
            headerParam.put("client_sys", DYLogEncryptionUtils.platform);
            headerParam.put("time", timeStamp);

            // Copies keys and values into parallel arrays in HashMap iteration order, so index i
            // of queryKey matches index i of queryValue, but the overall order is unspecified.
            String[] queryKey = new String[headerParam.size()];
            String[] queryValue = new String[headerParam.size()];
            int index = 0;
            for (String key : headerParam.keySet()) {
                queryKey[index] = key;
                queryValue[index] = headerParam.get(key);
                index++;
            }
            int postIndex = 0;
            String[] key = null;
            String[] value = null;
            // Without body parameters, key and value stay null rather than empty arrays when
            // passed to makeSignUrl.
            if (bodyParam != null && bodyParam.size() > 0) {
                key = new String[bodyParam.size()];
                value = new String[bodyParam.size()];
                for (String paramKey : bodyParam.keySet()) {
                    key[postIndex] = paramKey;
                    value[postIndex] = bodyParam.get(paramKey);
                    postIndex++;
                }
            }
            return MakeUrlClient.getInstance().makeSignUrl(context, endPoint, queryKey, queryValue, key, value, DYLogEncryptionUtils.getServerType(), 1);
        }else {
            return (String) proxy.result;
        }
    }

    /**
     * 获取User-Agent字段内容
     *
     * @return String
     */
    private String getUserAgent() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 640, new Class[]{}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // With version 6.1.0, release 13 and model Pixel 7, the result is android/6.1.0 (android
        // 13; ; Pixel+7), because URLEncoder turns spaces into plus signs; a failed encoding
        // leaves that part empty.
        String deviceBrand;
        try {
            deviceBrand = URLEncoder.encode(Build.MODEL, "utf-8");
        } catch (Exception e) {
            deviceBrand = "";
            MasterLog.i(e);
        }
        String systemVersion = "";
        try {
            systemVersion = URLEncoder.encode(Build.VERSION.RELEASE, "utf-8");
        } catch (Exception e) {
            MasterLog.i(e);
        }
        return "android" + "/" + DYAppUtils.getVersionName() + " (" + "android" + " " + systemVersion + "; " + ";" + " " + deviceBrand + ")";
    }


    private void putQueryParams(Request request, Map<String, String> params) {
        if (PatchProxy.proxy(new Object[]{request, params}, this, patchRedirect, false, 642, new Class[]{Request.class, Map.class}, Void.TYPE).isSupport) {
            return;
        }
        HttpUrl url = request.url();
        if (url != null) {
            Set<String> parameterNames = url.queryParameterNames();
            // Only the first value of a repeated query name is kept, because queryParameter
            // returns the first match.
            for (String name : parameterNames) {
                params.put(name, url.queryParameter(name));
            }
        }
    }

    private void putFormParams(Request request, Map<String, String> params) {
        if (PatchProxy.proxy(new Object[]{request, params}, this, patchRedirect, false, 643, new Class[]{Request.class, Map.class}, Void.TYPE).isSupport) {
            return;
        }
        RequestBody body = request.body();
        if (body != null) {
            // For a URL-encoded form, each pair is copied in order, so a repeated name keeps its
            // last value.
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) body;
                int formSize = formBody.size();
                for (int i = 0; i < formSize; i++) {
                    params.put(formBody.name(i), formBody.value(i));
                }
            } else if (body instanceof MultipartBody) {
                MultipartBody multipartBody = (MultipartBody) body;
                List<MultipartBody.Part> parts = multipartBody.parts();
                if (parts != null && parts.size() > 0) {
                    for (MultipartBody.Part part : parts) {
                        // Only parts that isFormMediaType accepts are considered, and their field
                        // name is taken from the Content-Disposition header.
                        if (isFormMediaType(part.body().contentType())) {
                            Headers headers = part.headers();
                            String fieldName = headers == null ? null : headers.get("Content-Disposition");
                            if (fieldName != null && fieldName.contains("form-data; name=")) {
                                fieldName = parseFormFieldName(fieldName);
                                String fieldValue = getPartValue(part);
                                if (fieldName != null && fieldValue != null) {
                                    params.put(fieldName, fieldValue);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    private String getUserDevice() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 644, new Class[]{}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        String uuid = DYUUIDUtils.getUuid();
        String appVersionName = DYAppUtils.getVersionName();
        // Encodes uuid|v plus the version name, for example abc|v6.1.0, as Base64 with NO_WRAP so
        // that no line break ends up inside the header value.
        String info = uuid + "|v" + appVersionName;
        byte[] encrypt = Base64.encode(info.getBytes(), Base64.NO_WRAP);
        return new String(encrypt);
    }

    private String parseFormFieldName(String fieldName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fieldName}, this, patchRedirect, false, 645, new Class[]{String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // For form-data; name="user" the split gives form-data; name and "user", and the first and
        // last characters of the second piece are then stripped to give user; a header without an
        // equals sign yields null.
        String[] splits = fieldName.split("=");
        if (splits.length > 1) {
            fieldName = splits[1];
        } else {
            fieldName = null;
        }
        if (fieldName != null) {
            if (fieldName.length() > 0) {
                int length = fieldName.length();
                // Requires at least three characters, so an empty quoted name "" yields null
                // instead of an empty string.
                if (length - 1 > 1) {
                    return fieldName.substring(1, length - 1);
                }
            }
        }
        return null;
    }

    private String getPartValue(MultipartBody.Part part) {

        return null;
    }

    private boolean isFormMediaType(MediaType mediaType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mediaType}, this, patchRedirect, false, 646, new Class[]{MediaType.class}, boolean.class);
        if (proxy.isSupport) {
            return (boolean) proxy.result;
        }
        // Matches subtypes such as form-data or x-www-form-urlencoded; any other non-null type is
        // rejected.
        if (mediaType != null && mediaType.subtype() != null && mediaType.subtype().contains("form")) {
            return true;
        } else {
            // a part without a content type is treated as a form field
            return mediaType == null;
        }
    }

}

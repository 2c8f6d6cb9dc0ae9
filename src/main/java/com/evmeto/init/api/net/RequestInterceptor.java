package com.evmeto.init.api.net;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.evmeto.lib.base.DYEnvConfig;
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

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Adds client_sys, device, channel, user-agent, time and a signed "auth" header to every outgoing
 * request.
 */
public class RequestInterceptor implements Interceptor {
    public static PatchRedirect patchRedirect;
    public String authKey;

    public RequestInterceptor() {
    }

    public RequestInterceptor(String str) {
        this.authKey = str;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chain}, this, patchRedirect, false, 10344, new Class[]{Interceptor.Chain.class}, Response.class);
        if (result.isSupport) {
            return (Response) result.result;
        }
        // Unix time in seconds. The same string goes into the "time" header and into the
        // signature, so both must come from this one value.
        String valueOf = String.valueOf(System.currentTimeMillis() / 1000);
        Request request = chain.request();
        HttpUrl build = request.url().newBuilder().addQueryParameter("client_sys", "android").build();
        // Signed against the original request, before client_sys joins the URL. signRequest adds
        // client_sys, aid and time to the signed parameters itself.
        String buildAuth = buildAuth(request, valueOf);
        return chain.proceed(request.newBuilder().url(build).addHeader("User-Device", buildDeviceInfo()).addHeader("aid", DYLogEncryptionUtils.getPlatformName()).addHeader("channel", DYManifestUtil.getChannelId()).addHeader("User-Agent", buildUserAgent()).addHeader("time", valueOf).addHeader("auth", buildAuth).build());
    }

    /**
     * Synchronized on this interceptor. The query map passed in is changed in place: aid,
     * client_sys and time overwrite any query parameters of the same name. Names and values are
     * filled in one pass into parallel arrays, so index i of each belongs together.
     */
    private String signRequest(Context context, String str, Map<String, String> map, Map<String, String>
            map2, String str2) {
        synchronized (this) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context, str, map, map2, str2}, this, patchRedirect, false, 10352, new Class[]{Context.class, String.class, Map.class, Map.class, String.class}, String.class);
            if (result.isSupport) {
                return (String) result.result;
            }
            Map<String, String> hashMap = map == null ? new HashMap<String, String>() : map;
            hashMap.put("aid", DYLogEncryptionUtils.getPlatformName());
            hashMap.put("client_sys", DYLogEncryptionUtils.platform);
            hashMap.put("time", str2);
            String[] strArr = new String[hashMap.size()];
            String[] strArr2 = new String[hashMap.size()];
            int i = 0;
            for (String str3 : hashMap.keySet()) {
                strArr[i] = str3;
                strArr2[i] = hashMap.get(str3);
                i++;
            }
            String[] strArr3 = null;
            String[] strArr4 = null;
            // With no form parameters, both form arrays are passed as null, not as empty arrays.
            if (map2 != null && map2.size() > 0) {
                strArr3 = new String[map2.size()];
                strArr4 = new String[map2.size()];
                int i2 = 0;
                for (String str4 : map2.keySet()) {
                    strArr3[i2] = str4;
                    strArr4[i2] = map2.get(str4);
                    i2++;
                }
            }
            return MakeUrlClient.getInstance().makeSign(context, str, strArr, strArr2, strArr3, strArr4, DYLogEncryptionUtils
                    .getServerType(), 1);
        }
    }

    /**
     * Query parameters and form fields are collected into separate maps. The path becomes a
     * "segments?" prefix.
     */
    private String buildAuth(Request request, String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request, str}, this, patchRedirect, false, 10346, new Class[]{Request.class, String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMap2 = new HashMap<>();
        collectQueryParams(request, hashMap);
        collectFormParams(request, hashMap2);
        // Path segments joined with "/", the last separator replaced by "?"
        StringBuilder sb = new StringBuilder();
        for (String str2 : request.url().pathSegments()) {
            sb.append(str2);
            sb.append("/");
        }
        // Example: path /api/v1/config gives "api/v1/config?". A root path has one empty segment
        // in OkHttp, which gives just "?".
        if (sb.length() != 0) {
            sb.replace(sb.length() - 1, sb.length(), "?");
        }
        return signRequest(DYEnvConfig.application, sb.toString(), hashMap, hashMap2, str);
    }

    /**
     * Base64 of "<uuid>|v<versionName>". Flag 2 is NO_WRAP, which keeps line breaks out of the
     * header value.
     */
    private String buildDeviceInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10349, new Class[0], String
                .class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return new String(Base64.encode((DYUUIDUtils.getUuid() + "|v" + DYAppUtils.getVersionName()).getBytes(), 2));
    }

    /**
     * For version 1.0, release 10 and model Pixel this gives "android/1.0 (android 10; ; Pixel)".
     * Model and release are URL-encoded, so spaces become "+". An encoding failure leaves that
     * field empty.
     */
    private String buildUserAgent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10345, new Class[0], String
                .class);
        if (result.isSupport) {
            return (String) result.result;
        }
        String str = "";
        String str2 = str;
        try {
            str = URLEncoder.encode(Build.MODEL, "utf-8");
        } catch (Exception e) {
            MasterLog.i(e);
        }
        try {
            str2 = URLEncoder.encode(Build.VERSION.RELEASE, "utf-8");
        } catch (Exception e2) {
            MasterLog.i(e2);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("android");
        sb.append("/");
        sb.append(DYAppUtils.getVersionName());
        sb.append(" (android ");
        sb.append(str2);
        sb.append("; ");
        String sb2 = sb.toString();
        StringBuilder sb3 = new StringBuilder();
        sb3.append(sb2);
        sb3.append("; ");
        sb3.append(str);
        sb3.append(")");
        return sb3.toString();
    }

    /**
     * Returns the text after the first "=" without its first and last character, meant to strip
     * quotes: 'form-data; name="uid"' gives uid. Returns null when there is no "=" or nothing
     * would remain after dropping the two ends.
     */
    private String extractFormName(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, 10350, new Class[]{String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        String str2 = null;
        String[] split = str.split("=");
        String str3 = split.length > 1 ? split[1] : null;
        if (str3 != null && str3.length() > 0) {
            int length = str3.length() - 1;
            if (length > 1) {
                str2 = str3.substring(1, length);
            }
        }
        return str2;
    }

    private String extractPartValue(MultipartBody.Part part) {
        return null;
    }

    /**
     * True when the part has no content type or its subtype contains "form", false otherwise.
     */
    private boolean isFormType(MediaType mediaType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mediaType}, this, patchRedirect, false, 10351, new Class[]{MediaType.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return (mediaType == null || mediaType.subtype() == null || !mediaType.subtype().contains("form")) ? mediaType == null : true;
    }

    /**
     * One entry per query name. For a repeated name, OkHttp's queryParameter yields the first
     * value.
     */
    private void collectQueryParams(Request request, Map<String, String> map) {
        if (!PatchProxy.proxy(new Object[]{request, map}, this, patchRedirect, false, 10347, new Class[]{Request.class, Map.class}, Void.TYPE).isSupport) {
            HttpUrl url = request.url();
            if (url != null) {
                for (String str : url.queryParameterNames()) {
                    map.put(str, url.queryParameter(str));
                }
            }
        }
    }

    /**
     * Form-encoded bodies add every field, and a later duplicate name overwrites an earlier one. A
     * multipart part is added only when it passes isFormType, carries a "form-data; name="
     * disposition, and yields a non-null name and value. Other body types add nothing.
     */
    private void collectFormParams(Request request, Map<String, String> map) {
        if (!PatchProxy.proxy(new Object[]{request, map}, this, patchRedirect, false, 10348, new Class[]{Request.class, Map.class}, Void.TYPE).isSupport) {
            RequestBody body = request.body();
            if (body != null) {
                if (body instanceof FormBody) {
                    FormBody formBody = (FormBody) body;
                    int size = formBody.size();
                    for (int i = 0; i < size; i++) {
                        map.put(formBody.name(i), formBody.value(i));
                    }
                } else if (body instanceof MultipartBody) {
                    List<MultipartBody.Part> parts = ((MultipartBody) body).parts();
                    if (parts != null && parts.size() > 0) {
                        for (MultipartBody.Part part : parts) {
                            if (isFormType(part.body().contentType())) {
                                Headers headers = part.headers();
                                String str = headers == null ? null : headers.get("Content-Disposition");
                                if (str != null && str.contains("form-data; name=")) {
                                    String extractFormName = extractFormName(str);
                                    String extractPartValue = extractPartValue(part);
                                    if (extractFormName != null && extractPartValue != null) {
                                        map.put(extractFormName, extractPartValue);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/*
 * Signs and decorates every outgoing OkHttp request: it appends client_sys=android to the URL and
 * adds headers for device, platform, channel, user agent, time and auth. The auth value comes from
 * buildAuth, which gathers the query parameters and form fields of the request as received and
 * turns its path into a signing path. buildAuth hands all of this, with the same time, to
 * signRequest, which builds the signature through MakeUrlClient. The signature and the time header
 * share one seconds timestamp taken once per intercept call.
 */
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

public class RequestInterceptor implements Interceptor {
    public static PatchRedirect patchRedirect;
    public String authKey;

    public RequestInterceptor() {
    }

    public RequestInterceptor(String authKey) {
        this.authKey = authKey;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chain}, this, patchRedirect, false, 10344, new Class[]{Interceptor.Chain.class}, Response.class);
        if (result.isSupport) {
            return (Response) result.result;
        }
        // Unix time in whole seconds, so 1700000000123 ms gives "1700000000". The same string is
        // signed and sent as the time header.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        Request request = chain.request();
        // Only the forwarded URL gets client_sys. buildAuth reads the request as received, and
        // signRequest supplies its own client_sys value.
        HttpUrl newUrl = request.url().newBuilder().addQueryParameter("client_sys", "android").build();
        String auth = buildAuth(request, time);
        // addHeader appends, so a header of the same name already on the request is kept alongside
        // the new one.
        return chain.proceed(request.newBuilder().url(newUrl).addHeader("User-Device", buildDeviceInfo()).addHeader("aid", DYLogEncryptionUtils.getPlatformName()).addHeader("channel", DYManifestUtil.getChannelId()).addHeader("User-Agent", buildUserAgent()).addHeader("time", time).addHeader("auth", auth).build());
    }

    /**
     * Adds aid, client_sys and time to the query map, replacing any query parameters with those
     * names and writing into the caller's map. It then flattens both maps into parallel key and
     * value arrays, in each map's iteration order, for makeSign.
     */
    private String signRequest(Context context, String path, Map<String, String> queryParams, Map<String, String>
            formParams, String time) {
        // The whole body holds this interceptor's monitor, so concurrent requests through one
        // instance sign one at a time.
        synchronized (this) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context, path, queryParams, formParams, time}, this, patchRedirect, false, 10352, new Class[]{Context.class, String.class, Map.class, Map.class, String.class}, String.class);
            if (result.isSupport) {
                return (String) result.result;
            }
            Map<String, String> params = queryParams == null ? new HashMap<String, String>() : queryParams;
            params.put("aid", DYLogEncryptionUtils.getPlatformName());
            params.put("client_sys", DYLogEncryptionUtils.platform);
            params.put("time", time);
            // The arrays are sized after the three puts, so the extra entries fit. One counter
            // fills both arrays, so each key stays paired with its value.
            String[] queryKeys = new String[params.size()];
            String[] queryValues = new String[params.size()];
            int i = 0;
            for (String name : params.keySet()) {
                queryKeys[i] = name;
                queryValues[i] = params.get(name);
                i++;
            }
            String[] formKeys = null;
            String[] formValues = null;
            // With no form fields, the form arrays stay null rather than empty.
            if (formParams != null && formParams.size() > 0) {
                formKeys = new String[formParams.size()];
                formValues = new String[formParams.size()];
                int formIndex = 0;
                for (String name : formParams.keySet()) {
                    formKeys[formIndex] = name;
                    formValues[formIndex] = formParams.get(name);
                    formIndex++;
                }
            }
            return MakeUrlClient.getInstance().makeSign(context, path, queryKeys, queryValues, formKeys, formValues, DYLogEncryptionUtils
                    .getServerType(), 1);
        }
    }

    /**
     * Path segments api, v1 and config give "api/v1/config?". signRequest receives that as the
     * path, together with the query and form maps.
     */
    private String buildAuth(Request request, String time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request, time}, this, patchRedirect, false, 10346, new Class[]{Request.class, String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        HashMap<String, String> queryParams = new HashMap<>();
        HashMap<String, String> formParams = new HashMap<>();
        collectQueryParams(request, queryParams);
        collectFormParams(request, formParams);
        // Path segments joined with "/", the last separator replaced by "?"
        StringBuilder sb = new StringBuilder();
        for (String segment : request.url().pathSegments()) {
            sb.append(segment);
            sb.append("/");
        }
        // Guards the replace against an empty builder, where length - 1 would be out of range.
        if (sb.length() != 0) {
            sb.replace(sb.length() - 1, sb.length(), "?");
        }
        return signRequest(DYEnvConfig.application, sb.toString(), queryParams, formParams, time);
    }

    private String buildDeviceInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10349, new Class[0], String
                .class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Base64 flag 2 is NO_WRAP, which keeps the header on one line. The encoded text is
        // "<uuid>|v<versionName>" in the platform default charset.
        return new String(Base64.encode((DYUUIDUtils.getUuid() + "|v" + DYAppUtils.getVersionName()).getBytes(), 2));
    }

    private String buildUserAgent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10345, new Class[0], String
                .class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // A failed encoding leaves model or release as an empty string instead of failing the
        // request.
        String model = "";
        String release = model;
        try {
            model = URLEncoder.encode(Build.MODEL, "utf-8");
        } catch (Exception e) {
            MasterLog.i(e);
        }
        try {
            release = URLEncoder.encode(Build.VERSION.RELEASE, "utf-8");
        } catch (Exception e2) {
            MasterLog.i(e2);
        }
        // The result reads "android/<version> (android <release>; ; <model>)". Version 6.1,
        // release 13 and model Phone X give "android/6.1 (android 13; ; Phone+X)", since
        // URLEncoder turns spaces into "+".
        StringBuilder sb = new StringBuilder();
        sb.append("android");
        sb.append("/");
        sb.append(DYAppUtils.getVersionName());
        sb.append(" (android ");
        sb.append(release);
        sb.append("; ");
        String prefix = sb.toString();
        StringBuilder sb3 = new StringBuilder();
        sb3.append(prefix);
        sb3.append("; ");
        sb3.append(model);
        sb3.append(")");
        return sb3.toString();
    }

    /**
     * Takes the text after the first "=" and strips its first and last characters. form-data;
     * name="uid" gives uid, while "" or a one-character value gives null.
     */
    private String extractFormName(String disposition) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{disposition}, this, patchRedirect, false, 10350, new Class[]{String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        String name = null;
        String[] split = disposition.split("=");
        String quotedName = split.length > 1 ? split[1] : null;
        if (quotedName != null && quotedName.length() > 0) {
            int length = quotedName.length() - 1;
            if (length > 1) {
                name = quotedName.substring(1, length);
            }
        }
        return name;
    }

    private String extractPartValue(MultipartBody.Part part) {
        return null;
    }

    /**
     * True when the content type is null or its subtype contains "form", as with
     * x-www-form-urlencoded or form-data. text/plain, or a non-null type with no subtype, gives
     * false.
     */
    private boolean isFormType(MediaType mediaType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mediaType}, this, patchRedirect, false, 10351, new Class[]{MediaType.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return (mediaType == null || mediaType.subtype() == null || !mediaType.subtype().contains("form")) ? mediaType == null : true;
    }

    /**
     * Only the first value of a repeated query name is kept, since queryParameter returns the
     * first match.
     */
    private void collectQueryParams(Request request, Map<String, String> params) {
        if (!PatchProxy.proxy(new Object[]{request, params}, this, patchRedirect, false, 10347, new Class[]{Request.class, Map.class}, Void.TYPE).isSupport) {
            HttpUrl url = request.url();
            if (url != null) {
                for (String name : url.queryParameterNames()) {
                    params.put(name, url.queryParameter(name));
                }
            }
        }
    }

    /**
     * Form fields and qualifying multipart parts go into params, a later field replacing an
     * earlier one of the same name. Other body types add nothing.
     */
    private void collectFormParams(Request request, Map<String, String> params) {
        if (!PatchProxy.proxy(new Object[]{request, params}, this, patchRedirect, false, 10348, new Class[]{Request.class, Map.class}, Void.TYPE).isSupport) {
            RequestBody body = request.body();
            if (body != null) {
                if (body instanceof FormBody) {
                    FormBody formBody = (FormBody) body;
                    int size = formBody.size();
                    for (int i = 0; i < size; i++) {
                        params.put(formBody.name(i), formBody.value(i));
                    }
                } else if (body instanceof MultipartBody) {
                    List<MultipartBody.Part> parts = ((MultipartBody) body).parts();
                    if (parts != null && parts.size() > 0) {
                        for (MultipartBody.Part part : parts) {
                            // Only parts that isFormType accepts and whose Content-Disposition
                            // contains "form-data; name=" are considered. A part is added only
                            // when both its name and its value are non-null.
                            if (isFormType(part.body().contentType())) {
                                Headers headers = part.headers();
                                String disposition = headers == null ? null : headers.get("Content-Disposition");
                                if (disposition != null && disposition.contains("form-data; name=")) {
                                    String formName = extractFormName(disposition);
                                    String partValue = extractPartValue(part);
                                    if (formName != null && partValue != null) {
                                        params.put(formName, partValue);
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

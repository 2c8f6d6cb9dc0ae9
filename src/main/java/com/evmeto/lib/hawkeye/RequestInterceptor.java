/*
 * OkHttp interceptor that signs each outgoing request. intercept takes the current Unix time in
 * seconds, appends a client_sys=android query parameter, and adds device, aid, channel,
 * User-Agent, time and auth headers. The auth value is built from the request as it arrived. Its
 * query parameters and form-body fields go into two maps, and its path segments become a string
 * ending in "?". Both maps and the path go to MakeUrlClient.buildAuth together with aid,
 * client_sys and time entries added by the five-argument getAuth.
 */
package com.evmeto.lib.hawkeye;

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
    public static PatchRedirect patch$Redirect;

    /**
     * Example: for /api/v1/list?x=1 the loop builds "api/v1/list/", the replace turns it into
     * "api/v1/list?", and the query map holds x=1.
     */
    private String getAuth(Request request, String time) {
        PatchRedirect redirect = patch$Redirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{request, time}, this, redirect, false, 8653, new Class[]{Request.class, String.class}, String.class);
        // When the patch proxy reports support, its result replaces the method body; the same
        // check opens the other methods here.
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        HashMap queryMap = new HashMap();
        HashMap postMap = new HashMap();
        setUpGetParms(request, queryMap);
        setUpPostParams(request, postMap);
        // Path segments joined with "/", the last separator replaced by "?"
        StringBuilder sb = new StringBuilder();
        for (String segment : request.url().pathSegments()) {
            sb.append(segment);
            sb.append("/");
        }
        // Without this check an empty builder would make replace get a start index of -1 and
        // throw.
        if (sb.length() != 0) {
            sb.replace(sb.length() - 1, sb.length(), "?");
        }
        return getAuth(DYEnvConfig.application, sb.toString(), queryMap, postMap, time);
    }

    private String getDVCode() {
        PatchRedirect redirect = patch$Redirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, 8656, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Base64 flag 2 is NO_WRAP, so the header value has no line breaks. It encodes the UUID,
        // "|v" and the app version name, using the platform default charset.
        return new String(Base64.encode((DYUUIDUtils.getUuid() + "|v" + DYAppUtils.getVersionName()).getBytes(), 2));
    }

    private String getDouyuUserAgnet() {
        String model;
        PatchRedirect redirect = patch$Redirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, 8652, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Each build field is URL-encoded on its own, and a failed encoding leaves that field
        // empty rather than failing the request. For a model "X 1" the result reads
        // "android/<version> (android <release>; ; X+1)".
        String release = "";
        try {
            model = URLEncoder.encode(Build.MODEL, "utf-8");
        } catch (Exception e) {
            MasterLog.i(e);
            model = release;
        }
        try {
            release = URLEncoder.encode(Build.VERSION.RELEASE, "utf-8");
        } catch (Exception e) {
            MasterLog.i(e);
        }
        return "android/" + DYAppUtils.getVersionName() + " (android " + release + "; ; " + model + ")";
    }

    /**
     * Takes the text after the first "=" and drops its first and last characters. For form-data;
     * name="uid" the split yields "\"uid\"" and the result is uid.
     */
    private String getPartName(String disposition) {
        PatchRedirect redirect = patch$Redirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{disposition}, this, redirect, false, 8657, new Class[]{String.class}, String.class);
        String name = null;
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        String[] split = disposition.split("=");
        String quoted = split.length > 1 ? split[1] : null;
        if (quoted != null && quoted.length() > 0) {
            // Strip the surrounding quotes
            int end = quoted.length() - 1;
            // end > 1 needs a value of at least three characters. A two-character value such as ""
            // and any single character both give null.
            if (end > 1) {
                name = quoted.substring(1, end);
            }
            return name;
        }
        return null;
    }

    private String getPartValue(MultipartBody.Part part) {
        return null;
    }

    private boolean isFormData(MediaType mediaType) {
        PatchRedirect redirect = patch$Redirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mediaType}, this, redirect, false, 8658, new Class[]{MediaType.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A subtype containing "form" matches both x-www-form-urlencoded and form-data. A null
        // media type also counts as form data, and every other non-null type is rejected.
        if (mediaType != null && mediaType.subtype() != null && mediaType.subtype().contains("form")) {
            return true;
        }
        if (mediaType != null) {
            return false;
        }
        return true;
    }

    /**
     * queryParameter returns the first value for a name, so a repeated query key contributes only
     * its first value to the signature.
     */
    private void setUpGetParms(Request request, Map<String, String> map) {
        PatchRedirect redirect = patch$Redirect;
        if (!PatchProxy.proxy(new Object[]{request, map}, this, redirect, false, 8654, new Class[]{Request.class, Map.class}, Void.TYPE).isSupport) {
            HttpUrl url = request.url();
            if (url != null) {
                for (String name : url.queryParameterNames()) {
                    map.put(name, url.queryParameter(name));
                }
            }
        }
    }

    /**
     * Only FormBody and MultipartBody are read. Any other body type adds nothing to the post map,
     * and buildAuth then gets null post arrays.
     */
    private void setUpPostParams(Request request, Map<String, String> map) {
        PatchRedirect redirect = patch$Redirect;
        if (!PatchProxy.proxy(new Object[]{request, map}, this, redirect, false, 8655, new Class[]{Request.class, Map.class}, Void.TYPE).isSupport) {
            RequestBody body = request.body();
            if (body != null) {
                if (body instanceof FormBody) {
                    FormBody formBody = (FormBody) body;
                    int size = formBody.size();
                    for (int i = 0; i < size; i++) {
                        // Later puts overwrite earlier ones, so a repeated form field name keeps
                        // its last value.
                        map.put(formBody.name(i), formBody.value(i));
                    }
                } else if (body instanceof MultipartBody) {
                    List<MultipartBody.Part> parts = ((MultipartBody) body).parts();
                    if (parts != null && parts.size() > 0) {
                        for (MultipartBody.Part next : parts) {
                            // A part is added only when it looks like form data, has a
                            // Content-Disposition with "form-data; name=", and gives both a
                            // non-null name and a non-null value.
                            if (isFormData(next.body().contentType())) {
                                Headers headers = next.headers();
                                String disposition = headers == null ? null : headers.get("Content-Disposition");
                                if (disposition != null && disposition.contains("form-data; name=")) {
                                    String partName = getPartName(disposition);
                                    String partValue = getPartValue(next);
                                    if (partName != null && partValue != null) {
                                        map.put(partName, partValue);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        PatchRedirect redirect = patch$Redirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{chain}, this, redirect, false, 8651, new Class[]{Interceptor.Chain.class}, Response.class);
        if (proxy.isSupport) {
            return (Response) proxy.result;
        }
        // One string is used for both the signature and the time header, so the two always agree.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        Request request = chain.request();
        // Only the request that is sent carries this parameter. The signature below is computed
        // from the unmodified request.
        HttpUrl url = request.url().newBuilder().addQueryParameter("client_sys", "android").build();
        String auth = getAuth(request, time);
        // addHeader appends rather than replaces, so a header of the same name already on the
        // request is sent alongside the new one.
        return chain.proceed(request.newBuilder().url(url).addHeader("User-Device", getDVCode()).addHeader("aid", "android1").addHeader("channel", DYManifestUtil.getChannel()).addHeader("User-Agent", getDouyuUserAgnet()).addHeader("time", time).addHeader("auth", auth).build());
    }

    /**
     * Synchronized on the interceptor instance, so concurrent requests call buildAuth one at a
     * time. Keys and values are passed as parallel arrays in HashMap iteration order, which is
     * unspecified.
     */
    private synchronized String getAuth(Context context, String path, Map<String, String> map, Map<String, String> postMap, String time) {
        PatchRedirect redirect = patch$Redirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, path, map, postMap, time}, this, redirect, false, 8659, new Class[]{Context.class, String.class, Map.class, Map.class, String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (map == null) {
            map = new HashMap<>();
        }
        String[] postKeys = null;
        String[] postValues = null;
        // These puts overwrite any query parameters with the same names, and they also change the
        // map the caller passed in.
        map.put("aid", DYLogEncryptionUtils.getPlatformName());
        map.put("client_sys", DYLogEncryptionUtils.platform);
        map.put("time", time);
        // The arrays are sized after the three puts so that those entries fit.
        String[] keys = new String[map.size()];
        String[] values = new String[map.size()];
        int i = 0;
        for (String next : map.keySet()) {
            keys[i] = next;
            values[i] = map.get(next);
            i++;
        }
        // postKeys and postValues stay null when there are no post fields.
        if (postMap != null && postMap.size() > 0) {
            postKeys = new String[postMap.size()];
            postValues = new String[postMap.size()];
            int j = 0;
            for (String next : postMap.keySet()) {
                postKeys[j] = next;
                postValues[j] = postMap.get(next);
                j++;
            }
        }
        return MakeUrlClient.getInstance().buildAuth(context, path, keys, values, postKeys, postValues, DYLogEncryptionUtils.getServerType(), 1);
    }
}

package com.evmeto.sdk.net.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.encryption.EncryptionConstants;
import com.evmeto.lib.encryption.EncryptionUtil;
import com.evmeto.lib.http.MakeUrlClient;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.net.Header;
import com.evmeto.sdk.net.NetInitHelper;
import com.evmeto.sdk.net.exceptions.RequestException;
import com.orhanobut.logger.MasterLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class RequestInterceptor implements Interceptor {
    public static PatchRedirect patchRedirect;
    public Context context;

    public String host;

    public RequestInterceptor(String host, Context context) {
        this.context = context;
        this.host = host;
    }

    /**
     * Builds the list fresh on every request, so changes to the authorization provider or channel
     * take effect on the next call. intercept appends time and auth to the returned list before
     * applyHeaders.
     */
    private List<Header> buildCommonHeaders() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4040, new Class[0], List.class);
        if (proxyResult.isSupport) {
            return (List<Header>) proxyResult.result;
        }
        List<Header> headers = new ArrayList<>();
        headers.add(new Header("clientSys", EncryptionConstants.CLIENT_SYS));
        headers.add(new Header("aid", EncryptionConstants.aid));
        headers.add(new Header("deviceName", DYDeviceUtils.getModelName()));
        headers.add(new Header("osVersion", String.valueOf(DYDeviceUtils.getSdkVersion())));
        // Dots are removed from the version name, e.g. '6.12.0' becomes '6120'.
        headers.add(new Header("appVersion", DYAppUtils.getVersionName().replace(".", "")));
        headers.add(new Header("deviceId", DYUUIDUtils.getUUID()));
        // authorization is added only when the provider returns a non-empty value; the provider is
        // asked twice.
        if (!TextUtils.isEmpty(NetInitHelper.authProvider.getAuthorization())) {
            headers.add(new Header("authorization", NetInitHelper.authProvider.getAuthorization()));
        }
        headers.add(new Header("channel", NetInitHelper.channel));
        return headers;
    }

    private Request applyHeaders(List<Header> commonHeaders, Request request) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{commonHeaders, request}, this, patchRedirect, false, 4039, new Class[]{List.class, Request.class}, Request.class);
        if (proxyResult.isSupport) {
            return (Request) proxyResult.result;
        }
        // Common headers are added under lowercase names, skipping null entries and empty names or
        // values, so a null auth is simply not sent.
        Request.Builder requestBuilder = request.newBuilder();
        for (Header header : commonHeaders) {
            if (null != header
                    && !TextUtils.isEmpty(header.name)
                    && !TextUtils.isEmpty(header.value)) {
                requestBuilder.addHeader(header.name.toLowerCase(), header.value);
            }
        }
        // Every header already on the request is then removed by name and re-added lowercased with
        // the single value request.header returns. Because removal ignores case, a request header
        // sharing a name with a common header replaces it; for example, a request's own 'time'
        // header wins over the generated one.
        Headers headers = request.headers();
        Set<String> headerNames = headers.names();
        for (String headerName : headerNames) {
            requestBuilder.removeHeader(headerName);
        }
        for (String headerName : headerNames) {
            String value = request.header(headerName);
            requestBuilder.addHeader(headerName.toLowerCase(), value);
        }
        // encrypt_url is removed last, so it serves only for signing and is never sent.
        requestBuilder.removeHeader("encrypt_url");
        return requestBuilder.build();
    }

    private HttpUrl rewriteUrl(Request request) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this, patchRedirect, false, 4038, new Class[]{Request.class}, HttpUrl.class);
        if (proxyResult.isSupport) {
            return (HttpUrl) proxyResult.result;
        }
        HttpUrl httpUrl = request.url();
        String url = httpUrl.toString();
        String host = httpUrl.queryParameter("host");
        // With no host query parameter the URL is returned untouched, and only a warning is
        // logged.
        if (host == null) {
            MasterLog.logWarnObjects("this url", url, "do not config host");
            return httpUrl;
        }
        String noclientSys = httpUrl.queryParameter("noClientSys");
        String currentUrl = url.replaceAll("https://tmd", host);
        String replaceParameter = httpUrl.queryParameter("replaceParameter");
        // With replaceParameter set, every existing query parameter is dropped and its decoded
        // value becomes the whole query; a value of 'y=2' yields '<path>?y=2'.
        if (replaceParameter != null) {
            HttpUrl hostOld = HttpUrl.parse(currentUrl);

            Set<String> hostOldName = hostOld.queryParameterNames();
            HttpUrl.Builder urlBuilder = HttpUrl.parse(currentUrl).newBuilder();
            for (String name : hostOldName) {
                urlBuilder.removeAllQueryParameters(name);
            }
            HttpUrl hostParameterNew = urlBuilder.build();
            String hostParameterUrl = hostParameterNew.toString() + "?" + replaceParameter;
            if (noclientSys != null && noclientSys.equals("true")) {
                return HttpUrl.parse(hostParameterUrl)
                        .newBuilder()
                        .build();
            } else {
                return HttpUrl.parse(hostParameterUrl)
                        .newBuilder()
                        .build();
            }
        } else {
            // Without replaceParameter only the control parameters are stripped and all others are
            // kept. noClientSys is removed only when it equals 'true'; any other value of it stays
            // in the sent URL.
            if (noclientSys != null && noclientSys.equals("true")) {
                return HttpUrl.parse(currentUrl)
                        .newBuilder()
                        .removeAllQueryParameters("host")
                        .removeAllQueryParameters("retryTimes")
                        .removeAllQueryParameters("name_time")
                        .removeAllQueryParameters("auth_position")
                        .removeAllQueryParameters("noClientSys")
                        .removeAllQueryParameters("get_params_order")
                        .build();
            } else {
                return HttpUrl.parse(currentUrl)
                        .newBuilder()
                        .removeAllQueryParameters("host")
                        .removeAllQueryParameters("retryTimes")
                        .removeAllQueryParameters("name_time")
                        .removeAllQueryParameters("auth_position")
                        .removeAllQueryParameters("get_params_order")
                        .build();
            }
        }
    }

    private String buildAuth(Request originalRequest, Request request, String nameTime) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{originalRequest, request, nameTime}, this,
                patchRedirect, false, 4031, new Class[]{Request.class, Request.class, String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // Returns null when there is no encrypt_url header, and intercept then sends no auth
        // header.
        String encryptUrl = request.header("encrypt_url");
        if (TextUtils.isEmpty(encryptUrl)) {
            return null;
        }
        // get_params_order is read from originalRequest because rewriteUrl has already removed it
        // from request. When it is 'true', parameters go into a TreeMap so they reach signUrl in
        // ascending order; otherwise a HashMap with unspecified order is used.
        String getParamsOrder = originalRequest.url().queryParameter("get_params_order");
        Map<String, String> urlParams;
        if ("true".equals(getParamsOrder)) {
            urlParams = new TreeMap<String, String>(new Comparator<Object>() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    PatchProxyResult proxyResult1 = PatchProxy.proxy(new Object[]{
                                    lhs, rhs}, this,
                            patchRedirect, false, 4096, new Class[]{Object.class, Object.class}, Integer.TYPE);
                    if (proxyResult1.isSupport) {
                        return (Integer) proxyResult1.result;
                    }
                    // Keys are cast to String and ordered by String.compareTo, which sorts
                    // uppercase before lowercase, e.g. 'Zone' before 'aid' before 'time'.
                    return compareStrings((String) lhs, (String) rhs);
                }

                public int compareStrings(String lhs, String rhs) {
                    PatchProxyResult proxyResult1 = PatchProxy.proxy(new Object[]{
                                    lhs, rhs}, this,
                            patchRedirect, false, 4095, new Class[]{String.class, String.class}, Integer.TYPE);
                    if (proxyResult1.isSupport) {
                        return (Integer) proxyResult1.result;
                    }
                    return lhs.compareTo(rhs);
                }
            });
        } else {
            urlParams = new HashMap<>();
        }
        Map<String, String> formParams = new HashMap<>();
        // Query parameters come from the rewritten URL, so control parameters stripped by
        // rewriteUrl are not signed.
        collectQueryParams(request, urlParams);
        collectFormParams(request, formParams);
        return signUrl(context, encryptUrl, urlParams, formParams, nameTime);
    }


    public static String signUrl(Context context, String host, Map<String, String> allUrlParams,
                                 Map<String, String> allFormParams, String nameTime) {
        // The whole body holds the class lock, so signing from any instance or thread runs one at
        // a time.
        synchronized (RequestInterceptor.class) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, host
                            , allUrlParams, allFormParams, nameTime}, null,
                    patchRedirect, true, 4032, new Class[]{Context.class, String.class, Map.class, Map.class, String.class},
                    String.class);
            if (proxyResult.isSupport) {
                return (String) proxyResult.result;
            }
            // aid and time are written into the caller's map and overwrite query parameters of the
            // same names; a query 'time=5' is signed with nameTime instead.
            if (allUrlParams == null) {
                allUrlParams = new HashMap<String, String>();
            }
            allUrlParams.put("aid", EncryptionConstants.aid);
            allUrlParams.put("time", nameTime);

            // The maps are flattened into parallel arrays in their iteration order: index i of a
            // name array pairs with index i of its value array.
            String[] tempUrlName = new String[allUrlParams.size()];
            String[] tempUrlValue = new String[allUrlParams.size()];
            Iterator urlIter = allUrlParams.keySet().iterator();
            int ik = 0;
            while (urlIter.hasNext()) {
                tempUrlName[ik] = (String) urlIter.next();
                tempUrlValue[ik] = allUrlParams.get(tempUrlName[ik]);
                ik++;
            }
            // The form arrays stay null, not empty, when there are no form fields.
            String tempFormName[] = null;
            String tempFormValue[] = null;
            if (allFormParams != null && allFormParams.size() > 0) {
                tempFormName = new String[allFormParams.size()];
                tempFormValue = new String[allFormParams.size()];
                Iterator iter = allFormParams.keySet().iterator();
                int i = 0;
                while (iter.hasNext()) {
                    tempFormName[i] = (String) iter.next();
                    tempFormValue[i] = allFormParams.get(tempFormName[i]);
                    i++;
                }
            }
            return MakeUrlClient.getInstance().makeAuth(context, host, tempUrlName, tempUrlValue, tempFormName, tempFormValue, EncryptionUtil.clientType, NetInitHelper.signParam);
        }
    }

    private long getNameTime(Request request) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this, patchRedirect, false, 4035, new Class[]{Request.class}, Long.TYPE);
        if (proxyResult.isSupport) {
            return (Long) proxyResult.result;
        }
        // Returns -1 when name_time is missing, empty or not a valid long. intercept treats -1 as
        // a request to use server time, so a literal name_time of -1 behaves the same as none.
        String nameTimeStr = request.url().queryParameter("name_time");
        if (!TextUtils.isEmpty(nameTimeStr)) {
            long nameTime = -1;
            try {
                nameTime = Long.parseLong(nameTimeStr);
            } catch (Exception e) {
            }
            return nameTime;
        }
        return -1;
    }

    private int getRetryTimes(Request request) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this, patchRedirect, false, 4037, new Class[]{Request.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return (Integer) proxyResult.result;
        }
        // Defaults to 1, and a missing, empty or unparsable retryTimes keeps 1. intercept uses the
        // value as the total attempt count, so 0 or a negative value still sends once.
        int times = 1;
        String retryTimes = request.url().queryParameter("retryTimes");
        if (TextUtils.isEmpty(retryTimes)) {
            return times;
        }
        try {
            times = Integer.parseInt(retryTimes);
        } catch (Exception e) {
        }
        return times;
    }

    private void collectQueryParams(Request request, Map<String, String> allUrlParams) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request, allUrlParams}, this, patchRedirect, false, 4034,
                new Class[]{Request.class, Map.class}, Void.TYPE);
        if (proxyResult.isSupport) {
            return;
        }
        HttpUrl httpUrl = request.url();
        if (httpUrl != null) {
            // Each name contributes one value, the first one HttpUrl.queryParameter returns, so
            // repeated parameters are signed with their first value only; valueless parameters
            // such as '?flag' are skipped.
            Set<String> paramsNameSet = httpUrl.queryParameterNames();
            for (String paramsName : paramsNameSet) {
                String paramsValue = httpUrl.queryParameter(paramsName);
                if (paramsValue != null) {
                    allUrlParams.put(paramsName, paramsValue);
                }
            }
        }
    }

    private void collectFormParams(Request request, Map<String, String> allFormParams) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request, allFormParams}, this, patchRedirect, false, 4033,
                new Class[]{Request.class, Map.class}, Void.TYPE);
        if (proxyResult.isSupport) {
            return;
        }
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            // All FormBody fields are copied, and a later duplicate name overwrites an earlier
            // one.
            if (requestBody instanceof FormBody) {
                FormBody formBody = (FormBody) requestBody;
                int size = formBody.size();
                for (int i = 0; i < size; i++) {
                    allFormParams.put(formBody.name(i), formBody.value(i));
                }
            } else if (requestBody instanceof MultipartBody) {
                MultipartBody multipartBody = (MultipartBody) requestBody;
                List<MultipartBody.Part> parts = multipartBody.parts();
                if (parts != null && parts.size() > 0) {
                    for (MultipartBody.Part part : parts) {
                        RequestBody subBody = part.body();
                        MediaType subMediaType = subBody.contentType();
                        // A multipart part is used only when isFormMediaType accepts its content
                        // type and its Content-Disposition contains 'form-data; name='. A part
                        // whose name or text cannot be read is skipped.
                        if (isFormMediaType(subMediaType)) {
                            Headers headers = part.headers();
                            String contentDispositionHeader = headers == null ? null : headers.get("Content-Disposition");
                            if (contentDispositionHeader != null && contentDispositionHeader.contains("form-data; name=")) {
                                String name = extractParamValue(contentDispositionHeader);
                                String value = readPartText(part);
                                if (name == null || value == null) {
                                    continue;
                                }
                                allFormParams.put(name, value);
                            }
                        }
                    }

                }
            }
        }
    }

    private String extractParamValue(String paramsStr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{paramsStr}, this, patchRedirect, false, 4042, new Class[]{String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // Takes the text between the first and second '=' and drops its first and last characters,
        // which strips the quotes: 'form-data; name="title"' yields 'title'. Returns null when
        // there is no '=' or that piece is shorter than three characters, e.g. an empty quoted
        // name.
        String nameStr = null;
        String temps[] = paramsStr.split("=");
        if (temps.length > 1) {
            nameStr = temps[1];
        }
        if (nameStr != null && nameStr.length() > 0) {
            int startIndex = 1;
            int endIndex = nameStr.length() - 1;
            if (endIndex > startIndex) {
                return nameStr.substring(startIndex, endIndex);
            }
        }
        return null;
    }

    private String readPartText(MultipartBody.Part part) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{part}, this, patchRedirect, false, 4041, new Class[]{MultipartBody.Part.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // The part body is written into an in-memory okio Buffer and decoded as UTF-8. On
        // IOException the stack trace is printed and null is returned, so the part is skipped.
        String text = null;
        try {
            Buffer buffer = new Buffer();
            part.body().writeTo(buffer);
            text = buffer.readUtf8();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text;
    }

    private boolean isFormMediaType(MediaType mediaType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mediaType}, this, patchRedirect, false, 4043, new Class[]{MediaType.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        }
        // Accepts a null media type or any subtype containing 'form', such as
        // x-www-form-urlencoded or form-data. A part built with no content type therefore counts
        // as a form field, while image/png does not.
        if ((mediaType != null && mediaType.subtype() != null && mediaType.subtype().contains("form"))
                || (mediaType == null)) {
            return true;
        }
        return false;
    }

    /**
     * 在header域中添加encrypt_url
     */
    private Request ensureEncryptUrl(Chain chain) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chain}, this, patchRedirect, false, 4036, new Class[]{Chain.class}, Request.class);
        if (proxyResult.isSupport) {
            return (Request) proxyResult.result;
        }
        Request oldRequest = chain.request();
        HttpUrl httpUrl = oldRequest.url();
        String urlStr = httpUrl.toString();
        String encryptUrl = oldRequest.header("encrypt_url");
        // An existing encrypt_url header is kept as is. Otherwise the value is cut from the full
        // URL string. It starts at index 12 when a host parameter exists, or one character past
        // the length of DYHostAPI.apiHost, and runs up to and including the first '?'. With no '?'
        // it runs to the end and a '?' is appended; a 30-character URL starting at 20 yields its
        // last 10 characters plus '?'.
        if (TextUtils.isEmpty(encryptUrl)) {
            String hostType = httpUrl.queryParameter("host");
            int startIndex = 0;
            if (!TextUtils.isEmpty(hostType)) {
                startIndex = 12;
            } else {
                startIndex = DYHostAPI.apiHost.length() + 1;
            }
            int endIndex = urlStr.length();
            if (urlStr.contains("?")) {
                endIndex = urlStr.indexOf("?") + 1;
            }
            // When the start lies past the end, the request is returned without encrypt_url, and
            // buildAuth then yields null.
            if (endIndex < startIndex) {
                return oldRequest;
            }
            encryptUrl = urlStr.substring(startIndex, endIndex);
            if (!encryptUrl.endsWith("?")) {
                encryptUrl = encryptUrl + "?";
            }
            oldRequest = oldRequest.newBuilder()
                    .addHeader("encrypt_url", encryptUrl)
                    .build();
        }
        return oldRequest;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chain}, this, patchRedirect, false, 4030,
                new Class[]{Chain.class}, Response.class);
        if (proxyResult.isSupport) {
            return (Response) proxyResult.result;
        }
        // encrypt_url must be on originalRequest before newRequest is built from it. retryTimes
        // and name_time are read before rewriteUrl strips them from the URL.
        Request originalRequest = ensureEncryptUrl(chain);
        int retryTimes = getRetryTimes(originalRequest);
        long nameTime = getNameTime(originalRequest);
        HttpUrl httpUrl = rewriteUrl(originalRequest);
        // In debug builds, a URL whose host is still 'tmd' after rewriting, e.g. because no host
        // parameter was given, fails with RequestException instead of being sent.
        if (DYEnvConfig.isDebug && httpUrl.host().equals("tmd")) {
            throw new RequestException("This url is not incorrect.Please check it");
        }
        Request newRequest = originalRequest.newBuilder()
                .url(httpUrl)
                .build();
        List<Header> commonHeaders = buildCommonHeaders();
        // name_time, when valid, is used as the time; otherwise the server time in seconds. The
        // same string goes to buildAuth and the time header, so the two match.
        String nameTimeStr = String.valueOf(nameTime == -1 ? DYNetTime.getServerTimeSeconds() : nameTime);
        // auth is computed before time and auth are added to the headers, and signs newRequest's
        // rewritten query.
        String auth = buildAuth(originalRequest, newRequest, nameTimeStr);
        commonHeaders.add(new Header("time", nameTimeStr));
        commonHeaders.add(new Header("auth", auth));
        newRequest = applyHeaders(commonHeaders, newRequest);
        Response response = chain.proceed(newRequest);
        // index counts the attempts made. With retryTimes 3 and failing responses, the request is
        // sent up to 3 times, and each unsuccessful response is closed before the next attempt.
        // The last response is returned whether it succeeded or not, and a thrown IOException ends
        // the loop at once.
        int index = 1;
        while (!response.isSuccessful() && index < retryTimes) {
            response.close();
            response = chain.proceed(newRequest);
            index++;
        }
        return response;
    }
}

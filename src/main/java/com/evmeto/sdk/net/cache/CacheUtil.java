/*
 * Builds cache keys for OkHttp requests by gathering URL query parameters into a name-sorted map,
 * adding form-encoded POST body fields, dropping excluded names, rebuilding a canonical URL and
 * hashing it with md5. parseQuery merges the form fields, md5 produces the hex key, and
 * resolveHostParam only rewrites the canonical URL for debug logging. Every method except
 * isNetworkError first calls PatchProxy.proxy with the shared patchRedirect field. When that
 * result reports isSupport, the method returns the proxy's result instead of running its own body.
 */
package com.evmeto.sdk.net.cache;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.orhanobut.logger.MasterLog;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.ByteString;

import retrofit2.adapter.rxjava.HttpException;

public class CacheUtil {
    public static final String TAG = "CacheUtil";
    /**
     * Passed to every PatchProxy.proxy call in this class, each call adding its own distinct
     * integer identifier.
     */
    public static PatchRedirect patchRedirect;

    /**
     * 替换host字段
     */
    public static String resolveHostParam(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, patchRedirect, true, 3994, new Class[]{String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        String hostHeader = httpUrl.queryParameter("host");
        if (TextUtils.isEmpty(hostHeader)) {
            return url;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder().removeAllQueryParameters("host");
        String realRequest = urlBuilder.toString();
        String replaceUrl = realRequest.replaceAll("https://tmd", hostHeader);
        return replaceUrl;
    }


    /**
     * 解析表单编码的查询串，同名参数的值拼接在一起
     */
    public static void parseQuery(String encodedQuery, Map<String, String> uriParams) throws UnsupportedEncodingException {
        if (PatchProxy.proxy(new Object[]{encodedQuery, uriParams}, null, patchRedirect, true, 3993, new Class[]{String.class, Map.class}, Void.TYPE).isSupport) {
            return;
        }
        if (encodedQuery == null) {
            return;
        }
        StringTokenizer st = new StringTokenizer(encodedQuery, "&");
        while (st.hasMoreTokens()) {
            String component = st.nextToken();
            int equalsIndex = component.indexOf('=');
            String name;
            String value;
            if (equalsIndex >= 0) {
                // Names are trimmed but values are not, so " a =1" and "a=1" share the name "a"
                // while "a= 1" keeps its leading space.
                name = URLDecoder.decode(component.substring(0, equalsIndex), "UTF-8").trim();
                value = URLDecoder.decode(component.substring(equalsIndex + 1), "UTF-8");
            } else {
                // A bare token such as "flag" is stored with an empty value.
                name = URLDecoder.decode(component, "UTF-8").trim();
                value = "";
            }
            String oldValue = uriParams.get(name);
            if (oldValue == null) {
                uriParams.put(name, value);
            } else {
                // Repeats are joined with '&': "a=1&a=2" gives a="1&2".
                uriParams.put(name, oldValue + "&" + value);
            }
        }
    }

    public static String getCacheKey(Request request, String[] queryExcludes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request, queryExcludes}, null, patchRedirect, true, 3992, new Class[]{Request.class, String[].class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        String cacheKey = null;
        try {
            // The TreeMap keeps names sorted, so the same parameters in any order produce the same
            // canonical URL and therefore the same key.
            TreeMap<String, String> uriParams = new TreeMap<>();
            HttpUrl httpUrl = request.url();
            for (int i = 0, size = httpUrl.querySize(); i < size; i++) {
                // put overwrites, so a name repeated in the URL keeps only its last value, unlike
                // repeats in the form body, which are joined.
                uriParams.put(httpUrl.queryParameterName(i), httpUrl.queryParameterValue(i));
            }
            // Only form-encoded POST bodies can be folded into the key; any other POST content
            // type yields null, meaning the request gets no cache key. Other methods use the URL
            // parameters alone.
            if (request.method().equals("POST")) {
                RequestBody body = request.body();
                MediaType contentType = body.contentType();
                if (contentType != null && "application".equalsIgnoreCase(contentType.type())
                        && "x-www-form-urlencoded".equalsIgnoreCase(contentType.subtype())) {
                    Buffer buffer = new Buffer();
                    body.writeTo(buffer);
                    // The charset comes from the content type and defaults to UTF-8 when none is
                    // declared.
                    String charsetValue = buffer.readString(contentType.charset(Charset.forName("UTF-8")));
                    // Form fields are appended onto same-named URL parameters, so URL a=1 plus
                    // body a=2 gives a="1&2".
                    parseQuery(charsetValue, uriParams);
                } else {
                    MasterLog.d(TAG, "unsupport request,type:" + contentType + ",url:" + httpUrl);
                    return null;
                }
            }
            // Exclusions are applied after the body merge, so a listed name is dropped whether it
            // came from the URL or the form.
            if (queryExcludes != null) {
                for (String queryExclude : queryExcludes) {
                    uriParams.remove(queryExclude);
                }
            }
            // Only scheme, credentials, host, port and path are copied; query parameters are
            // re-added from the sorted map, and any fragment is left out.
            HttpUrl.Builder builder = new HttpUrl.Builder().scheme(httpUrl.scheme())
                    .encodedUsername(httpUrl.encodedUsername())
                    .encodedPassword(httpUrl.encodedPassword())
                    .host(httpUrl.host())
                    .port(httpUrl.port() != -1 ? httpUrl.port() : HttpUrl.defaultPort(httpUrl.scheme()))
                    .addEncodedPathSegments(httpUrl.encodedPath());
            for (Map.Entry<String, String> uriParam : uriParams.entrySet()) {
                builder.addQueryParameter(uriParam.getKey(), uriParam.getValue());
            }
            String cacheUrl = builder.toString();
            // 这里我们使用了一个技巧，用当前参数结果集的字符串MD5作为请求的唯一值
            cacheKey = md5(cacheUrl);
            if (MasterLog.isLogEnabled()) {
                // The host rewrite affects only the logged string; the key was already hashed from
                // the unrewritten URL.
                String debugUrl = resolveHostParam(cacheUrl);
                MasterLog.d(TAG, "cacheUrl:" + debugUrl + ",cacheKey:" + cacheKey);
            }
        } catch (Exception e) {
            // Any failure, including a POST with no body, leaves cacheKey null.
            MasterLog.logErrorWithTag(TAG, "getCacheKey exception:", e);
        }
        return cacheKey;
    }

    /**
     * 判断是不是网络错误
     */
    public static boolean isNetworkError(Throwable e) {
        // Retrofit HTTP status errors count as network errors alongside timeouts, unresolved hosts
        // and failed connections; anything else, including null, gives false.
        if (e instanceof HttpException
                || e instanceof SocketTimeoutException
                || e instanceof UnknownHostException
                || e instanceof ConnectException) {
            return true;
        }
        return false;
    }

    /**
     * 计算字符串的MD5十六进制值，失败时返回null
     */
    public static String md5(String model) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, null, patchRedirect, true, 3991, new Class[]{String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] result = messageDigest.digest(model.getBytes("UTF-8"));
            // The 16-byte digest becomes a 32-character hex string.
            return ByteString.of(result).hex();
        } catch (Exception e) {
            return null;
        }
    }

}

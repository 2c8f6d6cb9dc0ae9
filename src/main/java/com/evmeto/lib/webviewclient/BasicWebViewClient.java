/*
 * Serves WebView resources from a disk cache and fills that cache in the background.
 * shouldInterceptRequest lazily resolves the cache directory and CacheManager and looks up each
 * filtered http url. It answers from the stored file when a usable entry exists; otherwise the
 * WebView loads the resource normally while OkHttp downloads the url. The download callback writes
 * the body to a file named by CacheManager, registers its status, headers, type and encoding, and
 * saves the index. The static cacheEnabled and canCache flags gate this for every instance.
 */
package com.evmeto.lib.webviewclient;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 可实现WebView缓存功能的基类{@see WebViewClient}
 */
public class BasicWebViewClient extends WebViewClient {

    /**
     * Static switch shared by every instance; disableCache clears it, and while it is false
     * shouldInterceptRequest neither reads, fetches nor cleans the cache.
     */
    public static boolean cacheEnabled = true;

    /**
     * Resolved on the first intercepted request from the WebView's context unless set beforehand;
     * also the download target and the cleanup root.
     */
    public File cacheDir = null;
    public List<String> urlFilters = null;
    public final OkHttpClient httpClient;
    public CacheManager cacheManager = null;
    public int maxAge = 30;
    public int maxCount = 1;

    public static boolean canCache = true;

    public static PatchRedirect patchRedirect;

    public BasicWebViewClient() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        // Overwritten by every constructor call, so the storage permission seen by the newest
        // instance decides caching for all instances.
        canCache = DYFileUtils.hasStoragePermission();
    }

    /**
     * Builds the same directory that resolveCacheDir gives the client and has its CacheManager
     * delete all entries, so no client instance is needed.
     */
    public static void clearCache(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1803, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        File cacheDir = resolveCacheDir(context);
        CacheManager.getInstance(cacheDir).cleanAllCache(cacheDir);
    }

    public static void disableCache() {
        cacheEnabled = false;
    }

    public static File resolveCacheDir(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1802, new Class[]{Context.class}, File.class);
        if (result.isSupport) {
            return (File) result.result;
        }
        File cacheDir;
        // Mounted external storage gives the app's external cache dir, or
        // Android/data/<package>/cache/dywebview under the storage root when that is null;
        // otherwise the internal files dir plus dywebview is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
            if (cacheDir == null) {
                cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/cache/dywebview");
            }
        } else {
            cacheDir = new File(context.getFilesDir(), "dywebview");
        }

        return cacheDir;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, url}, this, patchRedirect, false, 1797, new Class[]{WebView.class, String.class}, WebResourceResponse.class);
        if (result.isSupport) {
            return (WebResourceResponse) result.result;
        }
        if (cacheEnabled && canCache) {

            if (cacheDir == null) {
                cacheDir = resolveCacheDir(view.getContext());
            }

            if (cacheManager == null) {
                cacheManager = CacheManager.getInstance(cacheDir);
            }

            // Only urls starting with http that UrlInfo also accepts and matches against
            // urlFilters are looked up or downloaded; other requests only trigger cleanup.
            if (isHttpUrl(url)) {
                UrlInfo info = new UrlInfo(url);
                if (info.isHttpUrl() && info.matchesFilters(urlFilters)) {
                    Cache cache = cacheManager.getCache(info.getUrl());
                    // An entry is usable only with a nonzero status and a reason phrase, since the
                    // Lollipop WebResourceResponse constructor rejects a missing reason phrase.
                    if (cache != null && cache.statusCode != 0 && cache.reasonPhrase != null) {
                        WebResourceResponse webResourceResponse = createResponseFromCache(cache);
                        if (webResourceResponse != null) {
                            return webResourceResponse;
                        }
                        // Reached when the entry's file is gone or cannot be opened, so the
                        // resource is downloaded again.
                        fetchToCache(info);
                    } else {
                        // The download is asynchronous, so this request still falls through to the
                        // network and only later requests for the url can be served from disk.
                        fetchToCache(info);
                    }
                }
            }

            //检查文件的有效性，清除过期文件
            if (cacheManager != null) {
                // Runs after every intercepted request while caching is on, whether or not the url
                // was cached.
                cacheManager.cleanCacheTask(cacheDir, maxCount, maxAge);
            }

        }
        return super.shouldInterceptRequest(view, url);
    }

    private boolean isHttpUrl(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 1798, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        }
        boolean result = false;
        if (null != url &&
                (url.startsWith("http") || url.startsWith("https"))) {
            result = true;
        }
        return result;
    }

    /**
     * Returns null when the cached file does not exist or cannot be opened, letting the caller
     * fall back to a download.
     */
    private WebResourceResponse createResponseFromCache(Cache cache) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cache}, this, patchRedirect, false, 1799, new Class[]{Cache.class}, WebResourceResponse.class);
        if (result.isSupport) {
            return (WebResourceResponse) result.result;
        }
        WebResourceResponse webResourceResponse = null;
        try {
            File file = new File(cache.getFilePath());
            if (!file.exists()) {
                return null;
            }
            FileInputStream fis = new FileInputStream(file);
            // From Lollipop on, the stored status code, reason phrase and headers are replayed;
            // older versions accept only MIME type and encoding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webResourceResponse = new WebResourceResponse(
                        cache.getMimeType(), cache.getEncoding(),
                        cache.statusCode, cache.reasonPhrase, cache.responseHeaders,
                        fis);
            } else {
                webResourceResponse = new WebResourceResponse(
                        cache.getMimeType(), cache.getEncoding(),
                        fis);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return webResourceResponse;
    }

    private void fetchToCache(UrlInfo info) {
        PatchRedirect patchRedirect = BasicWebViewClient.patchRedirect;
        if (PatchProxy.proxy(new Object[]{info}, this, patchRedirect, false, 1800, new Class[]{UrlInfo.class}, Void.TYPE).isSupport) {
            return;
        }
        // The name comes from the same getUrl() value that getCache looks up, so the entry registered
        // later points at this file.
        String tempName = cacheManager.getFileName(info.getUrl());
        File tempFile = new File(cacheDir, tempName);
        downloadToFile(info, tempFile);
    }

    private void downloadToFile(final UrlInfo info, final File file) {
        if (PatchProxy.proxy(new Object[]{info, file}, this, patchRedirect, false, 1801, new Class[]{UrlInfo.class, File.class}, Void.TYPE).isSupport) {
            return;
        }
        Request request = new Request.Builder()
                .url(info.getUrl())
                .build();
        httpClient.newCall(request).enqueue(new Callback() {

            public static PatchRedirect patchRedirect;

            @Override
            public void onFailure(Call call, IOException e) {
                if (PatchProxy.proxy(new Object[]{call, e}, this, patchRedirect, false, 1795, new Class[]{Call.class, IOException.class}, Void.TYPE).isSupport) {
                    return;
                }
                // A failed download is only logged; nothing is registered, so the next request for
                // the url tries again.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (PatchProxy.proxy(new Object[]{call, response}, this, patchRedirect, false, 1796, new Class[]{Call.class, Response.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (!response.isSuccessful()) {
                    response.body().close();
                    return;
                }
                FileOutputStream fos = null;
                try {
                    ResponseBody body = response.body();
                    MediaType mediaType = body.contentType();
                    // UTF-8 is assumed when the Content-Type has no charset; without any
                    // Content-Type the type stays null.
                    String encoding = "UTF-8";
                    String type = null;
                    if (mediaType != null) {
                        if (mediaType.charset() != null) {

                            encoding = mediaType.charset().name();
                        }
                        // Built from type and subtype only, so a header such as text/html;
                        // charset=utf-8 yields text/html and matches the check below.
                        type = mediaType.type() + '/' + mediaType.subtype();
                    }

                    Headers headers = response.headers();
                    Map<String, String> headerMap = new HashMap<String, String>();
                    for (String name : headers.names()) {
                        // Headers.get returns the last value for a name, so a repeated header
                        // keeps only one value in the map.
                        String value = headers.get(name);
                        headerMap.put(name, value);
                    }

                    // HTML pages and JSON responses are never written or registered, so only other
                    // content types end up on disk.
                    if ("text/html".equals(type) || "application/json".equals(type)) {
                        body.close();
                        return;
                    }

                    byte[] bytes = body.bytes();
                    fos = new FileOutputStream(file);
                    fos.write(bytes);
                    fos.flush();
                    String reasonPhrase = response.message();
                    // An empty status message becomes OK so the entry later passes the
                    // reason-phrase check and the Lollipop constructor.
                    if (TextUtils.isEmpty(reasonPhrase)) {
                        reasonPhrase = "OK";
                    }
                    // Registration happens only after the bytes are written and flushed, and
                    // writeCache then saves the index under cacheDir.
                    cacheManager.register(info, encoding, type, response.code(), reasonPhrase, headerMap, file);
                    cacheManager.writeCache(cacheDir);

                } catch (Throwable tr) {
                    tr.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


            }
        });
    }

    public final int getMaxAge() {
        return this.maxAge;
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    public final List<String> getUrlFilters() {
        return this.urlFilters;
    }

    public final void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public final void setUrlFilters(List<String> urlFilters) {
        this.urlFilters = urlFilters;
    }
}

/*
 * Sits in an OkHttp chain and decides for each request whether to answer from stored bytes, from
 * the network, or from the network with stored bytes as a fallback. intercept strips the policy
 * parameter and picks a branch. store buffers a successful body, hands an Entry to put and returns
 * a response rebuilt from the same bytes. get looks in the shared LruCache first and then in the
 * disk file, promoting what it reads, and toResponse turns an Entry into an answer. get, put and
 * remove are synchronized on the one instance, so memory and disk updates do not interleave.
 */
package com.evmeto.sdk.net.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.sdk.net.cache.cachecontrol.ServerCacheConfigManager;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Response cache for API calls.
 * <p>
 * A request asks for caching with the query parameter {@link CacheConst#CACHE_POLICY_KEY} whose value is
 * {@link CachePolicy#toString()}; the parameter is removed before the request is sent. The cache key is
 * {@link CacheUtil#getCacheKey(Request, String[])} over the remaining URL and form parameters, less the
 * policy's exclude keys. Entries live in memory and, when the application is known, in the app's cache
 * directory, and are valid for the policy's expire time.
 * <ul>
 * <li>cache only / cache first: a valid entry answers without a network call; otherwise the network
 * answers and a successful answer is stored;</li>
 * <li>network first: the network answers; if it fails (IO error or HTTP error) a valid entry answers;</li>
 * <li>network only: the network answers and a successful answer is stored.</li>
 * </ul>
 * Without a request policy, a policy that the server gave for an earlier answer of the same request
 * (Cache-Control max-age, configured headers or URIs, see ServerCacheConfigManager) lets a valid entry
 * answer when the network fails.
 */
public class CacheInterceptor implements Interceptor {

    public static final String TAG = "CacheInterceptor";
    /**
     * Header set on answers that came from the cache.
     */
    public static final String HEADER_FROM_CACHE = "X-DY-Cache";
    /**
     * Counted in entries, not bytes, because LruCache's default sizeOf is 1; the 65th distinct key
     * evicts the least recently used entry from memory, while its disk file stays and get can read
     * it back.
     */
    public static final int MEMORY_ENTRIES = 64;
    /**
     * Subdirectory of the application's cache directory that holds one file per cache key.
     */
    public static final String DIR_NAME = "dy_net_cache";

    /**
     * Double-checked lazy singleton; volatile makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static volatile CacheInterceptor instance;

    /**
     * Shared by every request through the singleton; in this class it is touched only inside the
     * synchronized get, put and remove.
     */
    public final LruCache<String, Entry> memory = new LruCache<>(MEMORY_ENTRIES);

    public static CacheInterceptor getInstance() {
        if (instance == null) {
            synchronized (CacheInterceptor.class) {
                if (instance == null) {
                    instance = new CacheInterceptor();
                }
            }
        }
        return instance;
    }

    /**
     * One stored answer.
     */
    public static class Entry {
        /**
         * Wall-clock milliseconds when the entry was built; also used as the send and receive
         * times of the cached response.
         */
        public long savedAt;
        /**
         * Lifetime in milliseconds taken from the policy; zero or negative means the entry never
         * expires.
         */
        public long expireTime;
        public int code;
        public String contentType;
        public byte[] body;

        /**
         * With savedAt 1000 and expireTime 500, now 1500 gives 500 <= 500 and the entry is valid;
         * now 1501 makes it stale.
         */
        public boolean isValid(long now) {
            return expireTime <= 0 || now - savedAt <= expireTime;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        String policyStr = url.queryParameter(CacheConst.CACHE_POLICY_KEY);
        CachePolicy policy = null;
        // The parameter is stripped whenever it is present, even if parse yields null, so the
        // server never sees it and the cache key is built from the stripped URL.
        if (policyStr != null) {
            policy = CachePolicy.parse(policyStr);
            request = request.newBuilder()
                    .url(url.newBuilder().removeAllQueryParameters(CacheConst.CACHE_POLICY_KEY).build())
                    .build();
        }
        // With no request policy, only a policy the server gave can bring in a cached answer, and
        // only as a fallback.
        if (policy == null) {
            return interceptWithServerPolicy(chain, request);
        }
        String cacheKey = CacheUtil.getCacheKey(request, policy.getExcludeKeys());
        // With no key for this request, the request goes to the network unchanged and nothing is
        // stored.
        if (cacheKey == null) {
            return chain.proceed(request);
        }
        // Taken once before any network call, so the network-first fallback judges validity from
        // the start of the request, not after a slow failure.
        long now = System.currentTimeMillis();
        // Cache-only and cache-first take the same path here: a miss or a stale entry still goes
        // to the network.
        if (policy.isCacheOnly() || policy.isCacheFirst()) {
            Entry entry = get(cacheKey);
            if (entry != null && entry.isValid(now)) {
                log("cache hit " + request.url());
                return toResponse(request, entry);
            }
            return proceedAndStore(chain, request, cacheKey, policy.getExpireTime());
        }
        if (policy.isNetworkFirst()) {
            try {
                // A successful answer has already been stored by proceedAndStore; a failing status
                // comes back unstored.
                Response response = proceedAndStore(chain, request, cacheKey, policy.getExpireTime());
                if (response.isSuccessful()) {
                    return response;
                }
                Entry entry = get(cacheKey);
                if (entry != null && entry.isValid(now)) {
                    // The failed answer is closed before it is replaced, so its body's resources
                    // are released.
                    response.close();
                    return toResponse(request, entry);
                }
                return response;
            } catch (IOException e) {
                // A transport failure falls back the same way; if there is no valid entry, the
                // original exception propagates.
                Entry entry = get(cacheKey);
                if (entry != null && entry.isValid(now)) {
                    return toResponse(request, entry);
                }
                throw e;
            }
        }
        // network only, or an unknown type
        return proceedAndStore(chain, request, cacheKey, policy.getExpireTime());
    }

    private Response interceptWithServerPolicy(Chain chain, Request request) throws IOException {
        ServerCacheConfigManager manager = ServerCacheConfigManager.getInstance();
        // Looked up before the call, so a policy recorded for an earlier answer is at hand if this
        // call fails.
        CachePolicy requestPolicy = manager.getRequestPolicy(request);
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Response cached = fromServerPolicy(request, requestPolicy);
            if (cached != null) {
                return cached;
            }
            throw e;
        }
        if (!response.isSuccessful()) {
            Response cached = fromServerPolicy(request, requestPolicy);
            if (cached != null) {
                response.close();
                return cached;
            }
            return response;
        }
        // Only successful answers are checked for a server policy; a null result leaves the answer
        // uncached.
        CachePolicy responsePolicy = manager.getResponsePolicy(response);
        if (responsePolicy != null) {
            // Built with no exclude keys, as fromServerPolicy builds it, so the stored entry and
            // the fallback lookup share one key.
            String cacheKey = CacheUtil.getCacheKey(request, null);
            if (cacheKey != null) {
                manager.putPolicy(cacheKey, responsePolicy);
                return store(request, response, cacheKey, responsePolicy.getExpireTime());
            }
        }
        return response;
    }

    /**
     * Returns null when there is no policy, no key or no valid entry; validity uses the expire
     * time stored in the entry, not the policy's.
     */
    private Response fromServerPolicy(Request request, CachePolicy policy) {
        if (policy == null) {
            return null;
        }
        String cacheKey = CacheUtil.getCacheKey(request, null);
        if (cacheKey == null) {
            return null;
        }
        Entry entry = get(cacheKey);
        if (entry != null && entry.isValid(System.currentTimeMillis())) {
            return toResponse(request, entry);
        }
        return null;
    }

    /**
     * Only a successful answer is buffered and stored; anything else is returned as received, so
     * error bodies never enter the cache.
     */
    private Response proceedAndStore(Chain chain, Request request, String cacheKey, long expireTime) throws IOException {
        Response response = chain.proceed(request);
        if (!response.isSuccessful()) {
            return response;
        }
        return store(request, response, cacheKey, expireTime);
    }

    private Response store(Request request, Response response, String cacheKey, long expireTime) throws IOException {
        ResponseBody body = response.body();
        // A response without a body is passed through and not stored.
        if (body == null) {
            return response;
        }
        MediaType mediaType = body.contentType();
        // bytes() reads the whole body into memory and consumes it, which is why the returned
        // response gets a new body built from the same array.
        byte[] bytes = body.bytes();
        Entry entry = new Entry();
        entry.savedAt = System.currentTimeMillis();
        entry.expireTime = expireTime;
        entry.code = response.code();
        entry.contentType = mediaType == null ? null : mediaType.toString();
        entry.body = bytes;
        put(cacheKey, entry);
        return response.newBuilder().body(ResponseBody.create(mediaType, bytes)).build();
    }

    private Response toResponse(Request request, Entry entry) {
        MediaType mediaType = entry.contentType == null ? null : MediaType.parse(entry.contentType);
        // The status message is always OK and the protocol always HTTP/1.1, whatever the original
        // answer had; a zero code is shown as 200, and callers can tell a cached answer by
        // HEADER_FROM_CACHE.
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(entry.code == 0 ? 200 : entry.code)
                .message("OK")
                .header(HEADER_FROM_CACHE, "true")
                .body(ResponseBody.create(mediaType, entry.body))
                .sentRequestAtMillis(entry.savedAt)
                .receivedResponseAtMillis(entry.savedAt)
                .build();
    }

    public synchronized Entry get(String key) {
        // A memory hit returns at once, without touching the file.
        Entry entry = memory.get(key);
        if (entry != null) {
            return entry;
        }
        File file = fileFor(key);
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            byte[] all = readAll(file);
            // The whole file is decoded only to find the header line; the body is copied from the
            // raw bytes, so binary bodies are kept intact.
            String text = new String(all, Charset.forName("UTF-8"));
            // first line: savedAt|expireTime|code|contentType ; the rest: body bytes
            int nl = text.indexOf('\n');
            if (nl < 0) {
                return null;
            }
            // The -1 keeps a trailing empty field: "1|2|200|" splits into four parts with an empty
            // content type, not three, which would make head[3] throw.
            String[] head = text.substring(0, nl).split("\\|", -1);
            // The header's byte length, not its char index, marks where the body starts; for
            // "1000|60000|200|application/json\n" that is 32 bytes, so the body is every byte from
            // offset 32 on.
            int headBytes = text.substring(0, nl + 1).getBytes(Charset.forName("UTF-8")).length;
            entry = new Entry();
            entry.savedAt = Long.parseLong(head[0]);
            entry.expireTime = Long.parseLong(head[1]);
            entry.code = Integer.parseInt(head[2]);
            entry.contentType = TextUtils.isEmpty(head[3]) ? null : head[3];
            entry.body = new byte[all.length - headBytes];
            System.arraycopy(all, headBytes, entry.body, 0, entry.body.length);
            // Promoted to memory so later reads skip the disk.
            memory.put(key, entry);
            return entry;
        } catch (Exception e) {
            MasterLog.logDebugWithTag(TAG, "read cache failed: " + e.getMessage());
            return null;
        }
    }

    public synchronized void put(String key, Entry entry) {
        // Memory is updated first, so the entry is still served when no file can be written.
        memory.put(key, entry);
        File file = fileFor(key);
        if (file == null) {
            return;
        }
        OutputStream os = null;
        try {
            file.getParentFile().mkdirs();
            os = new FileOutputStream(file);
            // This is the layout get reads back: the header line, a newline, then the raw body
            // bytes; a null content type is written as an empty field.
            String head = entry.savedAt + "|" + entry.expireTime + "|" + entry.code + "|"
                    + (entry.contentType == null ? "" : entry.contentType) + "\n";
            os.write(head.getBytes(Charset.forName("UTF-8")));
            os.write(entry.body);
        } catch (IOException e) {
            MasterLog.logDebugWithTag(TAG, "write cache failed: " + e.getMessage());
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public synchronized void remove(String key) {
        memory.remove(key);
        File file = fileFor(key);
        if (file != null) {
            file.delete();
        }
    }

    private File fileFor(String key) {
        // Without an application context the cache is memory-only.
        Context context = DYEnvConfig.application;
        if (context == null || context.getCacheDir() == null) {
            return null;
        }
        // The cache key is used directly as the file name.
        return new File(new File(context.getCacheDir(), DIR_NAME), key);
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream is = new FileInputStream(file);
        try {
            // The buffer is sized from the file length; the loop repeats because one read may
            // return fewer bytes than asked, and it stops early at end of stream.
            byte[] buf = new byte[(int) file.length()];
            int off = 0;
            while (off < buf.length) {
                int n = is.read(buf, off, buf.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return buf;
        } finally {
            is.close();
        }
    }

    private void log(String msg) {
        // Only hit logging is gated here; read and write failures are logged regardless.
        if (CacheConst.enabled) {
            MasterLog.logDebugWithTag(TAG, msg);
        }
    }
}

/*
 * Sends the SDK's HTTP calls asynchronously with OkHttp. postJson posts a JSON string, postForm
 * posts a URL-encoded form and get sends a plain GET, each on the client returned by getClient,
 * which comes from the DYPointManager singleton. Calls are enqueued, so callbacks run later on an
 * OkHttp worker thread, not on the caller's thread. clearInterceptors is a separate helper that
 * derives a client without application interceptors. Each method first offers the call to
 * PatchProxy and returns that result instead when isSupport is set.
 */
package com.evmeto.sdk.dot2.net;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.dot2.DYPointManager;

import java.lang.ref.WeakReference;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class DotHttpUtils {
    public static PatchRedirect patch$Redirect;
    public static OkHttpClient httpClient;

    /**
     * Every request in this class goes through the client held by DYPointManager's instance.
     */
    public static OkHttpClient getClient(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patch$Redirect, true, 3053, new Class[0], OkHttpClient.class);
        if (result.isSupport) {
            return (OkHttpClient) result.result;
        }
        return DYPointManager.getInstance().httpClient;
    }

    /**
     * 清除所有拦截器
     */
    public static OkHttpClient clearInterceptors(OkHttpClient httpClient){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{httpClient}, null, patch$Redirect, true, 3057, new Class[]{OkHttpClient.class}, OkHttpClient.class);
        if (result.isSupport) {
            return (OkHttpClient) result.result;
        }
        // newBuilder shares the connection pool and dispatcher with the given client. Clearing
        // interceptors() drops only the application interceptors, so network interceptors remain
        // and the given client itself is not changed.
        OkHttpClient.Builder builder = httpClient.newBuilder();
        builder.interceptors().clear();
        return builder.build();
    }

    /**
     * The body is sent as application/json in UTF-8. header() sets one value per map key,
     * replacing any earlier value. headerMap must not be null; pass an empty map for no headers.
     * With a null callback the call is built but never enqueued, so nothing is sent.
     */
    public static void postJson(String url, String json, Map<String,String> headerMap, Callback callback){
        if (PatchProxy.proxy(new Object[]{url, json, headerMap, callback}, null, patch$Redirect, true, 3054, new Class[]{String.class, String.class, Map.class, Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        WeakReference<Callback> callbackWeakReference = new WeakReference<>(callback);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json);
        Request.Builder requestBuilder = new Request.Builder().url(url).post(body);
        for (String key:headerMap.keySet()){
            requestBuilder.header(key, headerMap.get(key));
        }
        Request request = requestBuilder.build();
        Call call = getClient().newCall(request);
        if(callbackWeakReference.get() != null){
            call.enqueue(callbackWeakReference.get());
        }
    }

    /**
     * FormBody URL-encodes each param key and value. params and headerMap must both be non-null,
     * and the header and callback rules are the same as in postJson.
     */
    public static void postForm(String url, Map<String,String> params, Map<String,String> headerMap, Callback callback){
        if (PatchProxy.proxy(new Object[]{url, params, headerMap, callback}, null, patch$Redirect, true, 3055, new Class[]{String.class, Map.class, Map.class, Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        WeakReference<Callback> callbackWeakReference = new WeakReference<>(callback);
        FormBody.Builder builder = new FormBody.Builder();
        for(String key: params.keySet()){
            builder.add(key,params.get(key));
        }
        Request.Builder requestBuilder = new Request.Builder().url(url).post(builder.build());
        for (String key:headerMap.keySet()){
            requestBuilder.header(key, headerMap.get(key));
        }
        Request request = requestBuilder.build();
        Call call = getClient().newCall(request);
        if(callbackWeakReference.get() != null){
            call.enqueue(callbackWeakReference.get());
        }

    }

    /**
     * Sends a GET with no extra headers. As in the other methods, a null callback means the
     * request is never enqueued.
     */
    public static void get(String url, Callback callback){
        if (PatchProxy.proxy(new Object[]{url, callback}, null, patch$Redirect, true, 3056, new Class[]{String.class, Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        WeakReference<Callback> callbackWeakReference = new WeakReference<>(callback);
        Request request = new Request.Builder().url(url).build();
        Call call = getClient().newCall(request);
        if(callbackWeakReference.get() != null){
            call.enqueue(callbackWeakReference.get());
        }
    }
}

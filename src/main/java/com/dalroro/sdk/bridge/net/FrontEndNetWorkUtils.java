/*
 * Builds and fires GET or POST requests against FrontEndApi for callers that pass the method,
 * host, URL and parameter maps as loose values. doRequest decides the method, then picks one of
 * four helpers: those without a suffix get their service from ServiceGenerator.createTmdService,
 * and the WithDefaultHost ones get it from createService. Each helper builds the Observable and
 * subscribes the given subscriber at once, which starts the call, so results and errors reach only
 * that subscriber. When a host is given, it travels as a "host" query parameter rather than being
 * joined into the URL.
 */
package com.dalroro.sdk.bridge.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class FrontEndNetWorkUtils {
    /** 不需要鉴权的接口 */
    public static final String AUTHTYPE_NO_AUTH = "0";
    /** 需要鉴权的接口 */
    public static final String AUTHTYPE_NORMAL = "1";
    /** 在header中增加鉴权参数的接口 */
    public static final String AUTHTYPE_HEADER = "2";
    /**
     * Lower-case method name that doRequest compares against; any other value, including "get",
     * leads to a GET unless form data is present.
     */
    public static final String POST = "post";
    public static PatchRedirect patch$Redirect;

    /**
     * 发起get请求辅助方法
     * @param endcode
     * @param uri
     * @param params
     * @param headParams
     * @param subscriber
     */
    public static void doGetRequest(String endcode , final String uri, final Map<String, Object> params, Map<String, Object> headParams, final APISubscriber<String> subscriber){
        Observable<String> observable = ServiceGenerator.createTmdService(FrontEndApi.class).get(getUrl(uri,endcode),params,headParams);
        // The request is sent on subscription; the Observable itself is not kept, so the
        // subscriber is the only receiver of the result.
        observable.subscribe(subscriber);
    }

    /**
     * 发起get请求辅助方法
     * @param endcode
     * @param uri
     * @param queryParams
     * @param headParams
     * @param subscriber
     */
    public static void doGetRequestWithDefaultHost(String endcode , final String uri, final Map<String, Object> queryParams, Map<String, Object> headParams, final APISubscriber<String> subscriber){
        // Same as doGetRequest, except the service comes from createService rather than
        // createTmdService.
        Observable<String> observable = ServiceGenerator.createService(FrontEndApi.class).get(getUrl(uri,endcode),queryParams,headParams);
        observable.subscribe(subscriber);
    }

    /**
     * 发起post请求辅助方法
     * @param endcode
     * @param uri
     * @param queryParams
     * @param bodyParams 表单参数
     * @param headParams
     * @param subscriber
     */
    public static void doPostRequest(String endcode , final String uri, final Map<String, Object> queryParams, Map<String, Object> bodyParams, Map<String, Object> headParams, final Subscriber<String> subscriber){
        Observable<String> observable = ServiceGenerator.createTmdService(FrontEndApi.class).post(getUrl(uri,endcode),queryParams,bodyParams,headParams);
        observable.subscribe(subscriber);
    }

    /**
     * 发起post请求辅助方法
     * @param endcode
     * @param uri
     * @param queryParams
     * @param bodyParams 表单参数
     * @param headParams
     * @param subscriber
     */
    public static void doPostRequestWithDefaultHost(String endcode , final String uri, final Map<String, Object> queryParams, Map<String, Object> bodyParams, Map<String, Object> headParams, final Subscriber<String> subscriber){
        // Same as doPostRequest, except the service comes from createService rather than
        // createTmdService.
        Observable<String> observable = ServiceGenerator.createService(FrontEndApi.class).post(getUrl(uri,endcode),queryParams,bodyParams,headParams);
        observable.subscribe(subscriber);
    }

    /**
     * 发起请求
     * @param methodString 请求类型 get,post
     * @param endcode
     * @param host 请求host，为空时使用默认host
     * @param uri 请求接口
     * @param queryParams 请求参数
     * @param bodyParams 表单参数
     * @param headParams 请求头参数
     * @param subscriber 请求完成后的回调
     */
    public static void doRequest(String methodString, String endcode, String host, final String uri, final Map<String, Object> queryParams,final Map<String, Object> bodyParams, Map<String, Object> headParams, final APISubscriber<String> subscriber){

        // 指定了post或带有表单参数时按post请求
        boolean isPost = (!TextUtils.isEmpty(methodString)&&TextUtils.equals(methodString.toLowerCase(),POST)) || (bodyParams!=null && !bodyParams.isEmpty());

        // Example: methodString "GET" with bodyParams {a=1} still posts, "Post" with no body posts
        // after lower-casing, and a null method with a null body gets. A non-empty host is written
        // into the caller's own queryParams under "host", replacing any entry with that key, so
        // queryParams must be non-null on this path.
        if(!TextUtils.isEmpty(host)){
            queryParams.put("host",host);
            if (isPost){
                // A null bodyParams is swapped for an empty map, so the form map passed on is
                // never null.
                doPostRequest(endcode,uri,queryParams,bodyParams != null ? bodyParams : new HashMap<String, Object>(),headParams,subscriber);
            }else {
                doGetRequest(endcode,uri,queryParams,headParams,subscriber);
            }
            // Returning here keeps the default-host branch below from sending a second request.
            return;
        }

        // Without a host, the createService-based helpers are used and queryParams is passed on
        // unchanged.
        if (isPost){
            doPostRequestWithDefaultHost(endcode,uri,queryParams,bodyParams != null ? bodyParams : new HashMap<String, Object>(),headParams,subscriber);
        }else {
            doGetRequestWithDefaultHost(endcode,uri,queryParams,headParams,subscriber);
        }
    }
    /**
     * Returns uri exactly as given, so FrontEndApi receives the caller's string as its full URL.
     */
    @NonNull
    public static String getUrl(String uri,String endcode) {
        return uri;
    }
}

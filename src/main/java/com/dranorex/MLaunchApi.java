package com.dranorex;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.dranorex.appinit.bean.AppVersionBean;
import com.evmeto.sdk.abtest.ABTestBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit service used at launch.
 */
public interface MLaunchApi {

    public static PatchRedirect patchRedirect = null;

    /**
     * App 取得在线版本号
     *
     * @return 在线版本号
     */
    @GET("v1/home/getOnlineVersion")
    Observable<AppVersionBean> getOnlineVersion();


    /**
     * A leading slash makes Retrofit resolve this path from the host root, not from the base URL's
     * path.
     */
    @FormUrlEncoded
    @POST("/v1/abt/confirm")
    Observable<String> confirmAbt(@FieldMap Map<String, Object> map);

    /**
     * AB-test cases of this user (device when signed out) for the given comma-separated test keys.
     */
    @GET("/v1/abt/getTestCases")
    Observable<List<ABTestBean>> getABTestConfig(@Query("host") String host, @Query("uid") String uid, @Query("testKeys") String testKeys);
}

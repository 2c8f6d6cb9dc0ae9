/*
 * Retrofit endpoints used by GeeTest3Manager, both form-encoded POSTs taking the API host as a
 * query parameter and returning rx Observables.
 */
package com.evmeto.lib.geetest;

import com.evmeto.lib.geetest.bean.GeeTest3ValidateBean;
import com.evmeto.lib.geetest.bean.GeeTestInfoBean;
import com.evmeto.lib.huskar.base.PatchRedirect;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface GeeTestApi {
    public static PatchRedirect patchRedirect = null;

    @FormUrlEncoded
    @POST("livenc/member/getGeeTestValidate?")
    public Observable<GeeTest3ValidateBean> validate(@Query("host") String host, @Query("token") String token, @Field("device_id") String deviceId, @Field("op_type") String opType, @Field("ct_version") String ctVersion);

    /**
     * Here the token is a form field, whereas validate sends it as a query parameter.
     */
    @FormUrlEncoded
    @POST("livenc/Captcha/getGeeTest")
    public Observable<GeeTestInfoBean> getCaptchaInfo(@Query("host") String host, @Field("token") String token, @Field("op_type") String opType);
}

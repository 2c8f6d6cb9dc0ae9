/*
 * Declares a Retrofit interface with one form-encoded POST. It sends the given field map and
 * returns the parsed update info as an RxJava Observable of UpdateBean.
 */
package com.dranorex.module.home.update;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 *
 * 获取APP更新信息的API
 */
public interface UpdateApi {

    public static PatchRedirect patchRedirect = null;

    @FormUrlEncoded
    @POST("v1/venus/release/android/checkUpdate")
    Observable<UpdateBean> checkUpdate(@FieldMap Map<String, String> param);

}

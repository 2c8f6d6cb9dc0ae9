/*
 * Retrofit interface that posts the map as form fields to the check-update endpoint and emits the
 * parsed UpdateBean through an RxJava Observable.
 */
package cn.dalroro.university.lib.launch.update;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface UpdateApi {

    PatchRedirect patchRedirect = null;
    @FormUrlEncoded
    @POST("v1/venus/release/android/checkUpdate")
    Observable<UpdateBean> checkUpdate(@FieldMap Map<String, String> map);

}

/*
 * Declares the Retrofit calls that upload log files as multipart POSTs and query logs with a GET,
 * with each call taking its full target URL through @Url.
 */
package com.evmeto.lib.dylog.upload;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface DYLogApi {

    /**
     * Interface fields are implicitly static and final, so this hook is always null.
     */
    PatchRedirect patchRedirect = null;

    @Multipart
    @POST
    Call<ResponseBody> uploadMultipart(@Url String url, @PartMap HashMap<String,RequestBody> map, @Part MultipartBody.Part file);


    @Multipart
    @POST
    Call<ResponseBody> uploadMultipartRetry(@Url String url, @PartMap HashMap<String,RequestBody> map, @Part MultipartBody.Part file);



    /**
     * 查询日志信息
     */
    @GET
    Call<ResponseBody> queryLogs(@Url String url, @QueryMap Map<String, String> map);

}

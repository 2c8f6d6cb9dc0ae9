/*
 * Declares the Retrofit endpoints for uploading: fetch a token for an initId and a file name, post
 * a file body, and commit with an initId and a mediaCommit string as form fields. The initId taken
 * by getUploadToken is the same kind of value that commitUpload sends back. Each call returns an
 * RxJava Observable that emits the decoded bean.
 */
package com.evmeto.tribe.sdk.upload.net;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.sdk.upload.bean.FileUploadCommitResultBean;
import com.evmeto.tribe.sdk.upload.bean.FileUploadTokenBean;
import com.evmeto.tribe.sdk.upload.bean.ImageUploadBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface UploadApi {
    public static PatchRedirect patchRedirect = null;

    @GET("v1/vod2/storage/uploadToken")
    Observable<FileUploadTokenBean> getUploadToken(@Query("initId") String initId, @Query("fileName") String fileName);

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path in
     * the base URL, unlike the two relative paths here.
     */
    @POST("/v1/vod2/storage/fileUpload")
    Observable<ImageUploadBean> uploadFile(@Body RequestBody fileInfo);

    @FormUrlEncoded
    @POST("v1/vod2/storage/uploadCommit")
    Observable<FileUploadCommitResultBean> commitUpload(@Field("initId") String initId, @Field("mediaCommit") String mediaCommit);

}

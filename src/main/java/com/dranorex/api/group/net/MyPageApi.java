/*
 * Retrofit calls to the comment-message endpoint, both returning the decoded list as an
 * Observable.
 */
package com.dranorex.api.group.net;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.dranorex.api.group.bean.MyPageBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface MyPageApi {
    PatchRedirect patchRedirect = null;

    @GET("/v1/msgcenter/queryCommentMsg")
    Observable<List<MyPageBean>> getCommentMsgList();


    /**
     * Same path as above, adding offset and limit as string query parameters for paging.
     */
    @GET("/v1/msgcenter/queryCommentMsg")
    Observable<List<MyPageBean>> getCommentMsgPage(@Query("offset") String offset,
                                                   @Query("limit") String limit);

}

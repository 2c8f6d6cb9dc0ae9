/*
 * Declares the Retrofit endpoints for reading, posting, deleting, liking and unliking top-level
 * comments and their replies. Each returns an RxJava 1 Observable of the parsed response, and the
 * request runs only once a caller subscribes. Reads are GET requests with query parameters, and
 * writes are form-encoded POSTs. Top-level comments are addressed by contentId plus commentId, and
 * replies also carry a reply id.
 */
package com.evmeto.comment.net

import com.evmeto.comment.model.CommentBean
import com.evmeto.comment.model.CommentItemBean
import com.evmeto.comment.model.CommentReplyBean
import com.evmeto.comment.model.CommentReplyItemBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

/**
 * Nullable String arguments passed as null are left out of the request, since Retrofit skips null
 * query and field values. getCommentList defaults to sort 3, isForward 0, no offset and a limit of
 * 20, so a call with only contentId asks for the first twenty comments; the presenter gets the
 * next page by passing isForward 1 with the last seen commentId as offset. In the reply endpoints
 * the Kotlin names differ from the wire names: deleteReply sends replyId as replyToId and
 * replyParentId as id, and likeReply and noLikeReply send commentId as replyToId and replyId as
 * id.
 */
interface CommentApi {
    /**
     *  获取一级评论列表
     */
    @GET("/v1/comment/getCommentList")
    fun getCommentList(@Query("contentId") contentId: String,
                       @Query("sort") sort: Int = 3,
                       @Query("isForward") isForward: Int = 0,
                       @Query("offset") offset: String? = null,
                       @Query("limit") limit: Int = 20): Observable<CommentBean>

    /**
     * 回复一级评论
     */
    @POST("/v1/comment/addComment")
    @FormUrlEncoded
    fun addComment(@Field("contentId") contentId: String?,
                   @Field("content") content: String?,
                   @Field("imgList") imgList: String?,
                   @Field("isAnonym") isAnonym: Int?,
                   @Field("innerChain") innerChain: String?): Observable<CommentItemBean?>?

    //  删除自己的一级评论
    @POST("/v1/comment/deleteComment")
    @FormUrlEncoded
    fun deleteComment(@Field("contentId") contentId: String?,
                      @Field("commentId") commentId: String?): Observable<String>

    /**
     *  获取二级评论列表
     */
    @GET("/v1/comment/getReplyList")
    fun getReplyList(@Query("commentId") commentId: String?,
                     @Query("contentId") contentId: String?,
                     @Query("limit") limit: String?,
                     @Query("offset") offset: String?,
                     @Query("isForward") isForward: Int): Observable<CommentReplyBean?>?

    /**
     *  评论二级评论
     */
    @POST("/v1/comment/addReply")
    @FormUrlEncoded
    fun addReply(@Field("contentId") contentId: String?,
                 @Field("replyToId") replyToId: String?,
                 @Field("content") content: String?,
                 @Field("replyReplyToId") replyReplyToId: String?,
                 @Field("isAnonym") isAnonym: Int?,
                 @Field("innerChain") innerChain: String?): Observable<CommentReplyItemBean?>?

    /**
     * 删除自己的二级评论
     */
    @POST("/v1/comment/deleteReply")
    @FormUrlEncoded
    fun deleteReply(@Field("replyToId") replyId: String,
                    @Field("id") replyParentId: String?,
                    @Field("contentId") contentId: String): Observable<String>?

    /**
     *  获取单条评论
     */
    @GET("/v1/comment/getSingleComment")
    fun getSingleComment(@Query("commentId") commentId: String?,
                         @Query("contentId") contentId: String?): Observable<CommentItemBean?>?

    /**
     *  赞评论
     */
    @POST("/v1/comment/likeComment")
    @FormUrlEncoded
    fun likeComment(@Field("commentId") commentId: String?,
                    @Field("contentId") contentId: String): Observable<String>?

    /**
     *  取消赞评论
     */
    @POST("/v1/comment/noLikeComment")
    @FormUrlEncoded
    fun noLikeComment(@Field("commentId") commentId: String?,
                      @Field("contentId") contentId: String): Observable<String>?

    /**
     *  赞评论
     */
    @POST("/v1/comment/likeReply")
    @FormUrlEncoded
    fun likeReply(@Field("replyToId") commentId: String?,
                  @Field("contentId") contentId: String?,
                  @Field("id") replyId: String?): Observable<String>?

    /**
     * 取消赞评论
     */
    @POST("/v1/comment/noLikeReply")
    @FormUrlEncoded
    fun noLikeReply(@Field("replyToId") commentId: String?,
                    @Field("contentId") contentId: String?,
                    @Field("id") replyId: String?): Observable<String>?
}

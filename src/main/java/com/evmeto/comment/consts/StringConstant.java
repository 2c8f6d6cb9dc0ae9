/*
 * Collects relative endpoint paths for the comment service's ban, comment, reply, list, like,
 * image upload and report requests.
 */
package com.evmeto.comment.consts;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class StringConstant {

    /* 评论模块 */
    public static final String banUrl = "cmt/ban"; // 禁言

    public static final String commentUrl = "cmt/comment";

    public static final String replyUrl = "cmt/reply";

    /**
     * The braced segment {feed_id} is a placeholder, not literal text; callers must substitute it
     * per request.
     */
    public static final String commentListUrl = "cmt/commentlist/{feed_id}"; // 查询评论列表

    public static final String hotCommentUrl = "cmt/hotcomment/{feed_id}"; // 查询热门评论列表

    public static final String likeUrl = "cmt/like/{comment_id}"; // 点赞

    public static final String commentDetailUrl = "cmt/comment/{comment_id}";

    public static final String replyListUrl = "cmt/replylist/{comment_id}"; // 查询回复列表

    public static final String replyDetailUrl = "cmt/reply/{reply_id}";

    /**
     * Holds the same string as commentDetailUrl; editing either constant leaves the other
     * unchanged.
     */
    public static final String commentEditUrl = "cmt/comment/{comment_id}";

    public static final String imagePrerequestUrl = "cmt/image/prerequest"; // 获取传图URL

    public static final String reportUrl = "cmt/report"; // 举报


    public static PatchRedirect patchRedirect;
}

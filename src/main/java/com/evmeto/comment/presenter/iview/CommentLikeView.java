/*
 * Like callbacks: one reports success with an error code, the other the new like state, count,
 * info text and action.
 */
package com.evmeto.comment.presenter.iview;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 评论点赞视图接口
 */

public interface CommentLikeView {
    public static PatchRedirect patchRedirect165 = null;
    void updateLikeState(boolean isSuccess, int errorCode);
    void onLikeResult(boolean isLike, int likeCount, String info, int action);
}

/*
 * Typed as PublishView of CommentItemBean, so onPublishSuccess receives the new comment; it adds
 * reply success and failure callbacks, which FeedCommentPresenter calls.
 */
package com.evmeto.comment.presenter.iview;

import com.evmeto.comment.model.CommentItemBean;
import com.evmeto.comment.model.CommentReplyItemBean;
import com.evmeto.lib.huskar.base.PatchRedirect;

public interface FeedCommentView extends PublishView<CommentItemBean> {
    public static PatchRedirect patchRedirect156 = null;
    void onReplySuccess(CommentReplyItemBean data);

    void onReplyError(int errorCode, String msg, String commentId);
}

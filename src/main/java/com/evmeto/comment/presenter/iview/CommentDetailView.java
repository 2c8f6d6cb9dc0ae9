/*
 * Callbacks a comment-detail screen implements: comment or reply detail, an error code with a
 * toast flag, a message, a loading state and a count.
 */
package com.evmeto.comment.presenter.iview;

import com.evmeto.comment.model.CommentBean;
import com.evmeto.lib.huskar.base.PatchRedirect;

public interface CommentDetailView {
    public static PatchRedirect patchRedirect166 = null;
    void showDetail(CommentBean commentBean);

    void showReplyDetail(CommentBean commentBean);

    void onDetailError(int code, boolean showToast);

    void showMessage(String msg);

    void showLoading();

    void showCount(int count);
}

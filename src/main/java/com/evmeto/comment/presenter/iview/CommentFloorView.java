/*
 * Callbacks for a comment-floor screen: the floor comment, its replies, the refresh and loading
 * state, the empty state, changes reported with an error code and a first-load flag, the count and
 * load-more switching.
 */
package com.evmeto.comment.presenter.iview;

import com.evmeto.comment.model.CommentItemBean;
import com.evmeto.comment.model.CommentReplyBean;
import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 楼层View
 */

public interface CommentFloorView {
    public static PatchRedirect patchRedirect158 = null;

    void showFloorComment(CommentItemBean commentBean);

    void setRefreshing(boolean autoRefresh);

    void hideLoading();

    void showReply(CommentReplyBean commentReplyBean);

    void showEmptyView();

    void onFloorChanged(int errorCode, boolean isFirst);

    void showFloorCount(int count);

    void setLoadMoreEnabled(boolean b);
}

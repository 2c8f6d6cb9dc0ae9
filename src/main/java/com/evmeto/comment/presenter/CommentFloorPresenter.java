/*
 * Drives the comment floor screen. Each method that calls PatchProxy returns early when that call
 * reports isSupport; otherwise it builds a CommentApi service through ServiceGenerator, subscribes
 * an APISubscriber and reports the outcome to the attached CommentFloorView. loadReplyList pages
 * by cursor: it sends lastCommentId and then moves it to the last reply received. Only that
 * request joins the inherited subscriptions, so attachView must run before it, and detachView
 * cancels only that request.
 */
package com.evmeto.comment.presenter;

import com.evmeto.comment.model.CommentItemBean;
import com.evmeto.comment.model.CommentReplyBean;
import com.evmeto.comment.model.CommentReplyItemBean;
import com.evmeto.comment.net.CommentApi;
import com.evmeto.comment.presenter.iview.CommentFloorView;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.orhanobut.logger.MasterLog;

import java.util.Iterator;

/**
 * Comment main floor Presenter
 */
public class CommentFloorPresenter extends BasePresenter<CommentFloorView> {
    /**
     * Patch hook passed to PatchProxy.proxy by isRapidClick and by each request method, each call
     * with its own numeric id.
     */
    public static PatchRedirect floorPatchRedirect;
    public static final String TAG = CommentFloorPresenter.class.getSimpleName();
    /**
     * Number of replies asked for per page; loadReplyList sends it as the string "20".
     */
    public final static int PAGE_SIZE = 20;
    /**
     * Time in milliseconds of the last click that isRapidClick accepted; rapid clicks do not move
     * it.
     */
    public long lastClickTime;
    /**
     * Paging cursor for loadReplyList. It is null before the first page, then holds the commentId
     * of the last reply in the latest page received.
     */
    public String lastCommentId;

    public static String getTag() {
        return TAG;
    }

    /**
     * Static setter that writes the cursor of the given presenter and returns the same value.
     */
    public static String setLastCommentId(CommentFloorPresenter presenter, String lastCommentId) {
        presenter.lastCommentId = lastCommentId;
        return lastCommentId;
    }

    /**
     * 快速双击
     *
     * @return true | false
     */
    public boolean isRapidClick() {
        // When PatchProxy reports isSupport, its boolean replaces the check below and
        // lastClickTime is left untouched.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, floorPatchRedirect, false, 7100, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        long currentClickTime = System.currentTimeMillis();
        // A click is rapid only when it comes 1 to 399 ms after the last accepted one. A gap of
        // zero, or a negative gap as after a clock change, counts as a normal click.
        boolean isRapid = currentClickTime - lastClickTime > 0
                && currentClickTime - lastClickTime < 400;
        // A rapid click returns without updating lastClickTime, so the window is measured from the
        // last accepted click. With lastClickTime at 1000, a click at 1300 is rapid and leaves
        // 1000; a click at 1500 is accepted and stores 1500.
        if (isRapid) {
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }

    /**
     * Submits an action on a comment; the view gets {@code enable} back on success and on failure.
     *
     * @param roomId
     * @param commentId
     * @param type
     */
    public void submitCommentAction(String roomId, String commentId, String type, final boolean enable) {
        // The boolean goes to PatchProxy boxed as a Byte of 1 or 0, matched by Boolean.TYPE in the
        // class array.
        if (PatchProxy.proxy(new Object[]{roomId, commentId, type, new Byte(enable ? (byte) 1 : (byte) 0)}, this, floorPatchRedirect, false, 7102, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Sends deleteComment with the room and comment ids. This subscription is not added to
        // subscriptions, so detachView does not cancel it.
        ServiceGenerator.createService(CommentApi.class).deleteComment(roomId, commentId).subscribe(new APISubscriber() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onNext(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 6741, new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The untyped callback casts to String and hands off to the typed overload below,
                // so a body of any other type throws ClassCastException here.
                onNext((String) o);
            }

            @Override
            public void onError(int code, String message, Throwable t) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message, t}, this, patchRedirect, false, 6740, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // On failure the code and message are only logged, and the view gets enable
                // through setRefreshing.
                MasterLog.logWarnWithTag(TAG, "error result is : code | " + code + " | message " + message);
                view.setRefreshing(enable);
            }

            public void onNext(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 6739, new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // On success the view gets the same enable flag, but through setLoadMoreEnabled.
                MasterLog.d(TAG, "result is : " + result);
                view.setLoadMoreEnabled(enable);
            }
        });
    }

    /**
     * Requests an operation on a comment and passes the flags back to the view on success.
     *
     * @param roomId
     * @param commentId
     * @param noop
     * @param requestFlag
     * @param isLike
     */
    public void requestCommentOperation(String roomId, String commentId, String noop, final int requestFlag, final boolean isLike) {
        if (PatchProxy.proxy(new Object[]{roomId, commentId, noop, new Integer(requestFlag), new Byte(isLike ? (byte) 1 : (byte) 0)}, this, floorPatchRedirect, false, 7103, new Class[]{String.class, String.class, String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Sends deleteReply with the room id, comment id and noop. Like submitCommentAction, this
        // subscription stays outside subscriptions.
        ServiceGenerator.createService(CommentApi.class).deleteReply(roomId, commentId, noop).subscribe(new APISubscriber() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onError(int code, String desc, Throwable e) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), desc, e}, this, patchRedirect, false, 7054, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Failure only ends the loading state in the view; onFloorChanged is not called.
                MasterLog.logWarnWithTag(TAG, "error result is : code | " + code + " | message " + desc);
                view.hideLoading();
            }

            public void onNext(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 7053, new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // requestFlag and isLike take no part in the request; they are captured and passed
                // back to the view unchanged.
                MasterLog.d(TAG, "result is : " + result);
                view.onFloorChanged(requestFlag, isLike);
            }

            @Override
            public void onNext(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 7055, new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                onNext((String) o);
            }
        });
    }

    public void loadSingleComment(String roomId, String isNyb, String commentId, String isBreakSpell) {
        if (PatchProxy.proxy(new Object[]{roomId, isNyb, commentId, isBreakSpell}, this, floorPatchRedirect, false, 7099, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // getSingleComment takes the comment id before the room id, the reverse of this method's
        // parameter order.
        ServiceGenerator.createService(CommentApi.class).getSingleComment(commentId, roomId).subscribe(new APISubscriber() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onNext(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 7143, new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                onNext((CommentItemBean) o);
            }

            public void onNext(CommentItemBean commentSingleBean) {
                if (PatchProxy.proxy(new Object[]{commentSingleBean}, this, patchRedirect, false, 7141, new Class[]{CommentItemBean.class}, Void.TYPE).isSupport) {
                    return;
                }
                MasterLog.d(TAG, "getSingleComment success : " + commentSingleBean);
                view.showFloorComment(commentSingleBean);
            }

            @Override
            public void onError(int i, String s, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), s, throwable}, this, patchRedirect, false, 7142, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // On failure, showFloorCount receives the error code i itself.
                MasterLog.d(TAG, "getSingleComment page 1 fail with code : " + i + " | message : " + s);
                view.showFloorCount(i);
            }
        });
    }

    /**
     * Load a main comment of reply list.
     *
     * @param roomId
     * @param isNyb
     * @param commentId
     */
    public void loadReplyList(String roomId, String isNyb, final String commentId, final int page, String freeLimit, int offset) {
        if (PatchProxy.proxy(new Object[]{roomId, isNyb, commentId, new Integer(page), freeLimit, new Integer(offset)}, this, floorPatchRedirect, false, 7101, new Class[]{String.class, String.class, String.class, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // An offset of 0 starts from the first page, so the cursor is cleared and the request goes
        // out with a null lastCommentId. Any other offset continues from the stored cursor.
        if (offset == 0) {
            this.lastCommentId = null;
        }
        // The cursor is read here, when the request is built, so two calls made before the first
        // response arrives send the same cursor. This request joins subscriptions, so it throws
        // NullPointerException unless attachView ran first.
        subscriptions.add(ServiceGenerator.createService(CommentApi.class).getReplyList(commentId, roomId, String.valueOf(PAGE_SIZE), this.lastCommentId, offset).subscribe(new APISubscriber() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onNext(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 6622, new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                onNext((CommentReplyBean) o);
            }

            public void onNext(CommentReplyBean replyListBean) {
                if (PatchProxy.proxy(new Object[]{replyListBean}, this, patchRedirect, false, 6620, new Class[]{CommentReplyBean.class}, Void.TYPE).isSupport) {
                    return;
                }
                MasterLog.d(TAG, "replyList page " + page + " success : " + replyListBean);
                view.showReply(replyListBean);
                // Remember the id of the last loaded reply for the next page request
                Iterator it = replyListBean.list.iterator();
                // The loop keeps overwriting the cursor, so it ends on the last item: ids a, b, c
                // leave lastCommentId at c. An empty list leaves the cursor unchanged.
                while (it.hasNext()) {
                    CommentFloorPresenter.this.lastCommentId = ((CommentReplyItemBean) it.next()).commentId;
                }
            }

            @Override
            public void onError(int i, String s, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), s, throwable}, this, patchRedirect, false, 6621, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Any failure, whatever the page, replaces the list with the empty view.
                MasterLog.d(TAG, "replyList page " + page + " fail with code : " + i + " | message : " + s);
                view.showEmptyView();
            }
        }));
    }

    @Override
    public void initialize() {
    }
}

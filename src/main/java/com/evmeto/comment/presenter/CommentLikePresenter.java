/*
 * Sends like and unlike requests for comments and replies and reports each result to the attached
 * CommentLikeView by list position. Both methods share one pendingLikes map keyed by comment or
 * reply id. An id whose entry is TRUE is ignored; otherwise the entry is set TRUE before the
 * request and set back to FALSE in both the success and the error callback, so a repeat call for
 * that id is dropped until a callback has run. isLike true sends the unlike call and false sends
 * the like call, and the same flag goes back to the view.
 */
package com.evmeto.comment.presenter;

import com.evmeto.comment.net.CommentApi;
import com.evmeto.comment.presenter.iview.CommentLikeView;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 评论点赞
 * CommentLikePresenter
 *
 */

public class CommentLikePresenter extends BasePresenter<CommentLikeView>{
    /**
     * Patch hook that both update methods consult through PatchProxy.proxy before anything else;
     * when it reports isSupport the method returns at once.
     */
    public static PatchRedirect likePatchRedirect;
    public static final String TAG = CommentLikePresenter.class.getSimpleName();
    // 是否在处理喜欢数据
    public Map<String,Boolean> pendingLikes = new HashMap<>();

    public static String getTag() {
        return TAG;
    }

    /**
     * Static accessor that returns the map field itself, so changes made through it change the
     * pending guard.
     */
    public static Map getPendingLikes(CommentLikePresenter presenter) {
        return presenter.pendingLikes;
    }

    /**
     * Likes or un-likes a comment; ignored while a request for the same comment is pending.
     *
     * @param isLike
     * @param commentId
     * @param position
     * @param disGroupId
     * @param isNyb
     */
    public void updateLikeState(final boolean isLike, final String commentId, final int position, String disGroupId, String isNyb) {
        // b only supplies the byte 1; isLike reaches PatchProxy as a Byte of 1 or 0.
        Byte b = 1;
        if (PatchProxy.proxy(new Object[]{new Byte(isLike ? b.byteValue() : 0), commentId, new Integer(position), disGroupId, isNyb}, this, likePatchRedirect, false, 7057, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // A missing entry counts as not pending, so the first call for an id goes through. An
        // entry left FALSE by an earlier callback also lets the call through.
        if (pendingLikes.get(commentId) != null ? this.pendingLikes.get(commentId).booleanValue() : false) {
            return;
        }
        // The flag is raised before the request is sent, so a second tap on the same comment while
        // this one is in flight returns at the check above. Entries are set back to FALSE, never
        // removed, so the map keeps one entry for every id ever used.
        pendingLikes.put(commentId, Boolean.TRUE);
        // isLike true sends noLikeComment; false sends likeComment.
        if (isLike) {
            // Neither subscription in this method is added to subscriptions, so detachView does
            // not cancel them.
            ServiceGenerator.createService(CommentApi.class).noLikeComment(commentId, isNyb).subscribe(new APISubscriber() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onError(int code, String desc, Throwable e) {
                    if (PatchProxy.proxy(new Object[]{new Integer(code), desc, e}, this, patchRedirect, false, 6624, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // On failure the view receives the flag true with the error code and message
                    // for position. The pending flag is then cleared so the comment can be tapped
                    // again.
                    MasterLog.d(TAG, "noLikeComment error result is : code | " + code + " | message " + desc);
                    view.onLikeResult(true, code, desc, position);
                    CommentLikePresenter.this.pendingLikes.put(commentId, Boolean.FALSE);
                }

                public void onNext(String result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 6623, new Class[]{String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // On success the view is told to update position with true, the flag the
                    // request started from, and the id is released.
                    MasterLog.d(TAG, "noLikeComment result is : " + result);
                    view.updateLikeState(true, position);
                    CommentLikePresenter.this.pendingLikes.put(commentId, Boolean.FALSE);
                }

                @Override
                public void onNext(Object o) {
                    if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 6625, new Class[]{Object.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Casts the untyped result to String and delegates to the typed overload. A
                    // body of any other type throws ClassCastException before the flag is cleared.
                    onNext((String) o);
                }
            });
        } else {
            ServiceGenerator.createService(CommentApi.class).likeComment(commentId, isNyb).subscribe(new APISubscriber() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onError(int code, String desc, Throwable e) {
                    if (PatchProxy.proxy(new Object[]{new Integer(code), desc, e}, this, patchRedirect, false, 6833, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Mirrors the unlike branch, with false as the flag passed to onLikeResult and
                    // updateLikeState.
                    MasterLog.d(TAG, "likeComment error result is : code | " + code + " | message " + desc);
                    view.onLikeResult(false, code, desc, position);
                    CommentLikePresenter.this.pendingLikes.put(commentId, Boolean.FALSE);
                }

                public void onNext(String result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 6832, new Class[]{String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    MasterLog.d(TAG, "likeComment result is : " + result);
                    view.updateLikeState(false, position);
                    CommentLikePresenter.this.pendingLikes.put(commentId, Boolean.FALSE);
                }

                @Override
                public void onNext(Object o) {
                    if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 6834, new Class[]{Object.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    onNext((String) o);
                }
            });
        }
    }

    /**
     * Likes or un-likes a reply of a comment; ignored while a request for the same reply is pending.
     *
     * @param isLike
     * @param position
     * @param roomId
     * @param replyId
     */
    public void updateReplyLikeState(final boolean isLike, final int position, String roomId, final String replyId, String isNyb) {
        Byte b = 1;
        if (PatchProxy.proxy(new Object[]{new Byte(isLike ? b.byteValue() : 0), new Integer(position), roomId, replyId, isNyb}, this, likePatchRedirect, false, 7058, new Class[]{Boolean.TYPE, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Uses the same pendingLikes map as comments, keyed by replyId, so comment ids and reply
        // ids share one key space.
        if (pendingLikes.get(replyId) != null ? this.pendingLikes.get(replyId).booleanValue() : false) {
            return;
        }
        pendingLikes.put(replyId, Boolean.TRUE);
        // noLikeReply and likeReply take room id, isNyb, then reply id, an order that differs from
        // this method's parameters.
        if (isLike) {
            ServiceGenerator.createService(CommentApi.class).noLikeReply(roomId, isNyb, replyId).subscribe(new APISubscriber() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onError(int code, String desc, Throwable e) {
                    if (PatchProxy.proxy(new Object[]{new Integer(code), desc, e}, this, patchRedirect, false, 6805, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // On failure, onLikeResult reports true with the code and message for
                    // position, and the reply's pending flag is cleared.
                    MasterLog.d(TAG, "noLikeComment error result is : code | " + code + " | message " + desc);
                    view.onLikeResult(true, code, desc, position);
                    CommentLikePresenter.this.pendingLikes.put(replyId, Boolean.FALSE);
                }

                public void onNext(String result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 6804, new Class[]{String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // On success the view updates position with true, and the reply id is released
                    // for the next tap.
                    MasterLog.d(TAG, "noLikeComment result is : " + result);
                    view.updateLikeState(true, position);
                    CommentLikePresenter.this.pendingLikes.put(replyId, Boolean.FALSE);
                }

                @Override
                public void onNext(Object o) {
                    if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 6806, new Class[]{Object.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    onNext((String) o);
                }
            });
        } else {
            ServiceGenerator.createService(CommentApi.class).likeReply(roomId, isNyb, replyId).subscribe(new APISubscriber() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onError(int code, String desc, Throwable e) {
                    if (PatchProxy.proxy(new Object[]{new Integer(code), desc, e}, this, patchRedirect, false, 6960, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // The like branch reports false on failure and on success, and clears the same
                    // replyId entry in both callbacks.
                    MasterLog.d(TAG, "likeComment error result is : code | " + code + " | message " + desc);
                    view.onLikeResult(false, code, desc, position);
                    CommentLikePresenter.this.pendingLikes.put(replyId, Boolean.FALSE);
                }

                public void onNext(String result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 6959, new Class[]{String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    MasterLog.d(TAG, "likeComment result is : " + result);
                    view.updateLikeState(false, position);
                    CommentLikePresenter.this.pendingLikes.put(replyId, Boolean.FALSE);
                }

                @Override
                public void onNext(Object o) {
                    if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 6961, new Class[]{Object.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    onNext((String) o);
                }
            });
        }
    }

    @Override
    public void initialize() {
    }
}

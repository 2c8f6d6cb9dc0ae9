/*
 * Shows the replies under one comment as a RecyclerView list, each row rendered as spannable
 * "replier, receiver, content" text. setData filters the incoming replies and stores the root
 * comment's id, type and bean, which later taps, reports and deletes read. Binding attaches a tap
 * that opens the reply publisher, and a long-press action sheet offering copy, reply, report or
 * delete. A delete runs from the long press through showDeleteConfirm, the confirmation dialog,
 * deleteReply and sendDeleteReply to CommentApi, with deleteDialog shared between the dialog
 * callback and the request subscriber. setData must run before any row is tapped or deleted.
 */
package com.evmeto.comment.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dalroro.tribe.actionSheet.CommonActionSheet;
import com.dalroro.tribe.actionSheet.ItemClickListener;
import com.dalroro.tribe.alert.CommonAlertDialog;
import com.evmeto.comment.CommentManager;
import com.evmeto.comment.CommentStoreOwner;
import com.evmeto.comment.CommentViewModel;
import com.evmeto.comment.R;
import com.evmeto.comment.ReplyDeleteResultBean;
import com.evmeto.comment.bean.CommentInfo;
import com.evmeto.comment.bean.ReportCommentBean;
import com.evmeto.comment.data.LoginUserManager;
import com.evmeto.comment.dots.CommentDots;
import com.evmeto.comment.model.CommentItemBean;
import com.evmeto.comment.model.CommentReplyItemBean;
import com.evmeto.comment.net.CommentApi;
import com.evmeto.comment.utils.AnonymousUtils;
import com.evmeto.comment.utils.DialogUtil;
import com.evmeto.comment.utils.ReportUtil;
import com.evmeto.comment.views.CommentPublisherActivity;
import com.evmeto.comment.widget.ToastDialog;
import com.evmeto.comment.widget.spannable.bean.ReplyUser;
import com.evmeto.comment.widget.spannable.utils.SpannableParserHelper;
import com.evmeto.comment.widget.spannable.widget.SpannableTextView;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.orhanobut.logger.MasterLog;
import com.dranorex.im.component.face.FaceManager;

import java.util.ArrayList;
import java.util.List;

public class DynamicCommentReplyAdapter extends RecyclerView.Adapter {
    /**
     * Passed to each PatchProxy.proxy call in the adapter's own methods; when a call reports
     * isSupport, the method returns at once (with the proxy's result, if it has one) and skips its
     * own body.
     */
    public static PatchRedirect patchRedirect;
    public Context context;
    /**
     * The rows actually shown; setData fills it through filterReplies and getItemCount reads its
     * size.
     */
    public List<CommentReplyItemBean> replies = new ArrayList<>();
    public boolean expanded = false;
    public String currentUserId;
    public String rootCommentId;
    public int commentType;
    public boolean isAuthorMode;
    public String feedId;
    public String fromPage;
    public DetailInfoBean detailInfo;
    public ToastDialog deleteDialog;
    public CommentItemBean parentComment;
    /**
     * Tag for the warning and debug logs written by the delete request callbacks.
     */
    public static final String logTag = "DynamicCommentReplyAdapter";

    /**
     * Stores the page-level values that every row's tap, report and delete reuses; the list stays
     * empty until setData is called.
     */
    public DynamicCommentReplyAdapter(Context context, String feedId, boolean isAuthorMode,
                                      String fromPage, DetailInfoBean detailInfo) {
        this.isAuthorMode = isAuthorMode;
        this.feedId = feedId;
        this.context = context;
        this.fromPage = fromPage;
        this.detailInfo = detailInfo;
    }

    /**
     * Sends an analytics event only when detailInfo and its universityInfo are both present;
     * otherwise the event is dropped silently, so a null detailInfo never throws here.
     */
    private void sendCommentDot(String dotType, String cId) {
        if (PatchProxy.proxy(new Object[]{dotType, cId}, this, patchRedirect, false, 7122,
                new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (detailInfo != null && detailInfo.universityInfo != null) {
            CommentDots.chooseComment(dotType, cId, detailInfo.nid, detailInfo.contentId, detailInfo.universityInfo.yid, detailInfo.recDotType);
        }
    }

    /**
     * Stores the flag and calls notifyDataSetChanged, so every visible row is rebound.
     */
    public void setExpanded(boolean expanded) {
        if (PatchProxy.proxy(new Object[]{new Byte(expanded ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 7119,
                new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    /**
     * Replaces the shown replies and records the root comment context that later clicks read.
     */
    public void setData(List<CommentReplyItemBean> commentReplyItemBeans, int commentType, final CommentItemBean authCommentItemBean, String currentUserId) {
        if (PatchProxy.proxy(new Object[]{commentReplyItemBeans, new Integer(commentType), authCommentItemBean, currentUserId}, this, patchRedirect, false, 7117,
                new Class[]{List.class, Integer.TYPE, CommentItemBean.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null list returns before any field changes, so the previous rows and root comment stay
        // in place.
        if (commentReplyItemBeans == null) {
            return;
        }
        this.commentType = commentType;
        // authCommentItemBean is dereferenced here, so it must be non-null whenever the list is
        // non-null.
        this.rootCommentId = authCommentItemBean.commentId;
        this.currentUserId = currentUserId;
        filterReplies(commentReplyItemBeans);
        // parentComment is read by the delete success callback to build the result it publishes.
        this.parentComment = authCommentItemBean;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds replies from the incoming list. An item with isNative false is kept only if it sits
     * at index 0 or 1, while an item with isNative true is always kept. Example: [A false, B
     * false, C false, D true] yields [A, B, D].
     */
    private void filterReplies(List<CommentReplyItemBean> commentReplyItemBeans) {
        if (PatchProxy.proxy(new Object[]{commentReplyItemBeans}, this, patchRedirect, false, 7118,
                new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        // Clearing first makes each call replace the list rather than append to it.
        replies.clear();
        for (int i = 0; i < commentReplyItemBeans.size(); i++) {
            CommentReplyItemBean item = commentReplyItemBeans.get(i);
            if (!item.isNative) {
                // i is the index in the incoming list, not in replies, so a native item at index 0
                // still uses up one of the two slots.
                if (i <= 1) {
                    replies.add(item);
                }
            } else {
                replies.add(item);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 7120,
                new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupport) {
            return (RecyclerView.ViewHolder) result.result;
        }

        // viewType is passed on but not used to choose a layout; every row uses the same one.
        return createReplyHolder(parent, viewType);
    }

    public DynamicCommentReplyHolder createReplyHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 7120,
                new Class[]{ViewGroup.class, Integer.TYPE}, DynamicCommentReplyHolder.class);
        if (result.isSupport) {
            return (DynamicCommentReplyHolder) result.result;
        }

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.comment_item_dynamic_detail_comment_reply_list, parent, false);
        return new DynamicCommentReplyHolder(view);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7123, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }

        // The count comes only from replies, so it is 0 until setData receives a non-null list.
        return replies.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 7127,
                new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Every holder is created by createReplyHolder, so this cast holds for each row.
        bindReplyHolder((DynamicCommentReplyHolder) holder, position);
    }

    /**
     * Renders one reply and sets fresh click and long-press listeners. The listeners capture this
     * call's reply and position, replacing the ones left by an earlier binding of a recycled view.
     */
    public void bindReplyHolder(DynamicCommentReplyHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 7121,
                new Class[]{DynamicCommentReplyHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        CommentReplyItemBean reply = replies.get(position);
        // A null entry leaves the holder as it was, including any listeners from its previous
        // binding.
        if (reply == null) {
            return;
        }

        ReplyUser replier = new ReplyUser();
        replier.uid = String.valueOf(reply.userInfo.uid);
        replier.nickName = AnonymousUtils.getDisplayName(reply.userInfo);
        // role holds a resolved color int, the same for replier and receiver.
        replier.role = ContextCompat.getColor(context, R.color.yb_reply_user);
        // A reply by the current user is not marked as theirs when it was posted anonymously.
        // reply.userInfo and its uid must be non-null here.
        replier.isCurrentUser = reply.userInfo.uid.equals(currentUserId) && !AnonymousUtils.isAnonUser(reply.userInfo);
        // receiver stays null for a direct reply to the root comment, and only the replier is then
        // passed to the view.
        ReplyUser receiver = null;
        if (reply.replyReplyInfo != null && reply.replyReplyInfo.userInfo != null) {
            receiver = new ReplyUser();
            receiver.uid = reply.replyReplyInfo.userInfo.uid;
            receiver.nickName = AnonymousUtils.getDisplayName(reply.replyReplyInfo.userInfo);
            receiver.role = ContextCompat.getColor(context, R.color.yb_reply_user);
            receiver.isCurrentUser = (reply.replyReplyInfo.userInfo.uid.equals(currentUserId) && !AnonymousUtils.isAnonUser(reply.replyReplyInfo.userInfo));
        }
        // isDeleted equal to 1 is the only value treated as deleted; any other value renders as a
        // normal reply.
        holder.contentView.setReplyContent(replier, receiver, reply.content, reply.innerChainObj, reply.isDeleted == 1);
        //设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 6784,
                        new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }

                if(reply.isDeleted == 1) {//已删除评论
                    return;
                }
                // Opens the publisher to answer this reply under the root comment. It passes 101
                // when isAuthorMode is set and 102 otherwise, plus the replier's display name and
                // raw content.
                CommentPublisherActivity.startReplyToReply(context,
                        String.valueOf(feedId),
                        currentUserId,
                        String.valueOf(rootCommentId),
                        commentType,
                        String.valueOf(reply.commentId),
                        AnonymousUtils.getDisplayName(reply.userInfo),
                        reply.content,
                        isAuthorMode ? 101 : 102,
                        fromPage,
                        detailInfo);

                // Same guard as sendCommentDot: the click event is sent only when detailInfo
                // carries universityInfo.
                if (detailInfo != null && detailInfo.universityInfo != null) {
                    CommentDots.clickReplyComment(String.valueOf(rootCommentId), detailInfo.nid, detailInfo.contentId, detailInfo.universityInfo.yid, detailInfo.recDotType);
                }
            }
        });
        //设置长按监听
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            public static PatchRedirect patchRedirect;

            /**
             * 回复被删除了，长按无效
             */
            @Override
            public boolean onLongClick(View v) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 6690,
                        new Class[]{View.class}, Boolean.TYPE);
                if (result.isSupport) {
                    return (Boolean) result.result;
                }

                // Returning true consumes the press, so no menu opens and no other long-click
                // handling runs.
                if(reply.isDeleted == 1) {
                    return true;
                }
                // A press within a second of the last accepted one returns false, leaving the
                // event unconsumed and opening no sheet.
                if (checkRapidClick(DynamicCommentReplyAdapter.this)) {
                    return false;
                }
                // isSelf compares against the logged-in uid from UserInfoManager, not the
                // currentUserId given to setData, and it decides whether the delete item is added.
                final boolean isSelf = reply.userInfo.uid.equals(UserInfoManager.getInstance().getUid());

                //设置评论显示文本
                StringBuilder sb = new StringBuilder();
                // Builds the sheet title as "replier 回复 receiver", with the second part only when
                // the reply targets another reply.
                sb.append(AnonymousUtils.getDisplayName(reply.userInfo));
                if (null != reply.replyReplyInfo && null != reply.replyReplyInfo.userInfo) {
                    sb.append(" 回复 ").append(AnonymousUtils.getDisplayName(reply.replyReplyInfo.userInfo));
                }
                // The body is content converted to display text, unlike the copy action, which
                // copies the raw content.
                SpannableStringBuilder mSpannableString = new SpannableStringBuilder(sb.toString() + " : " + SpannableParserHelper.getInstance().toDisplayText(reply.content));
                // Only the name prefix with its " : " is colored black. Example: "Ann : hi" colors
                // characters 0 to 6, covering "Ann : ".
                mSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black_000000)), 0, (sb.toString() + " : ").length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                CommonActionSheet actionSheet = new CommonActionSheet(context);
                // parseFaceText renders face markup in the title; the title gets no click
                // listener.
                actionSheet.addTitleWithListener(FaceManager.parseFaceText(mSpannableString), null);
                //复制
                actionSheet.addItem("复制", new ItemClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onClick() {
                        PatchRedirect patchRedirect2 = patchRedirect;
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 6777,
                                new Class[0], Void.TYPE).isSupport) {
                            return;
                        }

                        // Copy events use "my1" or "other1" depending on isSelf, and reply and
                        // delete follow the same my/other numbering.
                        reportCommentDot(DynamicCommentReplyAdapter.this, isSelf ? "my1" : "other1", rootCommentId);
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clip label is null, and the clip holds the unparsed reply content.
                        cmb.setPrimaryClip(ClipData.newPlainText(null, reply.content));
                        ToastUtils.showToastRes(R.string.comment_has_copy_tip);
                    }
                });
                //回复
                actionSheet.addItem("回复", new ItemClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onClick() {
                        PatchRedirect patchRedirect2 = patchRedirect;
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 6967,
                                new Class[0], Void.TYPE).isSupport) {
                            return;
                        }

                        reportCommentDot(DynamicCommentReplyAdapter.this, isSelf ? "my2" : "other2", rootCommentId);
                        CommentPublisherActivity.startReplyToReply(context,
                                String.valueOf(feedId),
                                currentUserId,
                                String.valueOf(rootCommentId),
                                commentType,
                                String.valueOf(reply.commentId),
                                AnonymousUtils.getDisplayName(reply.userInfo),
                                reply.content,
                                isAuthorMode ? 101 : 102,
                                fromPage,
                                detailInfo);
                    }
                });
                //举报
                if (!TextUtils.equals(UserInfoManager.getInstance().getUid(), reply.userInfo.uid)) {
                    // The report item appears only for replies whose uid differs from the
                    // logged-in uid, so a user never sees it on their own reply.
                    actionSheet.addItem("举报", new ItemClickListener() {
                        public static PatchRedirect patchRedirect;

                        @Override
                        public void onClick() {
                            PatchRedirect patchRedirect2 = patchRedirect;
                            if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 7002,
                                    new Class[0], Void.TYPE).isSupport) {
                                return;
                            }

                            reportCommentDot(DynamicCommentReplyAdapter.this, "other3", rootCommentId);
                            // A logged-out user is sent to login instead, and nothing is reported.
                            if (LoginUserManager.getInstance().isLogin()) {
                                ReportCommentBean bean = new ReportCommentBean();
                                // Report type 4 is used for every report sent from this menu.
                                bean.setType(4);
                                CommentInfo info = new CommentInfo();
                                // CommentInfo gets reply.replyId as its commentId and
                                // reply.commentId as its replyId, with feedId as the relate id.
                                info.setCommentId(reply.replyId);
                                info.setReplyId(reply.commentId);
                                info.setContent(reply.content);
                                info.setRelateId(feedId);
                                bean.setCommentInfo(info);
                                bean.setUserInfo(reply.userInfo);
                                ReportUtil.reportComment(context, bean);
                            } else {
                                CommentManager.requestLogin();
                            }
                        }
                    });
                }

                //删除
                if (isSelf) {
                    // Delete is offered only when isSelf is true, after a login check and then a
                    // network check.
                    actionSheet.addItem("删除", new ItemClickListener() {
                        public static PatchRedirect patchRedirect;

                        @Override
                        public void onClick() {
                            PatchRedirect patchRedirect2 = patchRedirect;
                            if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 6723,
                                    new Class[0], Void.TYPE).isSupport) {
                                return;
                            }

                            reportCommentDot(DynamicCommentReplyAdapter.this, "my3", rootCommentId);
                            if (LoginUserManager.getInstance().isLogin()) {
                                if (DYNetUtils.isNetworkAvailable()) {
                                    // The menu always passes true, which picks the "回复已删除" success
                                    // toast in sendDeleteReply.
                                    showDeleteConfirm(DynamicCommentReplyAdapter.this, position, true);
                                } else {
                                    ToastUtils.showToastRes(R.string.NoConnect);
                                }
                            } else {
                                CommentManager.requestLogin();
                            }
                        }
                    });
                }

                //取消
                actionSheet.setCancelListener(new View.OnClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 6662,
                                new Class[]{View.class}, Void.TYPE).isSupport) {
                            return;
                        }

                        // Cancelling the sheet sends dot type "0".
                        reportCommentDot(DynamicCommentReplyAdapter.this, "0", rootCommentId);
                    }
                });
                actionSheet.show();

                // The sheet has been shown, so the press is consumed.
                return true;
            }
        });
    }

    /**
     * 删除提示浮层
     */
    private void showDeleteConfirmDialog(final int position, final boolean isSelf) {
        // Asks for confirmation and starts the delete only on the positive button; cancel and
        // outside taps just close the dialog.
        if (PatchProxy.proxy(new Object[]{new Integer(position), new Byte(isSelf ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 7125,
                new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }

        final CommonAlertDialog dialog = new CommonAlertDialog(context);
        dialog.setTitle(R.string.delete_reply_tip_confirm);
        dialog.showPositiveButtonRes(R.string.confirm_button_text);
        dialog.setNegativeTextRes(R.string.cancel_button_text);
        dialog.setEventCallBack(new CommonAlertDialog.EventCallBack() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onPositiveClick() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7136,
                        new Class[0], Void.TYPE).isSupport) {
                    return;
                }

                // The progress dialog is stored in the field before the request starts, so either
                // request callback can dismiss it.
                deleteDialog = DialogUtil.showToastDialog(context);
                deleteReply(DynamicCommentReplyAdapter.this, position, isSelf);
            }

            @Override
            public void onNegativeClick() {

            }
        });
        // A touch outside closes the dialog without a callback, so no delete starts.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Sends the delete request for the row at position and reports the outcome with toasts and the
     * shared ViewModel.
     */
    private void sendDeleteReply(final int position, final boolean isSelf) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), new Byte(isSelf ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 7124,
                new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }

        // position is the index captured at bind time, so it relies on replies keeping the same
        // order between binding and confirmation.
        final CommentReplyItemBean reply = replies.get(position);
        // The request carries the reply's replyId, its commentId and the adapter's feedId.
        ServiceGenerator.createService(CommentApi.class).deleteReply(reply.replyId, reply.commentId, feedId)
                .subscribe(new APISubscriber<String>() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onError(int code, String msg, Throwable throwable) {
                        PatchRedirect patchRedirect2 = patchRedirect;
                        if (PatchProxy.proxy(new Object[]{new Integer(code), msg, throwable}, this, patchRedirect2, false, 6743,
                                new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                            return;
                        }

                        // Failures only log, dismiss the progress dialog and toast; replies and
                        // the ViewModel are not touched.
                        MasterLog.logWarnWithTag(logTag, "error result is : code | " + code + " | message " + msg);
                        if (deleteDialog != null) {
                            deleteDialog.dismiss();
                        }
                        ToastUtils.showFailToast("删除失败");
                    }

                    @Override
                    public void onNext(String result) {
                        PatchRedirect patchRedirect2 = patchRedirect;
                        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect2, false, 6742,
                                new Class[]{String.class}, Void.TYPE).isSupport) {
                            return;
                        }

                        MasterLog.d(logTag, "result is : " + result);
                        if (deleteDialog != null) {
                            deleteDialog.dismiss();
                        }
                        // isSelf chooses between the plain deletion toast and the ban-and-delete
                        // toast.
                        if (isSelf) {
                            ToastUtils.showSuccessToast("回复已删除");
                        } else {
                            ToastUtils.showSuccessToast("封禁&删除成功");
                        }
                        // Success does not remove the row here. It publishes the deleted ids on
                        // the CommentViewModel shared through CommentStoreOwner.INSTANCE, and
                        // observers refresh their lists. LiveData.setValue must run on the main
                        // thread.
                        ViewModelProvider viewModelProvider = new ViewModelProvider(CommentStoreOwner.INSTANCE);
                        CommentViewModel commentViewModel = viewModelProvider.get(CommentViewModel.class);
                        // The result carries feedId, the parent comment's id and the deleted
                        // reply's commentId, so setData must have set parentComment before any
                        // delete succeeds.
                        commentViewModel.getReplyDeleteResultLiveData().setValue(new ReplyDeleteResultBean(feedId, parentComment.commentId, reply.commentId));
                    }
                });
    }

    /**
     * Holds one row's text view, looked up once when the row is inflated and reused on every
     * rebind.
     */
    public static class DynamicCommentReplyHolder extends RecyclerView.ViewHolder {
        public static PatchRedirect patchRedirect;
        public SpannableTextView contentView;

        public DynamicCommentReplyHolder(View itemView) {
            super(itemView);
            // The layout must contain tv_dynamic_reply_name_content as a SpannableTextView, or
            // this cast fails.
            contentView = (SpannableTextView) itemView.findViewById(R.id.tv_dynamic_reply_name_content);
        }

    }

    /**
     * Static entry used by the sheet listeners; it forwards to the private sendCommentDot on the
     * given adapter.
     */
    public static void reportCommentDot(DynamicCommentReplyAdapter dynamicCommentReplyAdapter, String dotType, String cId) {
        if (PatchProxy.proxy(new Object[]{dynamicCommentReplyAdapter, dotType, cId}, null, patchRedirect, true, 7130,
                new Class[]{DynamicCommentReplyAdapter.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        dynamicCommentReplyAdapter.sendCommentDot(dotType, cId);
    }

    /**
     * Static entry used by the delete item; it forwards to the private confirmation dialog.
     */
    public static void showDeleteConfirm(DynamicCommentReplyAdapter dynamicCommentReplyAdapter, int position, boolean isSelf) {
        if (PatchProxy.proxy(new Object[]{dynamicCommentReplyAdapter, new Integer(position), new Byte(isSelf ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 7131,
                new Class[]{DynamicCommentReplyAdapter.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }

        dynamicCommentReplyAdapter.showDeleteConfirmDialog(position, isSelf);
    }

    /**
     * Returns the adapter's context field as is, with no patch check, like the other plain static
     * getters below.
     */
    public static Context getContext(DynamicCommentReplyAdapter dynamicCommentReplyAdapter) {
        return dynamicCommentReplyAdapter.context;
    }

    public static ToastDialog getDeleteDialog(DynamicCommentReplyAdapter dynamicCommentReplyAdapter) {
        return dynamicCommentReplyAdapter.deleteDialog;
    }

    public static String getCurrentUserId(DynamicCommentReplyAdapter dynamicCommentReplyAdapter) {
        return dynamicCommentReplyAdapter.currentUserId;
    }

    public static String getFeedId(DynamicCommentReplyAdapter dynamicCommentReplyAdapter) {
        return dynamicCommentReplyAdapter.feedId;
    }

    public static CommentItemBean getParentComment(DynamicCommentReplyAdapter dynamicCommentReplyAdapter) {
        return dynamicCommentReplyAdapter.parentComment;
    }

    /**
     * Replaces the adapter's progress dialog and returns the same dialog that was passed in.
     */
    public static ToastDialog setDeleteDialog(DynamicCommentReplyAdapter dynamicCommentReplyAdapter, ToastDialog toastDialog) {
        dynamicCommentReplyAdapter.deleteDialog = toastDialog;
        return toastDialog;
    }

    /**
     * Static entry used by the dialog's positive button; it forwards to sendDeleteReply.
     */
    public static void deleteReply(DynamicCommentReplyAdapter dynamicCommentReplyAdapter, int position, boolean isSelf) {
        if (PatchProxy.proxy(new Object[]{dynamicCommentReplyAdapter, new Integer(position), new Byte(isSelf ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 7132,
                new Class[]{DynamicCommentReplyAdapter.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }

        dynamicCommentReplyAdapter.sendDeleteReply(position, isSelf);
    }

    public static String getRootCommentId(DynamicCommentReplyAdapter dynamicCommentReplyAdapter) {
        return dynamicCommentReplyAdapter.rootCommentId;
    }

    public static int getCommentType(DynamicCommentReplyAdapter dynamicCommentReplyAdapter) {
        return dynamicCommentReplyAdapter.commentType;
    }

    public static boolean isAuthor(DynamicCommentReplyAdapter dynamicCommentReplyAdapter) {
        return dynamicCommentReplyAdapter.isAuthorMode;
    }

    public static String getFromPage(DynamicCommentReplyAdapter dynamicCommentReplyAdapter) {
        return dynamicCommentReplyAdapter.fromPage;
    }

    public static DetailInfoBean getDetailInfo(DynamicCommentReplyAdapter dynamicCommentReplyAdapter) {
        return dynamicCommentReplyAdapter.detailInfo;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Static entry used by the long-press listener; it returns isRapidClick's answer for the given
     * adapter.
     */
    public static boolean checkRapidClick(DynamicCommentReplyAdapter dynamicCommentReplyAdapter) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dynamicCommentReplyAdapter}, null, patchRedirect, true, 7129,
                new Class[]{DynamicCommentReplyAdapter.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }

        return dynamicCommentReplyAdapter.isRapidClick();
    }

    /**
     * Treats a press as rapid when it comes less than 1000 ms after the last accepted press.
     * Example: presses at 0 ms, 400 ms and 1200 ms give false, true and false, because a rapid
     * press does not move lastClickTime.
     */
    private boolean isRapidClick() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7126,
                new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }

        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A zero or negative difference, such as two presses in the same millisecond or a clock
        // moved back, counts as not rapid and resets the timestamp.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Starts at 0, so the first press is measured against the epoch and is never rapid.
     */
    private long lastClickTime;
}

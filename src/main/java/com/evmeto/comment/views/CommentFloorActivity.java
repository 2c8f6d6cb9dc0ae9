/*
 * Shows one comment as a header row with its paged replies below it, and lets the user like, copy,
 * reply to, report and delete these rows. onCreate reads the ids from the launch intent, builds
 * the list, subscribes to a shared CommentViewModel and then loads page 1. On page 1,
 * loadSingleComment feeds showFloorComment, which requests the first reply page; showReply then
 * puts those replies after the header row at index 0. Pull-to-refresh resets the page counter to 1
 * and pull-up increments it. The anonymous listeners reach the activity's state through the static
 * helpers ending in For and Of, and every presenter or ViewModel result is applied to the shared
 * items list followed by an adapter notify.
 */
package com.evmeto.comment.views;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalroro.tribe.actionSheet.CommonActionSheet;
import com.dalroro.tribe.actionSheet.ItemClickListener;
import com.dalroro.tribe.alert.CommonAlertDialog;
import com.evmeto.comment.CommentManager;
import com.evmeto.comment.CommentStoreOwner;
import com.evmeto.comment.CommentViewModel;
import com.evmeto.comment.LikeResultBean;
import com.evmeto.comment.R;
import com.evmeto.comment.ReplyDeleteHeaderBean;
import com.evmeto.comment.ReplyDeleteResultBean;
import com.evmeto.comment.ReplyResultBean;
import com.evmeto.comment.adapter.viewholder.CurrencyParentItem;
import com.evmeto.comment.adapter.viewholder.FloorHeaderItem;
import com.evmeto.comment.adapter.viewholder.FloorPostItem;
import com.evmeto.comment.bean.CommentInfo;
import com.evmeto.comment.bean.CurrencyBean;
import com.evmeto.comment.bean.ReportCommentBean;
import com.evmeto.comment.data.LoginUserManager;
import com.evmeto.comment.dots.CommentDots;
import com.evmeto.comment.listener.BaseItemMultiClickListener;
import com.evmeto.comment.model.CommentItemBean;
import com.evmeto.comment.model.CommentReplyBean;
import com.evmeto.comment.model.CommentReplyItemBean;
import com.evmeto.comment.presenter.CommentFloorPresenter;
import com.evmeto.comment.presenter.CommentLikePresenter;
import com.evmeto.comment.presenter.iview.CommentFloorView;
import com.evmeto.comment.presenter.iview.CommentLikeView;
import com.evmeto.comment.utils.AnonymousUtils;
import com.evmeto.comment.utils.ReportUtil;
import com.evmeto.comment.views.pullfooter.CommentPullFooter;
import com.evmeto.comment.widget.ToastDialog;
import com.evmeto.comment.widget.multitypeadapter.MultiTypeAdapter;
import com.evmeto.comment.widget.multitypeadapter.base.OnItemClickListener;
import com.evmeto.commentbridge.callback.IPublisherCallBack;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.libpullupanddown.DYRefreshLayout;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.gartania.CircleLoadingHeader;
import com.evmeto.previewimage.module_image_preview.views.ImagePreviewActivity;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.orhanobut.logger.MasterLog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dranorex.DYStatusView;
import com.dranorex.im.component.face.FaceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as its own click, item-click, multi-click, refresh, load-more and retry listener, and as
 * the view for both presenters, so every user action and every load result lands in one of the
 * methods of this class.
 */
public class CommentFloorActivity extends BaseFragmentActivity implements View.OnClickListener, OnItemClickListener
        , CommentFloorView, BaseItemMultiClickListener, CommentLikeView, OnRefreshListener,
        OnLoadMoreListener, DYStatusView.ErrorEventListener {
    /**
     * Every method passes this field and its own method number to PatchProxy.proxy; when the
     * returned result reports isSupport, the method stops without running its own body.
     */
    public static PatchRedirect patchRedirect;
    public RecyclerView recyclerView;
    public TextView toolbarTitle;
    /**
     * A 1-based page counter: 1 means the header comment is fetched first, and higher values fetch
     * only replies. It is raised in onLoadMore and set back to 1 in onRefresh and reloadFirstPage.
     */
    public int page = 1;
    public MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * These are the rows handed to the adapter. Once loaded, index 0 holds the header
     * CommentItemBean and the rest are CommentReplyItemBean rows; several methods cast index 0 to
     * CommentItemBean, so that order must hold whenever replies are shown.
     */
    public ArrayList<Object> items = new ArrayList<>();
    public LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    /**
     * These ids are filled from the launch intent in initLocalData and passed to every presenter
     * call, publisher launch and report.
     */
    public String commentId;
    public String feedId;
    public String postUid;
    /**
     * newsId keeps "0" when the launch intent carries no news_id extra.
     */
    public String newsId = "0";
    public CommentFloorPresenter floorPresenter;
    public CommentLikePresenter likePresenter;
    public DetailInfoBean detailInfo;
    public TextView commentHintView;
    public ImageView emojiIcon;
    public FrameLayout commitBar;
    /**
     * This is the header comment from the last showFloorComment. It stays null until page 1 has
     * loaded, and the copy, reply, report, hint and commit-bar code reads it.
     */
    public CommentItemBean floorComment;
    public DYRefreshLayout refreshLayout;
    public DYStatusView statusView;
    /**
     * The loading dialog is shown when a delete request starts and stays up until one of the
     * delete result methods dismisses it.
     */
    public ToastDialog loadingDialog;
    /**
     * Holds the callback this activity last put into the static CommentManager.publisherCallBack,
     * so onDestroy can clear that static slot only while it still holds this activity's callback.
     */
    private IPublisherCallBack boundPublisherCallBack;

    /**
     * Any new value from the shared comment-text LiveData reloads page 1 from the server; the
     * string itself is not read.
     */
    public Observer<String> commentObserver     = new Observer<String>() {
        public static PatchRedirect patchRedirect;

        @Override
        public void onChanged(String comment) {
            if (PatchProxy.proxy(new Object[]{comment}, this, patchRedirect, false, 6950, new Class[]{Object.class}, Void.TYPE).isSupport) {
                return;
            }
            onCommentChanged(comment);
        }

        // onChanged forwards here, and each of the two runs its own PatchProxy check before the
        // activity is refreshed.
        public void onCommentChanged(String comment) {
            if (PatchProxy.proxy(new Object[]{comment}, this, patchRedirect, false, 6949, new Class[]{String.class}, Void.TYPE).isSupport) {
                return;
            }
            CommentFloorActivity.onViewModelRefresh(CommentFloorActivity.this);
        }
    };
    /**
     * A posted reply result is appended to the list locally through addReply instead of triggering
     * a reload.
     */
    public Observer<ReplyResultBean> replyObserver     = new Observer<ReplyResultBean>() {
        public static PatchRedirect patchRedirect;

        @Override
        public void onChanged(ReplyResultBean comment) {
            if (PatchProxy.proxy(new Object[]{comment}, this, patchRedirect, false, 6803, new Class[]{Object.class}, Void.TYPE).isSupport) {
                return;
            }
            onReplyChanged(comment);
        }

        public void onReplyChanged(ReplyResultBean comment) {
            if (PatchProxy.proxy(new Object[]{comment}, this, patchRedirect, false, 6802, new Class[]{ReplyResultBean.class}, Void.TYPE).isSupport) {
                return;
            }
            CommentFloorActivity.onReplyResult(CommentFloorActivity.this, comment);
        }
    };
    public static final int    FLAG_FIRST                          = 1;
    public static final int    FLAG_SECOND                         = 2;

    /**
     * Static bridges like this one let the anonymous observers and listeners call private members
     * of the activity; each runs its own PatchProxy check before delegating.
     */
    public static void onViewModelRefresh(CommentFloorActivity commentFloorActivity) {
        if (PatchProxy.proxy(new Object[]{commentFloorActivity}, null, patchRedirect, true, 7049, new Class[]{CommentFloorActivity.class}, Void.TYPE).isSupport) {
            return;
        }
        commentFloorActivity.reloadFirstPage();
    }

    public static void onReplyResult(CommentFloorActivity commentFloorActivity, ReplyResultBean replyResultBean) {
        if (PatchProxy.proxy(new Object[]{commentFloorActivity, replyResultBean}, null, patchRedirect, true, 7050, new Class[]{CommentFloorActivity.class, ReplyResultBean.class}, Void.TYPE).isSupport) {
            return;
        }
        commentFloorActivity.addReply(replyResultBean);
    }

    /**
     * These getters are read when a listener fires, so they return the field values at tap time,
     * not the values from when the listener was built.
     */
    public static String feedIdOf(CommentFloorActivity commentFloorActivity) {
        return commentFloorActivity.feedId;
    }

    public static String postUidOf(CommentFloorActivity commentFloorActivity) {
        return commentFloorActivity.postUid;
    }

    public static String newsIdOf(CommentFloorActivity commentFloorActivity) {
        return commentFloorActivity.newsId;
    }

    public static DetailInfoBean detailInfoOf(CommentFloorActivity commentFloorActivity) {
        return commentFloorActivity.detailInfo;
    }

    public static void bindPublisherCallbackFor(CommentFloorActivity commentFloorActivity) {
        if (PatchProxy.proxy(new Object[]{commentFloorActivity}, null, patchRedirect, true, 7045, new Class[]{CommentFloorActivity.class}, Void.TYPE).isSupport) {
            return;
        }
        commentFloorActivity.bindPublisherCallback();
    }

    /**
     * The int arguments are boxed for the PatchProxy call. clickSection is 1 when the action sheet
     * was built for the header row and 2 when it was built for a reply.
     */
    public static void showDeleteConfirmFor(CommentFloorActivity commentFloorActivity, int position, int clickSection) {
        Object[] args = new Object[]{commentFloorActivity, new Integer(position), new Integer(clickSection)};
        Class[] argTypes = new Class[3];
        argTypes[0] = CommentFloorActivity.class;
        argTypes[1] = Integer.TYPE;
        argTypes[2] = Integer.TYPE;
        if (PatchProxy.proxy(args, null, patchRedirect, true, 7046, argTypes, Void.TYPE).isSupport) {
            return;
        }
        commentFloorActivity.showDeleteConfirm(position, clickSection);
    }

    public static TextView commentHintViewOf(CommentFloorActivity commentFloorActivity) {
        return commentFloorActivity.commentHintView;
    }

    public static ArrayList itemsOf(CommentFloorActivity commentFloorActivity) {
        return commentFloorActivity.items;
    }

    /**
     * The presenter is asked to act on the whole floor by feedId, commentId and postUid, and the
     * dialog shown first blocks further taps until a result arrives.
     */
    private void deleteFloor(boolean deleteOnly) {
        if (PatchProxy.proxy(new Object[]{new Byte(deleteOnly ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 7024, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        loadingDialog.show();
        floorPresenter.submitCommentAction(feedId, commentId, postUid, deleteOnly);
    }

    private void deleteReply(int position, boolean deleteOnly) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), new Byte(deleteOnly ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 7025, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        loadingDialog.show();
        // The row at position must be a CommentReplyItemBean or this cast fails; its replyId, its
        // commentId and the position all go to the presenter.
        CommentReplyItemBean commentReplyItemBean = (CommentReplyItemBean) items.get(position);
        floorPresenter.requestCommentOperation(commentReplyItemBean.replyId, commentReplyItemBean.commentId, feedId, position, deleteOnly);
    }

    private void showDeleteConfirm(final int position, final int clickSection) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), new Integer(clickSection)}, this, patchRedirect, false, 7023, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        CommonAlertDialog commonAlertDialog = new CommonAlertDialog(this);
        // Section 1 (the header) gets a title and an explanatory message, while section 2 (a
        // reply) gets only a title; any other value leaves the dialog without a title.
        if (clickSection == 1) {
            commonAlertDialog.setTitle(R.string.delete_tip_confirm);
            commonAlertDialog.showMessageRes(R.string.delete_tip_text);
        } else if (clickSection == 2) {
            commonAlertDialog.setTitle(R.string.delete_reply_tip_confirm);
        }
        commonAlertDialog.showPositiveButtonRes(R.string.confirm_button_text);
        commonAlertDialog.setNegativeTextRes(R.string.cancel_button_text);
        commonAlertDialog.setEventCallBack(new CommonAlertDialog.EventCallBack() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onPositiveClick() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6837, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // The row type is checked again when the user confirms, so the delete target is
                // whatever sits at position at that moment; this dialog always passes deleteOnly
                // as true.
                if (CommentFloorActivity.itemsOf(CommentFloorActivity.this).get(position) instanceof CommentItemBean) {
                    CommentFloorActivity.deleteFloorFor(CommentFloorActivity.this, true);
                } else if (CommentFloorActivity.itemsOf(CommentFloorActivity.this).get(position) instanceof CommentReplyItemBean) {
                    CommentFloorActivity.deleteReplyFor(CommentFloorActivity.this, position, true);
                }
            }

            @Override
            public void onNegativeClick() {
            }
        });
        commonAlertDialog.setCanceledOnTouchOutside(true);
        commonAlertDialog.show();
    }

    // Drops replies already shown so a newly loaded page does not list them twice.
    private void removeDuplicateReplies(List<CommentReplyItemBean> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, 7035, new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        // Every existing reply whose commentId matches the commentId of any incoming reply is
        // collected, then all of them are removed at once, so the incoming copy replaces the old
        // one. For example, if items holds replies a and b and the list holds b and c, the old b
        // is dropped and showReply then appends b and c. Only CommentReplyItemBean rows are
        // checked, so the header row is never removed.
        ArrayList duplicates = new ArrayList();
        Iterator<Object> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (item instanceof CommentReplyItemBean) {
                CommentReplyItemBean commentReplyItemBean = (CommentReplyItemBean) item;
                Iterator<CommentReplyItemBean> replyIterator = list.iterator();
                while (replyIterator.hasNext()) {
                    CommentReplyItemBean reply = replyIterator.next();
                    if (commentReplyItemBean.commentId.equals(reply.commentId)) {
                        duplicates.add(item);
                    }
                }
            }
        }
        this.items.removeAll(duplicates);
    }

    private void loadComments() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7015, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Page 1 starts with the single header comment, whose arrival in showFloorComment triggers
        // the first reply page. Later pages go straight to loadReplyList with a trailing 1, where
        // showFloorComment passes 0.
        if (this.page == 1) {
            this.floorPresenter.loadSingleComment(this.feedId, this.postUid, this.commentId, this.newsId);
        } else {
            this.floorPresenter.loadReplyList(this.feedId, this.postUid, this.commentId, this.page, this.newsId, 1);
        }
    }

    private void bindPublisherCallback() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7022, new Class[0], Void.TYPE).isSupport) {
            // This is called right after the publisher screen is opened. The callback renders the
            // published text, emoji included, into the hint view at the bottom of this screen.
            // Assigning the static slot and boundPublisherCallBack in one statement keeps them the
            // same object for the check in onDestroy.
            CommentManager.publisherCallBack = this.boundPublisherCallBack = new IPublisherCallBack() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onPublish(String text) {
                    if (!PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 6809, new Class[]{String.class}, Void.TYPE).isSupport) {
                        FaceManager.renderEmoji(CommentFloorActivity.commentHintViewOf(CommentFloorActivity.this), text, false);
                    }
                }
            };
        }
    }

    private void observeViewModel() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7012, new Class[0], Void.TYPE).isSupport) {
            // The ViewModel comes from the process-wide CommentStoreOwner rather than from this
            // activity, so its LiveData is shared with other comment screens. observeForever is
            // not tied to a lifecycle, which is why onDestroy must remove both observers;
            // otherwise they would keep this activity referenced after it closes.
            ViewModelProvider viewModelProvider = new ViewModelProvider(CommentStoreOwner.INSTANCE);
            viewModelProvider.get(CommentViewModel.class).getCommentTextLiveData().observeForever(this.commentObserver);
            viewModelProvider.get(CommentViewModel.class).getReplyResultLiveData().observeForever(this.replyObserver);
        }
    }

    private void reloadFirstPage() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7042, new Class[0], Void.TYPE).isSupport) {
            // Resetting to page 1 makes loadComments fetch the header again, and showReply later
            // clears items before rebuilding, so rows are not listed twice.
            this.page = 1;
            this.statusView.showLoading();
            loadComments();
        }
    }

    private void addReply(ReplyResultBean replyResultBean) {
        if (!PatchProxy.proxy(new Object[]{replyResultBean}, this, patchRedirect, false, 7043, new Class[]{ReplyResultBean.class}, Void.TYPE).isSupport) {
            // The new reply goes to the end of the list without a reload. It is also checked
            // against later pages by removeDuplicateReplies, so it is not shown twice when that
            // page loads.
            this.items.add(replyResultBean.getCommentReplyItemBean());
            // The header's reply count is a string: "5" is parsed, incremented and stored as "6",
            // and the toolbar then shows 6 followed by the reply suffix. When index 0 is not a
            // header, this step is skipped but the reply is still appended.
            if (this.items.size() > 0 && (this.items.get(0) instanceof CommentItemBean)) {
                ((CommentItemBean) this.items.get(0)).replies = String.valueOf(DYNumberUtils.parseInt(((CommentItemBean) this.items.get(0)).replies) + 1);
                this.toolbarTitle.setText(((CommentItemBean) this.items.get(0)).replies + "条回复");
            }
            this.adapter.notifyDataSetChanged();
            // The scroll targets the last index, which is the row just appended.
            this.recyclerView.smoothScrollToPosition(this.items.size() - 1);
        }
    }

    /**
     * Builds a sheet for the row at position. Header rows and reply rows each get copy and reply,
     * a report item only when the row's author differs from the current uid, and delete only when
     * mine is true. Every action and the cancel button first send a dot with a code: my1/other1
     * for copy, my2/other2 for reply, other3 for report, my3 for delete and "0" for cancel.
     */
    private void showItemActionSheet(final int position, final boolean mine, final boolean flag) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), new Byte(mine ? (byte) 1 : (byte) 0), new Byte(flag ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 7020, new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        CommonActionSheet commonActionSheet = new CommonActionSheet(this);
        if (this.items.get(position) instanceof CommentItemBean) {
            // The sheet title joins the author's display name and the comment text, parsed so that
            // emoji render.
            commonActionSheet.addTitleWithListener(FaceManager.parseEmojiText(AnonymousUtils.getDisplayName(this.floorComment.user) + "：" + this.floorComment.content), null);
            commonActionSheet.addItem("复制", new ItemClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7190, new Class[0], Void.TYPE).isSupport) {
                        // The copied text is read from floorComment at tap time and placed on the
                        // clipboard through the application context.
                        CommentFloorActivity.reportCommentDotFor(CommentFloorActivity.this, mine ? "my1" : "other1", position);
                        ((ClipboardManager) CommentManager.appContext.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, CommentFloorActivity.floorCommentOf(CommentFloorActivity.this).content));
                        ToastUtils.showResToast(R.string.comment_has_copy_tip);
                    }
                }
            });
            commonActionSheet.addItem("回复", new ItemClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7228, new Class[0], Void.TYPE).isSupport) {
                        CommentFloorActivity.reportCommentDotFor(CommentFloorActivity.this, mine ? "my2" : "other2", position);
                        // Offline taps only show a toast. Online taps open the publisher as a
                        // reply to the header, passing 1 where a reply to a reply passes 2, and
                        // then install the publisher callback.
                        if (DYNetUtils.isNetworkAvailable()) {
                            CommentPublisherActivity.startReplyToComment(CommentFloorActivity.this, CommentFloorActivity.feedIdOf(CommentFloorActivity.this), CommentFloorActivity.floorCommentOf(CommentFloorActivity.this).commentId, CommentFloorActivity.postUidOf(CommentFloorActivity.this), 0, AnonymousUtils.getDisplayName(CommentFloorActivity.floorCommentOf(CommentFloorActivity.this).user), 1, CommentFloorActivity.newsIdOf(CommentFloorActivity.this), CommentFloorActivity.detailInfoOf(CommentFloorActivity.this));
                            CommentFloorActivity.bindPublisherCallbackFor(CommentFloorActivity.this);
                            return;
                        }
                        ToastUtils.showResToast(R.string.NoConnect);
                    }
                }
            });
            if (!TextUtils.equals(UserInfoManager.getInstance().getUid(), this.floorComment.user.uid)) {
                commonActionSheet.addItem("举报", new ItemClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onClick() {
                        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7104, new Class[0], Void.TYPE).isSupport) {
                            CommentFloorActivity.reportCommentDotFor(CommentFloorActivity.this, "other3", position);
                            // Reporting requires login, otherwise only CommentManager.requestLogin
                            // is called. A header report uses type 3 and carries the header's id,
                            // content and feedId as the relate id.
                            if (LoginUserManager.getInstance().isLogin()) {
                                ReportCommentBean reportCommentBean = new ReportCommentBean();
                                reportCommentBean.setType(3);
                                reportCommentBean.setUserInfo(CommentFloorActivity.floorCommentOf(CommentFloorActivity.this).user);
                                CommentInfo commentInfo = new CommentInfo();
                                commentInfo.setCommentId(CommentFloorActivity.floorCommentOf(CommentFloorActivity.this).commentId);
                                commentInfo.setContent(CommentFloorActivity.floorCommentOf(CommentFloorActivity.this).content);
                                commentInfo.setRelateId(CommentFloorActivity.feedIdOf(CommentFloorActivity.this));
                                reportCommentBean.setCommentInfo(commentInfo);
                                ReportUtil.reportComment(CommentManager.appContext, reportCommentBean);
                                return;
                            }
                            CommentManager.requestLogin();
                        }
                    }
                });
            }
            if (mine) {
                commonActionSheet.addItem("删除", new ItemClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onClick() {
                        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6644, new Class[0], Void.TYPE).isSupport) {
                            CommentFloorActivity.reportCommentDotFor(CommentFloorActivity.this, "my3", position);
                            if (LoginUserManager.getInstance().isLogin()) {
                                // Delete checks login first, then network, and only then asks for
                                // confirmation with section 1.
                                if (DYNetUtils.isNetworkAvailable()) {
                                    CommentFloorActivity.showDeleteConfirmFor(CommentFloorActivity.this, position, 1);
                                } else {
                                    ToastUtils.showResToast(R.string.NoConnect);
                                }
                            } else {
                                CommentManager.requestLogin();
                            }
                        }
                    }
                });
            }
        } else if (this.items.get(position) instanceof CommentReplyItemBean) {
            // This is final so the listeners below keep this row's data even if items changes
            // before a tap.
            final CommentReplyItemBean commentReplyItemBean = (CommentReplyItemBean) this.items.get(position);
            commonActionSheet.addTitleWithListener(FaceManager.parseEmojiText(AnonymousUtils.getDisplayName(commentReplyItemBean.userInfo) + "：" + commentReplyItemBean.content), null);
            commonActionSheet.addItem("复制", new ItemClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6747, new Class[0], Void.TYPE).isSupport) {
                        CommentFloorActivity.reportCommentDotFor(CommentFloorActivity.this, mine ? "my1" : "other1", position);
                        ((ClipboardManager) CommentManager.appContext.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, commentReplyItemBean.content));
                        ToastUtils.showResToast(R.string.comment_has_copy_tip);
                    }
                }
            });
            commonActionSheet.addItem("回复", new ItemClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6796, new Class[0], Void.TYPE).isSupport) {
                        CommentFloorActivity.reportCommentDotFor(CommentFloorActivity.this, mine ? "my2" : "other2", position);
                        if (DYNetUtils.isNetworkAvailable()) {
                            CommentFloorActivity commentFloorActivity = CommentFloorActivity.this;
                            // A reply to a reply passes this row's commentId, replyId, author name
                            // and content so the publisher can address that reply.
                            CommentPublisherActivity.startReplyToReply(commentFloorActivity, CommentFloorActivity.feedIdOf(commentFloorActivity), CommentFloorActivity.postUidOf(CommentFloorActivity.this), commentReplyItemBean.commentId, 0, commentReplyItemBean.replyId, AnonymousUtils.getDisplayName(commentReplyItemBean.userInfo), commentReplyItemBean.content, 2, CommentFloorActivity.newsIdOf(CommentFloorActivity.this), CommentFloorActivity.detailInfoOf(CommentFloorActivity.this));
                            CommentFloorActivity.bindPublisherCallbackFor(CommentFloorActivity.this);
                            return;
                        }
                        ToastUtils.showResToast(R.string.NoConnect);
                    }
                }
            });
            if (!TextUtils.equals(UserInfoManager.getInstance().getUid(), commentReplyItemBean.userInfo.uid)) {
                commonActionSheet.addItem("举报", new ItemClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onClick() {
                        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6958, new Class[0], Void.TYPE).isSupport) {
                            CommentFloorActivity.reportCommentDotFor(CommentFloorActivity.this, "other3", position);
                            if (LoginUserManager.getInstance().isLogin()) {
                                ReportCommentBean reportCommentBean = new ReportCommentBean();
                                // A reply report uses type 4 and carries both the replyId and the
                                // commentId of the row.
                                reportCommentBean.setType(4);
                                reportCommentBean.setUserInfo(commentReplyItemBean.userInfo);
                                CommentInfo commentInfo = new CommentInfo();
                                commentInfo.setCommentId(commentReplyItemBean.replyId);
                                commentInfo.setReplyId(commentReplyItemBean.commentId);
                                commentInfo.setContent(commentReplyItemBean.content);
                                commentInfo.setRelateId(CommentFloorActivity.feedIdOf(CommentFloorActivity.this));
                                reportCommentBean.setCommentInfo(commentInfo);
                                ReportUtil.reportComment(CommentManager.appContext, reportCommentBean);
                                return;
                            }
                            CommentManager.requestLogin();
                        }
                    }
                });
            }
            if (mine) {
                commonActionSheet.addItem("删除", new ItemClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onClick() {
                        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6946, new Class[0], Void.TYPE).isSupport) {
                            CommentFloorActivity.reportCommentDotFor(CommentFloorActivity.this, "my3", position);
                            if (LoginUserManager.getInstance().isLogin()) {
                                if (DYNetUtils.isNetworkAvailable()) {
                                    // Section 2 tells showDeleteConfirm to use the reply-delete
                                    // title.
                                    CommentFloorActivity.showDeleteConfirmFor(CommentFloorActivity.this, position, 2);
                                } else {
                                    ToastUtils.showResToast(R.string.NoConnect);
                                }
                            } else {
                                CommentManager.requestLogin();
                            }
                        }
                    }
                });
            }
        }
        commonActionSheet.setCancelListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 6839, new Class[]{View.class}, Void.TYPE).isSupport) {
                    // Dismissing the sheet with cancel still sends a dot with action "0" for this
                    // row.
                    CommentFloorActivity.reportCommentDotFor(CommentFloorActivity.this, "0", position);
                }
            }
        });
        commonActionSheet.show();
    }

    public static void launch(Context context, String commentId, String feedId, String postUid, String newsId, DetailInfoBean detailInfoBean) {
        if (PatchProxy.proxy(new Object[]{context, commentId, feedId, postUid, newsId, detailInfoBean}, null, patchRedirect, true, 7019, new Class[]{Context.class, String.class, String.class, String.class, String.class, DetailInfoBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // The extra keys here must match the ones read in initLocalData; detailInfoBean travels as
        // a Serializable extra.
        Intent intent = new Intent(context, CommentFloorActivity.class);
        intent.putExtra("feed_id", feedId);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("post_uid_id", postUid);
        intent.putExtra("news_id", newsId);
        intent.putExtra("detailInfo", detailInfoBean);
        // Android requires Intent.FLAG_ACTIVITY_NEW_TASK when starting an
        // activity from a context that is not an Activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void reportCommentDot(String action, int position) {
        if (PatchProxy.proxy(new Object[]{action, new Integer(position)}, this, patchRedirect, false, 7021, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Nothing is sent unless detailInfo and its universityInfo are present, because the dot
        // needs the nid, contentId, yid and recDotType fields from them.
        if (this.detailInfo == null || this.detailInfo.universityInfo == null) {
            return;
        }
        String itemCommentId = "";
        // For a reply row the dot uses its commentId, not its replyId; any other row type sends an
        // empty id.
        if (this.items.get(position) instanceof CommentItemBean) {
            itemCommentId = ((CommentItemBean) this.items.get(position)).commentId;
        } else if (this.items.get(position) instanceof CommentReplyItemBean) {
            itemCommentId = ((CommentReplyItemBean) this.items.get(position)).commentId;
        }
        DetailInfoBean detailInfoBean = this.detailInfo;
        CommentDots.chooseComment(action, itemCommentId, detailInfoBean.nid, detailInfoBean.contentId, detailInfoBean.universityInfo.yid, detailInfoBean.recDotType);
    }

    @Override
    public boolean isAnimationEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 7010, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            // The order matters here. Presenters are attached before any load, initLocalData fills
            // the ids that initView hands to the row binders, and loadComments comes last, after
            // every view its callbacks touch exists.
            super.onCreate(bundle);
            setContentView(R.layout.comment_activity_list);
            setStatusBarImmerse(this, 0, true);
            this.floorPresenter = new CommentFloorPresenter();
            this.floorPresenter.attachView(this);
            this.likePresenter = new CommentLikePresenter();
            this.likePresenter.attachView(this);
            initLocalData();
            initView();
            observeViewModel();
            loadComments();
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7011, new Class[0], Void.TYPE).isSupport) {
            super.onDestroy();
            this.floorPresenter.detachView();
            // Both forever-observers are removed here. The static publisher callback is cleared
            // only if it is still this activity's, so a callback installed later by another screen
            // stays in place.
            ViewModelProvider viewModelProvider = new ViewModelProvider(CommentStoreOwner.INSTANCE);
            viewModelProvider.get(CommentViewModel.class).getCommentTextLiveData().removeObserver(this.commentObserver);
            viewModelProvider.get(CommentViewModel.class).getReplyResultLiveData().removeObserver(this.replyObserver);
            if (CommentManager.publisherCallBack == this.boundPublisherCallBack) {
                CommentManager.publisherCallBack = null;
            }
        }
    }

    private void initLocalData() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7013, new Class[0], Void.TYPE).isSupport) {
            Intent intent = getIntent();
            // Each field is overwritten only when its extra is present, so missing extras leave
            // null ids, or "0" for newsId, and detailInfo is set only when the extra really is a
            // DetailInfoBean.
            if (intent != null) {
                if (intent.getStringExtra("comment_id") != null) {
                    this.commentId = intent.getStringExtra("comment_id");
                }
                if (intent.getStringExtra("feed_id") != null) {
                    this.feedId = intent.getStringExtra("feed_id");
                }
                if (intent.getStringExtra("post_uid_id") != null) {
                    this.postUid = intent.getStringExtra("post_uid_id");
                }
                if (intent.getStringExtra("news_id") != null) {
                    this.newsId = intent.getStringExtra("news_id");
                }
                if (intent.getSerializableExtra("detailInfo") instanceof DetailInfoBean) {
                    this.detailInfo = (DetailInfoBean) intent.getSerializableExtra("detailInfo");
                }
            }
        }
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7014, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Views are looked up from comment_activity_list, and the toolbar shows a plain reply
        // title until showFloorComment replaces it with the count.
        this.commentHintView = (TextView) findViewById(R.id.floor_text_comment);
        this.emojiIcon = (ImageView) findViewById(R.id.floor_text_comment_emoji_icon);
        this.toolbarTitle = (TextView) findViewById(R.id.comment_toolbar_title);
        this.toolbarTitle.setText("回复");
        this.statusView = (DYStatusView) findViewById(R.id.state_layout);
        this.refreshLayout = (DYRefreshLayout) findViewById(R.id.comment_refresh_layout);
        CircleLoadingHeader circleLoadingHeader = new CircleLoadingHeader(this);
        this.refreshLayout.setRefreshHeader(circleLoadingHeader);
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setOnLoadMoreListener(this);
        this.statusView.setErrorListener(this);
        // The refresh layout reports pull-down and pull-up to this activity, and the status view's
        // error retry reaches onRetryClick.
        this.refreshLayout.setRefreshFooter(new CommentPullFooter(this));
        this.refreshLayout.setEnableOverScrollDrag(true);
        this.refreshLayout.setEnableRefresh(true);
        this.refreshLayout.setEnableOverScrollBounce(true);
        this.statusView.showLoading();
        // The header and reply binders receive postUid, feedId, commentId, newsId and detailInfo
        // at registration, so initLocalData must have run before this point.
        this.adapter.register(CurrencyBean.class, new CurrencyParentItem());
        this.adapter.register(CommentItemBean.class, new FloorHeaderItem(this, this, this.postUid, this.feedId, this.commentId, this.newsId, this.detailInfo));
        this.adapter.register(CommentReplyItemBean.class, new FloorPostItem(this, this, this.postUid, this.feedId, this.commentId, this.newsId, this.detailInfo));
        // items is handed to the adapter once here; all later changes are made on items and
        // followed by a notify call.
        this.adapter.setItems(this.items);
        this.adapter.setClickListener(this);
        this.recyclerView = (RecyclerView) findViewById(R.id.comment_load_more_rec);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // With no item animator, updates such as changed like counts redraw without change
        // animations.
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.setAdapter(this.adapter);
        this.commitBar = (FrameLayout) findViewById(R.id.floor_commit_bar);
        ((ImageView) findViewById(R.id.comment_toolbar_back)).setOnClickListener(this);
        this.commitBar.setOnClickListener(this);
        this.emojiIcon.setOnClickListener(this);
        this.loadingDialog = new ToastDialog.Builder(this).build();
    }

    public static void reportCommentDotFor(CommentFloorActivity commentFloorActivity, String action, int position) {
        if (PatchProxy.proxy(new Object[]{commentFloorActivity, action, new Integer(position)}, null, patchRedirect, true, 7044, new Class[]{CommentFloorActivity.class, String.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        commentFloorActivity.reportCommentDot(action, position);
    }

    public static CommentItemBean floorCommentOf(CommentFloorActivity commentFloorActivity) {
        return commentFloorActivity.floorComment;
    }

    public static void deleteFloorFor(CommentFloorActivity commentFloorActivity, boolean deleteOnly) {
        // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array.
        Object[] args = {commentFloorActivity, new Byte(deleteOnly ? (byte) 1 : (byte) 0)};
        if (!PatchProxy.proxy(args, null, patchRedirect, true, 7047, new Class[]{CommentFloorActivity.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            commentFloorActivity.deleteFloor(deleteOnly);
        }
    }

    public static void deleteReplyFor(CommentFloorActivity commentFloorActivity, int position, boolean deleteOnly) {
        Object[] args = {commentFloorActivity, new Integer(position), new Byte(deleteOnly ? (byte) 1 : (byte) 0)};
        if (!PatchProxy.proxy(args, null, patchRedirect, true, 7048, new Class[]{CommentFloorActivity.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            commentFloorActivity.deleteReply(position, deleteOnly);
        }
    }

    /**
     * This only shows the server message as a toast; counts and like state are changed in
     * updateLikeState.
     */
    @Override
    public void onLikeResult(boolean liked, int position, String message, int code) {
        if (!PatchProxy.proxy(new Object[]{new Byte(liked ? (byte) 1 : (byte) 0), new Integer(position), message, new Integer(code)}, this, patchRedirect, false, 7033, new Class[]{Boolean.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupport) {
            ToastUtils.showTextToast(message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Closes the loading dialog and shows a failure toast: true selects the plain delete-failed
     * text, and false the ban-and-delete-failed text.
     */
    @Override
    public void setRefreshing(boolean deleteOnly) {
        if (!PatchProxy.proxy(new Object[]{new Byte(deleteOnly ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 7038, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            this.loadingDialog.dismiss();
            if (deleteOnly) {
                ToastUtils.showTextToast("删除失败", Toast.LENGTH_SHORT);
            } else {
                ToastUtils.showTextToast("封禁&删除失败", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void showFloorCount(int errorCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, patchRedirect, false, 7031, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The three listed codes close the screen. finish does not return early, so the lines
        // below still run.
        if (errorCode == 3001 || errorCode == 3101 || errorCode == 1001) {
            finish();
        }
        // The commit bar is hidden on every load error, page 1 or not.
        this.commitBar.setVisibility(View.GONE);
        // A failure on page 1 clears the list and shows the error view, whose retry calls
        // onRetryClick. A failure on a later page only ends the load-more animation as
        // unsuccessful.
        if (this.page == 1) {
            this.items.clear();
            this.adapter.notifyDataSetChanged();
            this.refreshLayout.finishRefresh();
            this.statusView.showErrorView();
            return;
        }
        this.refreshLayout.finishLoadMore(false);
    }

    /**
     * The list is cleared only when refresh is true; false does nothing.
     */
    public void clearItemsIfRefresh(boolean refresh) {
        if (!PatchProxy.proxy(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 7028, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport && refresh) {
            this.items.clear();
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * On page 1 the list is emptied and the no-more flag reset before the rows are rebuilt as the
     * header followed by the replies. For example, page 1 with 7 replies gives 8 rows and turns
     * off further loading. Page 2 with 20 replies appends 20 rows and leaves loading on. A null
     * body on page 1 still shows the header alone, while on later pages it only finishes the load.
     */
    @Override
    public void showReply(CommentReplyBean commentReplyBean) {
        if (!PatchProxy.proxy(new Object[]{commentReplyBean}, this, patchRedirect, false, 7034, new Class[]{CommentReplyBean.class}, Void.TYPE).isSupport) {
            if (this.page == 1) {
                this.items.clear();
                this.adapter.notifyDataSetChanged();
                this.refreshLayout.setNoMoreData(false);
                this.refreshLayout.finishRefresh();
            } else {
                this.refreshLayout.finishLoadMore();
            }
            if (commentReplyBean != null && commentReplyBean.list != null) {
                if (this.page == 1) {
                    this.statusView.hide();
                    // The header is added back here because the clear above removed it, so
                    // floorComment must already have been set by showFloorComment.
                    this.items.add(this.floorComment);
                }
                // Deduplicating before appending keeps a reply that addReply inserted locally from
                // being listed twice.
                removeDuplicateReplies(commentReplyBean.list);
                this.items.addAll(commentReplyBean.list);
                // A page shorter than 20 rows is treated as the last one, so pull-up stops asking
                // for more.
                if (commentReplyBean.list.size() < 20) {
                    this.refreshLayout.setNoMoreData(true);
                }
                this.adapter.notifyDataSetChanged();
                this.commitBar.setVisibility(View.VISIBLE);
            } else if (this.page == 1) {
                this.statusView.hide();
                this.items.add(this.floorComment);
                this.adapter.notifyDataSetChanged();
                this.commitBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showEmptyView() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7036, new Class[0], Void.TYPE).isSupport) {
            // Page 1 empties the list and hides the commit bar; later pages keep rows and leave the
            // bar visible.
            if (this.page == 1) {
                this.items.clear();
                this.adapter.notifyDataSetChanged();
                this.refreshLayout.finishRefresh();
                this.statusView.showErrorView();
                this.commitBar.setVisibility(View.GONE);
                return;
            }
            // A later page that comes back empty ends load-more as unsuccessful but keeps the
            // existing rows and the input bar.
            this.refreshLayout.finishLoadMore(false);
            this.commitBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Retry reloads whatever page the counter holds, not necessarily page 1.
     */
    @Override
    public void onRetryClick() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7041, new Class[0], Void.TYPE).isSupport) {
            this.statusView.showLoading();
            loadComments();
        }
    }

    /**
     * Closes the loading dialog and always shows the plain delete-failed toast.
     */
    @Override
    public void hideLoading() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7040, new Class[0], Void.TYPE).isSupport) {
            this.loadingDialog.dismiss();
            ToastUtils.showTextToast("删除失败", Toast.LENGTH_SHORT);
        }
    }

    /**
     * liked is the state before the tap, so the count moves the other way and isLike flips. For
     * example, likes "12" with liked true become 11 and isLike becomes "false". Positions outside
     * items are ignored.
     */
    @Override
    public void updateLikeState(boolean liked, int position) {
        if (!PatchProxy.proxy(new Object[]{new Byte(liked ? (byte) 1 : (byte) 0), new Integer(position)}, this, patchRedirect, false, 7032, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupport && position >= 0 && position < this.items.size()) {
            if (this.items.get(position) instanceof CommentItemBean) {
                CommentItemBean commentItemBean = (CommentItemBean) this.items.get(position);
                long likes = DYNumberUtils.parseLong(commentItemBean.likes);
                long newLikes = liked ? likes - 1L : likes + 1L;
                commentItemBean.likes = String.valueOf(newLikes);
                commentItemBean.isLike = String.valueOf(!liked);
                // Only header changes are published to the shared like LiveData, so observers of
                // the process-wide ViewModel see the new count and state for that comment id.
                new ViewModelProvider(CommentStoreOwner.INSTANCE).get(CommentViewModel.class).getLikeResultLiveData().setValue(new LikeResultBean(newLikes, !liked, ((CommentItemBean) this.items.get(position)).commentId));
            } else if (this.items.get(position) instanceof CommentReplyItemBean) {
                CommentReplyItemBean commentReplyItemBean = (CommentReplyItemBean) this.items.get(position);
                long replyLikes = DYNumberUtils.parseLong(commentReplyItemBean.likes);
                commentReplyItemBean.likes = String.valueOf(liked ? replyLikes - 1L : replyLikes + 1L);
                commentReplyItemBean.isLike = String.valueOf(!liked);
            }
            RecyclerView.Adapter currentAdapter = this.adapter;
            if (currentAdapter != null) {
                currentAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * The row at position must be a reply and index 0 must be the header for the casts to hold.
     * The reply stays in the list with placeholder deleted text and isDeleted set to 1. That flag
     * makes later taps and long presses on the row do nothing. The shared ViewModel then receives
     * feedId, the header's id and the reply's commentId.
     */
    @Override
    public void onFloorChanged(int position, boolean deleteOnly) {
        if (!PatchProxy.proxy(new Object[]{new Integer(position), new Byte(deleteOnly ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 7039, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            CommentReplyItemBean commentReplyItemBean = (CommentReplyItemBean) this.items.get(position);
            this.loadingDialog.dismiss();
            commentReplyItemBean.content = "该评论已删除";
            commentReplyItemBean.isDeleted = 1;
            this.adapter.notifyDataSetChanged();
            if (deleteOnly) {
                ToastUtils.showTextToast("评论已删除", Toast.LENGTH_SHORT);
            } else {
                ToastUtils.showTextToast("封禁&删除成功", Toast.LENGTH_SHORT);
            }
            new ViewModelProvider(CommentStoreOwner.INSTANCE).get(CommentViewModel.class).getReplyDeleteResultLiveData().setValue(new ReplyDeleteResultBean(this.feedId, ((CommentItemBean) this.items.get(0)).commentId, commentReplyItemBean.commentId));
        }
    }

    /**
     * Sets the header, the toolbar's reply count and the input hint, then requests replies for the
     * current page with a trailing 0. The list itself is filled later in showReply, and a null
     * header ends the refresh and shows the error view.
     */
    @Override
    public void showFloorComment(CommentItemBean commentItemBean) {
        if (!PatchProxy.proxy(new Object[]{commentItemBean}, this, patchRedirect, false, 7030, new Class[]{CommentItemBean.class}, Void.TYPE).isSupport) {
            if (commentItemBean != null) {
                this.refreshLayout.setEnableRefresh(true);
                this.floorComment = commentItemBean;
                this.toolbarTitle.setText(commentItemBean.replies + "条回复");
                this.commentHintView.setHint(String.format("回复%s:", AnonymousUtils.getDisplayName(this.floorComment.user)));
                this.floorPresenter.loadReplyList(this.feedId, this.postUid, this.commentId, this.page, this.newsId, 0);
                return;
            }
            this.refreshLayout.finishRefresh();
            this.statusView.showErrorView();
        }
    }

    /**
     * Handles a successful delete of the whole floor. The toast text follows the flag, and the
     * header row is marked deleted in place. Its id is then posted to the shared ViewModel; when
     * index 0 is not a header, null is posted as the id.
     */
    @Override
    public void setLoadMoreEnabled(boolean deleteOnly) {
        if (!PatchProxy.proxy(new Object[]{new Byte(deleteOnly ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 7037, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            this.loadingDialog.dismiss();
            if (deleteOnly) {
                ToastUtils.showTextToast("评论已删除", Toast.LENGTH_SHORT);
            } else {
                ToastUtils.showTextToast("封禁&删除成功", Toast.LENGTH_SHORT);
            }
            String deletedCommentId = null;
            if (this.items.get(0) instanceof CommentItemBean) {
                CommentItemBean commentItemBean = (CommentItemBean) this.items.get(0);
                commentItemBean.content = "该评论已删除";
                commentItemBean.isDeleted = 1;
                deletedCommentId = commentItemBean.commentId;
                this.adapter.notifyDataSetChanged();
            }
            new ViewModelProvider(CommentStoreOwner.INSTANCE).get(CommentViewModel.class).getReplyDeleteHeaderLiveData().setValue(new ReplyDeleteHeaderBean(this.feedId, deletedCommentId));
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object item, int position) {
        // Taps are ignored while the presenter reports a rapid click.
        if (!PatchProxy.proxy(new Object[]{view, viewHolder, item, new Integer(position)}, this, patchRedirect, false, 7026, new Class[]{View.class, RecyclerView.ViewHolder.class, Object.class, Integer.TYPE}, Void.TYPE).isSupport && !this.floorPresenter.isRapidClick()) {
            if (item instanceof CommentReplyItemBean) {
                CommentReplyItemBean commentReplyItemBean = (CommentReplyItemBean) item;
                // Deleted replies ignore taps. A live reply opens the publisher as a reply to that
                // reply and installs the callback, and header taps have no action.
                if (commentReplyItemBean.isDeleted != 1) {
                    if (DYNetUtils.isNetworkAvailable()) {
                        CommentPublisherActivity.startReplyToReply(this, this.feedId, this.postUid, this.commentId, 0, commentReplyItemBean.replyId, AnonymousUtils.getDisplayName(commentReplyItemBean.userInfo), commentReplyItemBean.content, 2, this.newsId, this.detailInfo);
                        bindPublisherCallback();
                        DetailInfoBean detailInfoBean = this.detailInfo;
                        // The reply-click dot is sent only when detailInfo and its universityInfo
                        // exist; the publisher has already opened either way.
                        if (detailInfoBean != null && detailInfoBean.universityInfo != null) {
                            CommentDots.clickReplyComment(this.commentId, detailInfoBean.nid, detailInfoBean.contentId, detailInfoBean.universityInfo.yid, detailInfoBean.recDotType);
                            return;
                        }
                        return;
                    }
                    ToastUtils.showResToast(R.string.NoConnect);
                }
            } else {
                boolean isHeader = item instanceof CommentItemBean;
            }
        }
    }

    /**
     * Always returns true, consuming the long press, and header rows get no sheet.
     */
    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, Object item, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, viewHolder, item, new Integer(position)}, this, patchRedirect, false, 7027, new Class[]{View.class, RecyclerView.ViewHolder.class, Object.class, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        if (item instanceof CommentReplyItemBean) {
            CommentReplyItemBean commentReplyItemBean = (CommentReplyItemBean) item;
            if (commentReplyItemBean.isDeleted == 1) {
                return true;
            }
            // mine is true only when the user is logged in and the reply author's uid equals the
            // current uid, so logged-out users get a sheet without delete.
            if (LoginUserManager.getInstance().isLogin()) {
                showItemActionSheet(position, commentReplyItemBean.userInfo.uid.equals(UserInfoManager.getInstance().getUid()), false);
            } else {
                showItemActionSheet(position, false, false);
            }
        } else {
            boolean isHeader = item instanceof CommentItemBean;
        }
        return true;
    }

    // clickType: 1 like, 3 open the author's page, 5 more actions, 12 preview an image
    @Override
    public void onItemMultiClick(int position, int clickType, Object data) {
        Object[] args = {new Integer(position), new Integer(clickType), data};
        Class[] argTypes = new Class[3];
        argTypes[0] = Integer.TYPE;
        argTypes[1] = Integer.TYPE;
        argTypes[2] = Object.class;
        if (PatchProxy.proxy(args, this, patchRedirect, false, 7029, argTypes, Void.TYPE).isSupport) {
            return;
        }
        if (this.floorPresenter.isRapidClick()) {
            return;
        }
        // liked holds the current state before the toggle and is passed to the presenter. A header
        // reads it through isLike(), and a reply compares its isLike string with "true".
        if (clickType == 1) {
            boolean liked = false;
            String likedCommentId;
            if (this.items.get(position) instanceof CommentItemBean) {
                CommentItemBean commentItemBean = (CommentItemBean) this.items.get(position);
                liked = commentItemBean.isLike();
                likedCommentId = commentItemBean.commentId;
                this.likePresenter.updateLikeState(liked, likedCommentId, position, this.newsId, this.feedId);
            } else if (this.items.get(position) instanceof CommentReplyItemBean) {
                CommentReplyItemBean commentReplyItemBean = (CommentReplyItemBean) this.items.get(position);
                liked = TextUtils.equals(commentReplyItemBean.isLike, "true");
                likedCommentId = commentReplyItemBean.commentId;
                this.likePresenter.updateReplyLikeState(liked, position, likedCommentId, commentReplyItemBean.replyId, this.feedId);
            } else {
                likedCommentId = "";
            }
            DetailInfoBean detailInfoBean = this.detailInfo;
            // The like dot sends "0" when un-liking and "1" when liking. It is skipped without
            // detailInfo or universityInfo, and for rows that are neither header nor reply,
            // because their id stays empty.
            if (detailInfoBean != null && detailInfoBean.universityInfo != null && !TextUtils.isEmpty(likedCommentId)) {
                String likeAction = liked ? "0" : "1";
                DetailInfoBean detailInfoBean2 = this.detailInfo;
                CommentDots.clickCommentLike(likeAction, likedCommentId, detailInfoBean2.nid, detailInfoBean2.contentId, detailInfoBean2.universityInfo.yid, detailInfoBean2.recDotType);
            }
        } else if (clickType == 3) {
            MasterLog.d("CommentFloorActivity", "jump to user center");
            String uid = "";
            if (this.items.get(position) instanceof CommentItemBean) {
                uid = ((CommentItemBean) this.items.get(position)).user.uid;
            } else if (this.items.get(position) instanceof CommentReplyItemBean) {
                uid = ((CommentReplyItemBean) this.items.get(position)).userInfo.uid;
            }
            // A row without a uid does nothing, so neither the homepage nor the dot is opened.
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            CommentManager.openHomepage(this, uid);
            DetailInfoBean detailInfoBean3 = this.detailInfo;
            if (detailInfoBean3 != null && detailInfoBean3.universityInfo != null) {
                CommentDots.clickCommentAuthor(uid, detailInfoBean3.nid, detailInfoBean3.contentId, detailInfoBean3.universityInfo.yid, detailInfoBean3.recDotType);
            }
        } else if (clickType == 5) {
            // Ownership here is judged from the header author's uid, whichever row was tapped.
            if (LoginUserManager.getInstance().isLogin()) {
                showItemActionSheet(position, this.floorComment.user.uid.equals(UserInfoManager.getInstance().getUid()), false);
                return;
            }
            showItemActionSheet(position, false, false);
        } else if (clickType == 12) {
            // data is cast to String and opened as a single-image preview starting at index 0.
            ImagePreviewActivity.startPreview(this, new String[]{(String) data}, 0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 7016, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        int viewId = view.getId();
        // Back closes the screen. The commit bar opens the reply publisher unless the header is
        // marked deleted, and the emoji icon opens the same publisher without that check. Both
        // read floorComment.commentId, so the header must already have loaded.
        if (viewId == R.id.comment_toolbar_back) {
            finish();
        } else if (viewId == R.id.floor_commit_bar) {
            CommentItemBean commentItemBean = this.floorComment;
            if (commentItemBean != null && commentItemBean.isDeleted == 1) {
                return;
            }
            if (DYNetUtils.isNetworkAvailable()) {
                CommentPublisherActivity.startReplyToComment(this, this.feedId, this.floorComment.commentId, this.postUid, 0, AnonymousUtils.getDisplayName(this.floorComment.user), 1, this.newsId, this.detailInfo);
                bindPublisherCallback();
                return;
            }
            ToastUtils.showResToast(R.string.NoConnect);
        } else if (viewId == R.id.floor_text_comment_emoji_icon) {
            if (DYNetUtils.isNetworkAvailable()) {
                CommentPublisherActivity.startReplyToComment(this, this.feedId, this.floorComment.commentId, this.postUid, 0, AnonymousUtils.getDisplayName(this.floorComment.user), 1, this.newsId, this.detailInfo);
                bindPublisherCallback();
                return;
            }
            ToastUtils.showResToast(R.string.NoConnect);
        }
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        if (!PatchProxy.proxy(new Object[]{layout}, this, patchRedirect, false, 7017, new Class[]{RefreshLayout.class}, Void.TYPE).isSupport) {
            // Pull-down restarts at page 1; the old rows stay until showReply clears them when the
            // new reply page arrives.
            this.page = 1;
            loadComments();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        // Pull-up is ignored while items is empty, so it cannot move past page 1 before anything
        // has loaded. For example, after page 1 has loaded, a pull-up sets page to 2 and loads
        // only replies.
        if (!PatchProxy.proxy(new Object[]{layout}, this, patchRedirect, false, 7018, new Class[]{RefreshLayout.class}, Void.TYPE).isSupport && this.items.size() != 0) {
            this.page++;
            loadComments();
        }
    }
}

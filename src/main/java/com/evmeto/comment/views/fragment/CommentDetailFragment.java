/*
 * Shows the comments of one feed item, identified by modelId, in a pull-to-refresh RecyclerView
 * whose rows come from the shared items list rendered by MultiTypeAdapter. CommentListPresenter
 * loads pages and calls back into showReplyDetail, which rebuilds the first page with a header, a
 * sort bar or an empty-state bar. It also calls showDetail, which appends the next page, and
 * showCount on failure. Posted comments, replies, deletions, likes and sort changes from other
 * screens arrive through forever-observers on a CommentViewModel held by
 * CommentStoreOwner.INSTANCE; onDestroy removes all of them and clears that store. commentCount
 * follows these events and is reported through ICommentCallBack.onTimeUpdate, while stay time is
 * summed from resumeTime across visibility and lifecycle callbacks. Most methods first call
 * PatchProxy.proxy and, when it reports isSupport, return its result instead of running their own
 * body.
 */
package com.evmeto.comment.views.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalroro.tribe.actionSheet.CommonActionSheet;
import com.dalroro.tribe.actionSheet.ItemClickListener;
import com.dalroro.tribe.alert.CommonAlertDialog;
import com.evmeto.comment.CommentManager;
import com.evmeto.comment.CommentResultBean;
import com.evmeto.comment.CommentSortBean;
import com.evmeto.comment.CommentStoreOwner;
import com.evmeto.comment.CommentViewModel;
import com.evmeto.comment.LikeResultBean;
import com.evmeto.comment.R;
import com.evmeto.comment.ReplyDeleteHeaderBean;
import com.evmeto.comment.ReplyDeleteResultBean;
import com.evmeto.comment.ReplyResultBean;
import com.evmeto.comment.adapter.viewholder.CommentDetailHeaderItem;
import com.evmeto.comment.adapter.viewholder.CurrencyParentItem;
import com.evmeto.comment.adapter.viewholder.ReplyItem;
import com.evmeto.comment.bean.CommentDetailHeaderBean;
import com.evmeto.comment.bean.CommentInfo;
import com.evmeto.comment.bean.CurrencyBean;
import com.evmeto.comment.bean.ReportCommentBean;
import com.evmeto.comment.data.LoginUserManager;
import com.evmeto.comment.dots.CommentDots;
import com.evmeto.comment.listener.BaseItemMultiClickListener;
import com.evmeto.comment.model.CommentBean;
import com.evmeto.comment.model.CommentItemBean;
import com.evmeto.comment.model.CommentReplyItemBean;
import com.evmeto.comment.presenter.CommentLikePresenter;
import com.evmeto.comment.presenter.CommentListPresenter;
import com.evmeto.comment.presenter.iview.CommentDetailView;
import com.evmeto.comment.presenter.iview.CommentLikeView;
import com.evmeto.comment.utils.AnonymousUtils;
import com.evmeto.comment.utils.ReportUtil;
import com.evmeto.comment.views.CommentPublisherActivity;
import com.evmeto.comment.views.pullfooter.CommentPullFooter;
import com.evmeto.comment.widget.ToastDialog;
import com.evmeto.comment.widget.multitypeadapter.MultiTypeAdapter;
import com.evmeto.comment.widget.multitypeadapter.base.OnItemClickListener;
import com.evmeto.comment.widget.spannable.utils.SpannableParserHelper;
import com.evmeto.commentbridge.callback.ICommentCallBack;
import com.evmeto.commentbridge.callback.ICommentHandler;
import com.evmeto.commentbridge.callback.IRefreshListener;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.libpullupanddown.DYPullHeader;
import com.evmeto.lib.libpullupanddown.DYRefreshLayout;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.gartania.CircleLoadingHeader;
import com.evmeto.module.base.DYBaseLazyDialogFragment;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.sdk.user.callback.Callback;
import com.evmeto.tribe.lib.mp4.GifPlayerImp;
import com.evmeto.tribe.lib.mp4.TribeGif;
import com.evmeto.tribe.lib.util.UIUtils;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.orhanobut.logger.MasterLog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dranorex.DYStatusView;
import com.dranorex.im.component.face.FaceManager;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.lib.ui.utils.DensityUtils;

public class CommentDetailFragment extends DYBaseLazyDialogFragment implements OnItemClickListener, BaseItemMultiClickListener, CommentDetailView, CommentLikeView, OnRefreshListener, OnLoadMoreListener, ICommentHandler {
    /**
     * Log tag used by showLoadingView and showCount.
     */
    public static final String TAG3 = CommentDetailFragment.class.getSimpleName();
    /**
     * Static redirect handed to each PatchProxy.proxy call of the fragment's own methods; each
     * anonymous class declares its own. Nothing in this class assigns it.
     */
    public static PatchRedirect patchRedirect;
    /**
     * Sort bar row, built in initViews with the current sortType. showReplyDetail adds this same
     * instance only when the total exceeds 20, and because it is one instance, items.contains can
     * detect that it is already present.
     */
    public CurrencyBean sortBean;
    /**
     * Progress dialog shown by requestDeleteComment and dismissed by onDetailError or showMessage.
     * It is built in initViews, so the delete path and both callbacks need the view to have been
     * created.
     */
    public ToastDialog deleteDialog;
    /**
     * Feed id used for every load and to filter ViewModel events by getFeedId. The constructor
     * sets it, then loadArguments in onCreate replaces it with the model_id argument.
     */
    public String modelId = "";
    /**
     * External header; when non-null the list starts with headerBean, onShow scrolls to index 1
     * instead of 0, and showCount appends an error bar instead of only showing the error view.
     */
    public View headerView;
    public RecyclerView recyclerView;
    public DYRefreshLayout refreshLayout;
    public DYStatusView statusView;
    public FrameLayout bottomLayout;
    /**
     * Binder for CommentItemBean rows. It is created in initViews with the feedUid, newsId,
     * headerOffset and detailInfo values of that moment, so later changes reach it only through
     * setUid.
     */
    public ReplyItem replyItem;
    public IRefreshListener refreshListener;
    public CommentListPresenter listPresenter;
    public CommentLikePresenter likePresenter;
    /**
     * Adapter that also asks for the next page when its end is reached, guarded the same way as
     * onLoadMore.
     */
    public MultiTypeAdapter adapter = new MultiTypeAdapter() {
        public static PatchRedirect patchRedirect;

        @Override
        public void onReachEnd() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7056, new Class[0], Void.TYPE).isSupport) {
                return;
            }
            // An empty list means the first page has not arrived or was just cleared, so no
            // further page is requested on top of it.
            if (items.size() != 0) {
                listPresenter.loadMoreComments(modelId, sortType);
            }
        }
    };
    /**
     * Rows handed to adapter.setItems in initViews: CommentDetailHeaderBean, CurrencyBean bars and
     * CommentItemBean comments. The code changes this list in place and then calls a notify method
     * on the adapter.
     */
    public ArrayList<Object> items = new ArrayList<>();
    public ArrayList<Object> cachedItems = new ArrayList<>();
    /**
     * feedUid is taken from arguments only while still empty, so a value set earlier through
     * setFeedUid wins; newsId keeps "0" when no news_id argument exists.
     */
    public String feedUid = "", newsId = "0", fid;
    /**
     * Floor number from arguments; showReplyDetail resets it to 0 after the first successful page.
     */
    public int floorNum = 0;
    /**
     * Row whose hint was hidden by click type 6, or -1 for none. The scroll listener redraws that
     * row once scrolling stops and resets this to -1.
     */
    public int currentPosition = -1;
    public CommentDetailHeaderBean headerBean = new CommentDetailHeaderBean();
    public DetailInfoBean detailInfo;
    /**
     * Added to the first and last visible positions passed to TribeGif.setBounds and given to
     * ReplyItem; set it before initViews for the binder to see it.
     */
    public int headerOffset = 0;
    /**
     * Stored value only used when setRefreshEnabled runs before the view exists; initViews applies
     * it to the refresh layout.
     */
    public boolean refreshEnabled = true;
    public boolean needCommentCount = false;
    /**
     * When true the first load waits for onLazyLoad, and initViews shows the loading view at once;
     * when false onViewCreated loads immediately.
     */
    public boolean isLazy = false;
    /**
     * Sort type sent with every load and copied into sortBean.extType in initViews; onSortChanged
     * replaces it.
     */
    public int sortType = 3;
    public ICommentCallBack commentCallBack;
    /**
     * Any new value on the comment-text LiveData reloads the first page; the text itself is not
     * used.
     */
    public Observer<String> commentViewObserver = new Observer<String>() {
        public static PatchRedirect patchRedirect;

        public void handleCommentText(String commentText) {
            if (PatchProxy.proxy(new Object[]{commentText}, this, patchRedirect, false, 6956, new Class[]{String.class}, Void.TYPE).isSupport) {
                return;
            }
            reloadFromStart();
        }

        @Override
        public void onChanged(String commentText) {
            if (PatchProxy.proxy(new Object[]{commentText}, this, patchRedirect, false, 6957, new Class[]{Object.class}, Void.TYPE).isSupport) {
                return;
            }
            handleCommentText(commentText);
        }
    };
    /**
     * Registered by the constructor, so it can receive a posted-comment event before the view has
     * been created.
     */
    public Observer<CommentResultBean> commentResultObserver = new Observer<CommentResultBean>() {
        public static PatchRedirect patchRedirect;

        public void handleCommentResult(CommentResultBean commentResultBean) {
            if (PatchProxy.proxy(new Object[]{commentResultBean}, this, patchRedirect, false, 6799, new Class[]{CommentResultBean.class}, Void.TYPE).isSupport) {
                return;
            }
            // Before the view exists only the count is updated
            if (recyclerView == null) {
                // Events for other feeds are ignored here. For this feed, the presenter's
                // clearComment is called, the count goes up by one and is reported.
                if (commentResultBean != null && TextUtils.equals(commentResultBean.getFeedId(), modelId)) {
                    ensureListPresenter().clearComment();
                    commentCount++;
                    notifyCommentCount(commentResultBean.getFeedId());
                }
            } else {
                // Once the view exists the comment is inserted as a row; onCommentAdded does its
                // own feed check.
                onCommentAdded(commentResultBean);
            }
        }

        @Override
        public void onChanged(CommentResultBean commentResultBean) {
            if (PatchProxy.proxy(new Object[]{commentResultBean}, this, patchRedirect, false, 6800, new Class[]{Object.class}, Void.TYPE).isSupport) {
                return;
            }
            handleCommentResult(commentResultBean);
        }
    };
    /**
     * This and the following observers only forward the LiveData value to a fragment method
     * through a named handler. They are registered in observeCommentViewModel and removed in
     * onDestroy.
     */
    public Observer<ReplyResultBean> replyResultObserver = new Observer<ReplyResultBean>() {
        public static PatchRedirect patchRedirect;

        public void handleReplyResult(ReplyResultBean replyResultBean) {
            if (PatchProxy.proxy(new Object[]{replyResultBean}, this, patchRedirect, false, 6826, new Class[]{ReplyResultBean.class}, Void.TYPE).isSupport) {
                return;
            }
            onReplyAdded(replyResultBean);
        }

        @Override
        public void onChanged(ReplyResultBean replyResultBean) {
            if (PatchProxy.proxy(new Object[]{replyResultBean}, this, patchRedirect, false, 6827, new Class[]{Object.class}, Void.TYPE).isSupport) {
                return;
            }
            handleReplyResult(replyResultBean);
        }
    };
    public Observer<ReplyDeleteHeaderBean> replyDeleteHeaderObserver = new Observer<ReplyDeleteHeaderBean>() {
        public static PatchRedirect patchRedirect;

        public void handleReplyDeleteHeader(ReplyDeleteHeaderBean replyDeleteHeaderBean) {
            if (PatchProxy.proxy(new Object[]{replyDeleteHeaderBean}, this, patchRedirect, false, 6953, new Class[]{ReplyDeleteHeaderBean.class}, Void.TYPE).isSupport) {
                return;
            }
            onReplyDeleteHeader(replyDeleteHeaderBean);
        }

        @Override
        public void onChanged(ReplyDeleteHeaderBean replyDeleteHeaderBean) {
            if (PatchProxy.proxy(new Object[]{replyDeleteHeaderBean}, this, patchRedirect, false, 6954, new Class[]{Object.class}, Void.TYPE).isSupport) {
                return;
            }
            handleReplyDeleteHeader(replyDeleteHeaderBean);
        }
    };
    public Observer<ReplyDeleteResultBean> replyDeleteResultObserver = new Observer<ReplyDeleteResultBean>() {
        public static PatchRedirect patchRedirect;

        public void handleReplyDeleteResult(ReplyDeleteResultBean replyDeleteResultBean) {
            if (PatchProxy.proxy(new Object[]{replyDeleteResultBean}, this, patchRedirect, false, 6782, new Class[]{ReplyDeleteResultBean.class}, Void.TYPE).isSupport) {
                return;
            }
            onReplyDeleted(replyDeleteResultBean);
        }

        @Override
        public void onChanged(ReplyDeleteResultBean replyDeleteResultBean) {
            if (PatchProxy.proxy(new Object[]{replyDeleteResultBean}, this, patchRedirect, false, 6783, new Class[]{Object.class}, Void.TYPE).isSupport) {
                return;
            }
            handleReplyDeleteResult(replyDeleteResultBean);
        }
    };
    public Observer<LikeResultBean> likeResultObserver = new Observer<LikeResultBean>() {
        public static PatchRedirect patchRedirect;

        public void handleLikeResult(LikeResultBean likeResultBean) {
            if (PatchProxy.proxy(new Object[]{likeResultBean}, this, patchRedirect, false, 6985, new Class[]{LikeResultBean.class}, Void.TYPE).isSupport) {
                return;
            }
            onLikeUpdated(likeResultBean);
        }

        @Override
        public void onChanged(LikeResultBean likeResultBean) {
            if (PatchProxy.proxy(new Object[]{likeResultBean}, this, patchRedirect, false, 6986, new Class[]{Object.class}, Void.TYPE).isSupport) {
                return;
            }
            handleLikeResult(likeResultBean);
        }
    };
    public Observer<CommentSortBean> sortObserver = new Observer<CommentSortBean>() {
        public static PatchRedirect patchRedirect;

        public void handleSortChange(CommentSortBean commentSortBean) {
            if (PatchProxy.proxy(new Object[]{commentSortBean}, this, patchRedirect, false, 7060, new Class[]{CommentSortBean.class}, Void.TYPE).isSupport) {
                return;
            }
            onSortChanged(commentSortBean);
        }

        @Override
        public void onChanged(CommentSortBean commentSortBean) {
            if (PatchProxy.proxy(new Object[]{commentSortBean}, this, patchRedirect, false, 7061, new Class[]{Object.class}, Void.TYPE).isSupport) {
                return;
            }
            handleSortChange(commentSortBean);
        }
    };
    /**
     * Total comment count for modelId. showReplyDetail and setCommentCallBack set it from the
     * server total, event handlers add or take off one, and notifyCommentCount clamps a negative
     * value to 0 before reporting.
     */
    public long commentCount;
    /**
     * resumeTime holds server seconds at the last resume, visible or lazy-load event, with 0
     * meaning no open interval; totalStayTime is the sum of closed intervals in seconds.
     */
    public long resumeTime, totalStayTime;
    /**
     * Set when an OPEN_MORE bar is tapped; the next showReplyDetail consumes it and scrolls to the
     * all-comments bar.
     */
    public boolean needScrollToHot;
    /**
     * Bottom view given to addBottomView before the layout existed; initViews attaches it. Only
     * the last such view is kept.
     */
    public View pendingBottomView;

    /**
     * The id then comes only from the model_id argument, if one is set.
     */
    public CommentDetailFragment() {
        this("");
    }

    /**
     * observeForever keeps commentResultObserver registered regardless of any lifecycle until
     * onDestroy removes it. The other observers are added only in onViewCreated.
     */
    public CommentDetailFragment(String modelId) {
        this.modelId = modelId;
        new ViewModelProvider(CommentStoreOwner.INSTANCE).get(CommentViewModel.class).getCommentResultLiveData().observeForever(this.commentResultObserver);
    }

    /**
     * Builds the long-press menu for one comment. isOwnComment marks the user's own comment and picks the
     * "my" or "other" tracking tags. Report is offered only on other users' comments, delete only
     * on the user's own. Fast double clicks are ignored.
     */
    private void showCommentActionSheet(final CommentItemBean commentItemBean, final int position) {
        if (PatchProxy.proxy(new Object[]{commentItemBean, new Integer(position)}, this, patchRedirect, false, 6895, new Class[]{CommentItemBean.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (UIUtils.isFastDoubleClick()) {
            return;
        }
        // A null author or a uid different from the logged-in one counts as someone else's
        // comment, which shows report and hides delete.
        final boolean isOwnComment = commentItemBean.user != null && commentItemBean.user.uid.equals(UserInfoManager.getInstance().getUid());
        boolean hasImages = commentItemBean.getImageList() != null && commentItemBean.getImageListCount() > 0;
        // Title is the display name, " : ", then the content passed through SpannableParserHelper,
        // with a fixed image marker appended when the comment has at least one image.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(AnonymousUtils.getDisplayName(commentItemBean.user) + " : " + SpannableParserHelper.getInstance().toDisplayText(commentItemBean.content + (hasImages ? "[图片]" : "")));
        // The span covers only the name prefix. Example: display name "Ann" gives the prefix "Ann
        // : " of length 6, so characters 0 to 6 are colored.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.black_000000)), 0, (AnonymousUtils.getDisplayName(commentItemBean.user) + " : ").length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        CommonActionSheet commonActionSheet = new CommonActionSheet(getContext());
        commonActionSheet.addTitle(FaceManager.parseEmojiText(spannableStringBuilder));
        // Final copy so the anonymous listeners below can pick the my or other tracking tag.
        final boolean isOwn = isOwnComment;
        // This item copies the raw content, not the parsed title text, to the system clipboard and
        // then shows a toast.
        commonActionSheet.addItem("\u590d\u5236", new ItemClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7189, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // Tracking reads items.get(position), so position must still point at this row
                // when the item is tapped.
                trackSheetAction(isOwn ? "my1" : "other1", position);
                ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, commentItemBean.content));
                ToastUtils.showToastRes(R.string.comment_has_copy_tip);
            }
        });
        // This item opens the publisher as a reply to this comment, with the same arguments as
        // onItemClick, or shows a no-connection toast when offline.
        commonActionSheet.addItem("\u56de\u590d", new ItemClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7232, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                trackSheetAction(isOwn ? "my2" : "other2", position);
                if (DYNetUtils.isNetworkAvailable()) {
                    CommentPublisherActivity.startReplyToComment(getActivity(), String.valueOf(modelId), String.valueOf(commentItemBean.commentId), feedUid, position, AnonymousUtils.getDisplayName(commentItemBean.user), 102, newsId, detailInfo);
                } else {
                    ToastUtils.showToastRes(R.string.NoConnect);
                }
            }
        });
        // The report item builds a ReportCommentBean of type 3 with the author, comment id,
        // content and modelId as relate id. A logged-out user is asked to log in instead.
        if (!isOwnComment) {
            commonActionSheet.addItem("\u4e3e\u62a5", new ItemClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6639, new Class[0],
                            Void.TYPE).isSupport) {
                        return;
                    }
                    trackSheetAction("other3", position);
                    if (LoginUserManager.getInstance().isLogin()) {
                        ReportCommentBean reportCommentBean = new ReportCommentBean();
                        reportCommentBean.setType(3);
                        reportCommentBean.setUserInfo(commentItemBean.user);
                        CommentInfo commentInfo = new CommentInfo();
                        commentInfo.setCommentId(commentItemBean.commentId);
                        commentInfo.setContent(commentItemBean.content);
                        commentInfo.setRelateId(modelId);
                        reportCommentBean.setCommentInfo(commentInfo);
                        ReportUtil.reportComment(getContext(), reportCommentBean);
                    } else {
                        CommentManager.requestLogin();
                    }
                }
            });
        }
        // The delete item checks login first and network second, then opens the confirm dialog
        // with isDeleteComment set to true.
        if (commentItemBean.user != null && commentItemBean.user.uid.equals(UserInfoManager.getInstance().getUid())) {
            commonActionSheet.addItem("\u5220\u9664", new ItemClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7173, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    trackSheetAction("my3", position);
                    if (LoginUserManager.getInstance().isLogin()) {
                        if (DYNetUtils.isNetworkAvailable()) {
                            showDeleteConfirmDialog(commentItemBean.commentId, position, true);
                        } else {
                            ToastUtils.showToastRes(R.string.NoConnect);
                        }
                    } else {
                        CommentManager.requestLogin();
                    }
                }
            });
        }
        final int cancelPosition = position;
        // Closing the sheet without choosing is tracked with action "0".
        commonActionSheet.setCancelListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 7066, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                trackSheetAction("0", cancelPosition);
            }
        });
        commonActionSheet.show();
    }

    /**
     * Creates the list presenter on first use. setCommentCallBack and the early comment-result
     * path can run before onCreateView; other methods use listPresenter directly and so depend on
     * onCreateView having run.
     */
    private CommentListPresenter ensureListPresenter() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6867, new Class[0], CommentListPresenter.class);
        if (proxy.isSupport) {
            return (CommentListPresenter) proxy.result;
        }
        if (listPresenter == null) {
            listPresenter = new CommentListPresenter();
        }
        return listPresenter;
    }

    /**
     * Returns the index where a newly posted comment goes. The rules are: 0 for an empty list;
     * size() when the last row is a CurrencyBean, so the comment is appended; otherwise the index
     * of the first CommentItemBean. Example: [header, sortBean, c1, c2] gives 2. The fallback is
     * size() when no comment row exists.
     */
    private int findFirstCommentPosition() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6902, new Class[0], Integer.TYPE);
        if (proxy.isSupport) {
            return (Integer) proxy.result;
        }
        if (this.items == null || this.items.size() <= 0) {
            return 0;
        }
        if (this.items.get(this.items.size() - 1) instanceof CurrencyBean) {
            return this.items.size();
        }
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i) instanceof CommentItemBean) {
                return i;
            }
        }
        return this.items.size();
    }

    private void initViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 6877, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // Sort bar for showReplyDetail, built with a fixed label and the current sortType.
        this.sortBean = new CurrencyBean(CurrencyBean.SORT_TYPE);
        this.sortBean.extString = "\u70ed\u5ea6";
        this.sortBean.extType = this.sortType;
        this.recyclerView = (RecyclerView) view.findViewById(R.id.ls_dynamic);
        this.adapter.register(CurrencyBean.class, new CurrencyParentItem());
        // Captures feedUid, newsId, headerOffset and detailInfo as they are now; setFeedUid and
        // updateArguments later update the uid only.
        this.replyItem = new ReplyItem(getContext(), this, this.modelId, this.feedUid, this.newsId, false, this.headerOffset, this.detailInfo);
        this.adapter.register(CommentItemBean.class, this.replyItem);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // With no item animator, notifyItemChanged redraws a row in place without a change
        // animation.
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.setAdapter(this.adapter);
        // From here on the adapter renders the items list, so changes to items must be followed by
        // a notify call.
        this.adapter.setItems(this.items);
        this.adapter.setClickListener(this);
        this.refreshLayout = (DYRefreshLayout) view.findViewById(R.id.find_recommend_refresh);
        this.statusView = (DYStatusView) view.findViewById(R.id.state_layout);
        this.bottomLayout = (FrameLayout) view.findViewById(R.id.comment_bottom_layout);
        // A bottom view passed in before the layout existed is attached now, with the same 48dp
        // bottom margin that addBottomView applies.
        if (this.pendingBottomView != null) {
            this.bottomLayout.addView(this.pendingBottomView);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.refreshLayout.getLayoutParams();
            layoutParams.bottomMargin = DensityUtils.dipToPx(getContext(), 48.0f);
            this.refreshLayout.setLayoutParams(layoutParams);
        }
        CircleLoadingHeader circleLoadingHeader = new CircleLoadingHeader(getActivity());
        this.refreshLayout.setRefreshHeader(circleLoadingHeader);
        this.refreshLayout.setEnableRefresh(this.refreshEnabled);
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setOnLoadMoreListener(this);
        this.refreshLayout.setRefreshFooter(new CommentPullFooter(getActivity()));
        // Load more is switched on here, but onViewCreated turns it off right after initViews
        // until the first page arrives.
        this.refreshLayout.setEnableOverScrollDrag(false);
        this.refreshLayout.setEnableLoadMore(true);
        this.refreshLayout.setEnableOverScrollBounce(true);
        // Only a lazy fragment shows the loading view here; a non-lazy one shows it in
        // onViewCreated before it loads.
        showLoadingView(this.isLazy);
        // Built now so requestDeleteComment, onDetailError and showMessage always find a dialog.
        this.deleteDialog = new ToastDialog.Builder(getContext()).build();
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, 7134, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                if (commentCallBack != null) {
                    // The callback receives every scroll-state change, not just the idle state.
                    commentCallBack.onScrolled(recyclerView, newState);
                }
                // A pending hint change from onItemChildClick case 6 is applied only once the list
                // is idle, and refreshListener is told the list has settled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (currentPosition != -1) {
                        adapter.notifyItemChanged(currentPosition);
                        currentPosition = -1;
                    }
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, patchRedirect, false, 7135, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                // GIF bounds follow the visible rows shifted by headerOffset. Example: first
                // visible 2, last visible 5 and offset 1 give bounds 3 to 6.
                if (getUserVisibleHint()) {
                    TribeGif.get(getContext()).setBounds(linearLayoutManager.findFirstVisibleItemPosition() + headerOffset, linearLayoutManager.findLastVisibleItemPosition() + headerOffset);
                }
            }
        });
        ViewCompat.setNestedScrollingEnabled(this.statusView, true);
    }

    /**
     * Runs in onCreate. Missing keys fall back to Bundle defaults: floor_num 0, is_lazy false,
     * need_comment_count false. news_id replaces "0" only when present, and detail_info is used
     * only when it is a DetailInfoBean.
     */
    private void loadArguments() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6864, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.modelId = arguments.getString("model_id");
            if (TextUtils.isEmpty(this.feedUid)) {
                this.feedUid = arguments.getString("feed_uid");
            }
            this.floorNum = arguments.getInt("floor_num");
            this.fid = arguments.getString("fid");
            if (arguments.getString("news_id") != null) {
                this.newsId = arguments.getString("news_id");
            }
            if (arguments.getSerializable("detail_info") instanceof DetailInfoBean) {
                this.detailInfo = (DetailInfoBean) arguments.getSerializable("detail_info");
            }
            this.isLazy = arguments.getBoolean("is_lazy");
            this.needCommentCount = arguments.getBoolean("need_comment_count", false);
        }
    }

    /**
     * Registers six forever-observers; with the one added by the constructor, these are the seven
     * that onDestroy removes.
     */
    private void observeCommentViewModel() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6865, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        ViewModelProvider viewModelProvider = new ViewModelProvider(CommentStoreOwner.INSTANCE);
        viewModelProvider.get(CommentViewModel.class).getCommentTextLiveData().observeForever(this.commentViewObserver);
        viewModelProvider.get(CommentViewModel.class).getReplyResultLiveData().observeForever(this.replyResultObserver);
        viewModelProvider.get(CommentViewModel.class).getReplyDeleteHeaderLiveData().observeForever(this.replyDeleteHeaderObserver);
        viewModelProvider.get(CommentViewModel.class).getReplyDeleteResultLiveData().observeForever(this.replyDeleteResultObserver);
        viewModelProvider.get(CommentViewModel.class).getLikeResultLiveData().observeForever(this.likeResultObserver);
        viewModelProvider.get(CommentViewModel.class).getCommentSortLiveData().observeForever(this.sortObserver);
    }

    /**
     * Only model_id is stored, so is_lazy and need_comment_count read as false and the first page
     * loads in onViewCreated.
     */
    public static CommentDetailFragment newInstance(String modelId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{modelId}, null, patchRedirect, true, 6909,
                new Class[]{String.class}, CommentDetailFragment.class);
        if (proxy.isSupport) {
            return (CommentDetailFragment) proxy.result;
        } else {
            CommentDetailFragment commentDetailFragment = new CommentDetailFragment(modelId);
            Bundle bundle = new Bundle();
            bundle.putString("model_id", modelId);
            commentDetailFragment.setArguments(bundle);
            return commentDetailFragment;
        }
    }

    /**
     * Stores the detail info for tracking and the publisher, and sets is_lazy and
     * need_comment_count to false explicitly.
     */
    public static CommentDetailFragment newInstanceWithDetail(String modelId, DetailInfoBean detailInfoBean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{modelId, detailInfoBean}, null, patchRedirect, true, 6911,
                new Class[]{String.class, DetailInfoBean.class}, CommentDetailFragment.class);
        if (proxy.isSupport) {
            return (CommentDetailFragment) proxy.result;
        } else {
            CommentDetailFragment commentDetailFragment = new CommentDetailFragment(modelId);
            Bundle bundle = new Bundle();
            bundle.putString("model_id", modelId);
            bundle.putBoolean("need_comment_count", false);
            bundle.putSerializable("detail_info", detailInfoBean);
            bundle.putBoolean("is_lazy", false);
            commentDetailFragment.setArguments(bundle);
            return commentDetailFragment;
        }
    }

    /**
     * The constructor gets feedUid when modelId is empty, while the bundle stores modelId as
     * given; loadArguments later reads that bundle value. No is_lazy key is put, so it reads as
     * false.
     */
    public static CommentDetailFragment newInstanceForFloor(String modelId, String feedUid, int floorNum, String fid, DetailInfoBean detailInfoBean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{modelId, feedUid, new Integer(floorNum), fid, detailInfoBean}, null, patchRedirect, true, 6912, new Class[]{String.class, String.class, Integer.TYPE, String.class, DetailInfoBean.class}, CommentDetailFragment.class);
        if (proxy.isSupport) {
            return (CommentDetailFragment) proxy.result;
        }
        CommentDetailFragment commentDetailFragment = new CommentDetailFragment(TextUtils.isEmpty(modelId) ? feedUid : modelId);
        Bundle bundle = new Bundle();
        bundle.putString("model_id", modelId);
        bundle.putString("feed_uid", feedUid);
        bundle.putInt("floor_num", floorNum);
        bundle.putString("fid", fid);
        bundle.putSerializable("detail_info", detailInfoBean);
        commentDetailFragment.setArguments(bundle);
        return commentDetailFragment;
    }

    /**
     * need_comment_count is later written into empty-state bars as their extString.
     */
    public static CommentDetailFragment newInstanceWithCount(String modelId, boolean needCommentCount) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{modelId, new Byte(needCommentCount ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 6910, new Class[]{String.class, Boolean.TYPE}, CommentDetailFragment.class);
        if (proxy.isSupport) {
            return (CommentDetailFragment) proxy.result;
        }
        CommentDetailFragment commentDetailFragment = new CommentDetailFragment(modelId);
        Bundle bundle = new Bundle();
        bundle.putString("model_id", modelId);
        bundle.putBoolean("need_comment_count", needCommentCount);
        bundle.putBoolean("is_lazy", false);
        commentDetailFragment.setArguments(bundle);
        return commentDetailFragment;
    }

    /**
     * Handles a posted comment once the view exists. Newest comments go first.
     */
    private void onCommentAdded(CommentResultBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, 6901, new Class[]{CommentResultBean.class}, Void.TYPE).isSupport) {
            return;
        }
        if (items.size() != 0) {
            // A trailing empty-state bar is dropped before the feed check, so it also goes for an
            // event from another feed.
            if (items.get(items.size() - 1) instanceof CurrencyBean && ((CurrencyBean) items.get(items.size() - 1)).type == CurrencyBean.DETAIL_NO_CONTENT) {
                items.remove((items.size() - 1));
            }
        }
        if (bean.getFeedId().equals(modelId)) {
            // Example: items [header, sortBean, c1, c2] give position 2, so the new comment
            // becomes the first comment row and the list scrolls to it.
            int position = findFirstCommentPosition();
            items.add(position, bean.getCommentItemBean());
            commentCount++;
            refreshAdapter();
            recyclerView.smoothScrollToPosition(position);
        }
        // notifyCommentCount reports only when the event's feed id equals modelId.
        notifyCommentCount(bean.getFeedId());
    }

    /**
     * Copies the like count and state of a LikeResultBean onto the first top-level comment with
     * that id, then redraws the whole list. Replies inside replyList are not searched.
     */
    private void onLikeUpdated(LikeResultBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, 6906, new Class[]{LikeResultBean.class}, Void.TYPE).isSupport) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof CommentItemBean) {
                if (((CommentItemBean) items.get(i)).commentId.equals(bean.getCommentId())) {
                    ((CommentItemBean) items.get(i)).likes = (String.valueOf(bean.getLikeNumber()));
                    ((CommentItemBean) items.get(i)).isLike = (String.valueOf(bean.isLike()));
                    break;
                }
            }
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the new sort type and reloads through onHide, which clears the list and loads the
     * first page.
     */
    private void onSortChanged(CommentSortBean commentSortBean) {
        if (PatchProxy.proxy(new Object[]{commentSortBean}, this, patchRedirect, false, 6907, new Class[]{CommentSortBean.class}, Void.TYPE).isSupport) {
            return;
        }
        this.sortType = commentSortBean.getType();
        onHide();
    }

    /**
     * Reloads page one after a comment-text event. Load more stays off until showReplyDetail turns
     * it back on, so no later page is requested against the old list.
     */
    private void reloadFromStart() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6900, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        this.showLoadingView(true);
        this.refreshLayout.setEnableLoadMore(false);
        this.listPresenter.loadComments(modelId, sortType);
    }

    /**
     * GIF playback is stopped and the GIF memory cache cleared before a full redraw, so rows that
     * moved do not keep showing earlier animations.
     */
    private void refreshAdapter() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6921, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        GifPlayerImp.getInstance().stopPlay();
        TribeGif.get(this.getContext()).getMemoryCache().clearMemory(this.getContext());
        this.adapter.notifyDataSetChanged();
    }

    /**
     * The reply is kept as a placeholder with fixed text and isDeleted 1 instead of being removed,
     * so replyList sizes and row positions stay as they were. commentCount is not changed here.
     */
    private void onReplyDeleted(ReplyDeleteResultBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, 6905, new Class[]{ReplyDeleteResultBean.class}, Void.TYPE).isSupport) {
            return;
        }
        String commentId = bean.getCommentId();
        String replyId = bean.getReplyId();
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i) instanceof CommentItemBean) {
                if (((CommentItemBean) this.items.get(i)).commentId.equals(commentId)) {
                    for (int j = 0; j < ((CommentItemBean) this.items.get(i)).replyList.size(); j++) {
                        if (((CommentItemBean) this.items.get(i)).replyList.get(j).commentId.equals(replyId)) {
                            ((CommentItemBean) this.items.get(i)).replyList.get(j).isDeleted = 1;
                            ((CommentItemBean) this.items.get(i)).replyList.get(j).content = "该评论已删除";
                            refreshAdapter();
                        }
                    }
                    this.adapter.notifyDataSetChanged();
                }
            }
        }
        notifyCommentCount(bean.getFeedId());
    }

    /**
     * Adds a reply under its parent comment. The reply's replyId is compared with the comment's
     * commentId, so that field carries the parent id.
     */
    private void onReplyAdded(ReplyResultBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, 6903, new Class[]{ReplyResultBean.class}, Void.TYPE).isSupport) {
            return;
        }
        CommentReplyItemBean reply = bean.getCommentReplyItemBean();
        int matchedPosition = -1;
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i) instanceof CommentItemBean) {
                if (((CommentItemBean) this.items.get(i)).commentId.equals(reply.replyId)) {
                    List<CommentReplyItemBean> replies = ((CommentItemBean) this.items.get(i)).replyList;
                    // A new list with the reply appended is assigned in place of the old one; the
                    // reply count string goes up by one, for example "4" to "5".
                    ArrayList newReplies = new ArrayList(replies);
                    newReplies.add(reply);
                    ((CommentItemBean) this.items.get(i)).replies = String.valueOf(DYNumberUtils.toInt(((CommentItemBean) this.items.get(i)).replies) + 1);
                    ((CommentItemBean) this.items.get(i)).replyList = newReplies;
                    matchedPosition = i;
                }
            }
        }
        // commentCount also counts replies, so a reply to this feed raises the reported total.
        if (bean.getFeedId().equals(modelId)) {
            this.commentCount++;
        }
        this.adapter.notifyDataSetChanged();
        // After the loop, matchedPosition holds the last matching comment row, or -1 when none matched. In that
        // case nothing scrolls.
        if (matchedPosition >= 0 && matchedPosition < this.items.size()) {
            this.recyclerView.smoothScrollToPosition(matchedPosition);
        }
        notifyCommentCount(bean.getFeedId());
    }

    /**
     * Turns a top-level comment into a deleted placeholder after its deletion elsewhere.
     * commentCount is left unchanged. An empty id or another feed skips the list but still calls
     * notifyCommentCount.
     */
    private void onReplyDeleteHeader(ReplyDeleteHeaderBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, 6904, new Class[]{ReplyDeleteHeaderBean.class}, Void.TYPE).isSupport) {
            return;
        }
        String commentId = bean.getCommentId();
        if (commentId != null && commentId.length() > 0 && bean.getFeedId().equals(modelId)) {
            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i) instanceof CommentItemBean) {
                    if (((CommentItemBean) this.items.get(i)).commentId.equals(commentId)) {
                        CommentItemBean bean2 = (CommentItemBean) this.items.get(i);
                        bean2.content = "该评论已删除";
                        bean2.isDeleted = 1;
                        break;
                    }
                }
            }
            this.adapter.notifyDataSetChanged();
        }
        notifyCommentCount(bean.getFeedId());
    }

    /**
     * Long press: an OPEN_MORE bar that is not IS_ALL_HOT reloads page one and asks for the scroll
     * to the all-comments bar. A live comment opens the action sheet. Every path returns true.
     */
    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, Object item, int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, viewHolder, item, new Integer(position)}, this, patchRedirect, false, 6899, new Class[]{View.class, RecyclerView.ViewHolder.class, Object.class, Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupport) {
            return (Boolean) proxy.result;
        }
        if (item instanceof CurrencyBean) {
            int barType = ((CurrencyBean) item).type;
            if (barType != CurrencyBean.IS_ALL_HOT && barType == CurrencyBean.OPEN_MORE) {
                needScrollToHot = true;
                listPresenter.loadComments(modelId, sortType);
            }
        } else if (item instanceof CommentItemBean) {
            CommentItemBean bean = (CommentItemBean) item;
            if (bean.isDeleted == 1) {
                return true;
            }
            showCommentActionSheet(bean, position);
        }
        return true;
    }

    /**
     * Tap: bars behave as on long press. A live comment opens the reply publisher when online and
     * is tracked when university info is present. Deleted comments and fast repeat taps do
     * nothing.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object item, int position) {
        if (PatchProxy.proxy(new Object[]{view, viewHolder, item, new Integer(position)}, this, patchRedirect, false, 6894,
                new Class[]{View.class, RecyclerView.ViewHolder.class, Object.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (UIUtils.isFastDoubleClick()) {
            return;
        }
        if (item instanceof CurrencyBean) {
            int barType = ((CurrencyBean) item).type;
            if (barType != CurrencyBean.IS_ALL_HOT && barType == CurrencyBean.OPEN_MORE) {
                needScrollToHot = true;
                listPresenter.loadComments(modelId, sortType);
            }
        } else if (item instanceof CommentItemBean) {
            CommentItemBean commentItemBean = (CommentItemBean) item;
            if (commentItemBean.isDeleted == 1) {
                return;
            }
            if (DYNetUtils.isNetworkAvailable()) {
                CommentPublisherActivity.startReplyToComment(getActivity(), String.valueOf(modelId), String.valueOf(commentItemBean.commentId),
                        feedUid, position, AnonymousUtils.getDisplayName(commentItemBean.user), 102, newsId, detailInfo);
                DetailInfoBean detailInfoBean = this.detailInfo;
                if (detailInfoBean != null && detailInfoBean.universityInfo != null) {
                    CommentDots.clickReplyComment(
                            String.valueOf(commentItemBean.commentId),
                            detailInfoBean.nid,
                            detailInfoBean.contentId,
                            detailInfoBean.universityInfo.yid,
                            detailInfoBean.recDotType);
                }
            } else {
                ToastUtils.showToastRes(R.string.NoConnect);
            }
        }
    }

    /**
     * Tracking runs only when detailInfo and its universityInfo are present. position must be a valid
     * index into items. Rows that are neither comments nor replies send an empty comment id.
     */
    private void trackSheetAction(String action, int position) {
        // Reads items.get(position) only after the detail check; an index outside the list throws.
        if (PatchProxy.proxy(new Object[]{action, new Integer(position)}, this, patchRedirect, false, 6896,
                new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        DetailInfoBean detailInfoBean = this.detailInfo;
        if (detailInfoBean != null && detailInfoBean.universityInfo != null) {
            String commentId = "";
            if (this.items.get(position) instanceof CommentItemBean) {
                commentId = ((CommentItemBean) this.items.get(position)).commentId;
            } else if (this.items.get(position) instanceof CommentReplyItemBean) {
                commentId = ((CommentReplyItemBean) this.items.get(position)).commentId;
            }
            CommentDots.chooseComment(action, commentId, detailInfoBean.nid, detailInfoBean.contentId, detailInfoBean.universityInfo.yid, detailInfoBean.recDotType);
        }
    }

    /**
     * Confirming runs requestDeleteComment with the given flags. Cancel does nothing, and touching
     * outside closes the dialog.
     */
    private void showDeleteConfirmDialog(final String commentId, final int position, final boolean isDeleteComment) {
        if (PatchProxy.proxy(new Object[]{commentId, new Integer(position), new Byte(isDeleteComment ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 6897,
                new Class[]{String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        CommonAlertDialog dialog = new CommonAlertDialog(getContext());
        dialog.setTitle(R.string.delete_tip_confirm);
        dialog.showMessageRes(R.string.delete_tip_text);
        dialog.showPositiveButtonRes(R.string.confirm_button_text);
        dialog.setNegativeTextRes(R.string.cancel_button_text);
        dialog.setEventCallBack(new CommonAlertDialog.EventCallBack() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onPositiveClick() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6955, new Class[0],
                        Void.TYPE).isSupport) {
                    return;
                }
                requestDeleteComment(modelId, commentId, position, isDeleteComment);
            }

            @Override
            public void onNegativeClick() {
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * The progress dialog stays up until onDetailError or showMessage dismisses it; position and
     * isDeleteComment come back in onDetailError.
     */
    private void requestDeleteComment(String modelId, String commentId, int position, boolean isDeleteComment) {
        if (PatchProxy.proxy(new Object[]{modelId, commentId, new Integer(position), new Byte(isDeleteComment ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 6898, new Class[]{String.class, String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.deleteDialog.show();
        listPresenter.deleteComment(modelId, commentId, position, isDeleteComment);
    }

    private void hideStatusView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6920, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        this.statusView.showEmptyView();
    }

    private void showStatusView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6919, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        this.statusView.showErrorView();
    }

    /**
     * Passing false does nothing; it does not hide a loading view that is already showing.
     */
    private void showLoadingView(boolean showExtra) {
        if (PatchProxy.proxy(new Object[]{new Byte(showExtra ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 6918, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (showExtra) {
            MasterLog.d(TAG3, "showLoadingView");
            statusView.showLoading();
        }
    }

    /**
     * Ends both refresh and load-more indicators; finishLoadMore(false) ends load more as not
     * successful.
     */
    @Override
    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6882, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        this.refreshLayout.finishRefresh();
        this.refreshLayout.finishLoadMore(false);
    }

    /**
     * Only the message is shown; counts and flags are changed in updateLikeState.
     */
    @Override
    public void onLikeResult(boolean z, int i, String message, int i2) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Integer(i), message, new Integer(i2)}, this, patchRedirect, false, 6884, new Class[]{Boolean.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        ToastUtils.showText(message);
    }

    /**
     * A lazy fragment shows the loading view and loads page one here. Every call starts a new stay
     * interval.
     */
    @Override
    public void onLazyLoad() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6869, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onLazyLoad();
        if (this.isLazy) {
            showLoadingView(true);
            this.listPresenter.loadComments(this.modelId, this.sortType);
        }
        this.resumeTime = DYNetTime.getServerTimeSeconds();
    }

    @Override
    public void onDetailError(int position, boolean isDeleteComment) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), new Byte(isDeleteComment ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 6885,
                new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // isDeleteComment is the flag given to deleteComment and selects the toast text.
        if (isDeleteComment) {
            ToastUtils.showToast("评论已删除", Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToast("封禁&删除成功", Toast.LENGTH_SHORT);
        }
        deleteDialog.dismiss();
        // position is the position given to deleteComment. The comment becomes a deleted placeholder, not
        // a removed row, so the other positions stay valid. The empty-state bar is appended only
        // when commentCount, after one is taken off, is 0 or less.
        if (items.get(position) instanceof CommentItemBean) {
            CommentItemBean commentItemBean = (CommentItemBean) items.get(position);
            commentItemBean.content = "该评论已删除";
            commentItemBean.isDeleted = 1;
            commentCount--;

            // Example: commentCount 1 becomes 0, so an empty-state bar is appended after the
            // remaining rows.
            if (commentCount <= 0) {
                CurrencyBean currencyBean = new CurrencyBean(CurrencyBean.DETAIL_NO_CONTENT);
                currencyBean.extString = String.valueOf(needCommentCount);
                items.add(currencyBean);
            }
            refreshAdapter();
            notifyCommentCount(modelId);
        }
    }

    @Override
    public void onInvisible() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6872, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onInvisible();
        // Adds the time since the last resume or visible event to totalStayTime. resumeTime is then
        // reset to 0 so the interval is not counted again.
        if (this.resumeTime != 0) {
            this.totalStayTime += DYNetTime.getServerTimeSeconds() - this.resumeTime;
            this.resumeTime = 0;
        }
    }

    /**
     * Positions outside the adapter's range are ignored; valid ones jump without animation.
     */
    public void scrollToPosition(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 6914, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (position >= 0 && position < this.adapter.getItemCount()) {
            this.recyclerView.scrollToPosition(position);
        }
    }

    /**
     * Load-failure path. With a header, the error view is shown, the header row is ensured, and a
     * DETAIL_ERROR bar is appended, one more for each call. Without a header, an empty list is
     * redrawn and the error view shown.
     */
    @Override
    public void showCount(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, patchRedirect, false, 6880, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (this.headerView != null) {
            showStatusView();
            if (!this.items.contains(this.headerBean)) {
                this.items.add(this.headerBean);
            }
            CurrencyBean currencyBean = new CurrencyBean(CurrencyBean.DETAIL_ERROR);
            this.items.add(currencyBean);
            this.adapter.notifyDataSetChanged();
        } else if (this.items.size() == 0) {
            this.adapter.notifyDataSetChanged();
            showStatusView();
        }
        // The listener is told the load failed, and both indicators are ended whatever branch ran.
        if (this.refreshListener != null) {
            this.refreshListener.onRefreshState(false);
        }
        if (this.headerView == null) {
            MasterLog.d(TAG3, "mHeader is null");
            showStatusView();
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * After initViews the view goes straight into the bottom layout and the list gets a 48dp
     * bottom margin. Before that it is kept in pendingBottomView for initViews.
     */
    public void addBottomView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 6892, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        if (bottomLayout != null) {
            bottomLayout.addView(view);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
            layoutParams.bottomMargin = DensityUtils.dipToPx(getContext(), 48.0f);
            refreshLayout.setLayoutParams(layoutParams);
            return;
        }
        pendingBottomView = view;
    }

    /**
     * Stores new arguments and pushes the uid to replyItem without a redraw. replyItem is
     * dereferenced without a check, so call this only after initViews.
     */
    public void updateArguments(String feedUid, int floorNum, String fid, DetailInfoBean detailInfoBean) {
        if (PatchProxy.proxy(new Object[]{feedUid, new Integer(floorNum), fid, detailInfoBean}, this, patchRedirect, false, 6913, new Class[]{String.class, Integer.TYPE, String.class, DetailInfoBean.class}, Void.TYPE).isSupport) {
            return;
        }
        this.feedUid = feedUid;
        this.floorNum = floorNum;
        this.fid = fid;
        this.detailInfo = detailInfoBean;
        this.replyItem.setUid(feedUid);
    }

    /**
     * Starts a stay interval that onInvisible or onFirstInvisible closes.
     */
    @Override
    public void onVisible() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6870, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onVisible();
        this.resumeTime = DYNetTime.getServerTimeSeconds();
    }

    public void setHeaderOffset(int headerOffset) {
        this.headerOffset = headerOffset;
    }

    /**
     * Registers the header binder and puts headerBean at index 0 once. A redraw happens only when
     * rows exist. With a null view the binder is still registered but no header row is added.
     */
    public void setHeaderView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 6891, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        this.headerView = view;
        this.adapter.register(CommentDetailHeaderBean.class, new CommentDetailHeaderItem(view));
        MasterLog.d("CommentDetailFragment", "setHeader : " + this.items.size());
        if (this.headerView != null && !items.contains(this.headerBean)) {
            this.items.add(0, this.headerBean);
        }
        if (this.items.size() > 0) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the callback and fetches the server total, which replaces commentCount and is
     * reported at once; a failed fetch changes nothing. ensureListPresenter lets this run before
     * the view exists.
     */
    public void setCommentCallBack(ICommentCallBack iCommentCallBack) {
        if (PatchProxy.proxy(new Object[]{iCommentCallBack}, this, patchRedirect, false, 6917, new Class[]{ICommentCallBack.class}, Void.TYPE).isSupport) {
            return;
        }
        this.commentCallBack = iCommentCallBack;
        this.ensureListPresenter().loadTotalCount(this.modelId, new Callback<Long>() {
            public static PatchRedirect patchRedirect;

            public void handleTotalCount(Long total) {
                if (PatchProxy.proxy(new Object[]{total}, this, patchRedirect, false, 6810, new Class[]{Long.class}, Void.TYPE).isSupport) {
                    return;
                }
                CommentDetailFragment.this.commentCount = total;
                CommentDetailFragment.this.commentCallBack.onTimeUpdate(CommentDetailFragment.this.commentCount);
            }

            @Override
            public void onSuccess(Long total) {
                if (PatchProxy.proxy(new Object[]{total}, this, patchRedirect, false, 6811, new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                handleTotalCount(total);
            }

            @Override
            public void onFail(int i, String str) {

            }
        });
    }

    /**
     * Generic message path: closes the delete progress dialog if open and toasts the text.
     */
    @Override
    public void showMessage(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 6886, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        deleteDialog.dismiss();
        ToastUtils.showToast(message, Toast.LENGTH_SHORT);
    }

    /**
     * Only events for modelId are acted on. A negative count is raised to 0 first. Example:
     * commentCount -1 is reported as 0. Nothing is reported without a callback.
     */
    public void notifyCommentCount(String feed) {
        if (PatchProxy.proxy(new Object[]{feed}, this, patchRedirect, false, 6908, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (feed.equals(modelId) && commentCount < 0) {
            commentCount = 0;
        }
        if (commentCallBack != null && feed.equals(modelId)) {
            commentCallBack.onTimeUpdate(commentCount);
        }
    }

    /**
     * Next-page result: rows are appended and redrawn. An empty or missing list disables load
     * more, which marks the end of the comments.
     */
    @Override
    public void showDetail(CommentBean commentBean) {
        if (PatchProxy.proxy(new Object[]{commentBean}, this, patchRedirect, false, 6881, new Class[]{CommentBean.class}, Void.TYPE).isSupport) {
            return;
        }
        refreshLayout.finishLoadMore();
        List<CommentItemBean> commentList = commentBean.commentList;
        if (commentList != null && !commentList.isEmpty()) {
            items.addAll(commentBean.commentList);
            adapter.notifyDataSetChanged();
            return;
        }
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * Scrolls to the first row after the header, or to the top when there is no header; a no-op
     * before the view exists.
     */
    @Override
    public void onShow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6876, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (recyclerView == null) {
            return;
        }
        recyclerView.smoothScrollToPosition(headerView != null ? 1 : 0);
    }

    /**
     * Presenters are detached and all seven observers removed before the shared store is cleared,
     * so a later ViewModelProvider on CommentStoreOwner.INSTANCE creates a fresh CommentViewModel.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6889, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
        refreshListener = null;

        if (likePresenter != null) {
            likePresenter.detachView();
        }
        if (listPresenter != null) {
            listPresenter.detachView();
        }
        ViewModelProvider viewModelProvider = new ViewModelProvider(CommentStoreOwner.INSTANCE);
        viewModelProvider.get(CommentViewModel.class).getCommentTextLiveData().removeObserver(commentViewObserver);
        viewModelProvider.get(CommentViewModel.class).getCommentResultLiveData().removeObserver(commentResultObserver);
        viewModelProvider.get(CommentViewModel.class).getReplyResultLiveData().removeObserver(replyResultObserver);
        viewModelProvider.get(CommentViewModel.class).getReplyDeleteHeaderLiveData().removeObserver(replyDeleteHeaderObserver);
        viewModelProvider.get(CommentViewModel.class).getReplyDeleteResultLiveData().removeObserver(replyDeleteResultObserver);
        viewModelProvider.get(CommentViewModel.class).getLikeResultLiveData().removeObserver(likeResultObserver);
        viewModelProvider.get(CommentViewModel.class).getCommentSortLiveData().removeObserver(sortObserver);
        CommentStoreOwner.INSTANCE.getViewModelStore().clear();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6888, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroyView();
    }

    /**
     * Applied at once when the layout exists; otherwise stored for initViews.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 6916, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enabled);
        } else {
            this.refreshEnabled = enabled;
        }
    }

    /**
     * Clears every row and the presenter's data, shows loading, and loads page one with the
     * current sort type; pull-to-refresh and sort changes both go through here.
     */
    @Override
    public void onHide() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6875, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        clearItems(true);
        showLoadingView(true);
        listPresenter.loadComments(modelId, sortType);
    }

    /**
     * Dispatches row-child clicks by clickType. commentItemBean is null for non-comment rows, and
     * cases 1 to 3 use it without a check, so those types must come from comment rows.
     */
    @Override
    public void onItemMultiClick(int position, int clickType, Object data) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), new Integer(clickType), data}, this, patchRedirect, false, 6893,
                new Class[]{Integer.TYPE, Integer.TYPE, Object.class}, Void.TYPE).isSupport) {
            return;
        }
        CommentItemBean commentItemBean = null;
        if (this.items.get(position) instanceof CommentItemBean) {
            commentItemBean = (CommentItemBean) this.items.get(position);
        }
        // 1: like, 2: reply, 3: open the author's homepage, 6: hide the hint
        switch (clickType) {
            case 1:
                if (UIUtils.isFastDoubleClick()) {
                    return;
                }
                // The presenter gets the current like state; its result comes back through
                // updateLikeState with the same position.
                likePresenter.updateLikeState(commentItemBean.isLike(), commentItemBean.commentId, position, newsId, modelId);
                if (detailInfo != null && detailInfo.universityInfo != null) {
                    // Tracking sends "0" when the comment is liked now, since the tap unlikes it,
                    // and "1" otherwise.
                    CommentDots.clickCommentLike(
                            commentItemBean.isLike() ? "0" : "1",
                            commentItemBean.commentId,
                            detailInfo.nid,
                            detailInfo.contentId,
                            detailInfo.universityInfo.yid,
                            detailInfo.recDotType);
                }
                return;
            case 2:
                if (UIUtils.isFastDoubleClick()) {
                    return;
                }
                CommentPublisherActivity.startReplyToComment(getActivity(), modelId, commentItemBean.commentId, feedUid, position,
                        AnonymousUtils.getDisplayName(commentItemBean.user), 102, newsId, detailInfo);

                if (detailInfo != null && detailInfo.universityInfo != null) {
                    CommentDots.clickReplyComment(
                            commentItemBean.commentId,
                            detailInfo.nid,
                            detailInfo.contentId,
                            detailInfo.universityInfo.yid,
                            detailInfo.recDotType);
                }
                return;
            case 3:
                if (UIUtils.isFastDoubleClick()) {
                    return;
                }
                CommentManager.openHomepage(getContext(), commentItemBean.user.uid);

                if (detailInfo != null && detailInfo.universityInfo != null) {
                    CommentDots.clickCommentAuthor(commentItemBean.user.uid,
                            detailInfo.nid,
                            detailInfo.contentId,
                            detailInfo.universityInfo.yid,
                            detailInfo.recDotType);
                }
                return;
            case 6:
                ((CommentItemBean) this.items.get(position)).isShowHint = false;
                // The row is not redrawn here; the scroll listener redraws currentPosition once
                // scrolling is idle.
                currentPosition = position;
                return;
            default:
                return;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (PatchProxy.proxy(new Object[]{refreshLayout}, this, patchRedirect, false, 6890, new Class[]{RefreshLayout.class}, Void.TYPE).isSupport) {
            return;
        }
        // A pull to refresh reloads from scratch through onHide.
        onHide();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 6863, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(bundle);
        // Arguments are read before any view is created, so modelId and the lazy flag are ready
        // for onViewCreated.
        loadArguments();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect,
                false, 6866, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupport) {
            return (View) proxy.result;
        } else {
            // Both presenters attach here, which is why listPresenter and likePresenter are
            // non-null only from onCreateView on.
            ensureListPresenter().attachView(this);
            this.likePresenter = new CommentLikePresenter();
            this.likePresenter.attachView(this);
            // Inflated without a parent, so the layout's root params are not resolved against a
            // container.
            return layoutInflater.inflate(R.layout.comment_detail_layout, null);
        }
    }

    public void setRefreshRequestListener(IRefreshListener iRefreshListener) {
        this.refreshListener = iRefreshListener;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (PatchProxy.proxy(new Object[]{refreshLayout}, this, patchRedirect, false, 6878, new Class[]{RefreshLayout.class}, Void.TYPE).isSupport) {
            return;
        }
        // Same guard as onReachEnd: an empty list never asks for a further page.
        if (items.size() != 0) {
            listPresenter.loadMoreComments(modelId, sortType);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6874, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onPause();
        // GIF playback is paused here and resumed in onResume.
        TribeGif.get(getContext()).setPaused(true);
        // The open interval is added, but resumeTime is not reset. Example: resumed at 100 and
        // paused at 130 adds 30 seconds.
        if (this.resumeTime != 0) {
            this.totalStayTime += DYNetTime.getServerTimeSeconds() - this.resumeTime;
        }
        if (this.detailInfo != null && this.detailInfo.universityInfo != null) {
            DetailInfoBean detailInfoBean = this.detailInfo;
            // The running stay total in seconds is sent as a string with the fixed type "com".
            CommentDots.trackViewTime(detailInfoBean.nid,
                    detailInfoBean.contentId,
                    detailInfoBean.universityInfo.yid,
                    detailInfoBean.recDotType,
                    "com",
                    String.valueOf(this.totalStayTime));
        }
    }

    /**
     * Updates the field and, once the binder exists, pushes the uid and redraws so rows reflect
     * the new feed owner.
     */
    public void setFeedUid(String feedUid) {
        if (PatchProxy.proxy(new Object[]{feedUid}, this, patchRedirect, false, 6915, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        this.feedUid = feedUid;
        if (this.replyItem != null) {
            this.replyItem.setUid(feedUid);
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6873, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onResume();
        // Starts a new stay interval; onPause, onInvisible or onFirstInvisible adds it to
        // totalStayTime.
        this.resumeTime = DYNetTime.getServerTimeSeconds();
        TribeGif.get(this.getContext()).setPaused(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{view, bundle}, this, patchRedirect, false, 6868, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onViewCreated(view, bundle);
        // initViews must run first, since every later step uses refreshLayout, statusView or the
        // adapter.
        initViews(view);
        if (this.refreshLayout.getRefreshFooter() instanceof CommentPullFooter) {
            ((CommentPullFooter) this.refreshLayout.getRefreshFooter()).setBackgroundColor(-1);
        }
        if (this.refreshLayout.getRefreshHeader() instanceof DYPullHeader) {
            ((DYPullHeader) this.refreshLayout.getRefreshHeader()).setBackgroundColor(-1);
        }
        // No page can be requested before page one; showReplyDetail turns load more back on.
        refreshLayout.setEnableLoadMore(false);
        if (!isLazy) {
            showLoadingView(true);
            listPresenter.loadComments(modelId, sortType);
        }
        // Observers are registered last, once refreshLayout and listPresenter exist for the reload
        // paths they trigger.
        observeCommentViewModel();
    }

    /**
     * First-page result. The list is rebuilt in the order header, sort bar if the total exceeds 20
     * or empty-state bar if it is 0 or less, then comments. Example: total "35" gives [header,
     * sortBean, comments]; total "0" gives [header, empty bar].
     */
    @Override
    public void showReplyDetail(CommentBean commentBean) {
        if (PatchProxy.proxy(new Object[]{commentBean}, this, patchRedirect, false, 6879, new Class[]{CommentBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // Load more is re-enabled and the no-more-data flag reset before rebuilding, so a later
        // page can be requested again.
        this.refreshLayout.setEnableLoadMore(true);
        items.clear();
        cachedItems.clear();
        refreshLayout.setNoMoreData(false);
        refreshLayout.finishRefresh();
        // A null bean or list leaves items empty after the clear above, with no rows added.
        if (commentBean != null && commentBean.commentList != null) {
            commentCount = DYNumberUtils.toLong(commentBean.getTotal());
            if (commentCallBack != null) {
                commentCallBack.onTimeUpdate(commentCount);
            }
            statusView.hide();
            if (headerView != null && !items.contains(headerBean)) {
                items.add(headerBean);
            }
            if (commentCount > 0) {
                if (commentCount > 20L && sortBean != null && !items.contains(sortBean)) {
                    items.add(sortBean);
                }
            } else {
                CurrencyBean noCurrencyBean = new CurrencyBean(CurrencyBean.DETAIL_NO_CONTENT);
                noCurrencyBean.extString = String.valueOf(needCommentCount);
                items.add(noCurrencyBean);
            }
            items.addAll(commentBean.commentList);
            adapter.notifyDataSetChanged();
            if (this.refreshListener != null) {
                this.refreshListener.onRefreshState(true);
            }

            if (floorNum != 0) {
                floorNum = 0;
            }

            // The list scrolls only to a single-data bar whose extType is ALL_COMMENT_BAR; without
            // such a row it stays put.
            if (needScrollToHot) {
                needScrollToHot = false;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof CurrencyBean) {
                        if (((CurrencyBean) items.get(i)).type == CurrencyBean.IS_SINGLE_DATA && (((CurrencyBean) items.get(i)).extType == CurrencyBean.ALL_COMMENT_BAR)) {
                            recyclerView.scrollToPosition(i);
                            break;
                        }
                    }
                }
            }
        }
        refreshLayout.finishLoadMore();
        // A zero total turns load more off again.
        if (commentBean != null && DYNumberUtils.toInt(commentBean.getTotal()) == 0) {
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void updateLikeState(boolean liked, int position) {
        if (PatchProxy.proxy(new Object[]{new Byte(liked ? (byte) 1 : (byte) 0), new Integer(position)}, this, patchRedirect, false, 6883,
                new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Positions outside items are ignored.
        if (position < 0 || position >= this.items.size()) {
            return;
        }
        long likeCount;
        if (this.items.get(position) instanceof CommentItemBean) {
            CommentItemBean commentItemBean = (CommentItemBean) this.items.get(position);
            likeCount = DYNumberUtils.toLong(commentItemBean.likes);
            // liked is the like state before the tap, so the count and the flag are flipped. Example:
            // likes "5" with liked true becomes "4" and isLike "false"; with liked false it becomes "6"
            // and "true". Rows that are neither comment nor reply are left as they are.
            commentItemBean.likes = (String.valueOf(liked ? likeCount - 1 : likeCount + 1));
            commentItemBean.isLike = (String.valueOf(!liked));
        } else if (this.items.get(position) instanceof CommentReplyItemBean) {
            CommentReplyItemBean commentReplyItemBean = (CommentReplyItemBean) this.items.get(position);
            likeCount = DYNumberUtils.toLong(commentReplyItemBean.likes);
            commentReplyItemBean.likes = (String.valueOf(liked ? likeCount - 1 : likeCount + 1));
            commentReplyItemBean.isLike = (String.valueOf(!liked));
        }
        // Only the changed row is redrawn, not the whole list.
        if (this.adapter != null) {
            this.adapter.notifyItemChanged(position);
        }
    }

    /**
     * Passing false does nothing. True drops every row, clears the presenter's comments and
     * redraws the empty list.
     */
    public void clearItems(boolean clear) {
        if (PatchProxy.proxy(new Object[]{new Byte(clear ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 6887, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (clear) {
            items.clear();
            cachedItems.clear();
            ensureListPresenter().clearComment();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFirstInvisible() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6871, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onFirstInvisible();
        // Same accounting as onInvisible: the open interval is added and resumeTime reset to 0, so
        // it is not counted twice.
        if (this.resumeTime != 0) {
            this.totalStayTime += DYNetTime.getServerTimeSeconds() - this.resumeTime;
            this.resumeTime = 0;
        }
    }
}

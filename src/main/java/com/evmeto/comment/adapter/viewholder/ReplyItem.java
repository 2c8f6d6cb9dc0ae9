/*
 * Binds one reply (CommentItemBean) into the comment_reply_item layout of a multi-type list:
 * avatar, name, badges, level title, decoration icon, text with a five-line collapse and an expand
 * button, an optional single image, nested replies, time, likes and a one-shot highlight. The host
 * passes context, listener, source, uid, parentId, a position offset and detail info to the
 * constructor, and setUid can change the uid later. bindItem casts the data and forwards it to
 * bindComment. bindComment reads the bean and also writes isAll, so the expanded state survives
 * view recycling. Taps are not handled here: each one goes to clickListener.onItemMultiClick with
 * the adapter position and an integer action code, after checks for deletion, login and network.
 */
package com.evmeto.comment.adapter.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evmeto.comment.CommentManager;
import com.evmeto.comment.R;
import com.evmeto.comment.data.LoginUserManager;
import com.evmeto.comment.listener.BaseItemMultiClickListener;
import com.evmeto.comment.model.CommentItemBean;
import com.evmeto.comment.utils.AnonymousUtils;
import com.evmeto.comment.widget.CommentSingleImageView;
import com.evmeto.comment.widget.DynamicCommentReplyView;
import com.evmeto.comment.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.comment.widget.multitypeadapter.base.ViewHolder;
import com.evmeto.comment.widget.spannable.widget.SpannableTextView;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.previewimage.imageload.ImageLoaderHelper;
import com.evmeto.previewimage.imageload.view.ImageLoaderView;
import com.evmeto.previewimage.module_image_preview.views.ImagePreviewActivity;
import com.evmeto.tribe.lib.mp4.TribeGif;
import com.evmeto.tribe.lib.util.TribeUtil;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.orhanobut.logger.MasterLog;
import com.dranorex.api.group.IModuleGroup;
import com.dranorex.api.group.bean.GroupMaterialBean;
import com.dranorex.api.group.bean.GroupTitleBean;
import com.dranorex.api.group.view.GroupTitleView;

/**
 * des:回复item，显示回复人的头像
 */
public class ReplyItem extends MultiItemView {
    /**
     * Patch hook passed to every PatchProxy.proxy guard in this class; when the proxy reports
     * isSupport, the guarded method returns without running its own body.
     */
    public static PatchRedirect patchRedirect150;// 热修复静态变量
    public static final String TAG;
    /**
     * Receives each user action from this item as (position, action code, null); it is also called
     * with code 6 when the highlight animation ends or cannot be set up.
     */
    public BaseItemMultiClickListener clickListener;
    public String source;
    /**
     * Compared with the reply author's uid to decide the owner tag; can be replaced after
     * construction through setUid.
     */
    public String uid;
    public String parentId;
    public Context context;
    /**
     * Offset added to the adapter position to form the key passed to showImage and
     * TribeGif.setSize; for example, itemPosition 3 and position 2 give 5.
     */
    public int itemPosition;
    public boolean isAuthorView;
    /**
     * Handed to the nested reply view on every bind, before that view binds its data.
     */
    public DetailInfoBean detailInfo;

    static {
        TAG = "ReplyItem";
    }

    /**
     * Only stores its arguments; the item does no work until the adapter calls bindItem.
     */
    public ReplyItem(Context context, BaseItemMultiClickListener clickListener, String source, String uid, String parentId, boolean isAuthorView, int position, DetailInfoBean detailInfo) {
        this.context = context;
        this.source = source;
        this.uid = uid;
        this.parentId = parentId;
        this.isAuthorView = isAuthorView;
        this.detailInfo = detailInfo;
        this.itemPosition = position;
        this.clickListener = clickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_reply_item;
    }

    @Override
    public void bindItem(@NonNull ViewHolder holder, @NonNull Object dataObject, int position) {
        if (PatchProxy.proxy(new Object[]{holder, dataObject, new Integer(position)}, this, patchRedirect150, false, 6746, new Class[]{ViewHolder.class, Object.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The adapter must route only CommentItemBean objects here; any other type fails this cast
        // with ClassCastException.
        bindComment(holder, (CommentItemBean) dataObject, position);
    }

    /**
     * des:绑定评论数据
     *
     * @param commentItem 回复数据
     * @param position    回复位置
     */
    public void bindComment(@NonNull final ViewHolder holder, @NonNull final CommentItemBean commentItem, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, commentItem, new Integer(position)}, this, patchRedirect150, false, 6745, new Class[]{ViewHolder.class, CommentItemBean.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Key built by string concatenation, e.g. position 4 and commentId "abc" give "4abc"; it
        // is stored on the image view so that a rebind with the same key skips reloading the
        // image.
        final String imageTag = position + commentItem.commentId;
        ImageLoaderView ivAvatar = holder.getView(R.id.zt_reply_user_avatar);
        // The identity sign shows only for a non-null, non-anonymous user whose isIdentify equals
        // 1.
        holder.setVisible(R.id.zt_reply_user_sign, null != commentItem.user && !AnonymousUtils.isAnonUser(commentItem.user) && commentItem.user.isIdentify == 1);
        final DYImageView ivDecorator = holder.getView(R.id.comment_avatar_decorator);
        final GroupTitleView groupTitleView = holder.getView(R.id.zt_reply_user_level);
        final SpannableTextView tvContent = holder.getView(R.id.zt_reply_comment_content);
        final CommentSingleImageView singleImageView = holder.getView(R.id.zt_reply_single_img);
        final DynamicCommentReplyView dynamicCommentReplyView = holder.getView(R.id.dc_comment_reply_layout);
        // Set before bindData further down, so the nested reply view already holds the detail info
        // when it binds.
        dynamicCommentReplyView.detailInfo = detailInfo;
        final TextView tvAll = holder.getView(R.id.zt_reply_comment_all);
        // Hidden first; the pre-draw listener below sets its final visibility once the text has
        // been laid out.
        tvAll.setVisibility(View.GONE);
        // isAll on the bean records whether this reply was expanded, so a recycled view restores
        // the full text instead of the five-line cap.
        if (commentItem.isAll) {
            tvContent.setMaxLines(Integer.MAX_VALUE);
        } else {
            tvContent.setMaxLines(5);
        }
        tvAll.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 6718, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Acts only while the button is visible: it hides itself, marks the bean as
                // expanded and lifts the line cap, so later binds keep the full text.
                if (v.getVisibility() == View.VISIBLE) {
                    v.setVisibility(View.GONE);
                    commentItem.isAll = true;
                    tvContent.setMaxLines(Integer.MAX_VALUE);
                }
            }
        });
        // The number of lines is only known after layout, so the expand button is decided just
        // before the first draw.
        tvContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public boolean onPreDraw() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6562, new Class[0], Boolean.TYPE);
                if (proxy.isSupport) {
                    return ((Boolean) proxy.result).booleanValue();
                }
                // The button shows only when the text exceeds the collapsed lines and the reply is
                // not yet expanded; every other case hides it.
                if (tvContent.exceedsCollapsedLines()) {
                    if (commentItem.isAll) {
                        tvAll.setVisibility(View.GONE);
                    } else {
                        tvAll.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvAll.setVisibility(View.GONE);
                }
                // Removes itself so the check runs once per bind, then leaves the decision for
                // this frame to the text view's own onPreDraw.
                tvContent.getViewTreeObserver().removeOnPreDrawListener(this);
                return tvContent.onPreDraw();
            }
        });
        final View floorContentView = holder.getView(R.id.comment_floor_content);
        ImageLoaderHelper.createOptions(context).setUrl(commentItem.user.avatar).into(ivAvatar);

        // Nested replies are bound only when a reply list exists and the parsed replies count is
        // above zero, e.g. "12" gives 12; the same condition sets the layout's visibility further
        // down.
        if (commentItem.replyList != null && DYNumberUtils.parseLong(commentItem.replies) > 0) {
            dynamicCommentReplyView.bindData(commentItem, source, DYNumberUtils.parseLong(commentItem.replies), position, uid, parentId);
        }
        // isShowHint requests a highlight: the floor background animates from opaque white to
        // 0xFFFFF1ED and back, and then action code 6 is reported.
        if (commentItem.isShowHint) {
            try {
                ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), 0xFFFFFFFF, 0xFFFFF1ED);
                colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 6835, new Class[]{ValueAnimator.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        int jr = (Integer) animation.getAnimatedValue();
                        floorContentView.setBackgroundColor(jr);
                    }
                });
                // Timing: a 300 ms delay, then 1000 ms forward and, with one REVERSE repeat, 1000
                // ms back, so the flash ends about 2300 ms after start.
                colorAnim.setDuration(1000);
                colorAnim.setRepeatMode(ValueAnimator.REVERSE);
                colorAnim.setRepeatCount(1);
                colorAnim.setStartDelay(300);
                colorAnim.start();
                // The end listener clears the background to transparent and reports action code 6
                // for this position.
                colorAnim.addListener(new AnimatorListenerAdapter() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 6822, new Class[]{Animator.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        super.onAnimationEnd(animation);
                        floorContentView.setBackgroundColor(0x00000000);
                        clickListener.onItemMultiClick(position, 6, null);
                    }
                });
            } catch (Exception e) {
                // If building or starting the animation throws, code 6 is still reported, so the
                // listener hears about the hint in both paths.
                clickListener.onItemMultiClick(position, 6, null);
            }
        } else {
            // Without a hint the background is reset to transparent, which also clears any colour
            // left on a recycled view.
            floorContentView.setBackgroundColor(0x00000000);
        }

        MasterLog.d(TAG, "item is : " + commentItem);
        // The image shows only for a reply not marked deleted whose first image entry exists and
        // has a non-empty URL; otherwise the image view is hidden.
        if (commentItem.isDeleted != 1 // 是否删除
                && commentItem.getImageList() != null // 是否为空
                && commentItem.getImageListCount() > 0 // 是否为空
                && commentItem.getImageList(0) != null // 是否为空
                && !TextUtils.isEmpty(commentItem.getImageList(0).imgUrl)) {
            // The tag holds the key of the image last shown in this view; a null tag counts as an
            // empty key, so the first bind always loads.
            String oldTag = singleImageView.getTag() == null ? "" : (String) singleImageView.getTag();
            if (!oldTag.equals(imageTag)) {
                singleImageView.setParams(commentItem.getImageList(0));
                if (TextUtils.isEmpty(commentItem.getImageList(0).imgUrl)) {
                    singleImageView.setVisibility(View.GONE);
                    return;
                }
                // GIF mode is chosen by a case-insensitive ".gif" suffix, so a URL ending in
                // ".GIF" also counts.
                if (commentItem.getImageList(0).imgUrl.toLowerCase().endsWith(".gif")) {
                    singleImageView.setGif(true);
                } else {
                    singleImageView.setGif(false);
                }
                singleImageView.showImage(commentItem.getImageList(0), itemPosition + position);
                // Recorded only after a load, so an equal key on a later bind skips setParams,
                // setGif and showImage.
                singleImageView.setTag(imageTag);
            }
            // Visibility and the click listener are reset on every bind, even when the load was
            // skipped, because a recycled view may have been hidden or bound to another reply.
            singleImageView.setVisibility(View.VISIBLE);
            singleImageView.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 6972, new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    if (commentItem.getImageList(0).imgUrl.toLowerCase().endsWith(".gif")) {
                        // For a GIF, TribeGif.setSize receives the same combined key that
                        // showImage used, before the preview opens.
                        TribeGif.get(v.getContext()).setSize(position + itemPosition, 0);
                    }
                    String[] imgUrls = {commentItem.getImageList(0).imgUrl};
                    // Opens the preview with a one-element URL array, starting at index 0.
                    ImagePreviewActivity.startPreview(context, imgUrls, 0, 0);
                }
            });
        } else {
            singleImageView.setVisibility(View.GONE);
        }
        holder.setVisible(R.id.dc_comment_reply_layout, commentItem.replyList != null && DYNumberUtils.parseLong(commentItem.replies) > 0);
        holder.setText(R.id.zt_reply_user_name, AnonymousUtils.getDisplayName(commentItem.user));
        // The group module comes from the router and may be null; in that case the level title and
        // the decoration icon stay hidden.
        IModuleGroup module = DYRouter.getInstance().navigation(IModuleGroup.class);
        // The level title is hidden first in both branches and shown only when the module returns
        // a title bean, so a recycled view never keeps an old title.
        if (TextUtils.isEmpty(commentItem.user.level)) {
            holder.setVisible(R.id.zt_reply_user_level, false);
        } else {
            holder.setVisible(R.id.zt_reply_user_level, false);
            if (null != module) {
                // level must be a decimal integer string here; otherwise Integer.parseInt throws
                // NumberFormatException.
                GroupTitleBean titleBean = module.getGroupTitle(Integer.parseInt(commentItem.user.level));
                if (null != titleBean) {
                    groupTitleView.setLevel(commentItem.user.level, titleBean.title, titleBean.nameplate);
                    holder.setVisible(R.id.zt_reply_user_level, true);
                }
            }
        }
        // Hidden by default; the loop shows the icon of the first material whose materialType is
        // "2" and stops there.
        ivDecorator.setVisibility(View.GONE);
        if (commentItem.user.materialIds != null && commentItem.user.materialIds.length != 0) {
            for (int i = 0; i < commentItem.user.materialIds.length; i++) {
                if (module != null) {
                    GroupMaterialBean materialBean = module.getMaterialBean(commentItem.user.materialIds[i]);
                    if (materialBean != null && TextUtils.equals(materialBean.materialType, "2")) { // 装扮图标
                        DYImageLoader.getInstance().loadImage(context, ivDecorator, materialBean.materialIcon);
                        ivDecorator.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }
        // The owner tag appears when the author's uid equals uid, unless the author is anonymous.
        boolean isUserComment = TextUtils.equals(commentItem.user.uid, uid);
        holder.setVisible(R.id.zt_reply_user_lord_tag, isUserComment && !AnonymousUtils.isAnonUser(commentItem.user));
        // The content view is hidden when the content is null or empty.
        holder.setVisible(R.id.zt_reply_comment_content, commentItem.content != null && !"".equals(commentItem.content));
        tvContent.setExpandTextView(tvAll);
        // The deleted flag is passed along with the content and the inner link data, so the text
        // view receives every piece it renders from.
        tvContent.setContentText(commentItem.content, commentItem.innerChainObj, commentItem.isDeleted == 1);

        // createdAt must be non-null; an empty string hides the time view, but the formatted text
        // is still set.
        holder.setVisible(R.id.zt_comment_time, commentItem.createdAt.length() > 0);
        holder.setText(R.id.zt_comment_time, commentItem.getFormatTime());

        // Counts of zero or less show the word 赞 instead of a number; larger counts go through
        // TribeUtil.formatCompactCount.
        holder.setText(R.id.tv_dynamic_comment_zan_num, DYNumberUtils.parseLong(commentItem.likes) <= 0 ? "赞" : TribeUtil.formatCompactCount(DYNumberUtils.parseLong(commentItem.likes)));
        // The liked state sets both the colour of the count and the icon, so the two always agree.
        holder.setTextColor(R.id.tv_dynamic_comment_zan_num, ContextCompat.getColor(context, commentItem.isLike() ? R.color.orange_ff7700 : R.color.gray_999999));
        if (commentItem.isLike()) {
            holder.setImageResource(R.id.comment_floor_like, R.drawable.comment_liked);
        } else {
            holder.setImageResource(R.id.comment_floor_like, R.drawable.comment_unlike);
        }

        holder.setOnClickListener(R.id.ll_comment_zan, new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 6765, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Deleted replies ignore like taps; a logged-out user is sent to login, and a
                // logged-in user without network gets a toast instead of action code 1.
                if (commentItem.isDeleted == 1) { // 判断是否删除
                    return;
                }
                if (LoginUserManager.getInstance().isLogin()) { // 是否登陆
                    if (DYNetUtils.isNetworkAvailable()) {
                        clickListener.onItemMultiClick(position, 1, null);
                    } else {
                        ToastUtils.showToast(R.string.NoConnect);
                    }
                } else {
                    CommentManager.requestLogin();
                }
            }
        });

        holder.setOnClickListener(R.id.zt_comment, new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 6748, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Deleted replies ignore reply taps; code 2 is sent only while the network is
                // available.
                if (commentItem.isDeleted == 1) { // 判断是否删除
                    return;
                }
                if (DYNetUtils.isNetworkAvailable()) {
                    clickListener.onItemMultiClick(position, 2, null);
                } else {
                    ToastUtils.showToast(R.string.NoConnect);
                }
            }
        });

        holder.setOnClickListener(R.id.zt_reply_user_avatar, new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 6647, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Avatar and name taps share action code 3 and are gated only on network, not on
                // deletion.
                if (DYNetUtils.isNetworkAvailable()) {
                    clickListener.onItemMultiClick(position, 3, null);
                } else {
                    ToastUtils.showToast(R.string.NoConnect);
                }
            }
        });

        holder.setOnClickListener(R.id.zt_reply_user_name, new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 7113, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (DYNetUtils.isNetworkAvailable()) {
                    clickListener.onItemMultiClick(position, 3, null);
                } else {
                    ToastUtils.showToast(R.string.NoConnect);
                }
            }
        });

    }

    /**
     * Changes the uid that the owner tag is compared against; the change shows at the next bind.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }
}

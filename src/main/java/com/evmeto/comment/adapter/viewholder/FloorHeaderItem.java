/*
 * Binds one comment record into a reusable list row for a reply thread: avatar, name, badges,
 * text, an optional single image, and the like and reply counts. It also wires each clickable
 * child view to a handler. The constructor captures the page context (room, category, host uid,
 * source info, detail info) and a click listener. bindItem passes the row and its data to
 * bindCommentItem, which does all the view work. Most taps go to the shared listener as an integer
 * action code plus the row position, while the reply actions open the publisher screen directly
 * and log a reply click.
 */
package com.evmeto.comment.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evmeto.comment.CommentManager;
import com.evmeto.comment.R;
import com.evmeto.comment.data.LoginUserManager;
import com.evmeto.comment.dots.CommentDots;
import com.evmeto.comment.listener.BaseItemMultiClickListener;
import com.evmeto.comment.model.CommentItemBean;
import com.evmeto.comment.utils.AnonymousUtils;
import com.evmeto.comment.views.CommentPublisherActivity;
import com.evmeto.comment.widget.CommentSingleImageView;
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
import com.evmeto.tribe.lib.util.TribeUtil;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.dranorex.api.group.IModuleGroup;
import com.dranorex.api.group.bean.GroupMaterialBean;
import com.dranorex.api.group.bean.GroupTitleBean;
import com.dranorex.api.group.view.GroupTitleView;

/**
 * 回复楼的楼主item
 */
public class FloorHeaderItem extends MultiItemView {
    /**
     * Passed as the redirect argument to the PatchProxy.proxy calls in bindItem and
     * bindCommentItem; when a call reports isSupport, the method returns at once without running
     * its own body.
     */
    public static PatchRedirect patchRedirect146;
    /**
     * These page-level values are fixed at construction and read later, at click time, by the
     * listeners created in bindCommentItem, so they must describe the page the row belongs to.
     */
    public Context context;
    /**
     * Compared with each comment author's uid to show the host badge, and forwarded when opening
     * the reply screen.
     */
    public String hostUid;
    public String roomId;
    public String cateId;
    public DetailInfoBean detailInfo;
    public BaseItemMultiClickListener clickListener;
    public String sourceInfo;


    /**
     * Only stores its arguments and checks none of them for null; clickListener is dereferenced by
     * several tap handlers, so it must be non-null by the time those taps happen.
     */
    public FloorHeaderItem(Context context, BaseItemMultiClickListener clickListener
            , String hostUid, String roomId, String cateId, String sourceInfo, DetailInfoBean detailInfo) {
        this.context = context;
        this.hostUid = hostUid;
        this.roomId = roomId;
        this.cateId = cateId;
        this.sourceInfo = sourceInfo;
        this.detailInfo = detailInfo;
        this.clickListener = clickListener;
    }


    /**
     * Every view id used in bindCommentItem is looked up in this layout, so they must all exist in
     * it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.comment_floor_header_item;
    }


    /**
     * Casts the adapter's item to CommentItemBean, so registering this view for any other item
     * type throws ClassCastException on bind.
     */
    @Override
    public void bindItem(@NonNull ViewHolder holder, @NonNull Object item, int position) {
        if (PatchProxy.proxy(new Object[]{holder, item, new Integer(position)}, this, patchRedirect146, false, 6692, new Class[]{ViewHolder.class, Object.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        bindCommentItem(holder, (CommentItemBean) item, position);
    }

    /**
     * Fills the row in a fixed order: text, like icon, image, group title, avatar frame, avatar
     * and name, badges and counts, then the listeners. The listeners capture item and position as
     * final values, so a tap reports the data bound by this call. It expects item.user,
     * item.user.uid and item.content to be non-null, since they are dereferenced without checks.
     */
    public void bindCommentItem(@NonNull ViewHolder holder, @NonNull final CommentItemBean item, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, item, new Integer(position)}, this, patchRedirect146, false, 6691, new Class[]{ViewHolder.class, CommentItemBean.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Cache key for the row's picture. For position 3 and comment id "88" it is "388"; a
        // matching tag on the image view means that picture is already shown.
        String pic_tag = position + "" + item.commentId;
        ImageLoaderView avatar = holder.getView(R.id.comment_floor_header_avatar);
        // The sign view shows only for a non-null, non-anonymous user whose isIdentify equals 1.
        holder.setVisible(R.id.zt_reply_user_sign, item.user != null && !AnonymousUtils.isAnonUser(item.user) && item.user.isIdentify == 1);
        DYImageView decoratorView = holder.getView(R.id.comment_avatar_decorator);
        GroupTitleView groupTitleView = holder.getView(R.id.comment_floor_header_level);
        SpannableTextView text = holder.getView(R.id.comment_floor_header_content);
        CommentSingleImageView singleImageView = holder.getView(R.id.comment_floor_header_img);

        text.setContentText(item.content, item.innerChainObj, item.isDeleted==1);

        if (item.isLike()) {
            holder.setImageResource(R.id.comment_floor_like, R.drawable.comment_liked);
        } else {
            holder.setImageResource(R.id.comment_floor_like, R.drawable.comment_unlike);
        }

        // The image is hidden when the comment is deleted, or when the first image is missing or
        // has an empty URL; only the first image is ever displayed.
        if (item.isDeleted == 1 || item.getImageList() == null || item.getImageListCount() <= 0 || item.getImageList(0) == null
                || TextUtils.isEmpty(item.getImageList(0).imgUrl)) {
            singleImageView.setVisibility(View.GONE);
        } else {
            // A null tag is treated as "", which never equals pic_tag, so a freshly inflated view
            // always loads its image.
            String oldTag = singleImageView.getTag() == null ? "" : (String) singleImageView.getTag();
            if (!oldTag.equals(pic_tag)) {
                singleImageView.setParams(item.getImageList(0));

                if (TextUtils.isEmpty(item.getImageList(0).imgUrl)) {
                    singleImageView.setVisibility(View.GONE);
                    return;
                }

                // Lowercasing lets both ".GIF" and ".gif" turn on GIF mode.
                if (item.getImageList(0).imgUrl.toLowerCase().endsWith(".gif")) {
                    singleImageView.setGif(true);
                } else {
                    singleImageView.setGif(false);
                }
                singleImageView.showImage(item.getImageList(0), position);
                // Written after showImage, so a later bind with the same key skips straight to
                // making the view visible.
                singleImageView.setTag(pic_tag);
            }
            // Set on both the new-image and same-tag paths, because a recycled row may have been
            // hidden by an earlier bind.
            singleImageView.setVisibility(View.VISIBLE);
        }

        // The group module is looked up through the router and may be null; both the title section
        // and the avatar-frame section guard against that.
        IModuleGroup iModuleGroup = DYRouter.getInstance().navigation(IModuleGroup.class);
        if (!TextUtils.isEmpty(item.user.level)) {
            // Hidden first, so the title appears only when a GroupTitleBean is found for the
            // numeric level.
            groupTitleView.setVisibility(View.GONE);
            if (iModuleGroup != null) {
                GroupTitleBean titleInfo = iModuleGroup.getGroupTitle(Integer.parseInt(item.user.level));
                if (titleInfo != null) {
                    groupTitleView.setLevel(item.user.level, titleInfo.title, titleInfo.nameplate);
                    groupTitleView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            groupTitleView.setVisibility(View.GONE);
        }

        // Reset before the search because the holder may still show a frame from an earlier item.
        decoratorView.setVisibility(View.GONE);
        //话题头像框等级标示
        if (item.user.materialIds != null && item.user.materialIds.length != 0) {
            for (int i = 0; i < item.user.materialIds.length; i++) {
                if (iModuleGroup != null) {
                    GroupMaterialBean materialBean = iModuleGroup.getMaterialBean(item.user.materialIds[i]);
                    if (materialBean != null && TextUtils.equals(materialBean.materialType, "2")) {
                        DYImageLoader.getInstance().loadImageInto(context, decoratorView, materialBean.materialIcon);
                        decoratorView.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }
        ImageLoaderHelper.createOptions(holder.context)
                .setUrl(item.user.avatar)
                .into(avatar);
        holder.setText(R.id.comment_floor_header_name, AnonymousUtils.getDisplayName(item.user));
        // The host badge needs the author uid to equal hostUid and the author not to be anonymous,
        // so an anonymous host shows no badge.
        holder.setVisible(R.id.comment_floor_header_host, item.user.uid.equals(hostUid) && !AnonymousUtils.isAnonUser(item.user));
        holder.setVisible(R.id.comment_floor_header_content, item.content.length() > 0);
        holder.setText(R.id.comment_floor_header_time, item.getFormatTime());
        // Orange when the current user has liked the comment and gray otherwise, matching the icon
        // chosen earlier.
        holder.setTextColor(R.id.comment_floor_header_like_num, ContextCompat.getColor(context,
                item.isLike() ? R.color.orange_ff7700 : R.color.gray_999999));

        // A likes value that parses to zero or below shows the label 赞 instead of a number;
        // otherwise the likes string is compacted by TribeUtil.
        holder.setText(R.id.comment_floor_header_like_num, DYNumberUtils.parseInt(item.likes) <= 0 ? "赞" :
                TribeUtil.formatCompactCount(Long.valueOf(item.likes)));
        // The reply count and its label are hidden together when replies is empty or parses to 0,
        // and shown together otherwise.
        if (TextUtils.isEmpty(item.replies) || DYNumberUtils.parseLong(item.replies) == 0) {
            holder.setVisible(R.id.comment_floor_header_all_num, false);
            holder.setVisible(R.id.comment_floor_header_all, false);
        } else {
            holder.setText(R.id.comment_floor_header_all_num, "" + TribeUtil.formatCompactCount(DYNumberUtils.parseLong(item.replies)));
            holder.setVisible(R.id.comment_floor_header_all_num, true);
            holder.setVisible(R.id.comment_floor_header_all, true);
        }

        // Tapping the text starts a reply to this comment when online. The click is logged even
        // when offline, as long as detailInfo and its universityInfo are present.
        holder.setOnClickListener(R.id.comment_floor_header_content, new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 6853, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (item.isDeleted == 1) {
                    return;
                }

                if (DYNetUtils.isNetworkAvailable()) {
                    CommentPublisherActivity.startReplyToComment(v.getContext(), roomId, cateId, hostUid, 0,
                            AnonymousUtils.getDisplayName(item.user), 1,sourceInfo, detailInfo);
                } else {
                    ToastUtils.showToast(R.string.NoConnect);
                }
                if (detailInfo != null && detailInfo.universityInfo != null) {
                    CommentDots.clickReplyComment(
                            cateId, detailInfo.nid,
                            detailInfo.contentId, detailInfo.universityInfo.yid,
                            detailInfo.recDotType);
                }
            }
        });

        // A long press forwards action code 5 with the item. It returns true even for deleted
        // comments, so the long press is consumed either way.
        holder.setOnLongClickListener(R.id.comment_floor_header_content, new View.OnLongClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public boolean onLongClick(View v) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 6838, new Class[]{View.class}, Boolean.TYPE);
                if (result.isSupport) {
                    return (Boolean) result.result;
                }
                if (item.isDeleted == 1) {
                    return true;
                }
                clickListener.onItemMultiClick(position, 5, item);
                return true;
            }
        });

        // Forwards action code 12 with the 1080 OSS URL of the first image.
        holder.setOnClickListener(R.id.comment_floor_header_img, new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 6974, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                clickListener.onItemMultiClick(position, 12, item.getImageList(0).getOss1080ImgUrl());
            }
        });
        // The avatar and the name both send code 3 with no payload, so the listener cannot tell
        // which one was tapped.
        holder.setOnClickListener(R.id.comment_floor_header_avatar, new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 7067, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                clickListener.onItemMultiClick(position, 3, null);
            }
        });
        holder.setOnClickListener(R.id.comment_floor_header_name, new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 6700, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                clickListener.onItemMultiClick(position, 3, null);
            }
        });
        // The like tap is ignored for deleted comments and asks for login when logged out. The
        // network is checked only after login is confirmed, and the like itself is left to the
        // listener through code 1.
        holder.setOnClickListener(R.id.yb_zan_view, new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 6672, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (item.isDeleted == 1) {
                    return;
                }

                if (LoginUserManager.getInstance().isLogin()) {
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

        // Behaves the same as tapping the text: opens the reply screen when online and logs the
        // click when detail info allows.
        holder.setOnClickListener(R.id.comment_floor_header_comment, new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 7097, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (item.isDeleted == 1) {
                    return;
                }

                if (DYNetUtils.isNetworkAvailable()) {
                    CommentPublisherActivity.startReplyToComment(v.getContext(), roomId, cateId, hostUid, 0,
                            AnonymousUtils.getDisplayName(item.user), 1,sourceInfo, detailInfo);
                } else {
                    ToastUtils.showToast(R.string.NoConnect);
                }
                if (detailInfo != null && detailInfo.universityInfo != null) {
                    CommentDots.clickReplyComment(
                            cateId, detailInfo.nid,
                            detailInfo.contentId, detailInfo.universityInfo.yid,
                            detailInfo.recDotType);
                }
            }
        });

    }


}

/*
 * Binds one reply row in a comment floor list. bindItem casts the adapter item to
 * CommentReplyItemBean and hands it to bindReply, which fills the row from that bean: avatar,
 * name, verification mark, time, host tag, group level, avatar decoration, quoted reply text and
 * like state. The values given to the constructor are shared by every row and are read by the
 * click handlers. Reply opens the publisher screen, avatar and name forward to the click listener,
 * and like checks login and network before forwarding. Each bind installs new listeners that
 * capture that bind's item and position, so a recycled row never acts on an older item.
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
import com.evmeto.comment.model.CommentReplyItemBean;
import com.evmeto.comment.utils.AnonymousUtils;
import com.evmeto.comment.views.CommentPublisherActivity;
import com.evmeto.comment.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.comment.widget.multitypeadapter.base.ViewHolder;
import com.evmeto.comment.widget.spannable.bean.ReplyUser;
import com.evmeto.comment.widget.spannable.widget.SpannableTextView;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.previewimage.imageload.ImageLoaderHelper;
import com.evmeto.previewimage.imageload.view.ImageLoaderView;
import com.evmeto.tribe.lib.util.TribeUtil;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.orhanobut.logger.MasterLog;
import com.dranorex.api.group.IModuleGroup;
import com.dranorex.api.group.bean.GroupMaterialBean;
import com.dranorex.api.group.bean.GroupTitleBean;
import com.dranorex.api.group.view.GroupTitleView;

public class FloorPostItem extends MultiItemView {
    public static PatchRedirect patchRedirect;
    public BaseItemMultiClickListener clickListener;
    public Context context;
    public String tribeId;
    /**
     * Compared with the reply author's uid to show the host tag, and with the quoted user's uid to
     * mark that user as host.
     */
    public String hostUid;
    public String groupId;
    /**
     * Passed unchanged to the publisher screen when the reply button is tapped.
     */
    public String extraInfo;
    /**
     * Also passed to the publisher screen. When it and its universityInfo are non-null, reply taps
     * also send a click dot.
     */
    public DetailInfoBean detailInfo;

    public FloorPostItem(Context context, BaseItemMultiClickListener clickListener, String
            hostUid, String tribeId, String groupId, String extraInfo, DetailInfoBean detailInfo) {
        this.context = context;
        this.hostUid = hostUid;
        this.tribeId = tribeId;
        this.groupId = groupId;
        this.extraInfo = extraInfo;
        this.detailInfo = detailInfo;
        this.clickListener = clickListener;
    }


    @Override
    public int getLayoutId() {
        return R.layout.comment_floor_item;
    }


    @Override
    public void bindItem(@NonNull ViewHolder holder, @NonNull Object item, int position) {
        // When the patch proxy reports isSupport, nothing is bound. Otherwise the item is cast, so
        // only CommentReplyItemBean items may be routed here or the cast throws
        // ClassCastException.
        if (PatchProxy.proxy(new Object[]{holder, item, new Integer(position)}, this, patchRedirect, false, 6982, new Class[]{ViewHolder.class, Object.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.bindReply(holder, (CommentReplyItemBean) item, position);
    }

    public void bindReply(@NonNull ViewHolder holder, @NonNull final CommentReplyItemBean replyItem, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, replyItem, new Integer(position)}, this, patchRedirect, false, 6981, new Class[]{ViewHolder.class, CommentReplyItemBean.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        ImageLoaderView avatar = (ImageLoaderView) holder.getView(R.id.comment_floor_avatar);
        DYImageView decorator = (DYImageView) holder.getView(R.id.comment_avatar_decorator);
        GroupTitleView levelView = (GroupTitleView) holder.getView(R.id.comment_floor_level);
        SpannableTextView replyQuote = (SpannableTextView) holder.getView(R.id.comment_floor_content);

        // The avatar URL comes from userInfo.avatar and is loaded with options built from the
        // holder's context.
        ImageLoaderHelper.createOptions(holder.context).setUrl(replyItem.userInfo.avatar).into(avatar);

        holder.setText(R.id.comment_floor_name, AnonymousUtils.getDisplayName(replyItem.userInfo));
        // The verification mark shows only for a non-null, non-anonymous author whose isIdentify
        // equals 1.
        holder.setVisible(R.id.zt_reply_user_sign, replyItem.userInfo != null && !AnonymousUtils.isAnonUser(replyItem.userInfo)
                && replyItem.userInfo.isIdentify == 1); // 设置认证标识

        holder.setText(R.id.comment_floor_time, replyItem.getFormatTime());
        // The host tag needs both a uid match with hostUid and a non-anonymous author, so an
        // anonymous host stays untagged.
        holder.setVisible(R.id.comment_floor_host, replyItem.userInfo.uid.equals(hostUid) && !AnonymousUtils.isAnonUser(replyItem.userInfo));

        // The group module is looked up once through the router and reused for both level and
        // decorations. If it is null, both stay hidden.
        IModuleGroup module = DYRouter.getInstance().navigation(IModuleGroup.class);

        //星级
        if (TextUtils.isEmpty(replyItem.userInfo.level)) {
            holder.setVisible(R.id.comment_floor_level, false);
        } else {
            // Hidden first so a recycled row cannot keep the previous user's level. It is shown
            // again only if the module returns a title for the parsed level; for example, level
            // "5" calls getGroupTitle(5).
            holder.setVisible(R.id.comment_floor_level, false);
            if (module != null) {
                GroupTitleBean groupTitle = module.getGroupTitle(Integer.parseInt(replyItem.userInfo.level));
                if (groupTitle != null) {
                    levelView.setLevel(replyItem.userInfo.level, groupTitle.title, groupTitle.nameplate);
                    holder.setVisible(R.id.comment_floor_level, true);
                }

            }
        }
        // 设置头像装饰品
        decorator.setVisibility(View.GONE);

        // The decorator was hidden above. The loop loads the icon of the first material id whose
        // bean has materialType "2" and then stops. Ids with no bean or another type are skipped,
        // so for ids [a, b] where only b has type "2", b's icon shows.
        if (replyItem.userInfo.materialIds != null && replyItem.userInfo.materialIds.length != 0) {
            for (int i = 0; i < replyItem.userInfo.materialIds.length; i++) {
                if (module != null) {
                    GroupMaterialBean materialBean = module.getMaterialBean(replyItem.userInfo.materialIds[i]);
                    if (materialBean != null && TextUtils.equals(materialBean.materialType, "2")) {
                        DYImageLoader.getInstance().loadImageInto(context, decorator, materialBean.materialIcon);
                        decorator.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }

        // A quoted user gets their display name in the reply-user color, marked as host only when
        // their uid equals hostUid and they are not anonymous. Otherwise an empty ReplyUser with
        // color 0 is passed, so only the content shows. In both branches, isDeleted == 1 becomes
        // the deleted flag.
        if (replyItem.replyReplyInfo != null && replyItem.replyReplyInfo.userInfo != null) {
            boolean isMainPos = TextUtils.equals(replyItem.replyReplyInfo.userInfo.uid, hostUid);
            MasterLog.d("FloorPostItem", "isHost is : " + isMainPos + " | content : " + replyQuote);
            replyQuote.setReplyQuote(new ReplyUser("" + replyItem.replyReplyInfo.userInfo.uid,
                            AnonymousUtils.getDisplayName(replyItem.replyReplyInfo.userInfo),
                            ContextCompat.getColor(context, R.color.yb_reply_user),
                            isMainPos && !AnonymousUtils.isAnonUser(replyItem.replyReplyInfo.userInfo)),
                    replyItem.content, replyItem.innerChainObj, replyItem.isDeleted == 1 ? true : false);
        } else {
            replyQuote.setReplyQuote(new ReplyUser("", "", 0, false),
                    replyItem.content, replyItem.innerChainObj, replyItem.isDeleted == 1 ? true : false);
        }

        holder.setOnClickListener(R.id.comment_floor_reply, new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 7201, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Taps on a deleted reply return here, so neither the publisher screen nor the
                // click dot is triggered.
                if (replyItem.isDeleted == 1) {
                    return; // 评论已删除 不可操作
                }

                if (DYNetUtils.isNetworkAvailable()) {
                    // Starts a reply to this reply, passing its commentId, author display name and
                    // content along with the row-wide tribe, host, group, extra and detail values.
                    // The ints 0 and 2 are passed as given.
                    CommentPublisherActivity.startReplyToReply(view.getContext(),
                            FloorPostItem.this.tribeId, FloorPostItem.this.hostUid,
                            FloorPostItem.this.groupId, 0, replyItem.commentId,
                            AnonymousUtils.getDisplayName(replyItem.userInfo), replyItem.content, 2, FloorPostItem.this.extraInfo, FloorPostItem.this.detailInfo);
                } else {
                    ToastUtils.show(R.string.NoConnect);
                }
                // The dot is sent whether or not the network was available, as long as detailInfo
                // and its universityInfo exist.
                if (null != FloorPostItem.this.detailInfo && null != FloorPostItem.this.detailInfo.universityInfo)
                    CommentDots.clickReplyComment(groupId, FloorPostItem.this.detailInfo.nid, FloorPostItem.this.detailInfo.contentId,
                            FloorPostItem.this.detailInfo.universityInfo.yid, FloorPostItem.this.detailInfo.recDotType);
            }
        });

        holder.setOnClickListener(R.id.comment_floor_avatar, new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 7003, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Avatar and name taps both forward code 3 with this row's position. What follows
                // is up to the listener.
                clickListener.onItemMultiClick(position, 3, null);
            }
        });

        holder.setOnClickListener(R.id.comment_floor_name, new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 6736, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                clickListener.onItemMultiClick(position, 3, null);
            }
        });

        // likes is converted to a long. A count above 0 is shown in compact form, and anything
        // else shows the literal "赞" label.
        holder.setText(R.id.tv_dynamic_comment_zan_num, DYNumberUtils.toLong(replyItem.likes) > 0 ? TribeUtil.formatCompactCount(DYNumberUtils.toLong(replyItem.likes)) : "赞");
        // isLike is a string compared with "true". Any other value, null included, gives gray text
        // and the unlike icon.
        holder.setTextColor(R.id.tv_dynamic_comment_zan_num, TextUtils.equals(replyItem.isLike, "true")
                ? ContextCompat.getColor(context, R.color.orange_ff7700) :
                ContextCompat.getColor(context, R.color.gray_999999));
        if (TextUtils.equals(replyItem.isLike, "true")) {
            holder.setImageResource(R.id.comment_floor_like, R.drawable.comment_liked);
        } else {
            holder.setImageResource(R.id.comment_floor_like, R.drawable.comment_unlike);
        }
        holder.setOnClickListener(R.id.ll_comment_zan, new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 6632, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Like taps on a deleted reply are ignored. Otherwise login is checked first
                // (requestLogin if logged out), then the network, and only then is code 1
                // forwarded with the position.
                if (replyItem.isDeleted == 1) {
                    return;
                }
                if (LoginUserManager.getInstance().isLogin()) {
                    if (DYNetUtils.isNetworkAvailable()) {
                        clickListener.onItemMultiClick(position, 1, null);
                    } else {
                        ToastUtils.show(R.string.NoConnect);
                    }
                } else {
                    CommentManager.requestLogin();
                }
            }
        });
    }
}

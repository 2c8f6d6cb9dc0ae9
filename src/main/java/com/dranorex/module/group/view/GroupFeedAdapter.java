/*
 * Shows a feed of DetailInfoBean posts as one of three card kinds: video, single picture or
 * multiple pictures. getItemViewType picks the kind from contentType and picture count, and
 * onCreateViewHolder inflates the matching layout for the current layoutStyle. onBindViewHolder
 * fills the card, records the position and stores the bean as the root view's tag. Taps on
 * registered views go to PositionViewHolder.onClick, which handles group-name and join taps from
 * that tag and then passes every click to the subclass's onContentClick; picture taps hand the
 * full-size image URLs to the comment provider. Taps on the video cover and play button go instead
 * to the base adapter's item click listener.
 */
package com.dranorex.module.group.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.commentbridge.router.ICommentProvider;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dranorex.api.group.JoinGroupManger;
import com.dranorex.api.group.bean.ImageBean;
import com.dranorex.api.group.bean.VideoInfoBean;
import com.dranorex.api.usercenter.IModuleUserCenterProvider;
import com.dranorex.module.group.R;
import com.dranorex.module.group.view.activity.GroupActivity;
import com.dranorex.module.group.vod.view.VodItemView;

import java.util.List;

public class GroupFeedAdapter extends BaseGroupAdapter<RecyclerView.ViewHolder, DetailInfoBean> {

    public static PatchRedirect patchRedirect;

    /**
     * Card width in pixels: screen width minus the player margin on both sides, e.g. a 1080 px
     * screen with a 24 px margin gives 1032.
     */
    public int itemWidth;

    /**
     * 1 selects the "style_main" layouts and any other value the "style_group" ones. Only
     * onCreateViewHolder reads it, so holders already created keep the layout they were inflated
     * with.
     */
    public int layoutStyle = 2;

    public GroupFeedAdapter(Context mContext, List<DetailInfoBean> mData) {
        super(mContext, mData);
        // Repeats assignments the super constructor already made, with the same values.
        this.context = mContext;
        this.data = mData;
        // Computed once here and reused by every video card through bindVideoItem and
        // getCoverHeight.
        itemWidth = DYWindowUtils.getScreenWidth() - DYEnvConfig.application.getResources().getDimensionPixelOffset(R.dimen.vod_player_margin) * 2;
    }

    @Override
    public void addData(List<DetailInfoBean> list) {
        // When the patch proxy reports isSupport, its handling replaces this method body; the same
        // check opens the other proxied methods below.
        if (PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, 4781, new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null or empty list is ignored, so no refresh happens; otherwise the whole set is
        // redrawn with notifyDataSetChanged rather than a range insert.
        if (list != null && !list.isEmpty()) {
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, patchRedirect, false, 4784, new Class[]{int.class}, int.class);
        // A supported proxy result is returned as the view type in place of the logic below.
        if (proxyResult.isSupport) return (int) proxyResult.result;

        // contentType "1" with zero or one image gives ITEM_TYPE_1, and with two or more gives
        // ITEM_TYPE_2; any other content type is treated as video, ITEM_TYPE_3. For example,
        // contentType "1" with three images gives type 2.
        DetailInfoBean bean = data.get(position);
        if (bean.contentType.equals("1")) {
            if (bean.articleInfo.imgVos.size() <= 1) {
                return ITEM_TYPE_1;
            } else {
                return ITEM_TYPE_2;
            }
        }
        return ITEM_TYPE_3;
    }

    /**
     * 内容展示样式， 1： main
     */
    public void setLayoutStyle(@IntRange(from = 1, to = 2) int layoutStyle) {
        // Takes effect only for holders inflated after the call, so set it before the list is
        // first laid out.
        this.layoutStyle = layoutStyle;
    }

    private int getCoverHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 4786, new Class[]{}, int.class);
        if (proxyResult.isSupport) return (int) proxyResult.result;

        // 16:9 height from the card width, e.g. 1032 × 9 / 16 = 580.5, which Math.round turns into
        // 581.
        return Math.round(itemWidth * 9.0f / 16.0f);
    }

    private void loadImage(DYImageView imageView, String url) {
        if (PatchProxy.proxy(new Object[]{imageView, url}, this, patchRedirect, false, 4787, new Class[]{DYImageView.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Decodes only a static preview frame, so an animated source is shown as a still image.
        ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().setForceStaticImage(true).setDecodePreviewFrame(true).build();
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setImageDecodeOptions(decodeOptions).build();//添加一个imageRequest
        // Passing the view's current controller lets Fresco reuse it when a recycled view is
        // rebound.
        DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(imageView.getController()).build();
        imageView.setController(controller);
    }

    /**
     * 绑定视频并把封面和播放器尺寸设为 16:9
     */
    private void bindVideoItem(int position, TypeVideoViewHolder viewHolder, VideoInfoBean videoInfo) {
        if (PatchProxy.proxy(new Object[]{position, viewHolder, videoInfo}, this, patchRedirect, false, 4785, new Class[]{int.class, TypeVideoViewHolder.class, VideoInfoBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // Hands the video data to the VodItemView first, then sizes the surrounding views to the
        // 16:9 box.
        TypeVideoViewHolder.getVodItemView(viewHolder).bindVideo(videoInfo);
        int coverHeight = getCoverHeight();
        // The cast requires the player container's parent to be a ConstraintLayout, and the two
        // casts below require RelativeLayout parents; otherwise a ClassCastException is thrown.
        // The fields are changed on the existing params objects rather than set through
        // setLayoutParams.
        ViewGroup.MarginLayoutParams containerParams = (ConstraintLayout.LayoutParams) TypeVideoViewHolder.getPlayerContainer(viewHolder).getLayoutParams();
        containerParams.width = itemWidth;
        containerParams.height = coverHeight;
        RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) TypeVideoViewHolder.getCoverView(viewHolder).getLayoutParams();
        coverParams.width = itemWidth;
        coverParams.height = coverHeight;
        RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) TypeVideoViewHolder.getPlayerLayout(viewHolder).getLayoutParams();
        playerParams.width = itemWidth;
        playerParams.height = coverHeight;
        // One listener, carrying the bound position, is shared by the cover and play button. Their
        // taps reach the base OnItemClickListener, not onContentClick, because the holder itself
        // is not their click listener.
        BaseGroupAdapter.AdapterItemClickListener listener = new BaseGroupAdapter.AdapterItemClickListener(position, viewHolder);
        TypeVideoViewHolder.getCoverView(viewHolder).setOnClickListener(listener);
        TypeVideoViewHolder.getPlayButton(viewHolder).setOnClickListener(listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, patchRedirect, false, 4783, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE).isSupport) {
            return;
        }
        // The holder class follows from viewType in onCreateViewHolder: the video holder reads
        // videoInfo, and the picture holders read articleInfo.
        DetailInfoBean bean = data.get(position);
        if (holder instanceof TypeVideoViewHolder) {
            TypeVideoViewHolder viewHolder = ((TypeVideoViewHolder) holder);

            DYImageLoader.getInstance().loadImageInto(context, TypeVideoViewHolder.getIconView(viewHolder), bean.ownerInfo.avatar);
            TypeVideoViewHolder.getNameView(viewHolder).setText(bean.ownerInfo.nickname);
            TypeVideoViewHolder.getDescribeView(viewHolder).setText(bean.videoInfo.title);
            bindVideoItem(position, viewHolder, bean.videoInfo);
        } else if (holder instanceof TypePicOneViewHolder) {
            TypePicOneViewHolder oneViewHolder = (TypePicOneViewHolder) holder;
            DYImageLoader.getInstance().loadImageInto(context, oneViewHolder.iconView, bean.ownerInfo.avatar);
            // ITEM_TYPE_1 also covers posts with no images, so the picture is loaded only when at
            // least one exists.
            if (bean.articleInfo.imgVos.size() > 0) {
                DYImageLoader.getInstance().loadImageInto(context, oneViewHolder.picView, bean.articleInfo.imgVos.get(0).getOss360ImgUrl());
            }
            oneViewHolder.nameView.setText(bean.ownerInfo.nickname);
            oneViewHolder.describeView.setText(bean.articleInfo.title);
        } else if (holder instanceof TypePicMoreViewHolder) {
            TypePicMoreViewHolder moreViewHolder = (TypePicMoreViewHolder) holder;
            DYImageLoader.getInstance().loadImageInto(context, moreViewHolder.iconView, bean.ownerInfo.avatar);
            moreViewHolder.nameView.setText(bean.ownerInfo.nickname);
            moreViewHolder.describeView.setText(bean.articleInfo.title);
            // ITEM_TYPE_2 is chosen only for two or more images, so indices 0 and 1 exist here.
            DYImageLoader.getInstance().loadImageInto(context, moreViewHolder.pic1View, bean.articleInfo.imgVos.get(0).getOss360ImgUrl());
            DYImageLoader.getInstance().loadImageInto(context, moreViewHolder.pic2View, bean.articleInfo.imgVos.get(1).getOss360ImgUrl());

            // The third slot and the count badge appear only for three or more images, e.g. five
            // images show "5图" and load index 2 into pic3. INVISIBLE keeps their space in the
            // layout.
            if (bean.articleInfo.imgVos.size() < 3) {
                moreViewHolder.picCountView.setVisibility(View.INVISIBLE);
                moreViewHolder.pic3View.setVisibility(View.INVISIBLE);
            } else {
                moreViewHolder.picCountView.setVisibility(View.VISIBLE);
                moreViewHolder.picCountView.setText(bean.articleInfo.imgVos.size() + "图");
                moreViewHolder.pic3View.setVisibility(View.VISIBLE);
                DYImageLoader.getInstance().loadImageInto(context, moreViewHolder.pic3View, bean.articleInfo.imgVos.get(2).getOss360ImgUrl());
            }
        }
        // All three holder classes extend PositionViewHolder, so this block runs for every card.
        if (holder instanceof PositionViewHolder) {
            PositionViewHolder viewHolder = (PositionViewHolder) holder;
            // onContentClick in the picture holders reads data at this stored position to build
            // the image list.
            viewHolder.position = position;

            // The group header is filled only when the layout has a group name view. The join text
            // and divider are hidden once the group is joined.
            if (viewHolder.groupNameView != null) {
                viewHolder.groupNameView.setText(bean.universityInfo.name);
                viewHolder.joinTextView.setVisibility(bean.universityInfo.isGroupJoined() ? View.GONE : View.VISIBLE);
                viewHolder.dividingView.setVisibility(bean.universityInfo.isGroupJoined() ? View.GONE : View.VISIBLE);
            }

            // The tag is the bean that PositionViewHolder.onClick and onContentClick read back.
            viewHolder.rootView.setTag(bean);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, patchRedirect, false, 4782, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupport) return (RecyclerView.ViewHolder) proxyResult.result;

        // ITEM_TYPE_3 inflates the video layout and ITEM_TYPE_1 the single-picture layout; the
        // final branch serves ITEM_TYPE_2 and any other value. Inflating without a parent means
        // the XML root's layout_ attributes are not applied.
        if (viewType == ITEM_TYPE_3) {
            return new TypeVideoViewHolder(LayoutInflater.from(context).inflate(layoutStyle == 1 ? R.layout.group_feed_recycler_item_video_style_main : R.layout.group_feed_recycler_item_video_style_group, null));
        } else if (viewType == ITEM_TYPE_1) {
            return new TypePicOneViewHolder(LayoutInflater.from(context).inflate(layoutStyle == 1 ? R.layout.group_feed_recycler_item_pic_one_style_main : R.layout.group_feed_recycler_item_pic_one_style_group, null));
        } else {
            return new TypePicMoreViewHolder(LayoutInflater.from(context).inflate(layoutStyle == 1 ? R.layout.group_feed_recycler_item_pic_more_style_main : R.layout.group_feed_recycler_item_pic_more_style_group, null));
        }
    }

    /**
     * 视频holder
     */
    public class TypeVideoViewHolder extends PositionViewHolder {

        public static PatchRedirect patchRedirect;

        public TextView commentView;
        public DYImageView iconView;
        public TextView nameView;
        public TextView describeView;

        public VodItemView vodItemView;
        public View playButton;
        public DYImageView coverView;
        public RelativeLayout playerLayout;

        public View containerView;
        public FrameLayout playerContainer;

        /**
         * The VodItemView must contain btn_play, iv_cover and item_player_layout, because they are
         * looked up inside it. This holder's own click handling is attached only to the container.
         */
        public TypeVideoViewHolder(View itemView) {
            super(itemView);
            commentView = itemView.findViewById(R.id.groupFeed_recyclerItemVideo_comment);
            iconView = itemView.findViewById(R.id.groupFeed_recyclerItemVideo_icon);
            nameView = itemView.findViewById(R.id.groupFeed_recyclerItemVideo_name);
            describeView = itemView.findViewById(R.id.groupFeed_recyclerItemVideo_pagePicDescribe);

            vodItemView = itemView.findViewById(R.id.groupFeed_recyclerItem_pagePic);
            playButton = vodItemView.findViewById(R.id.btn_play);
            coverView = vodItemView.findViewById(R.id.iv_cover);
            playerLayout = vodItemView.findViewById(R.id.item_player_layout);

            containerView = itemView.findViewById(R.id.groupFeed_recyclerItemVideo_container);
            playerContainer = itemView.findViewById(R.id.group_feed_player_layout);

            // Container taps go through PositionViewHolder.onClick and then to this holder's
            // onContentClick.
            containerView.setOnClickListener(this);
        }

        /**
         * These static accessors are how the outer adapter reaches the holder's views during
         * binding.
         */
        public static DYImageView getIconView(TypeVideoViewHolder viewHolder) {
            return viewHolder.iconView;
        }

        public static TextView getNameView(TypeVideoViewHolder viewHolder) {
            return viewHolder.nameView;
        }

        public static TextView getDescribeView(TypeVideoViewHolder viewHolder) {
            return viewHolder.describeView;
        }

        public static VodItemView getVodItemView(TypeVideoViewHolder viewHolder) {
            return viewHolder.vodItemView;
        }

        public static FrameLayout getPlayerContainer(TypeVideoViewHolder viewHolder) {
            return viewHolder.playerContainer;
        }

        public static DYImageView getCoverView(TypeVideoViewHolder viewHolder) {
            return viewHolder.coverView;
        }

        public static RelativeLayout getPlayerLayout(TypeVideoViewHolder viewHolder) {
            return viewHolder.playerLayout;
        }

        public static View getPlayButton(TypeVideoViewHolder viewHolder) {
            return viewHolder.playButton;
        }

        @Override
        public void onContentClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 4748, new Class[]{View.class}, Void.TYPE).isSupport) {
                return;
            }
            view.getId();
            DetailInfoBean bean = (DetailInfoBean) rootView.getTag();
        }
    }

    /**
     * 单图类型的holder
     */
    public class TypePicOneViewHolder extends PositionViewHolder {

        public static PatchRedirect patchRedirect;

        public TextView commentView;
        public DYImageView iconView;
        public DYImageView picView;
        public TextView nameView;
        public TextView describeView;

        /**
         * Both the picture and the whole item use this holder as their click listener, so their
         * taps reach onContentClick.
         */
        public TypePicOneViewHolder(View itemView) {
            super(itemView);
            commentView = itemView.findViewById(R.id.groupFeed_recyclerItemPicOne_comment);
            iconView = itemView.findViewById(R.id.groupFeed_recyclerItemPicOne_icon);
            picView = itemView.findViewById(R.id.groupFeed_recyclerItem_pagePic);
            nameView = itemView.findViewById(R.id.groupFeed_recyclerItemPicOne_name);
            describeView = itemView.findViewById(R.id.groupFeed_recyclerItemPicOne_pagePicDescribe);

            picView.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onContentClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 4733, new Class[]{View.class}, Void.TYPE).isSupport) {
                return;
            }
            // The full-size URL array covers every image of the post at the position recorded
            // during binding.
            int viewId = view.getId();
            DetailInfoBean bean = (DetailInfoBean) rootView.getTag();
            List<ImageBean> datas = data.get(position).articleInfo.imgVos;
            String[] bigImages = new String[datas.size()];
            for (int i = 0; i < datas.size(); i++) {
                bigImages[i] = datas.get(i).getOss1080ImgUrl();
            }

            // Only a tap on the picture of a post with exactly one image opens the viewer at index
            // 0. Whole-item taps and the no-image case do nothing here.
            if (viewId == R.id.groupFeed_recyclerItem_pagePic && datas.size() == 1) {
                ICommentProvider commentProvider = DYRouter.getInstance().navigation(ICommentProvider.class);
                if (commentProvider != null) {
                    commentProvider.requestPermissions(context, bigImages, 0);
                }
            }
        }
    }

    /**
     * 多图类型的holder（>= 2 张）
     */
    public class TypePicMoreViewHolder extends PositionViewHolder {

        public static PatchRedirect patchRedirect;

        public TextView commentView;
        public DYImageView iconView;
        public TextView picCountView;
        public DYImageView pic1View;
        public DYImageView pic2View;
        public DYImageView pic3View;
        public TextView nameView;
        public TextView describeView;

        /**
         * Name, description and icon share the single-picture layout's ids, and the first picture
         * uses the same id as the single picture view. onContentClick relies on that id to map a
         * tap to index 0.
         */
        public TypePicMoreViewHolder(View itemView) {
            super(itemView);
            commentView = itemView.findViewById(R.id.groupFeed_recyclerItemPicMore_comment);
            nameView = itemView.findViewById(R.id.groupFeed_recyclerItemPicOne_name);
            describeView = itemView.findViewById(R.id.groupFeed_recyclerItemPicOne_pagePicDescribe);
            iconView = itemView.findViewById(R.id.groupFeed_recyclerItemPicOne_icon);
            picCountView = itemView.findViewById(R.id.groupFeed_recyclerItemPicMore);
            pic1View = itemView.findViewById(R.id.groupFeed_recyclerItem_pagePic);
            pic2View = itemView.findViewById(R.id.groupFeed_recyclerItemPicMore_pic2);
            pic3View = itemView.findViewById(R.id.groupFeed_recyclerItemPicMore_pic3);

            // The comment view's id matches no branch in onContentClick, so its taps are handled
            // only by the group checks in PositionViewHolder.onClick.
            commentView.setOnClickListener(this);

            itemView.findViewById(R.id.groupFeed_recyclerItem_pagePic).setOnClickListener(this);
            itemView.findViewById(R.id.groupFeed_recyclerItemPicMore_pic2).setOnClickListener(this);
            itemView.findViewById(R.id.groupFeed_recyclerItemPicMore_pic3).setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onContentClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 4189, new Class[]{View.class}, Void.TYPE).isSupport) {
                return;
            }
            // The array always holds every image, and the tapped slot picks the starting index:
            // first picture 0, second 1, third 2. For example, tapping the third of five images
            // opens the list of five at index 2.
            int viewId = view.getId();
            List<ImageBean> datas = data.get(position).articleInfo.imgVos;
            String[] bigImages = new String[datas.size()];
            for (int i = 0; i < datas.size(); i++) {
                bigImages[i] = datas.get(i).getOss1080ImgUrl();
            }

            // If the router returns no provider, picture taps do nothing.
            ICommentProvider commentProvider = DYRouter.getInstance().navigation(ICommentProvider.class);

            if (R.id.groupFeed_recyclerItem_pagePic == viewId) {
                if (commentProvider != null) {
                    commentProvider.requestPermissions(context, bigImages, 0);
                }
            } else if (R.id.groupFeed_recyclerItemPicMore_pic2 == viewId) {
                if (commentProvider != null) {
                    commentProvider.requestPermissions(context, bigImages, 1);
                }
            } else if (R.id.groupFeed_recyclerItemPicMore_pic3 == viewId) {
                if (commentProvider != null) {
                    commentProvider.requestPermissions(context, bigImages, 2);
                }
            }
        }
    }

    /**
     * 带坐标的holder
     */
    public abstract class PositionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Base holder for all three card kinds. It holds the group header views, the root view
         * that carries the bound bean as a tag, and the bound position.
         */
        public static PatchRedirect patchRedirect;

        public TextView groupNameView;
        public TextView joinTextView;
        public TextView playNumView;

        public View rootView;

        public View dividingView;

        public int position;

        /**
         * setOnClickListener is called on joinTextView and groupNameView without a null check, so
         * every inflated layout must contain both ids.
         */
        public PositionViewHolder(View itemView) {
            super(itemView);
            groupNameView = itemView.findViewById(R.id.groupFeed_recyclerItem_groupName);
            joinTextView = itemView.findViewById(R.id.group_join_text);
            playNumView = itemView.findViewById(R.id.groupFeed_recyclerItem_playNum);
            rootView = itemView;
            dividingView = itemView.findViewById(R.id.dividing_view);

            joinTextView.setOnClickListener(this);
            groupNameView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // The bean comes from the root view's tag set in onBindViewHolder, not from the data
            // list.
            DetailInfoBean bean = (DetailInfoBean) rootView.getTag();

            int viewId = view.getId();
            // A group-name tap opens the group page for the bean's yid.
            if (viewId == R.id.groupFeed_recyclerItem_groupName) {
                GroupActivity.start(context, bean.universityInfo.yid);
            } else if (viewId == R.id.group_join_text) {
                // A logged-in user sees the join text and divider hidden at once, before
                // changeJoinState is called. Otherwise the user-center settings screen is opened
                // through the router, if that provider is available.
                if (UserInfoManager.getInstance().isLoggedIn()) {
                    joinTextView.setVisibility(View.GONE);
                    dividingView.setVisibility(View.GONE);
                    JoinGroupManger.getInstance().changeJoinState(bean.universityInfo.yid, true);
                } else {
                    IModuleUserCenterProvider provider = DYRouter.getInstance().navigation(IModuleUserCenterProvider.class);

                    if (provider != null) {
                        provider.openSettings(context);
                    }
                }
            }

            // Every click, including group-name and join taps, is then passed to the subclass,
            // which ignores ids it does not match.
            onContentClick(view);
        }

        public abstract void onContentClick(View view);
    }


    public void placeholder() {
    }


}

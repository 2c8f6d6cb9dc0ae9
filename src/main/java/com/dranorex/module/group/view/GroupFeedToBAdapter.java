/*
 * Feeds a RecyclerView from a list of DetailInfoBean items, drawing GroupTagBean entries with a
 * tag layout and every other item as a video card with cover, counts, duration, title and group
 * name. The constructor registers the adapter with the join-group and follow singletons, whose
 * callbacks rewrite groupJoined and followStatus on matching items in place, and it reports an
 * exposure event for the list. Binding stores each bean as the row view's tag, and the click
 * handlers of both holders read it back to open a detail or group page or to drop a tag row. Each
 * method first asks PatchProxy and returns early whenever it reports support.
 */
package com.dranorex.module.group.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalroro.tribe.view.RCRelativeLayout;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;
import com.evmeto.tribe.lib.util.OssImageUtils;
import com.evmeto.tribe.lib.util.UIUtils;
import com.evmeto.tribe.module.details.api.DetailInfo;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.evmeto.tribe.module.details.api.IDetailProvider;
import com.dranorex.api.group.JoinGroupListener;
import com.dranorex.api.group.JoinGroupManger;
import com.dranorex.api.group.bean.GroupTagBean;
import com.dranorex.api.group.manager.FollowManager;
import com.dranorex.api.home.IModuleHomeApi;
import com.dranorex.module.group.R;
import com.dranorex.module.group.corner.LabelManager;
import com.dranorex.module.group.util.GroupToBHelper;
import com.dranorex.module.group.util.NumberFormatUtils;
import com.dranorex.module.group.view.activity.GroupActivity;
import com.dranorex.player.utils.TimeFormatUtils;

import java.util.List;

public class GroupFeedToBAdapter extends BaseGroupAdapter<RecyclerView.ViewHolder, DetailInfoBean> implements JoinGroupListener, DYImageLoader.OnBitmapListener, FollowManager.IFollowListener {

    /**
     * These values match the literals used by getItemViewType and onCreateViewHolder: 1 for tag
     * rows and 0 for video rows.
     */
    public static final int VIEW_TYPE_VIDEO = 0;
    public static final int VIEW_TYPE_TAG = 1;
    /**
     * Equals the upper index bound of the search in findTagPosition.
     */
    public static final int TAG_SEARCH_LIMIT = 6;

    public static PatchRedirect patchRedirect;

    /**
     * Exposure is reported after the base constructor runs, so each non-tag item in the initial
     * list is sent here once.
     */
    public GroupFeedToBAdapter(Context context, List<DetailInfoBean> data) {
        super(context, data);
        JoinGroupManger.getInstance().addListener(this);
        FollowManager.getInstance().addListener(this);
        reportExposure();
    }

    /**
     * Sends a click event for a non-tag item. The op field is the item's 1-based place found by
     * indexOf, so the third item reports "3" and a bean that appears twice reports its first
     * place. The ot field is "article" for contentType "1" and "video" for any other value, null
     * included.
     */
    private void reportItemClick(DetailInfoBean detailInfoBean) {
        if (PatchProxy.proxy(new Object[]{detailInfoBean}, this, patchRedirect, false, 4888, new Class[]{DetailInfoBean.class}, Void.TYPE).isSupport) {
            return;
        }
        if (detailInfoBean instanceof GroupTagBean) {
            return;
        }
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("ea", "hotrec-clickenter");
        dotExt.putExt("ec", "index");
        dotExt.putExt("od", "preview");
        dotExt.putExt("of", "reclist");
        dotExt.putExt("oid", detailInfoBean.contentId);
        dotExt.putExt("og", "0");
        dotExt.putExt("op", String.valueOf(data.indexOf(detailInfoBean) + 1));
        dotExt.putExt("ot", TextUtils.equals(detailInfoBean.contentType, "1") ? "article" : "video");
        DYPointManager.getInstance().trackEventWithExt("index-page.event.hotrec-clickenter", dotExt);
    }

    /**
     * Walks the whole list on every call, so after addData the earlier items are reported again
     * along with the new ones. Tag items are skipped, and a null list sends nothing.
     */
    private void reportExposure() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4887, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (data != null) {
            for (DetailInfoBean detailInfoBean : data) {
                if (detailInfoBean instanceof GroupTagBean) {
                    continue;
                }
                DotExt dotExt = DotExt.obtain();
                dotExt.putExt("ea", "hotrec-expose");
                dotExt.putExt("ec", "index");
                dotExt.putExt("od", "preview");
                dotExt.putExt("of", "list");
                dotExt.putExt("og", "0");
                dotExt.putExt("op", String.valueOf(data.indexOf(detailInfoBean) + 1));
                dotExt.putExt("oid", detailInfoBean.contentId);
                dotExt.putExt("ot", TextUtils.equals(detailInfoBean.contentType, "1") ? "article" : "video");
                DYPointManager.getInstance().trackEventWithExt("index-page.event.hotrec-expose", dotExt);
            }
        }
    }

    /**
     * Acts only when follow is true. isFollow then picks "1" or "0" as the followStatus of every
     * item whose owner uid equals userId. Only the beans change; nothing is redrawn here.
     */
    @Override
    public void onFollowChanged(final String userId, boolean isFollow, boolean follow) {
        Object[] objArr = {userId, new Byte(isFollow ? (byte) 1 : (byte) 0), new Byte(follow ? (byte) 1 : (byte) 0)};
        if (!PatchProxy.proxy(objArr, this, patchRedirect, false, 4886, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            if (!follow) {
                return;
            }
            if (isFollow) {
                for (DetailInfoBean detailInfoBean : data) {
                    if (detailInfoBean.ownerInfo != null && detailInfoBean.ownerInfo.uid.equals(userId)) {
                        detailInfoBean.ownerInfo.followStatus = "1";
                    }
                }
                return;
            }
            for (DetailInfoBean detailInfoBean2 : data) {
                if (detailInfoBean2.ownerInfo != null && detailInfoBean2.ownerInfo.uid.equals(userId)) {
                    detailInfoBean2.ownerInfo.followStatus = "0";
                }
            }
        }
    }

    @Override
    public void addData(List<DetailInfoBean> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 4880, new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        // The base class appends first so that the exposure pass sees the new items.
        super.addData(data);
        reportExposure();
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 4881, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        }
        // Tag beans get type 1 and everything else gets 0, the two values onCreateViewHolder
        // switches on.
        return data.get(position) instanceof GroupTagBean ? 1 : 0;
    }

    public int findTagPosition() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4882, new Class[0], Integer.TYPE);
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        }
        // Searches indices 1 to 6, stopping early at the end of the list, and never checks index
        // 0. The return of 0 means nothing was found. With size 4 and a tag at index 3 the result
        // is 3, but a tag at index 7 gives 0.
        for (int i = 1; i <= 6 && i < data.size(); i++) {
            if (data.get(i) instanceof GroupTagBean) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Ignored unless success is true. groupJoined then becomes "true" for a join or "false" for a
     * leave on every item whose university yid matches groupId. TextUtils.equals also accepts
     * nulls on either side.
     */
    @Override
    public void onJoinResult(boolean isJoin, String groupId, boolean success) {
        Object[] objArr = {new Byte(isJoin ? (byte) 1 : (byte) 0), groupId, new Byte(success ? (byte) 1 : (byte) 0)};
        if (!PatchProxy.proxy(objArr, this, patchRedirect, false, 4885, new Class[]{Boolean.TYPE, String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            if (!success) {
                return;
            }
            if (isJoin) {
                for (DetailInfoBean detailInfoBean : data) {
                    if (detailInfoBean.universityInfo != null && TextUtils.equals(detailInfoBean.universityInfo.yid, groupId)) {
                        detailInfoBean.universityInfo.groupJoined = "true";
                    }
                }
                return;
            }
            for (DetailInfoBean detailInfoBean2 : data) {
                if (detailInfoBean2.universityInfo != null && TextUtils.equals(detailInfoBean2.universityInfo.yid, groupId)) {
                    detailInfoBean2.universityInfo.groupJoined = "false";
                }
            }
        }
    }

    /**
     * Receives the first-frame bitmap requested in onBindViewHolder; the bitmap is not used.
     */
    @Override
    public void onBitmap(Bitmap bitmap) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 4884, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        DetailInfoBean detailInfoBean = data.get(position);
        // Both holder types read this tag in their click handlers to find their bean. Tag rows get
        // nothing else bound.
        holder.itemView.setTag(detailInfoBean);
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            if (detailInfoBean.videoInfo != null) {
                // The animated cover is used only on every eleventh position (0, 11, 22, ...) and
                // only when its URL is non-empty. For example, position 22 with a GIF URL hides
                // the static cover as INVISIBLE, which keeps its space, and shows the GIF layout.
                if (detailInfoBean.videoInfo.coverGif != null && !TextUtils.isEmpty(detailInfoBean.videoInfo.coverGif.imgUrl) && position % 11 == 0) {
                    videoViewHolder.coverView.setVisibility(View.INVISIBLE);
                    DYImageLoader.getInstance().loadImageSimple(context, videoViewHolder.coverGifView, OssImageUtils.appendWebpStyle(detailInfoBean.videoInfo.coverGif.imgUrl));
                    videoViewHolder.coverGifLayout.setVisibility(View.VISIBLE);
                } else {
                    // Otherwise the static cover is loaded from its 360 OSS URL and the GIF layout
                    // is hidden.
                    videoViewHolder.coverView.setVisibility(View.VISIBLE);
                    videoViewHolder.coverGifLayout.setVisibility(View.INVISIBLE);
                    DYImageLoader.getInstance().loadImageInto(context, videoViewHolder.coverView, detailInfoBean.videoInfo.cover.getOss360ImgUrl());
                }

                // The request is made on every bind with this adapter as its listener.
                DYImageLoader.getInstance().loadBitmap(context, detailInfoBean.videoInfo.firstFrame, this);
                videoViewHolder.playCountText.setText(NumberFormatUtils.formatCount(detailInfoBean.videoInfo.viewNum));
                if (detailInfoBean.recommendInfo != null) {
                    videoViewHolder.collectCountText.setText(NumberFormatUtils.formatCount(detailInfoBean.recommendInfo.num));
                } else {
                    // A missing recommendInfo shows a count of 0.
                    videoViewHolder.collectCountText.setText("0");
                }
                // The duration is cut to an int and multiplied by 1000 before formatting, so 65.7
                // becomes 65000.
                videoViewHolder.durationText.setText(TimeFormatUtils.formatTime(Double.valueOf(detailInfoBean.videoInfo.duration).intValue() * 1000));
                videoViewHolder.titleText.setText(detailInfoBean.videoInfo.title);
                LabelManager.setLabels(videoViewHolder.titleText, detailInfoBean.videoInfo.title, detailInfoBean.labelInfo);
                // The group name is written only when universityInfo exists.
                if (detailInfoBean.universityInfo != null) {
                    videoViewHolder.groupNameText.setText(detailInfoBean.universityInfo.name);
                }
            }
        }
    }

    @Override
    public void error() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 4883, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxy.isSupport) {
            return (RecyclerView.ViewHolder) proxy.result;
        }
        // Type 1 inflates the tag layout. Every other type, including unexpected ones, gets a
        // video card.
        if (viewType == 1) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_tag_layout, parent, false);
            return new TagViewHolder(inflate);
        }
        View inflate2 = LayoutInflater.from(context).inflate(R.layout.group_b_home_video_item, parent, false);
        return new VideoViewHolder(inflate2);
    }

    @Override
    public void complete() {
    }

    /**
     * Inner class so that its click handler can remove its bean from the adapter's data. Both the
     * whole row and the close icon use this listener.
     */
    public class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public static PatchRedirect patchRedirect;

        public ImageView closeIcon;

        public TagViewHolder(View view) {
            super(view);
            closeIcon = view.findViewById(R.id.icon_close);
            view.setOnClickListener(this);
            closeIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 4840, new Class[]{View.class}, Void.TYPE).isSupport) {
                return;
            }
            // Repeated fast clicks are dropped before anything else happens.
            if (UIUtils.isFastDoubleClick()) {
                return;
            }
            DetailInfoBean tag = (DetailInfoBean) itemView.getTag();
            // Only the close icon acts. The bean from the row tag is removed from data by equality
            // and GroupToBHelper is asked to refresh; a click elsewhere on the row does nothing
            // further.
            if (v == closeIcon) {
                data.remove(tag);
                GroupToBHelper.getInstance().refresh();
                IModuleHomeApi provider = DYRouter.getInstance().navigation(IModuleHomeApi.class);
            }
        }
    }

    /**
     * Holder for a video card, whose two click targets are the root layout and the group name. The
     * GIF cover layout gets 6 dp rounded top corners, converted to pixels.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public static PatchRedirect patchRedirect;

        public DYImageView coverView;

        public DYImageView coverGifView;

        public TextView playCountText;

        public TextView collectCountText;

        public TextView durationText;

        public TextView titleText;

        public TextView groupNameText;

        public View rootLayout;

        public View followStatusLayout;

        public TextView followNameText;

        public RCRelativeLayout coverGifLayout;

        public VideoViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.grid_cover_view);
            playCountText = itemView.findViewById(R.id.grid_play_text);
            collectCountText = itemView.findViewById(R.id.grid_collect_text);
            durationText = itemView.findViewById(R.id.grid_time);
            titleText = itemView.findViewById(R.id.grid_title);
            groupNameText = itemView.findViewById(R.id.grid_group_name);
            groupNameText.setOnClickListener(this);
            rootLayout = itemView.findViewById(R.id.root_layout);
            rootLayout.setOnClickListener(this);
            coverGifView = itemView.findViewById(R.id.grid_cover_gif_view);
            coverGifLayout = itemView.findViewById(R.id.grid_cover_gif_layout);
            coverGifLayout.setTopLeftRadius(DYDensityUtils.dp2px(6.0F));
            coverGifLayout.setTopRightRadius(DYDensityUtils.dp2px(6.0F));
            followStatusLayout = itemView.findViewById(R.id.follow_status_layout);
            followNameText = itemView.findViewById(R.id.follow_name);
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 4928, new Class[]{View.class}, Void.TYPE).isSupport) {
                return;
            }
            DetailInfoBean tag = (DetailInfoBean) itemView.getTag();
            if (UIUtils.isFastDoubleClick()) {
                return;
            }
            int id = v.getId();
            if (id == R.id.root_layout) {
                // When no IDetailProvider is obtained, the click does nothing, and the click event
                // is not sent either.
                IDetailProvider provider = DYRouter.getInstance().navigation(IDetailProvider.class);
                if (provider != null) {
                    reportItemClick(tag);
                    // With videoInfo present, a DetailInfo is filled from it and opened directly.
                    // Without videoInfo, the page is opened by content id and type alone.
                    if (tag.videoInfo != null) {
                        DetailInfo detailInfo = new DetailInfo();
                        detailInfo.contentId = tag.contentId;
                        detailInfo.contentType = tag.contentType;
                        detailInfo.vid = tag.videoInfo.mediaId;
                        // The dash URL is used when it has a non-empty url; otherwise the plain
                        // stream URL is passed.
                        if (tag.videoInfo.dashUrl != null && !TextUtils.isEmpty(tag.videoInfo.dashUrl.url)) {
                            detailInfo.streamUrl = tag.videoInfo.dashUrl.url;
                        } else {
                            detailInfo.streamUrl = tag.videoInfo.streamUrl;
                        }

                        detailInfo.cover = tag.videoInfo.firstFrame;
                        detailInfo.streamExpire = tag.videoInfo.streamExpire;
                        detailInfo.size = tag.videoInfo.streamSize;
                        detailInfo.streamInfo = tag.videoInfo.streamInfo;
                        provider.openDetail(v.getContext(), detailInfo);
                    } else {
                        provider.openVideoPage(v.getContext(), tag.contentId, tag.contentType);
                    }
                }
            } else if (id == R.id.grid_group_name && tag.universityInfo != null) {
                // A click on the group name opens the group page for the item's university yid,
                // and only when universityInfo exists.
                GroupActivity.start(v.getContext(), tag.universityInfo.yid);
            }
        }
    }

}

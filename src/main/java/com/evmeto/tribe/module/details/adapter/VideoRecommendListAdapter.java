/*
 * A RecyclerView adapter that shows one fixed header view at adapter position 0, followed by
 * recommended videos. Adapter position p (p > 0) maps to videoList index p - 1. onCreateViewHolder
 * picks the holder type that getItemViewType returns, and onBindViewHolder passes item rows to
 * RecommendHolder.bindData. Attached rows are widened to the screen width, and recycled rows are
 * detached from GifEmoticonHelper. Each method here that calls PatchProxy.proxy first returns that
 * call's result, skipping its own body, whenever isSupport is set.
 */
package com.evmeto.tribe.module.details.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalroro.tribe.WindowUtils;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.tribe.lib.util.TribeUtil;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.evmeto.tribe.module.details.view.view.GifEmoticonHelper;
import com.dranorex.api.group.bean.UniversityInfoBean;
import com.dranorex.module.group.R;
import com.dranorex.player.utils.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class VideoRecommendListAdapter extends RecyclerView.Adapter {

    /**
     * Receives the clicked bean and its index in videoList, which is the adapter position minus
     * one.
     */
    public interface RecommendVideoClickListener {
        PatchRedirect patchRedirect = null;

        void onVideoClick(DetailInfoBean videoBean, int clickPosition);
    }

    public static PatchRedirect patchRedirect;
    /**
     * Replaced as a whole by setVideoList and never changed in place; the entry at index i is
     * shown at adapter position i + 1.
     */
    public List<DetailInfoBean> videoList = new ArrayList<>();
    public RecommendVideoClickListener clickListener;
    /**
     * An index into videoList, not an adapter position; bindData compares it with position - 1 to
     * decide which row is highlighted as playing.
     */
    public int playingPosition;

    public static final int VIEW_TYPE_HEADER = 1;
    public static final int VIEW_TYPE_ITEM = 2;

    /**
     * A single view instance, wrapped by HeaderHolder for position 0.
     */
    public View headerView;

    public VideoRecommendListAdapter(View headerView, int playingPosition) {
        this.headerView = headerView;
        this.playingPosition = playingPosition;
    }

    @Override
    public int getItemCount() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4138, new Class[0], int.class);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        // The extra one counts the header, so an empty list still gives a count of 1.
        return videoList.size() + 1;
    }

    /**
     * 设置视频列表
     */
    public void setVideoList(List<DetailInfoBean> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, 4134, new Class[]{List.class}, void.class).isSupport) {
            return;
        }
        // Copies the list, so later changes to the caller's list don't reach the adapter until
        // this is called again; a null list throws from the ArrayList constructor.
        videoList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * 设置视频点击监听器
     */
    public void setClickListener(RecommendVideoClickListener clickListener) {
        // onClick calls this listener without a null check, so set it before rows can be tapped.
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 4136, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class).isSupport) {
            return;
        }
        // A HeaderHolder needs no binding because its view arrives already built.
        if (holder instanceof RecommendHolder) {
            ((RecommendHolder) holder).bindData(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 4135, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (result.isSupport) {
            return (RecyclerView.ViewHolder) result.result;
        }
        if (viewType == VIEW_TYPE_HEADER) {
            return new HeaderHolder(headerView);
        }
        // Inflated with a null parent, so the layout's root params are not generated here;
        // RecyclerView supplies params when it adds the view, and adjustItemWidth later overrides
        // their width.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_video_recommend_item_new, null);
        return new RecommendHolder(itemView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {

        if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 4137, new Class[]{RecyclerView.ViewHolder.class}, void.class).isSupport) {
            return;
        }
        super.onViewAttachedToWindow(holder);
        // This runs on every attach, so each row, including a reused one, is forced to the full
        // screen width.
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).adjustItemWidth();
        } else if (holder instanceof RecommendHolder) {
            ((RecommendHolder) holder).adjustItemWidth();
        }

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

        if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 4139, new Class[]{RecyclerView.ViewHolder.class}, void.class).isSupport) {
            return;
        }
        super.onViewRecycled(holder);
        // Undoes the attachTextView that bindData performs for the playing row, so the helper
        // stops tracking a title that is about to be rebound.
        if (holder instanceof RecommendHolder) {
            GifEmoticonHelper.getInstance().detachTextView(((RecommendHolder) holder).titleView);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is always the header; every other position is a video row.
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    /**
     * Caches the cover, length, title and info views of one video row.
     */
    public class RecommendHolder extends RecyclerView.ViewHolder {

        public static PatchRedirect patchRedirect;
        public DYImageView coverImage;
        public TextView lengthView;
        public TextView titleView;
        public TextView infoView;

        public RecommendHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.recommend_video_cover);
            lengthView = itemView.findViewById(R.id.recommend_video_length);
            titleView = itemView.findViewById(R.id.recommend_video_title);
            infoView = itemView.findViewById(R.id.recommend_video_info);
        }

        public void bindData(final int position) {

            if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 4144, new Class[]{int.class}, void.class).isSupport) {
                return;
            }
            // 位置0为头部，数据下标需减一
            final DetailInfoBean detailInfoBean = videoList.get(position - 1);
            itemView.setTag(detailInfoBean);
            // Requires non-null videoInfo and videoInfo.cover; the cover image URL comes from
            // getOss360ImgUrl.
            DYImageLoader.getInstance().loadImageInto(itemView.getContext(), coverImage, detailInfoBean.videoInfo.cover.getOss360ImgUrl());
            titleView.setText(detailInfoBean.videoInfo.title);
            UniversityInfoBean universityInfoBean = detailInfoBean.universityInfo;
            // A null universityInfo falls back to a single space, so the info string still
            // formats.
            String groupName = universityInfoBean != null ? universityInfoBean.name : " ";
            infoView.setText(itemView.getContext().getString(R.string.detail_video_view_recommend_info, groupName, TribeUtil.formatWCount(detailInfoBean.videoInfo.viewNum)));
            // duration is parsed as float seconds and scaled to milliseconds, e.g. "12.5" becomes
            // 12500; a non-numeric string throws NumberFormatException.
            lengthView.setText(TimeFormatUtils.formatDuration(Float.valueOf(Float.valueOf(detailInfoBean.videoInfo.duration) * 1000).intValue()));
            // A new listener is set on every bind, capturing this bean and the bind-time position.
            itemView.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {

                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 4835, new Class[]{View.class}, void.class).isSupport) {
                        return;
                    }
                    // Reports the videoList index, not the adapter position.
                    clickListener.onVideoClick(detailInfoBean, position - 1);

                }
            });
            // The playing row gets a highlight colour and an animated icon in front of its title.
            if (position - 1 == playingPosition) {
                titleView.setTextColor(Color.parseColor("#ff436b"));
                GifDrawable imageWrap = GifEmoticonHelper.getInstance().getGifDrawable(itemView.getContext(), 13, "video_playing.gif");
                // Two spaces are prepended: for "abc" the text becomes "  abc", the span covers
                // index 0 to 1, and the second space remains as a gap before the title.
                SpannableString spanString = new SpannableString("  ".concat(detailInfoBean.videoInfo.title));
                // If the GIF is unavailable, the title still shows the two leading spaces, just
                // with no icon.
                if (imageWrap != null) {
                    spanString.setSpan(new ImageSpan(imageWrap), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Replaces the plain title set earlier in this method.
                titleView.setText(spanString);
                GifEmoticonHelper.getInstance().attachTextView(titleView);
            } else {
                // The colour is reset because holders are reused; without this, a row that once
                // showed the playing item would keep the highlight colour.
                titleView.setTextColor(Color.parseColor("#353b50"));
            }
        }

        /**
         * Sets the row width to the screen width and reapplies the params so the change takes
         * effect.
         */
        public void adjustItemWidth() {

            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4145, new Class[0], void.class).isSupport) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = WindowUtils.getScreenWidth(itemView.getContext());
            itemView.setLayoutParams(layoutParams);
        }

    }

    /**
     * Wraps the header view supplied to the adapter; it is widened on attach in the same way as a
     * video row.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {

        public static PatchRedirect patchRedirect;

        public HeaderHolder(View itemView) {
            super(itemView);
        }

        public void adjustItemWidth() {

            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4215, new Class[0], void.class).isSupport) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = WindowUtils.getScreenWidth(itemView.getContext());
            itemView.setLayoutParams(layoutParams);
        }

    }
}

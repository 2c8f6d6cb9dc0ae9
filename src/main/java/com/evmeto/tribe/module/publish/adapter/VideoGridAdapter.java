/*
 * Shows a grid of local videos that starts with an extra "film" tile; position 0 is always that
 * tile and position p shows videos[p - 1]. Covers load through the image loader from a playable
 * URL, except for .flv files, which get a thumbnail bitmap. Every tile is made square, one third
 * of the screen width after 20dp is taken off. A click on the film tile calls onAddClick, and a
 * click on a video calls onVideoSelected with that video.
 */
package com.evmeto.tribe.module.publish.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.bean.LocalVideoModel;
import com.evmeto.tribe.module.publish.utils.VideoUtils;

import java.util.List;

public class VideoGridAdapter extends RecyclerView.Adapter {
    public static PatchRedirect patchRedirect;
    public List<LocalVideoModel> videos;
    /**
     * View type for the leading tile at position 0.
     */
    public static final int TYPE_FILM = 1;
    /**
     * View type for every later position.
     */
    public static final int TYPE_VIDEO = 2;
    public ISelectVideoInterface selectListener;


    /**
     * The list may be null; the grid then shows only the film tile.
     */
    public VideoGridAdapter(List<LocalVideoModel> videos) {
        this.videos = videos;
    }

    /**
     * Swaps the reference rather than copying, and redraws everything.
     */
    public void setVideos(List<LocalVideoModel> videos) {
        if (PatchProxy.proxy(new Object[]{videos}, this, patchRedirect, false, 8258, new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A proxied count replaces the one computed below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8261, new Class[0], Integer.TYPE);
        if (proxyResult.isSupport) {
            return (Integer) proxyResult.result;
        }
        // the first item is the film entry
        return videos == null ? 1 : videos.size() + 1;
    }

    public void setSelectListener(ISelectVideoInterface selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 8260, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Positions are shifted by one past the film tile; for example position 1 binds
        // videos.get(0).
        if (getItemViewType(position) == TYPE_VIDEO) {
            final LocalVideoModel video = videos.get(position - 1);
            // The suffix check is case-sensitive, so a path ending in ".FLV" takes the
            // image-loader branch.
            if (!video.getVideoPath().endsWith(".flv")) {
                DYImageLoader.getInstance().loadImageInto(holder.itemView.getContext(), ((VideoHolder) holder).coverView, VideoUtils.toPlayableUrl(video.getVideoPath()));
            } else {
                // For .flv files a MINI_KIND thumbnail is built and set directly instead of being
                // loaded by URL.
                Bitmap videoThumbnail = VideoUtils.getVideoThumbnail(video, MediaStore.Images.Thumbnails.MINI_KIND);
                ((VideoHolder) holder).coverView.setImageBitmap(videoThumbnail);
            }
            ((VideoHolder) holder).durationView.setText(VideoUtils.formatDurationMillis(video.getDuration()));
            // A new listener is set on every bind, so recycled views always hold the video of
            // their current position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 8202, new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    if (selectListener != null) {
                        selectListener.onVideoSelected(video);
                    }
                }
            });
        } else if (getItemViewType(position) == TYPE_FILM) {
            // The film tile only forwards the tap; what is added is left to the listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 8214, new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    if (selectListener != null) {
                        selectListener.onAddClick();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 8259, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupport) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        // Any view type other than TYPE_FILM gets the video layout.
        if (viewType == TYPE_FILM) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_film_item, null, false);
            return new FilmHolder(rootView);
        } else {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_select_item, null, false);
            return new VideoHolder(rootView);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the film tile, no matter how many videos there are.
        return position == 0 ? TYPE_FILM : TYPE_VIDEO;
    }

    /**
     * Handles the two actions the grid offers: tapping the film tile and tapping a video.
     */
    public interface ISelectVideoInterface {
        PatchRedirect patchRedirect = null;

        void onAddClick();

        void onVideoSelected(LocalVideoModel model);
    }


    /**
     * Inner class, so holders are tied to this adapter instance.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {

        public static PatchRedirect patchRedirect;
        public DYImageView coverView;
        public TextView durationView;

        public VideoHolder(View itemView) {
            super(itemView);


            coverView = (DYImageView) itemView.findViewById(R.id.video_cover);
            durationView = (TextView) itemView.findViewById(R.id.video_duration);

            // three square items per row
            int screenWidth = VideoGridAdapter.getScreenWidth(itemView.getContext());
            // Three tiles per row, matching the film tile's sizing below.
            int span = 3;
            // Integer division rounds down; for example at 1080 px wide with 20dp = 60 px, each
            // tile is (1080 - 60) / 3 = 340 px square.
            int size = (screenWidth - DYDensityUtils.dp2px(20.0F)) / span;
            // The cast requires the cover's parent in item_video_select_item to be a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) coverView.getLayoutParams();
            params.width = size;
            params.height = size;
            coverView.setLayoutParams(params);
        }
    }

    public class FilmHolder extends RecyclerView.ViewHolder {

        public static PatchRedirect patchRedirect;
        public ImageView filmView;

        public FilmHolder(View itemView) {
            super(itemView);
            filmView = (ImageView) itemView.findViewById(R.id.video_film);

            // Same sizing as VideoHolder, so the film tile lines up with the video tiles.
            int screenWidth = VideoGridAdapter.getScreenWidth(itemView.getContext());
            int span = 3;
            int size = (screenWidth - DYDensityUtils.dp2px(20.0F)) / span;
            // The film image's parent must likewise be a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) filmView.getLayoutParams();
            params.width = size;
            params.height = size;
            filmView.setLayoutParams(params);
        }
    }

    /**
     * Returns the full display width in pixels from the context's resources, with no allowance for
     * padding or insets.
     */
    public static int getScreenWidth(Context context) {
        // The method is static, so no instance is passed, and the flag is true.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 8262, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return (Integer) proxyResult.result;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

}

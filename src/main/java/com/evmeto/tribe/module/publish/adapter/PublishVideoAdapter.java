/*
 * Shows a single slot on the publish screen: either a preview of the chosen local video with
 * delete, play and change-cover buttons, or an add button when no video is set. getItemCount is
 * fixed at one, and getItemViewType picks the slot's kind from whether videoModel is null.
 * setVideoModel, which refreshes the list, is therefore how the slot switches between the two
 * kinds. Every button tap is forwarded to the single IVideoPublishClick listener given at
 * construction. Both holders size their item from a third of the screen width.
 */
package com.evmeto.tribe.module.publish.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.bean.LocalVideoModel;

public class PublishVideoAdapter extends RecyclerView.Adapter {

    public static PatchRedirect patchRedirect;

    /**
     * Null means no video is chosen, and the add slot is shown instead.
     */
    public LocalVideoModel videoModel;

    /**
     * May be null; each click handler checks it before calling.
     */
    public IVideoPublishClick publishClickListener;

    /**
     * Returned from getItemViewType and compared in onCreateViewHolder; the two values only need
     * to differ from each other.
     */
    public static final int TYPE_VIDEO = 2; //视频类型
    public static final int TYPE_ADD = 1; //添加类型

    public interface IVideoPublishClick {

        public static PatchRedirect patchRedirect = null;

        public void onDeleteClick();//删除

        public void onAddClick();//添加

        public void onModifyCoverClick();//修改封面

        public void onPlayClick();//播放
    }

    public PublishVideoAdapter(LocalVideoModel model, IVideoPublishClick listener) {
        this.videoModel = model;
        this.publishClickListener = listener;
    }

    public LocalVideoModel getVideoModel() {
        return videoModel;
    }

    public void setVideoModel(LocalVideoModel model) {

        if (PatchProxy.proxy(new Object[]{model}, this, patchRedirect, false, 8486, new Class[]{LocalVideoModel.class}, Void.TYPE).isSupport) {
            return;
        }

        // The refresh is required because the view type depends on this field; without it the slot
        // would keep its old kind.
        this.videoModel = model;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        // Position is ignored because there is only one item; the type depends only on whether a
        // video is set.
        if (videoModel != null) {
            return TYPE_VIDEO;
        }

        return TYPE_ADD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 8487, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupport) {
            return (RecyclerView.ViewHolder) result.result;
        }

        // Any viewType other than TYPE_VIDEO gets the add layout.
        if (viewType == TYPE_VIDEO) {
            View videoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video_item, parent, false);
            return new VideoViewHolder(videoView);
        }

        View addView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_add_image_item, parent, false);
        return new AddViewHolder(addView);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 8488, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }

        // Dispatch is by holder class rather than by position, matching the holder that was
        // created for the view type.
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).bind(position);
        } else if (holder instanceof AddViewHolder) {
            ((AddViewHolder) holder).bind(position);
        }

    }

    @Override
    public int getItemCount() {
        // Always exactly one item, so the list never shows a video and an add slot at the same
        // time.
        return 1;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public static PatchRedirect patchRedirect;

        public ImageView deleteButton;

        public ImageView playButton;

        public DYImageView videoImage;

        public TextView modifyCoverButton;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);

            videoImage = itemView.findViewById(R.id.publish_image_view_item);
            deleteButton = itemView.findViewById(R.id.publish_video_item_delete);
            playButton = itemView.findViewById(R.id.publish_video_item_play);
            modifyCoverButton = itemView.findViewById(R.id.publish_video_item_modify_cover);
        }

        /**
         * 初始化
         *
         * @param position
         */
        public void bind(int position) {

            // The position argument is not used for content. Everything comes from videoModel,
            // which must be non-null here; getItemViewType only picks this holder when a model is
            // set.
            if (PatchProxy.proxy(new Object[]{position}, this, patchRedirect, false, 7902, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
                return;
            }

            // When there is no thumbnail path, the video file path is passed to the image loader
            // instead.
            if (videoModel.getThumbPath() != null) {
                DYImageLoader.getInstance().loadImageInto(itemView.getContext(), videoImage, videoModel.getThumbPath());
            } else {
                DYImageLoader.getInstance().loadImageInto(itemView.getContext(), videoImage, videoModel.getVideoPath());
            }

            // Integer division: on a 1080-pixel-wide screen, width is 360, so the item below
            // becomes 576 by 360, a 16:10 frame one third of the screen tall.
            int width = itemView.getContext().getResources().getDisplayMetrics().widthPixels / 3;
            // Reuses the layout params the parent assigned when the item was created, so only
            // width and height change.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Multiplying before dividing keeps the remainder. For a width of 365, 365 * 16 / 10
            // gives 584, whereas dividing first would give 576.
            params.width = width * 16 / 10;
            params.height = width;
            itemView.setLayoutParams(params);

            // Each of the three buttons gets a fresh listener on every bind. The callbacks carry
            // no video data, so the listener has to read the current model itself, for example
            // through getVideoModel.
            deleteButton.setOnClickListener(new View.OnClickListener() {

                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {

                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 7862, new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }

                    if (publishClickListener != null) {
                        publishClickListener.onDeleteClick();
                    }
                }
            });

            playButton.setOnClickListener(new View.OnClickListener() {

                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {

                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 8341, new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }

                    if (publishClickListener != null) {
                        publishClickListener.onPlayClick();
                    }
                }
            });

            modifyCoverButton.setOnClickListener(new View.OnClickListener() {

                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {

                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 7743, new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }

                    if (publishClickListener != null) {
                        publishClickListener.onModifyCoverClick();
                    }
                }
            });
        }
    }

    public class AddViewHolder extends RecyclerView.ViewHolder {

        public static PatchRedirect patchRedirect;

        public DYImageView addImage;

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);

            addImage = itemView.findViewById(R.id.publish_add_view_item);
        }

        public void bind(int position) {

            if (PatchProxy.proxy(new Object[]{position}, this, patchRedirect, false, 7911, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
                return;
            }

            // Uses the same third-of-screen base as the video item but makes the item square: a
            // 1080-pixel-wide screen gives 360 by 360.
            int width = itemView.getContext().getResources().getDisplayMetrics().widthPixels / 3;

            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = width;
            params.height = width;
            itemView.setLayoutParams(params);

            // The whole add item is the tap target, and a tap is forwarded to onAddClick.
            itemView.setOnClickListener(new View.OnClickListener() {

                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {

                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 7864, new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }

                    // The null check lets the adapter be built without a listener; taps are then
                    // ignored.
                    if (publishClickListener != null) {
                        publishClickListener.onAddClick();
                    }
                }
            });
        }
    }
}

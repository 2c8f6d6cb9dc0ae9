/*
 * Shows the images picked for a comment post in a RecyclerView, with at most one cell. setImages
 * swaps in a new backing list and asks for a full refresh. getItemCount clamps the count to 0 or
 * 1. onCreateViewHolder builds an ImageHolder per cell, and the holder can load the image at a
 * position by reading the outer adapter's list. Methods guarded by PatchProxy return its result
 * instead of running their body when it reports support.
 */
package com.evmeto.comment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.comment.R;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.ybimagepicker.image_picker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class CommentImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "CommentImageAdapter";
    /**
     * Backing list for the cells. It starts empty, so the adapter reports no items until setImages
     * supplies a list.
     */
    public List<ImageItem> images = new ArrayList<>();
    /**
     * Static hook handed to each PatchProxy.proxy call in this class.
     */
    public static PatchRedirect patchRedirect;

    /**
     * Lets the inner ImageHolder reach the outer adapter's live list. It is typed as a raw List,
     * so callers cast each element.
     */
    public static List getImages(CommentImageAdapter adapter) {
        return adapter.images;
    }

    /**
     * Stores the caller's list object itself and then forces a full rebind. The list must not be
     * null, because getItemCount calls size() on it.
     */
    public void setImages(List<ImageItem> images) {
        if (PatchProxy.proxy(new Object[]{images}, this, patchRedirect, false, 4737, new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4736, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        // At most one image is shown
        if (this.images.size() < 1) {
            // Only an empty list reaches this branch, so it returns 0. A list of three images
            // falls through and yields 1.
            return this.images.size();
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 4735, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupport) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // attachToRoot is false, so the RecyclerView adds the cell itself while parent still
        // supplies layout params. Every viewType gets the same holder.
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_post_photo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public static PatchRedirect patchRedirect;
        public ImageView deleteButton;
        public DYImageView image;

        public ImageHolder(View itemView) {
            super(itemView);
            // These casts assume the cell layout declares these ids with these view types. A
            // mismatch throws ClassCastException when the holder is built.
            this.image = (DYImageView) itemView.findViewById(R.id.iv_post_photo_item);
            this.deleteButton = (ImageView) itemView.findViewById(R.id.iv_post_photo_item_del);
        }

        public void bindImage(int position) {
            if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 2927, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
                return;
            }
            // position must be a valid index into whatever list setImages last stored.
            ImageItem imageItem = (ImageItem) getImages(CommentImageAdapter.this).get(position);
            DYImageLoader.getInstance().loadImage(this.image.getContext(), this.image, imageItem.path);
        }
    }
}

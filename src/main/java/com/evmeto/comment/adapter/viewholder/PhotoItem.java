/*
 * Binds one picked image into a photo cell that has a delete button. bindItem casts the item to
 * ImageItem and passes it to bindPhoto. bindPhoto loads the image from the item's local path and
 * registers the delete view as clickable. That view is tagged with the row position so a click can
 * be mapped back to the photo.
 */
package com.evmeto.comment.adapter.viewholder;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.evmeto.comment.R;
import com.evmeto.comment.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.comment.widget.multitypeadapter.base.ViewHolder;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.DYImageOption;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.ybimagepicker.image_picker.bean.ImageItem;
import com.orhanobut.logger.MasterLog;

import java.io.File;

public class PhotoItem extends MultiItemView {
    public static PatchRedirect patchRedirect;
    public static final String TAG = "PhotoItem";
    @Override
    public int getLayoutId() {
        return R.layout.comment_post_photo_item;
    }

    @Override
    public void bindItem(@NonNull ViewHolder holder,@NonNull Object item, int position) {
        if (PatchProxy.proxy(new Object[]{holder, item, new Integer(position)}, this,
                patchRedirect, false, 6813, new Class[]{ViewHolder.class, Object.class,
                        Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Only ImageItem items may be routed here, since the cast throws ClassCastException
        // otherwise.
        this.bindPhoto(holder, (ImageItem) item, position);
    }

    public void bindPhoto(@NonNull ViewHolder holder, @NonNull ImageItem imageItem, int position) {
        if (PatchProxy.proxy(new Object[]{holder, imageItem, new Integer(position)}, this, patchRedirect, false, 6812, new Class[]{ViewHolder.class, ImageItem.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.d(TAG, "PhotoItem with position ： " + position);
        DYImageView imageView = (DYImageView) holder.getView(R.id.iv_post_photo_item);
        // The ".gif" test is case-sensitive, so "a.GIF" takes the resized branch. Matching paths
        // load as a file URI with no resize. Any other path, null included, is passed as given to
        // an option resized to 200 by 200.
        if (imageItem.path != null && imageItem.path.endsWith(".gif")) {
            Uri imageUri = Uri.fromFile(new File(imageItem.path));
            DYImageLoader.getInstance().loadImageInto(imageView.getContext(), imageView, imageUri.toString());
        } else {
            //加载图片
            String url = imageItem.path;
            DYImageOption option = new DYImageOption.Builder(imageView, url)
                    .setResize(200, 200)
                    .build();
            DYImageLoader.getInstance().loadImageWithOption(option);
        }
        // The delete button is made visible and clickable on every bind. Its tag holds the
        // position from this bind, so a click reports the index that was current when the row was
        // bound.
        holder.setVisible(R.id.iv_post_photo_item_del, true);
        holder.registerClickableView(R.id.iv_post_photo_item_del);
        holder.setTag(R.id.iv_post_photo_item_del, position);
    }
}

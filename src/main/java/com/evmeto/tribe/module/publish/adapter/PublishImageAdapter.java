/*
 * Drives a grid of up to nine images picked for a post, followed by an add tile while there is
 * still room. The images list holds the real image beans plus one trailing placeholder bean whose
 * showType is 1. ensureAddButton appends that placeholder whenever fewer than MAX_IMAGES entries
 * are held, and appendImages and removeImage keep it last. getItemViewType maps image beans to 2
 * and the placeholder to 1, and onCreateViewHolder turns those types into ImageViewHolder or
 * AddViewHolder. Taps on an image, its delete button or the add tile go to the ItemClickListener,
 * and every method first passes through PatchProxy.
 */
package com.evmeto.tribe.module.publish.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.listener.ItemClickListener;
import com.evmeto.tribe.module.publish.model.PublishImageBean;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

public class PublishImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static PatchRedirect patchRedirect;

    public static final String TAG = "PublishImageAdapter";

    /**
     * Cap on the number of entries; getItemCount never reports more rows than this.
     */
    public static final int MAX_IMAGES = 9;

    /**
     * Real images in order, then at most one add placeholder at the end.
     */
    public List<PublishImageBean> images = new ArrayList<>();

    public final Context context;

    public ItemClickListener itemClickListener;

    public PublishImageAdapter(Context context) {
        this.context = context;
        // Seeds the empty list with the placeholder, so a new adapter shows a single add tile.
        ensureAddButton();
    }

    private void ensureAddButton() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8484, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if(images == null) {
            images = new ArrayList<>();
        }
        // With 8 images the size is 8, below 9, so a placeholder is added for 9 entries. With 9
        // images none is added and no add tile shows.
        if(images.size() < MAX_IMAGES) {
            PublishImageBean imageBean = new PublishImageBean();
            imageBean.showType = 1;
            images.add(imageBean);
        }
    }

    public List<PublishImageBean> getData() {
        return images;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8478, new Class[0], Integer.TYPE);
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        }
        if(images != null) {
            if(images.size() <= MAX_IMAGES) {
                return images.size();
            } else {
                // Entries past nine are not shown. For example, 3 images plus 7 appended gives 10
                // entries, displayed as 9.
                return MAX_IMAGES;
            }
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 8479, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        }
        // Type 2 means a real image and 1 the add placeholder; onCreateViewHolder depends on these
        // values.
        if(images.get(position).isShowTypeImage()) {
            return 2;
        } else{
            return 1;
        }
    }

    public void appendImages(List<PublishImageBean> imageBeans) {
        if(PatchProxy.proxy(new Object[]{imageBeans}, this, patchRedirect, false, 8480, new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        // Drops the last entry, expected to be the placeholder, before appending, then re-adds a
        // placeholder if there is room. For example, 2 images plus placeholder with 3 appended
        // becomes 5 images plus placeholder, 6 entries.
        images.remove(images.size() - 1);
        images.addAll(imageBeans);
        ensureAddButton();
        notifyDataSetChanged();
    }

    public void removeImage(int position) {
        if(PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 8481, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if(images.size() > position) {
            // Nine images means no placeholder is present, so removing one frees a slot and
            // ensureAddButton brings the add tile back: 8 images plus placeholder. Below nine, the
            // placeholder already exists and stays at the end.
            if(countImages() == MAX_IMAGES) {
                images.remove(position);
                ensureAddButton();
            } else {
                images.remove(position);
            }
            // A full redraw rebinds every row, which also refreshes the positions captured by the
            // click listeners of rows that moved.
            notifyDataSetChanged();
        }
    }

    /**
     * Counts only real image beans and skips the placeholder, so the result is the number of
     * picked images, not the number of rows.
     */
    public int countImages() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8483, new Class[0], Integer.TYPE);
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        }
        if(images == null) {
            return 0;
        }
        int count = 0;
        for(PublishImageBean bean : images) {
            if(bean.isShowTypeImage()) {
                count++;
            }
        }
        return count;
    }

    public List<PublishImageBean> getImageItems(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8482, new Class[0], List.class);
        if (proxy.isSupport) {
            return (List) proxy.result;
        }
        // Builds a new list holding only the image beans, in display order, without the
        // placeholder.
        List<PublishImageBean> beans = new ArrayList<>();
        for(PublishImageBean bean : images) {
            if(bean.isShowTypeImage()) {
                beans.add(bean);
            }
        }
        return beans;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if(PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, patchRedirect, false, 8477, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if(viewHolder instanceof ImageViewHolder) {
            ((ImageViewHolder)viewHolder).bind(i);
        } else if(viewHolder instanceof AddViewHolder) {
            ((AddViewHolder)viewHolder).bind(i);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, patchRedirect, false, 8476, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxy.isSupport) {
            return (RecyclerView.ViewHolder) proxy.result;
        }
        // View type 2 gets the image layout; any other type gets the add tile.
        if(i == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_image_item, null);
            return new ImageViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_add_image_item, null);
            return new AddViewHolder(view);
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public static PatchRedirect patchRedirect;

        public DYImageView imageView;
        public TextView gifTag;
        public ImageView deleteView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.imageView = (DYImageView) itemView.findViewById(R.id.publish_image_view_item);
            this.gifTag = (TextView)itemView.findViewById(R.id.publish_image_view_item_gif);
            this.deleteView = (ImageView)itemView.findViewById(R.id.publish_image_view_item_delete);
        }

        public void bind(int position) {
            if(PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 8094, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
                return;
            }
            final PublishImageBean imageBean = images.get(position);
            Log.d(TAG, "position : " + position + " | url : " + imageBean.path);
            // Only a bean with a non-empty path gets its image loaded and its click listeners
            // attached.
            if(imageBean != null && !TextUtils.isEmpty(imageBean.path)) {
                try {
                    MasterLog.d(TAG, "image path " + " : " + imageBean.path);
                    RequestOptions options = new RequestOptions().transform(new CenterCrop());
                    // Glide loads the path centre-cropped into the view. An exception from this
                    // load or from the GIF check is printed, and the row still gets its listeners.
                    Glide.with(context).load(imageBean.path).apply(options).into(imageView);
                    // The GIF label depends only on the path's extension, ignoring case: "a.GIF"
                    // shows it and "a.png" hides it.
                    if(imageBean.path.toLowerCase().endsWith(".gif")) {
                        gifTag.setVisibility(View.VISIBLE);
                    } else {
                        gifTag.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                deleteView.setOnClickListener(new View.OnClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onClick(View v) {
                        if(PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 8609, new Class[]{View.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        if(itemClickListener != null) {
                            // Passes the position captured at bind time, which is this bean's
                            // index in images when the row was bound.
                            itemClickListener.onDeleteImage(position);
                        }
                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onClick(View v) {
                        if(PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 8570, new Class[]{View.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        if(itemClickListener != null) {
                            itemClickListener.onImageClick(position);
                        }
                    }
                });
            }
        }
    }

    public class AddViewHolder extends RecyclerView.ViewHolder {

        public static PatchRedirect patchRedirect;

        public DYImageView addImageView;
        public AddViewHolder(View itemView) {
            super(itemView);
            this.addImageView = (DYImageView) itemView.findViewById(R.id.publish_add_view_item);
            // The whole tile is clickable and asks the listener to add images, without passing any
            // position.
            itemView.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if(PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 7870, new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    if(itemClickListener != null) {
                        itemClickListener.onAddImage();
                    }
                }
            });
        }

        public void bind(int position) {

        }
    }
}

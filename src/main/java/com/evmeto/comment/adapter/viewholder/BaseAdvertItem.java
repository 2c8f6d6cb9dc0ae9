/*
 * Renders an advert row in a multi-type list. It supplies the row layout, and on bind it casts the
 * item to ApiLocalPB.Ad, fills two text views, loads the avatar and picture, and attaches one
 * click handler to all four views. That handler reports the row's bind-time position to the
 * BaseItemMultiClickListener, along with the fixed value 7 and a null third argument.
 */
package com.evmeto.comment.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evmeto.comment.R;
import com.evmeto.comment.bean.ApiLocalPB;
import com.evmeto.comment.listener.BaseItemMultiClickListener;
import com.evmeto.comment.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.comment.widget.multitypeadapter.base.ViewHolder;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.previewimage.imageload.ImageLoaderHelper;
import com.evmeto.previewimage.imageload.view.ImageLoaderView;

public class BaseAdvertItem extends MultiItemView {
    /**
     * Receives every click on the advert's views, so it must be non-null before any of them is
     * tapped.
     */
    public BaseItemMultiClickListener clickListener;
    public static PatchRedirect patchRedirect;

    public BaseAdvertItem(BaseItemMultiClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getLayoutId() {
        // The layout must contain the advert_icon, advert_image, advert_title and advert_content
        // ids that bindAdvert looks up.
        return R.layout.comment_base_advert_item;
    }

    @Override
    public void onBindView(@NonNull ViewHolder holder, @NonNull Object item, int position) {
        if (PatchProxy.proxy(new Object[]{holder, item, new Integer(position)}, this, patchRedirect, false, 3078, new Class[]{ViewHolder.class, Object.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Only ApiLocalPB.Ad items may reach this view. Any other type throws ClassCastException.
        bindAdvert(holder, (ApiLocalPB.Ad) item, position);
    }

    public void bindAdvert(@NonNull ViewHolder holder, @NonNull ApiLocalPB.Ad item, int position) {
        if (PatchProxy.proxy(new Object[]{holder, item, new Integer(position)}, this, patchRedirect, false, 3077, new Class[]{ViewHolder.class, ApiLocalPB.Ad.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The handler reports the position given to this bind, not the row's current position,
        // until the row is bound again.
        final int clickPosition = position;
        View.OnClickListener advertClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fixed value 7 and the null argument are passed on unchanged.
                clickListener.onItemClick(clickPosition, 7, null);
            }
        };
        ImageLoaderView advertIcon = (ImageLoaderView) holder.getView(R.id.advert_icon);
        ImageLoaderView advertImage = (ImageLoaderView) holder.getView(R.id.advert_image);
        TextView advertTitle = (TextView) holder.getView(R.id.advert_title);
        TextView advertContent = (TextView) holder.getView(R.id.advert_content);
        // The names cross here: the title view shows the ad's nick name, and the content view
        // shows the ad's title.
        advertTitle.setText(item.getNickName());
        advertContent.setText(item.getTitle());
        advertIcon.setOnClickListener(advertClick);
        advertImage.setOnClickListener(advertClick);
        advertTitle.setOnClickListener(advertClick);
        advertContent.setOnClickListener(advertClick);
        // Both images load through holder.context.
        ImageLoaderHelper.with(holder.context).load(item.getAvatar()).into(advertIcon);
        ImageLoaderHelper.with(holder.context).load(item.getPic()).into(advertImage);
    }
}

/*
 * Displays one video as a rounded card: the constructor inflates the cover-and-time layout into
 * the card and caches both child views, and bindVideo fills them from a VideoInfoBean. Each method
 * first offers the call to PatchProxy and returns early when the result reports isSupport.
 */
package com.dranorex.module.group.vod.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.dranorex.api.group.bean.VideoInfoBean;
import com.dranorex.module.group.R;
import com.dranorex.player.utils.TimeFormatUtils;

public class VodItemView extends CardView {

    public static PatchRedirect patchRedirect;
    public DYImageView coverImage;
    public TextView timeText;

    public VodItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Must come before initViews, which finds iv_cover and tv_time among the inflated
        // children.
        FrameLayout.inflate(context, getLayoutRes(), this);

        setPreventCornerOverlap(false);

        initViews();

        // Older devices keep CardView's default radius and elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setRadius(context.getResources().getDimensionPixelSize(R.dimen.cover_radius));
            setElevation(0f);
        }
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4558, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        coverImage = findViewById(R.id.iv_cover);
        timeText = findViewById(R.id.tv_time);
    }

    private int getLayoutRes() {
        return R.layout.group_vod_list_layout;
    }

    public void bindVideo(VideoInfoBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, 4559, new Class[]{VideoInfoBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null bean leaves the card's previous content in place.
        if (bean == null) {
            return;
        }

        DYImageLoader.getInstance().loadImageInto(getContext(), coverImage, bean.cover.getOss360ImgUrl());
        // duration is in seconds, the formatter takes milliseconds
        int duration = Float.valueOf(Float.valueOf(bean.duration) * 1000).intValue();
        timeText.setText(TimeFormatUtils.formatTime(duration));
    }
}

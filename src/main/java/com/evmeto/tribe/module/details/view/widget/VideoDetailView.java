/*
 * Adds an expand/collapse arrow to the video body of a detail screen, on top of
 * ImageVideoBaseView. initView finds the arrow container and icon in the view built by the parent,
 * and wires a click on the container through the static handleArrowClick to toggleArrow.
 * bindDetail passes the video's title, content and labels to bindVideoInfo, which hides the arrow
 * when there is no content. The expanded flag is the only state kept between clicks: toggleArrow
 * reads it to pick a rotation and then flips it.
 */
package com.evmeto.tribe.module.details.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.dranorex.api.group.bean.LabelInfo;
import com.dranorex.api.group.bean.VideoInfoBean;
import com.dranorex.module.group.R;
import com.dranorex.module.group.corner.LabelManager;

import java.util.List;

/**
 * Desc: 视频详情Body
 */
public class VideoDetailView extends ImageVideoBaseView {
    /**
     * Each method first calls PatchProxy.proxy with this handle; when it reports isSupport, the
     * method returns at once (with the proxied result where one is returned) and skips its own
     * body.
     */
    public static PatchRedirect patchRedirect304;
    public static final String TAG = VideoDetailView.class.getSimpleName();
    /**
     * Both arrow fields stay null until initView runs, so toggleArrow and bindVideoInfo need
     * initView to have been called first.
     */
    public View arrowContainer;
    public ImageView arrowIcon;
    public int arrowState = -1;
    public boolean expanded = false;

    public VideoDetailView(Context context) {
        super(context);
    }

    public VideoDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private synchronized void toggleArrow() {

        if (PatchProxy
                .proxy(new Object[0], this, patchRedirect304, false, 4669,
                        new Class[0], Void.TYPE).isSupport) {
            return;
        }


        // A hidden or gone container means there is no content to expand, so clicks do nothing and
        // expanded keeps its value.
        if (arrowContainer.getVisibility() != View.VISIBLE) {
            // 内容为空, 箭头已隐藏
            return;
        }
        // When expanded, the pack rotation turns the arrow back; when collapsed (the starting
        // state), the unpack rotation plays.
        if (expanded) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_pack_title);
            // Fill-after holds the icon at the animation's end rotation instead of snapping back
            // when it finishes.
            anim.setFillAfter(true);
            arrowIcon.startAnimation(anim);
        } else {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_uppack_title);
            anim.setFillAfter(true);
            arrowIcon.startAnimation(anim);
        }
        // Flipped after the animation starts, so the next click plays the opposite rotation.
        expanded = !expanded;
    }

    @Override
    public void bindDetail(DetailInfoBean detailInfoBean) {
        if (PatchProxy
                .proxy(new Object[]{detailInfoBean}, this, patchRedirect304, false, 4671,
                        new Class[]{DetailInfoBean.class}, Void.TYPE).isSupport) {
            return;
        }
        super.bindDetail(detailInfoBean);
        VideoInfoBean videoInfo = detailInfoBean.videoInfo;
        if (videoInfo != null) {
            // 视频标题
            bindVideoInfo(videoInfo.title, videoInfo.content, detailInfoBean.labelInfo);
        }
    }

    public void bindVideoInfo(String title, String content, List<LabelInfo> labelInfoList) {
        if (PatchProxy
                .proxy(new Object[]{title, content, labelInfoList}, this, patchRedirect304, false, 4670,
                        new Class[]{String.class, String.class, List.class}, Void.TYPE).isSupport) {
            return;
        }
        LabelManager.applyLabels(titleView, title, labelInfoList, true);
        // Empty or null content leaves nothing to expand, so the container is set to gone, which
        // also makes toggleArrow ignore clicks.
        if (TextUtils.isEmpty(content)) {
            // 内容为空, 不需要展开,隐藏箭头
            arrowContainer.setVisibility(View.GONE);
            return;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.detail_video_content_detail;
    }

    @Override
    public View initView(Context context) {
        PatchProxyResult result = PatchProxy
                .proxy(new Object[]{context}, this, patchRedirect304, false, 4668,
                        new Class[]{Context.class}, View.class);
        if (result.isSupport) {
            return (View) result.result;
        }
        View foundation = super.initView(context);
        arrowContainer = foundation.findViewById(R.id.detail_msg_info_arrow_cl);
        arrowIcon = (ImageView) foundation.findViewById(R.id.detail_msg_info_arrow);

        arrowContainer.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy
                        .proxy(new Object[]{v}, this, patchRedirect, false, 4903,
                                new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                handleArrowClick(VideoDetailView.this);
            }
        });
        return foundation;
    }

    public static void handleArrowClick(VideoDetailView v) {
        // The method is static, so the proxy gets null as the target and true as the static flag.
        if (PatchProxy.proxy(new Object[]{v}, null, patchRedirect304, true, 4672, new Class[]{VideoDetailView.class}, Void.TYPE).isSupport) {
            return;
        }
        v.toggleArrow();
    }
}

/*
 * Shows image-and-text detail content as a vertical list in a RecyclerView taken from the layout
 * that the base class inflates. bindDetail passes the bean's mix info to bindMixContent. That
 * method sets the labelled title, turns content entries of mix type "1" into text rows and "2"
 * into image rows, and installs a new adapter. Tapping an image opens a preview over all image
 * URLs, starting at that image's index among the images only. contentRecycler is set in initView,
 * which must run before any binding.
 */
package com.evmeto.tribe.module.details.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalroro.university.lib.list.ListAdapter;
import cn.dalroro.university.lib.list.ListInfo;
import cn.dalroro.university.lib.list.ListItem;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.previewimage.module_image_preview.views.ImagePreviewActivity;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.evmeto.tribe.module.details.view.list.DetailImageInfo;
import com.evmeto.tribe.module.details.view.list.DetailImageItem;
import com.evmeto.tribe.module.details.view.list.DetailTextInfo;
import com.evmeto.tribe.module.details.view.list.DetailTextItem;
import com.dranorex.api.group.bean.ContentTypeBean;
import com.dranorex.api.group.bean.LabelInfo;
import com.dranorex.module.group.R;
import com.dranorex.module.group.corner.LabelManager;

import java.util.ArrayList;
import java.util.List;

public class ImageDetailView extends ImageVideoBaseView {
    public static PatchRedirect patchRedirect;
    public static final String TAG = ImageDetailView.class.getSimpleName();
    public RecyclerView contentRecycler;
    
    @Override
    public void bindDetail(DetailInfoBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, 4925, new Class[]{DetailInfoBean.class}, Void.TYPE).isSupport) {
            return;
        }

        super.bindDetail(bean);

        // Without mix info, the title and the list are left as they were.
        if (bean.mixInfo != null) {
            bindMixContent(bean.mixInfo.getTitle(), bean.mixInfo.getContent(), bean.labelInfo);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_image_content_detail;
    }

    public void bindMixContent(String title, final List<ContentTypeBean> content, List<LabelInfo> labelInfos) {
        if (PatchProxy.proxy(new Object[]{title, content, labelInfos}, this, patchRedirect, false, 4924, new Class[]{String.class, List.class, List.class}, Void.TYPE).isSupport) {
            return;
        }

        // A null or empty title hides the title view; otherwise the labels from labelInfos are
        // applied to the title text.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            LabelManager.setLabels(titleView, title, labelInfos);
            titleView.setVisibility(VISIBLE);
        }

        // Collected first so the preview always receives every image URL, in content order.
        final List<String> imageUrls = new ArrayList<>();

        // getMixType is compared with equals, so each entry needs a non-null type; entries of any
        // other type are skipped by both loops.
        for (ContentTypeBean bean : content) {
            if (bean.getMixType().equals("2")) {
                imageUrls.add(bean.getValue());
            }
        }

        final List<ListInfo> infos = new ArrayList<>();
        // Counts only images, so each image row stores its index in imageUrls. Example: text,
        // image, text, image gives image indexes 0 and 1 at list positions 1 and 3.
        int imagePosition = 0;
        for (ContentTypeBean bean : content) {
            if (bean.getMixType().equals("1")) {
                DetailTextInfo textInfo = new DetailTextInfo();
                textInfo.setText(bean.getValue());
                infos.add(textInfo);
            } else if (bean.getMixType().equals("2")) {
                DetailImageInfo imageInfo = new DetailImageInfo();
                imageInfo.setPosition(imagePosition);
                imagePosition++;
                imageInfo.setImageUrl(bean.getValue());
                infos.add(imageInfo);
            }
        }

        List<ListItem> itemTypes = new ArrayList<>();
        itemTypes.add(new DetailTextItem());
        itemTypes.add(new DetailImageItem() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onImageClick(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 4809, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
                    return;
                }

                // position indexes infos, which holds both text and image rows; the stored image
                // index then picks the starting URL. In the example above, a tap at list position
                // 3 starts the preview at URL 1.
                ListInfo listInfo = infos.get(position);
                if (listInfo instanceof DetailImageInfo) {
                    DetailImageInfo imageInfo = (DetailImageInfo) listInfo;
                    String[] urls = new String[imageUrls.size()];
                    for (int i = 0; i < imageUrls.size(); i++) {
                        urls[i] = imageUrls.get(i);
                    }
                    ImagePreviewActivity.startPreview(ImageDetailView.this.getContext(), urls, imageInfo.getPosition(), 0);
                }
            }
        });

        ListAdapter listAdapter = new ListAdapter(getContext(), itemTypes, infos);

        // Each bind replaces the adapter and layout manager with new ones, so the previous rows
        // are dropped.
        contentRecycler.setAdapter(listAdapter);
        contentRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list takes no part in nested scrolling with its parent.
        contentRecycler.setNestedScrollingEnabled(false);
    }

    public ImageDetailView(Context context) {
        super(context);
    }

    public ImageDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View initView(Context context) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 4923, new Class[]{Context.class}, View.class);
        if (result.isSupport) {
            return (View) result.result;
        }

        View root = super.initView(context);
        // Assigned here and read by bindMixContent, so binding before initView has run would reach
        // a null field.
        contentRecycler = root.findViewById(R.id.detail_content_layout);
        return root;
    }
}

/*
 * Rebuilds an editable publish form from a list of view models. onCreateViewHolder turns a view
 * type number into a layout and holder, and appends every new holder to the `holders` list the
 * caller passed in. onBindViewHolder then picks a branch from the runtime class of the model at
 * that position and pushes its fields into that holder's presenter. Binding casts the holder
 * without a check, so the view type at each position must match the class of the model stored
 * there. `layoutMode` 3 swaps the cover and group-select layouts for rich-content variants. Image
 * and video holders are also reported to an optional listener when they attach to the window.
 */
package com.evmeto.tribe.module.publish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.adapter.viewholder.CoverViewHolder;
import com.evmeto.tribe.module.publish.adapter.viewholder.GroupCategoryHolder;
import com.evmeto.tribe.module.publish.adapter.viewholder.GroupSelectViewHolder;
import com.evmeto.tribe.module.publish.adapter.viewholder.LocationSelectViewHolder;
import com.evmeto.tribe.module.publish.adapter.viewholder.MessageViewHolder;
import com.evmeto.tribe.module.publish.adapter.viewholder.PublishImageViewHolder;
import com.evmeto.tribe.module.publish.adapter.viewholder.PublishVideoViewHolder;
import com.evmeto.tribe.module.publish.adapter.viewholder.RichContentEditorViewHolder;
import com.evmeto.tribe.module.publish.adapter.viewholder.RichContentTitleViewHolder;
import com.evmeto.tribe.module.publish.adapter.viewholder.TagSelectViewHolder;
import com.evmeto.tribe.module.publish.adapter.viewholder.TitleViewHolder;
import com.evmeto.tribe.module.publish.model.Type;
import com.evmeto.tribe.module.publish.model.view.CoverViewModel;
import com.evmeto.tribe.module.publish.model.view.GroupCategoryViewModel;
import com.evmeto.tribe.module.publish.model.view.GroupSelectViewModel;
import com.evmeto.tribe.module.publish.model.view.LocationSelectViewModel;
import com.evmeto.tribe.module.publish.model.view.MessageViewModel;
import com.evmeto.tribe.module.publish.model.view.PublishImageViewModel;
import com.evmeto.tribe.module.publish.model.view.PublishVideoViewModel;
import com.evmeto.tribe.module.publish.model.view.RichContentEditorViewModel;
import com.evmeto.tribe.module.publish.model.view.RichContentTitleViewModel;
import com.evmeto.tribe.module.publish.model.view.TagSelectViewModel;
import com.evmeto.tribe.module.publish.model.view.TitleViewModel;
import com.evmeto.tribe.module.publish.view.PublishImageCoverView;

import java.util.List;

public class ReEditPublishAdapter extends BaseAdapter {
    /**
     * Passed to every PatchProxy.proxy call in this class; when a call reports isSupport, the
     * method returns at once (with the proxy's result where one is needed) and skips its own body.
     */
    public static PatchRedirect patchRedirect;
    /**
     * Owned by the caller and shared with it: every holder created by onCreateViewHolder is
     * appended here and never removed in this class, so the caller can reach each holder's
     * presenter.
     */
    public List<RecyclerView.ViewHolder> holders;
    /**
     * May stay null; attach events are then dropped.
     */
    public CallBackListener callBackListener;

    // 3 selects the rich content (article) layouts
    public int layoutMode;

    /**
     * Keeps the default layoutMode of 0.
     */
    public ReEditPublishAdapter(List<RecyclerView.ViewHolder> holders, List viewModels, Context context) {
        super(viewModels, context);
        this.holders = holders;
    }

    /**
     * Can be set or replaced at any time, because onViewAttachedToWindow reads the field afresh on
     * each attach.
     */
    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Use layoutMode 3 when editing rich content so the cover and group-select rows inflate their
     * rich-content layouts.
     */
    public ReEditPublishAdapter(int layoutMode, List<RecyclerView.ViewHolder> holders, List viewModels, Context context) {
        super(viewModels, context);
        this.layoutMode = layoutMode;
        this.holders = holders;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // When the patch redirect takes the call, nothing is bound.
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 7858, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The branch depends on the class of the model, not on the view type, so adding a model
        // class means adding both a branch here and a layout branch below.
        Object data = viewModels.get(position);

        if (data instanceof TitleViewModel) {
            // Only the text is carried over; the title presenter receives it through setMessage,
            // the same call the message row uses.
            String text = ((TitleViewModel) data).getText();
            ((TitleViewHolder) holder).presenter.setMessage(text);
        } else if (data instanceof MessageViewModel) {
            String text = ((MessageViewModel) data).getText();
            ((MessageViewHolder) holder).presenter.setMessage(text);
        } else if (data instanceof CoverViewModel) {
            // After the URL is set, the cover's crop ratio is applied to the view with id
            // publish_cover; both cover layouts must contain that id, or findViewById returns
            // null.
            String text= ((CoverViewModel) data).getUrl();
            ((CoverViewHolder) holder).presenter.setUrl(text);
            ((PublishImageCoverView) holder.itemView.findViewById(R.id.publish_cover)).showCropSize(((CoverViewModel) data).getWidthRatio(), ((CoverViewModel) data).getHeightRatio());
        }else if (data instanceof GroupSelectViewModel) {
            ((GroupSelectViewHolder) holder).presenter.bindViewModel((GroupSelectViewModel) data);
        } else if (data instanceof LocationSelectViewModel) {
            // Restores a saved location by passing its scene, address line and coordinates to the
            // presenter in one call.
            LocationSelectViewModel viewModel = (LocationSelectViewModel) data;
            ((LocationSelectViewHolder) holder).presenter.saveLocation(viewModel.scene, viewModel.selectAddressLine, viewModel.latitude, viewModel.longitude);
        }else if (data instanceof PublishImageViewModel) {
            ((PublishImageViewHolder) holder).presenter.addImage(((PublishImageViewModel) data).getImages());
        } else if (data instanceof PublishVideoViewModel) {
            // Along with the paths and duration, the saved cover scroll offset is handed over so
            // the presenter gets back the previous cover position.
            PublishVideoViewModel publishVideoViewModel = (PublishVideoViewModel) data;
            ((PublishVideoViewHolder) holder).presenter.setVideo(publishVideoViewModel.getVideoLocalPath(),publishVideoViewModel.getCoverPath(), publishVideoViewModel.lastCoverScrollX, publishVideoViewModel.getDuration());
        } else if (data instanceof RichContentEditorViewModel) {
            ((RichContentEditorViewHolder) holder).presenter.setHtmlString(((RichContentEditorViewModel) data).htmlString);
        } else if (data instanceof RichContentTitleViewModel) {
            ((RichContentTitleViewHolder) holder).presenter.setTitle(((RichContentTitleViewModel) data).title);

        } else if (data instanceof TagSelectViewModel) {
            // The presenter receives the whole model rather than single fields.
            TagSelectViewModel viewModel = (TagSelectViewModel) data;
            ((TagSelectViewHolder) holder).presenter.setViewModel(viewModel);
        } else if (data instanceof GroupCategoryViewModel) {
            // Restores the selected category from the group id, category id and category name.
            GroupCategoryViewModel viewModel = (GroupCategoryViewModel) data;
            ((GroupCategoryHolder) holder).presenter.setSelectedCategory(viewModel.gid, viewModel.categoryId, viewModel.categoryName);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A proxied result replaces the holder built below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 7857, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupport) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        // Each branch inflates with `parent` but attachToRoot false, since RecyclerView attaches
        // the item view itself; the holder goes into `holders` before it is returned.
        if (viewType == Type.TITLE.value()) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_publish_title, parent, false);
            TitleViewHolder holder = new TitleViewHolder(view);
            holders.add(holder);
            return holder;
        } else if (viewType == Type.MESSAGE.value()) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_publish_message, parent, false);
            MessageViewHolder holder = new MessageViewHolder(view);
            holders.add(holder);
            return holder;
        } else if (viewType == Type.COVER.value()) {
            // The cover row has a rich-content variant; for example layoutMode 3 inflates
            // view_publish_cover_rich_content instead of view_publish_cover.
            int layoutId = R.layout.view_publish_cover ;
            if(layoutMode== 3){
                layoutId =R.layout.view_publish_cover_rich_content ;
            }
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            CoverViewHolder holder = new CoverViewHolder(view);
            holders.add(holder);
            return holder;

        }else if (viewType == Type.GROUP_SELECT.value()) {
            // The same layoutMode 3 switch as for the cover row.
            int layoutId = R.layout.view_group_select;
            if(layoutMode== 3){
                layoutId =R.layout.view_group_select_rich_content ;
            }
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            GroupSelectViewHolder holder = new GroupSelectViewHolder(view);
            holders.add(holder);
            return holder;
        }else if (viewType == Type.LOCATION_SELECT.value()) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_location_select, parent, false);
            LocationSelectViewHolder holder = new LocationSelectViewHolder(view);
            holders.add(holder);
            return holder;
        }else if (viewType == Type.PUBLISH_IMAGE.value()) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_publish_image, parent, false);
            PublishImageViewHolder holder = new PublishImageViewHolder(view);
            holders.add(holder);
            return holder;
        } else if (viewType == Type.PUBLISH_VIDEO.value()) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_publish_video, parent, false);
            PublishVideoViewHolder holder = new PublishVideoViewHolder(view);
            holders.add(holder);
            return holder;
        } else if (viewType == Type.RICH_CONTENT_EDITOR.value()) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_rich_content_editor, parent, false);
            RichContentEditorViewHolder holder = new RichContentEditorViewHolder(view);
            holders.add(holder);
            return holder;
        } else if (viewType == Type.RICH_CONTENT_TITLE.value()) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_rich_content_title, parent, false);
            RichContentTitleViewHolder holder = new RichContentTitleViewHolder(view);
            holders.add(holder);
            return holder;
        } else if (viewType == Type.TAG_SELECT.value()) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_tag_select, parent, false);
            TagSelectViewHolder holder = new TagSelectViewHolder(view);
            holders.add(holder);
            return holder;
        } else if (viewType == Type.UNIVERSITY_CATEGORY.value()) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_group_category, parent, false);
            GroupCategoryHolder holder = new GroupCategoryHolder(view);
            holders.add(holder);
            return holder;
        }
        // No layout is defined for any other view type, so null is returned.
        return null;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // When proxied, neither the parent class nor the listener is told about the attach.
        if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 7856, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onViewAttachedToWindow(holder);
        // Only image and video rows are forwarded; for example a TitleViewHolder attaching
        // triggers no callback.
        if (holder instanceof PublishImageViewHolder || holder instanceof PublishVideoViewHolder) {
            if (callBackListener != null) {
                callBackListener.onViewAttached(holder);
            }
        }
    }

    /**
     * Receives image and video holders each time one of them is attached to the window.
     */
    public interface CallBackListener {
        PatchRedirect patchRedirect = null;

        void onViewAttached(RecyclerView.ViewHolder recyclerHolder);
    }
}

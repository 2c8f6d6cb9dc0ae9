/*
 * Lists the tags the user has chosen and reports a tap on any row as a request to remove that tag.
 * The adapter reads the list passed to its constructor directly and never changes it. Removing the
 * tag and refreshing the rows are left to the owner of the ItemCancelClick listener.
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
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.bean.PublishTagBean;

import java.util.List;

/**
 * 标签选择列表适配器
 */
public class PublishTagSelectListAdapter extends RecyclerView.Adapter {

    public static PatchRedirect patchRedirect;

    /**
     * This is the caller's list itself, not a copy; the row count and contents follow it once the
     * adapter is notified.
     */
    public List<PublishTagBean> selectedTags;

    /**
     * Optional; while it is null, taps on rows do nothing.
     */
    public ItemCancelClick itemCancelListener;

    public PublishTagSelectListAdapter(List<PublishTagBean> tagList) {
        this.selectedTags = tagList;
    }

    /**
     * 删除标签点击事件
     */
    public interface ItemCancelClick {
        public static PatchRedirect patchRedirect = null;


        /**
         * 删除某个标签
         *
         * @param tag
         */
        void onTagCancel(PublishTagBean tag);
    }

    public void setItemCancelListener(ItemCancelClick listener) {
        this.itemCancelListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 8542, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupport) {
            return (RecyclerView.ViewHolder) result.result;
        }

        // Inflated without being attached, because RecyclerView attaches items itself.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.publish_select_tag_item, parent, false);
        return new TagViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The bind below reads selectedTags.get(position), so positions must match the count
        // getItemCount took from the same list.
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 8543, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }

        ((TagViewHolder) holder).bind(selectedTags.get(position));
    }

    @Override
    public int getItemCount() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8544, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return (int) result.result;
        }

        // A null list is treated as zero rows instead of failing.
        if (selectedTags == null || selectedTags.size() == 0) {
            return 0;
        }

        return selectedTags.size();
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {

        public static PatchRedirect patchRedirect;

        public TextView tagTitle;

        public ImageView tagCancel;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            tagTitle = itemView.findViewById(R.id.tag_title);
            // bind sets no listener on this view directly; the cancel callback is attached to
            // itemView.
            tagCancel = itemView.findViewById(R.id.tag_cancel);
        }

        public void bind(PublishTagBean tag) {

            if (PatchProxy.proxy(new Object[]{tag}, this, patchRedirect, false, 7868, new Class[]{PublishTagBean.class}, Void.TYPE).isSupport) {
                return;
            }

            tagTitle.setText(tag.tagName);
            // The listener is replaced on each bind so that it always reports the tag currently
            // shown, and the tap is passed on as a cancel for that tag.
            itemView.setOnClickListener(new View.OnClickListener() {

                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {

                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 8526, new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }

                    // The adapter does not remove the tag itself; the listener must update
                    // selectedTags and notify the adapter for the row to go away.
                    if (itemCancelListener != null) {
                        itemCancelListener.onTagCancel(tag);
                    }
                }
            });
        }
    }
}

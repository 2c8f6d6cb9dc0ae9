/*
 * Displays a read-only list of selected tag names, one text row per tag, with no click handling.
 * setTags replaces the whole list and redraws every row. Both the row count and the row contents
 * come from that one list.
 */
package com.evmeto.tribe.module.publish.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.bean.PublishTagBean;

import java.util.List;

public class PublishTagSelectedListAdapter extends RecyclerView.Adapter {

    public static PatchRedirect patchRedirect;

    /**
     * Held by reference and may be null; getItemCount reports a null list as zero rows.
     */
    public List<PublishTagBean> tagList;

    public PublishTagSelectedListAdapter(List<PublishTagBean> tags) {
        this.tagList = tags;
    }

    public void setTags(List<PublishTagBean> tags) {

        if (PatchProxy.proxy(new Object[]{tags}, this, patchRedirect, false, 8151, new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }

        // Keeps the given list rather than a copy. notifyDataSetChanged is used because the new
        // list may differ in size and order, so no finer-grained change events are worked out.
        this.tagList = tags;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 8152, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupport) {
            return (RecyclerView.ViewHolder) result.result;
        }

        // Inflated unattached; RecyclerView attaches the item view itself.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.publish_selected_tag_item, parent, false);
        return new TagViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The bind below indexes tagList directly with position, the same list that getItemCount
        // measures.
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 8153, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }

        ((TagViewHolder) holder).bind(tagList.get(position));
    }

    @Override
    public int getItemCount() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8154, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return (int) result.result;
        }

        // The null check avoids a NullPointerException when no list has been set; an empty list
        // also yields zero.
        if (tagList == null || tagList.size() == 0) {
            return 0;
        }

        return tagList.size();
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {

        public static PatchRedirect patchRedirect;

        public TextView tagTitle;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);

            tagTitle = itemView.findViewById(R.id.tag_title);
        }

        public void bind(PublishTagBean bean) {

            if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, 8489, new Class[]{PublishTagBean.class}, Void.TYPE).isSupport) {
                return;
            }

            // Only the name is shown. Setting the text on each bind overwrites whatever a recycled
            // holder showed before.
            tagTitle.setText(bean.tagName);
        }
    }
}

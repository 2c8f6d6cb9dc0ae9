/*
 * Shows a list of previously used tags, marks each one that also appears in the selected-tag list,
 * and reports taps to a listener. The constructor keeps both lists by reference: historyTags
 * supplies the rows and selectedTags decides each row's color and selected state when it is bound.
 * The adapter has no method that refreshes itself, so the owner must notify it after changing
 * either list for the rows to redraw.
 */
package com.evmeto.tribe.module.publish.adapter;

import android.graphics.Color;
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

/**
 * 历史标签列表适配器
 */
public class PublishTagHistoryListAdapter extends RecyclerView.Adapter {

    public static PatchRedirect patchRedirect;

    /**
     * Rows come straight from this list; a null or empty list gives zero rows.
     */
    public List<PublishTagBean> historyTags;

    public ItemClickListener itemClickListener;
    /**
     * Only read through contains in bind, so membership uses PublishTagBean's equals; this is the
     * caller's own list, so changes made to it show up on the next bind.
     */
    public List<PublishTagBean> selectedTags;

    public PublishTagHistoryListAdapter(List<PublishTagBean> selectedTags, List<PublishTagBean> channelTags) {
        this.selectedTags = selectedTags;
        this.historyTags = channelTags;
    }

    public interface ItemClickListener {

        public static PatchRedirect patchRedirect = null;

        /**
         * 选中某个标签
         *
         * @param tag
         */
        void onTagClick(PublishTagBean tag);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // When the proxy call reports isSupport, its result is returned instead of the inflation
        // below; the same guard opens every method of these adapters.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 7914, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupport) {
            return (RecyclerView.ViewHolder) result.result;
        }

        // attachToRoot is false because RecyclerView attaches the item view itself.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.publish_history_tag_item, parent, false);
        return new TagViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The bind below indexes historyTags directly with position, so position must stay below
        // the count getItemCount took from the same list.
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 7915, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }

        ((TagViewHolder) holder).bind(historyTags.get(position));
    }

    @Override
    public int getItemCount() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7916, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return (int) result.result;
        }

        // Guards against a null list, which the constructor accepts; an empty list would already
        // give size 0.
        if (historyTags == null || historyTags.size() == 0) {
            return 0;
        }

        return historyTags.size();
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {

        public static PatchRedirect patchRedirect;

        public TextView tagTitle;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            tagTitle = itemView.findViewById(R.id.tag_title);
        }

        public void bind(PublishTagBean tag) {

            if (PatchProxy.proxy(new Object[]{tag}, this, patchRedirect, false, 8062, new Class[]{PublishTagBean.class}, Void.TYPE).isSupport) {
                return;
            }

            tagTitle.setText(tag.tagName);
            // Sets both the color and the selected state so that a recycled holder which showed a
            // selected tag is reset when it is bound to an unselected one.
            if (selectedTags.contains(tag)) {//选择了标签
                tagTitle.setTextColor(Color.parseColor("#ff6880"));
                tagTitle.setSelected(true);
            } else {
                tagTitle.setTextColor(Color.parseColor("#868996"));
                tagTitle.setSelected(false);
            }
            // A new listener replaces the old one on each bind, so a click always reports the tag
            // this holder currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {

                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {

                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 8173, new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }


                    // The listener is optional; taps made before setItemClickListener is called
                    // are dropped.
                    if (itemClickListener != null) {
                        itemClickListener.onTagClick(tag);
                    }
                }
            });
        }
    }


}

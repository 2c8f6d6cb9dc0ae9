/*
 * Shows tag search results with every occurrence of the current keyword recolored inside each tag
 * name, and reports taps to a listener. updateData swaps in a new list and keyword together and
 * redraws. clearSearch empties the current list in place and resets the keyword to empty, which
 * turns highlighting off. The keyword is read at bind time, so it must stay in step with the list
 * it was searched for.
 */
package com.evmeto.tribe.module.publish.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索标签列表适配器
 */
public class PublishTagSearchListAdapter extends RecyclerView.Adapter {

    public static PatchRedirect patchRedirect;

    /**
     * Replaced by updateData. clearSearch empties it in place, so any other holder of the same
     * list object sees it emptied too.
     */
    public List<PublishTagBean> tagList;

    public ItemClickClick itemClickListener;

    /**
     * Starts empty so that bind skips highlighting before the first search; it must not be null,
     * because bind calls length on it.
     */
    public String keyword = "";

    public PublishTagSearchListAdapter(List<PublishTagBean> tagList) {
        this.tagList = tagList;
    }

    /**
     * 标签点击事件
     */
    public interface ItemClickClick {
        public static PatchRedirect patchRedirect = null;

        /**
         * 点击某个标签
         *
         * @param tag
         */
        void onTagClick(PublishTagBean tag);
    }

    /**
     * 更新data
     *
     * @param tags
     * @param keyword
     */
    public void updateData(List<PublishTagBean> tags, String keyword) {

        if (PatchProxy.proxy(new Object[]{tags, keyword}, this, patchRedirect, false, 8063, new Class[]{List.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        // Keeps the list by reference rather than copying it, then redraws all rows, since both
        // the rows and their highlighted text can change.
        this.tagList = tags;
        this.keyword = keyword;
        this.notifyDataSetChanged();
    }

    /**
     * 清空搜索结果
     */
    public void clearSearch() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8064, new Class[0], Void.TYPE).isSupport) {
            return;
        }

        // Calls clear on the list object itself, so the list must be mutable; an unmodifiable list
        // would throw UnsupportedOperationException here.
        if (this.tagList != null) {
            this.tagList.clear();
        }
        // With the keyword reset to empty, later binds skip the highlight block entirely.
        this.keyword = "";
        this.notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickClick listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 8065, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupport) {
            return (RecyclerView.ViewHolder) result.result;
        }

        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.publish_search_tag_item, parent, false);
        return new TagViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The bind below reads tagList.get(position), and the row count comes from the same list,
        // so the two stay consistent.
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 8066, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }

        ((TagViewHolder) holder).bind(tagList.get(position));
    }

    @Override
    public int getItemCount() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8067, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return (int) result.result;
        }

        // A null list, which the constructor accepts, counts as zero rows.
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

        public void bind(PublishTagBean tag) {

            if (PatchProxy.proxy(new Object[]{tag}, this, patchRedirect, false, 7684, new Class[]{PublishTagBean.class}, Void.TYPE).isSupport) {
                return;
            }

            // Spans are attached to the builder's copy of the name, so tag.tagName itself is left
            // unchanged.
            SpannableStringBuilder builder = new SpannableStringBuilder(tag.tagName);

            // 高亮所有匹配关键字的位置
            if (keyword.length() > 0 && tag.tagName.contains(keyword)) {
                List<Integer> indexs = new ArrayList<>();
                int lastIndex = 0;
                // Each search resumes just past the previous match, so matches never overlap. For
                // name "abab" and keyword "ab" it finds 0, then 2, then -1 ends the loop. For
                // "aaa" and "aa" only 0 is found, because the next search starts at 2.
                do {
                    int index = tag.tagName.indexOf(keyword, lastIndex);
                    // This is computed before the -1 check; on the pass that exits, the value goes
                    // unused.
                    lastIndex = index + keyword.length();
                    if (index == -1) {
                        break;
                    }
                    indexs.add(index);
                } while (true);


                // Each span covers index up to index plus keyword length, so with "abab" both
                // halves are colored; INCLUSIVE_EXCLUSIVE only matters if text were later inserted
                // at a span edge.
                for (int i = 0; i < indexs.size(); i++) {
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF436B")), indexs.get(i), indexs.get(i) + keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            tagTitle.setText(builder);

            // Rebinding replaces the click listener so that it reports the tag this holder now
            // shows; with a null listener the tap is dropped.
            itemView.setOnClickListener(new View.OnClickListener() {

                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {

                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 7901, new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }

                    if (itemClickListener != null) {
                        itemClickListener.onTagClick(tag);
                    }
                }
            });
        }
    }


}

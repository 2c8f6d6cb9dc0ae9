/*
 * Shows a list of university or group entries for reposting; each row shows the entry's cover
 * image, its name and a check mark driven by the bean's `checked` flag. setData replaces the whole
 * list, while addData appends with a range insert. A click on a row's select area only reports the
 * adapter position to the listener. The adapter never changes `checked` itself, so the caller must
 * update the bean and notify the adapter.
 */
package com.evmeto.tribe.module.publish.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.tribe.module.publish.R;
import com.dranorex.api.group.bean.UniversityInfoBean;

import java.util.ArrayList;
import java.util.List;

public class RePostGroupSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static PatchRedirect patchRedirect;
    /**
     * Starts empty; getData returns this same list object, so changes made through it show in the
     * adapter after a notify.
     */
    public List<UniversityInfoBean> data = new ArrayList<>();
    public OnItemClickListener itemClickListener;

    /**
     * `data` must be non-null; for example with 5 rows already present, adding 3 items inserts
     * them at positions 5 to 7 and calls notifyItemRangeInserted(5, 3).
     */
    public void addData(List<UniversityInfoBean> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 7923, new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        // The field is public and may have been set to null, so an empty list is created first.
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        int startIndex = this.data.size();
        this.data.addAll(data);
        notifyItemRangeInserted(startIndex, data.size());
    }

    public List<UniversityInfoBean> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7921, new Class[0], Integer.TYPE);
        if (proxyResult.isSupport) {
            return (Integer) proxyResult.result;
        }
        // A null list counts as zero rows.
        return data != null ? data.size() : 0;
    }

    /**
     * Clears and refills the existing list in place rather than swapping the reference, so a list
     * obtained earlier from getData stays the live one.
     */
    public void setData(List<UniversityInfoBean> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 7922, new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        if (this.data == null) {
            this.data = new ArrayList<>();
        } else {
            this.data.clear();
        }


        this.data.addAll(data);
        // Triggers a full redraw, because the old and new contents are not compared.
        this.notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 7920, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Every holder comes from onCreateViewHolder, which builds only GroupSelectHolder, so this
        // cast holds.
        GroupSelectHolder groupSelectHolder = (GroupSelectHolder) holder;
        groupSelectHolder.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 7919, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupport) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.publish_item_group_reprint, parent, false);
        // A single layout is used for every row, and viewType is ignored.
        return new GroupSelectHolder(rootView);
    }

    /**
     * Receives the adapter position of the clicked row.
     */
    public interface OnItemClickListener {
        PatchRedirect patchRedirect = null;

        void onItemClick(int i);
    }

    /**
     * An inner (non-static) class, so bind and onClick read the outer adapter's `data` and
     * `itemClickListener`.
     */
    public class GroupSelectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public static PatchRedirect patchRedirect;
        public View selectLayout;
        public DYImageView groupIcon;
        public TextView groupName;
        public ImageView selectIcon;


        public GroupSelectHolder(View itemView) {
            super(itemView);
            // Only the select layout gets the click listener, so taps elsewhere in the row are not
            // reported.
            selectLayout = itemView.findViewById(R.id.group_select_layout);
            groupIcon = (DYImageView) itemView.findViewById(R.id.publish_group_icon);
            groupName = (TextView) itemView.findViewById(R.id.publish_group_name);
            selectIcon = (ImageView) itemView.findViewById(R.id.group_select_icon);
            selectLayout.setOnClickListener(this);
        }

        /**
         * `position` must be within `data`, otherwise get throws.
         */
        public void bind(int position) {
            if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 8545, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
                return;
            }
            UniversityInfoBean bean = data.get(position);
            DYImageLoader.getInstance().loadImageInto(groupIcon.getContext(), groupIcon, bean.cover);
            groupName.setText(bean.name);
            // INVISIBLE rather than GONE keeps the icon's space, so names line up whether or not a
            // row is checked.
            selectIcon.setVisibility(bean.checked ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 8546, new Class[]{View.class}, Void.TYPE).isSupport) {
                return;
            }
            if (v == selectLayout) {
                if (itemClickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or laid out again; the listener receives that value unchanged.
                    itemClickListener.onItemClick(getAdapterPosition());
                }
            }
        }
    }

}

/*
 * Shows universities as selectable group rows, each with a cover image, a name, an optional
 * distance and, for checked rows, a chip list of its categories. setData replaces the contents of
 * the single backing list, while addData appends and announces only the inserted range. Each
 * GroupSelectHolder owns a nested RecyclerView with its own GroupCategoryAdapter, which is
 * refilled on every bind from the university's navigate categories for the current user id. Row
 * clicks reach the OnItemClickListener as an adapter position, and each method first goes through
 * PatchProxy.
 */
package com.evmeto.tribe.module.publish.adapter;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.model.GroupCategoryBean;
import com.dranorex.api.group.bean.UniversityInfoBean;
import com.dranorex.im.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static PatchRedirect patchRedirect;

    /**
     * Starts empty, so getItemCount reports 0 before any data arrives. getData returns this same
     * list, not a copy.
     */
    public List<UniversityInfoBean> universities = new ArrayList<>();

    public interface OnItemClickListener{
        PatchRedirect patchRedirect = null;

        void onItemClick(int position);

    }

    public OnItemClickListener itemClickListener;

    public void addData(List<UniversityInfoBean> universities) {
        if(PatchProxy.proxy(new Object[]{universities}, this, patchRedirect, false, 8252, new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }        if(this.universities == null) {
            this.universities = new ArrayList<>();
        }
        // The inserted range starts at the old size. With 10 rows and 5 new ones, rows 10 to 14
        // are announced as inserted.
        int oldCount = this.universities.size();
        this.universities.addAll(universities);
        notifyItemRangeInserted(oldCount, universities.size());
    }

    public List<UniversityInfoBean> getData() {
        return this.universities;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8250, new Class[0], Integer.TYPE);
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        }
        if(universities != null) {
            return universities.size();
        }
        return 0;
    }

    public void setData(List<UniversityInfoBean> universities) {
        if(PatchProxy.proxy(new Object[]{universities}, this, patchRedirect, false, 8251, new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }        if(this.universities == null) {
            this.universities = new ArrayList<>();
        } else {
            // Clearing and refilling keeps the same list instance, so a reference taken earlier
            // from getData sees the new contents.
            this.universities.clear();
        }
        this.universities.addAll(universities);
        // Every row is redrawn, because any of the old rows may have been replaced.
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if(PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, patchRedirect, false, 8249, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The cast holds because onCreateViewHolder creates GroupSelectHolder instances only.
        GroupSelectHolder groupHolder = (GroupSelectHolder)viewHolder;
        groupHolder.bind(i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, patchRedirect, false, 8248, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxy.isSupport) {
            return (RecyclerView.ViewHolder) proxy.result;
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.publish_item_group, viewGroup, false);
        return new GroupSelectHolder(view);
    }


    public class GroupSelectHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public static PatchRedirect patchRedirect;

        public DYImageView iconView;

        public TextView nameView;

        public View layoutView;

        public ImageView checkIcon;

        public RecyclerView categoryList;

        public TextView distanceView;

        public GroupSelectHolder(View itemView) {
            super(itemView);
            layoutView = itemView.findViewById(R.id.group_select_layout);
            iconView = (DYImageView)itemView.findViewById(R.id.publish_group_icon);
            nameView = (TextView)itemView.findViewById(R.id.publish_group_name);
            checkIcon = (ImageView) itemView.findViewById(R.id.group_select_icon);
            categoryList = (RecyclerView)itemView.findViewById(R.id.category_list);
            distanceView = (TextView)itemView.findViewById(R.id.real_distance);

            // Category chips flow horizontally and centred, with at most five chips in a row and
            // scrolling enabled.
            ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(itemView.getContext())
                    .setMaxViewsInRow(5)
                    .setChildGravity(Gravity.CENTER)
                    .setOrientation(ChipsLayoutManager.HORIZONTAL)
                    .setScrollingEnabled(true)
                    .withLastRow(true)
                    .build();
            categoryList.setLayoutManager(chipsLayoutManager);
            categoryList.addItemDecoration(new RecyclerView.ItemDecoration() {
                public static PatchRedirect patchRedirect;

                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                           @NonNull RecyclerView.State state) {
                    if(PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, 8190, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    super.getItemOffsets(outRect, view, parent, state);
                    // The default offsets are then overwritten: each chip gets 8dp on its right
                    // and 12dp below, with nothing on the left or top.
                    outRect.set(0, 0, ScreenUtil.dp2px(8), ScreenUtil.dp2px(12));
                }
            });
            // Each holder builds one category adapter and keeps it across binds, so a later bind
            // changes only that adapter's data.
            categoryList.setAdapter(new GroupCategoryAdapter());
            layoutView.setOnClickListener(this);
        }

        public void bind(int position) {
            if(PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 8148, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
                return;
            }
            UniversityInfoBean universityInfo = universities.get(position);
            DYImageLoader.getInstance().loadImageInto(iconView.getContext(), iconView, universityInfo.cover);
            nameView.setText(universityInfo.name);
            // A non-empty distance rewrites the text and an empty one clears it. For example,
            // "1.2km" becomes "(距离1.2km)".
            if(!TextUtils.isEmpty(universityInfo.distance)) {
                distanceView.setText(String.format("(距离%s)", universityInfo.distance));
            } else {
                distanceView.setText("");
            }
            // INVISIBLE keeps the check mark's space, so names line up whether or not a row is
            // checked. GONE, by contrast, removes the category list of an unchecked row from the
            // layout.
            checkIcon.setVisibility(universityInfo.checked ? View.VISIBLE : View.INVISIBLE);
            categoryList.setVisibility(universityInfo.checked ? View.VISIBLE : View.GONE);

            RecyclerView.Adapter adapter = categoryList.getAdapter();
            if(adapter instanceof  GroupCategoryAdapter){
                GroupCategoryAdapter categoryAdapter = (GroupCategoryAdapter)adapter;
                // Categories are looked up for the current user id on every bind.
                List<GroupCategoryBean> categories = universityInfo.getNavigateCates(UserInfoManager.getInstance().getUserId());
                if(categories != null && !categories.isEmpty()){
                    // With refresh false, binding never notifies GroupCategoryManager. Unchecked
                    // rows are filled too, but their list stays hidden.
                    categoryAdapter.setCategories(categories, false);
                } else {
                    // A checked row without categories hides the list it just made visible, so no
                    // empty chip area shows.
                    if(universityInfo.checked){
                        categoryList.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            if(PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 8149, new Class[]{View.class}, Void.TYPE).isSupport) {
                return;
            }
            if(v == layoutView){
                if(itemClickListener != null) {
                    // The position is read when the click happens, not captured at bind, so it
                    // follows rows that addData inserts have shifted.
                    itemClickListener.onItemClick(getAdapterPosition());
                }
            }
        }
    }
}

/*
 * Shows recommended groups as small avatars in a horizontal RecyclerView, using
 * DetailInfoRecommendListBean entries. At most MAX_VISIBLE_COUNT avatars appear, however many
 * entries are held. Each avatar is a 27dp square whose image is loaded from the bean's avatar.
 * Tapping one reads the bound bean from the view tag and, through DYRouter, asks IModuleGroup to
 * open that group's detail page by uid.
 */
package com.evmeto.tribe.module.details.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYDensityUtils;
import com.dranorex.api.group.IModuleGroup;
import com.dranorex.api.group.bean.DetailInfoRecommendListBean;
import com.dranorex.module.group.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static PatchRedirect patchRedirect;
    public List<DetailInfoRecommendListBean> recommends = new ArrayList<>();
    /**
     * Display cap only; the list may hold more entries, which stay hidden.
     */
    public static final int MAX_VISIBLE_COUNT = 7;//最多显示的头像个数

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 4736, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxy.isSupport) {
            return (RecyclerView.ViewHolder) proxy.result;
        }
        // Inflated with no parent, so the XML root's size attributes are not applied; the next
        // line sets a fixed 27dp by 27dp size in RecyclerView params.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_recommend_member_image, null);
        root.setLayoutParams(new RecyclerView.LayoutParams(DYDensityUtils.dp2px(27f), DYDensityUtils.dp2px(27f)));
        return new RecommendHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 4737, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        ((RecommendHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4738, new Class[0], Integer.TYPE);
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        }
        // Example: 10 entries show 7 avatars, 3 entries show 3.
        return recommends.size() < MAX_VISIBLE_COUNT ? recommends.size() : MAX_VISIBLE_COUNT;
    }

    public void addRecommends(List<DetailInfoRecommendListBean> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 4739, new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        // Appends and refreshes everything; entries beyond the seventh are kept but not displayed.
        recommends.addAll(data);
        notifyDataSetChanged();
    }

    public void addRecommend(DetailInfoRecommendListBean data, int index) {
        if (PatchProxy.proxy(new Object[]{data, new Integer(index)}, this, patchRedirect, false, 4740, new Class[]{DetailInfoRecommendListBean.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Index must lie between 0 and the current size or List.add throws; inserting at 0 pushes
        // the previous seventh entry out of view.
        recommends.add(index, data);
        notifyDataSetChanged();
    }

    /**
     * The holder is its own click listener, registered once in the constructor, so recycling does
     * not add listeners.
     */
    public class RecommendHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static PatchRedirect patchRedirect;
        public DYImageView avatarView;

        public RecommendHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.detail_msg_recommend_icon);
            avatarView.setOnClickListener(this);
        }

        public void bind(int position) {
            if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 4616, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
                return;
            }
            DetailInfoRecommendListBean recommend = recommends.get(position);
            // The bean rides on the view tag so onClick uses whatever entry the view shows now,
            // independent of adapter position.
            avatarView.setTag(recommend);
            DYImageLoader.getInstance().loadImageInto(avatarView.getContext(), avatarView, recommend.avatar);
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 4617, new Class[]{View.class}, Void.TYPE).isSupport) {
                return;
            }
            if (v.getId() == R.id.detail_msg_recommend_icon) {
                DetailInfoRecommendListBean recommend = (DetailInfoRecommendListBean) v.getTag();
                // The router lookup can return null, in which case the tap does nothing.
                IModuleGroup group = DYRouter.getInstance().navigation(IModuleGroup.class);
                if (group != null) {
                    group.openGroupDetail(v.getContext(), recommend.uid);
                }
            }
        }
    }
}

/*
 * Builds a two-column grid of recommendation items inside a container. The first positions belong
 * to the optional viewHashMap headers, and these rows, like tag items, span both columns. The
 * singleton registers with the join and follow managers and redraws the whole list through
 * proxyAdapter when a group-related event arrives; refresh does the same on demand. An item
 * decoration sizes each card from the screen width and picks column margins from its position. A
 * scroll listener asks onRecommendLoadMore for more data near the end of the list.
 */
package com.dranorex.module.group.util;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.dranorex.api.group.JoinGroupListener;
import com.dranorex.api.group.JoinGroupManger;
import com.dranorex.api.group.bean.GroupTagBean;
import com.dranorex.api.group.interfaces.OnRecommendLoadMore;
import com.dranorex.api.group.manager.FollowManager;
import com.dranorex.module.group.R;
import com.dranorex.module.group.view.GroupFeedProxyAdapter;
import com.dranorex.module.group.view.GroupFeedToBAdapter;
import com.dranorex.module.group.view.GroupFeedView;

import java.util.List;
import java.util.Map;

public class GroupToBHelper implements JoinGroupListener, FollowManager.IFollowListener {

    public static PatchRedirect patchRedirect;
    public static final GroupToBHelper INSTANCE = new GroupToBHelper();

    /**
     * This is set only by setupRecommendFeed, so refresh and the listener callbacks do nothing
     * until setup has run.
     */
    public GroupFeedProxyAdapter proxyAdapter;

    public static GroupToBHelper getInstance() {
        return INSTANCE;
    }

    public void setupRecommendFeed(@NonNull ViewGroup containerView,
                                   @Nullable Map<Integer, View> viewHashMap,
                                   @NonNull List<DetailInfoBean> detailInfoBeans,
                                   OnRecommendLoadMore onRecommendLoadMore) {
        if (PatchProxy.proxy(new Object[]{containerView, viewHashMap, detailInfoBeans, onRecommendLoadMore}, this, patchRedirect, false, 4462, new Class[]{ViewGroup.class, Map.class, List.class, OnRecommendLoadMore.class}, Void.TYPE).isSupport) {
            return;
        }
        // Removing before adding keeps repeated setup calls from stacking registrations of this
        // singleton on either manager.
        JoinGroupManger.getInstance().removeListener(this);
        JoinGroupManger.getInstance().addListener(this);
        FollowManager.getInstance().removeListener(this);
        FollowManager.getInstance().addListener(this);
        GroupFeedView groupFeedView = new GroupFeedView(containerView.getContext());
        groupFeedView.setBackgroundColor(Color.parseColor("#F7F7F7"));
        GroupFeedToBAdapter adapter = new GroupFeedToBAdapter(containerView.getContext(), detailInfoBeans);
        groupFeedView.addItemDecoration(new RecyclerView.ItemDecoration() {
            public static PatchRedirect patchRedirect;

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, 4554, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.getItemOffsets(outRect, view, parent, state);
                // Header positions, those below the map size, keep the default offsets and are not
                // resized.
                if (viewHashMap != null && parent.getChildAdapterPosition(view) < viewHashMap.size()) {
                    return;
                }
                // The screen width minus three spacings (left edge, gap, right edge) is shared by
                // two columns; for example, a width of 1080 with a spacing of 12 gives (1080 - 36)
                // / 2 = 522.
                int itemWidth = (DYWindowUtils.getRealScreenWidth(containerView.getContext()) - containerView.getContext().getResources().getDimensionPixelOffset(R.dimen.grid_to_b_item_spacing) * 3) / 2;
                // The height is a 16:9 area for the item width plus a fixed 72dp strip; for a
                // width of 522, 522 * 9 / 16 gives 293 in integer division.
                int itemHeight = DYDensityUtils.dp2px(72.0F) + itemWidth * 9 / 16;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                // Only item views that contain root_layout get the computed size and column
                // margins; other views take the full-row margins in the else branch.
                View rootLayout = view.findViewById(R.id.root_layout);
                if (rootLayout != null) {
                    rootLayout.setLayoutParams(layoutParams);
                    // Subtracting the header count turns the adapter position into an index in the
                    // data list; with two headers, adapter position 2 becomes 0.
                    int position = parent.getChildAdapterPosition(view) - (viewHashMap == null ? 0 : viewHashMap.size());
                    int mod = position % 2;
                    // A tag at position 0, or any result that is not positive, leaves the parity
                    // unchanged; with tagPosition 3, position 4 uses (4 - 1) % 2 = 1.
                    int tagPosition = adapter.findTagPosition();
                    // items after the full-width tag row shift the column parity by one
                    if (tagPosition > 0 && position > tagPosition) {
                        mod = (position - 1) % 2;
                    }
                    // Parity 0 gets the first-column side margins and parity 1 gets the
                    // second-column ones; both use the margin_bottom dimension as the top offset.
                    if (mod == 0) {
                        outRect.left = containerView.getContext().getResources().getDimensionPixelOffset(R.dimen.grid_to_b_item_first_margin_left);
                        outRect.right = containerView.getContext().getResources().getDimensionPixelOffset(R.dimen.grid_to_b_item_first_margin_right);
                        outRect.top = containerView.getContext().getResources().getDimensionPixelOffset(R.dimen.grid_to_b_item_margin_bottom);
                    } else if (mod == 1) {
                        outRect.left = containerView.getContext().getResources().getDimensionPixelOffset(R.dimen.grid_to_b_item_second_margin_left);
                        outRect.right = containerView.getContext().getResources().getDimensionPixelOffset(R.dimen.grid_to_b_item_second_margin_right);
                        outRect.top = containerView.getContext().getResources().getDimensionPixelOffset(R.dimen.grid_to_b_item_margin_bottom);
                    }
                } else {
                    // A row without root_layout takes the left margin of the first column and the
                    // right margin of the second, so its margins line up with both outer edges of
                    // the grid.
                    outRect.left = containerView.getContext().getResources().getDimensionPixelOffset(R.dimen.grid_to_b_item_first_margin_left);
                    outRect.right = containerView.getContext().getResources().getDimensionPixelOffset(R.dimen.grid_to_b_item_second_margin_right);
                    outRect.top = containerView.getContext().getResources().getDimensionPixelOffset(R.dimen.grid_to_b_item_margin_bottom);
                }
            }
        });
        // Stored in the field so refresh and the join and follow callbacks can notify it.
        proxyAdapter = new GroupFeedProxyAdapter(adapter, viewHashMap);
        // Two spans: an ordinary item takes one and a full-width row takes both.
        GridLayoutManager layoutManager = new GridLayoutManager(containerView.getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            public static PatchRedirect patchRedirect;

            @Override
            public int getSpanSize(int position) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 4515, new Class[]{Integer.TYPE}, Integer.TYPE);
                if (proxyResult.isSupport) {
                    return (Integer) proxyResult.result;
                }
                // Positions below the header count always span both columns. After that, the
                // header count is subtracted to find the data item, and only GroupTagBean items
                // span both; everything else takes one span.
                int size = viewHashMap == null ? 0 : viewHashMap.size();
                if (position >= size) {
                    if (adapter.getItem(position - size) instanceof GroupTagBean) {
                        return 2;
                    }
                } else {
                    return 2;
                }
                return 1;
            }
        });

        groupFeedView.setLayoutManager(layoutManager);
        groupFeedView.setAdapter(proxyAdapter);

        groupFeedView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, 4401, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, patchRedirect, false, 4402, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                // With 30 items and the last visible position at 20, the difference is 10, so more
                // data is requested. This check runs on every scroll callback, so it can fire many
                // times while the list stays within that range.
                int itemCount = layoutManager.getItemCount();
                int lastItem = layoutManager.findLastVisibleItemPosition();
                if (itemCount > 1 && itemCount - lastItem <= 10 && null != onRecommendLoadMore) {
                    onRecommendLoadMore.onLoadMore();
                }
            }
        });
        containerView.addView(groupFeedView);
    }

    /**
     * Rebinds the whole list; it does nothing if setupRecommendFeed has not yet run.
     */
    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4465, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (proxyAdapter != null) {
            proxyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onJoinResult(boolean joinResult, String roomId, boolean isGroup) {
        if (PatchProxy.proxy(new Object[]{new Byte(joinResult ? (byte) 1 : (byte) 0), roomId, new Byte(isGroup ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4463, new Class[]{Boolean.TYPE, String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Only group join results redraw the list, and they rebind every item rather than the
        // affected one.
        if (isGroup) {
            if (proxyAdapter != null) {
                proxyAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFollowChanged(String followedAuthorId, boolean isFollowed, boolean isGroup) {
        if (PatchProxy.proxy(new Object[]{followedAuthorId, new Byte(isFollowed ? (byte) 1 : (byte) 0), new Byte(isGroup ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4464, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Follow changes that are not for a group are ignored.
        if (isGroup) {
            if (proxyAdapter != null) {
                proxyAdapter.notifyDataSetChanged();
            }
        }
    }
}

/*
 * Builds a vertical RecyclerView feed inside the given container and connects it to a
 * VodListController that follows the fragment's lifecycle. The detail-bean adapter is wrapped in a
 * proxy adapter together with the optional map of extra views. A scroll listener passes every
 * scroll-state change and scroll offset to the controller. The singleton keeps the most recent
 * controller in vodListController until its fragment is destroyed.
 */
package com.dranorex.module.group.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.dranorex.module.group.view.GroupFeedAdapter;
import com.dranorex.module.group.view.GroupFeedProxyAdapter;
import com.dranorex.module.group.view.GroupFeedView;
import com.dranorex.module.group.vod.VodListController;

import java.util.List;
import java.util.Map;

public class GroupFeedHelper {

    public static PatchRedirect patchRedirect;
    public static final GroupFeedHelper INSTANCE = new GroupFeedHelper();

    public VodListController vodListController;

    public static GroupFeedHelper getInstance() {
        return INSTANCE;
    }

    public void setupFeedView(@NonNull ViewGroup containerView,
                              @Nullable Map<Integer, View> viewHashMap,
                              @NonNull List<DetailInfoBean> detailInfoBeans,
                              Fragment fragment) {
        // When the proxy call reports support, the method returns at once and builds nothing.
        if (PatchProxy.proxy(new Object[]{containerView, viewHashMap, detailInfoBeans, fragment}, this, patchRedirect, false, 4838, new Class[]{ViewGroup.class, Map.class, List.class, Fragment.class}, Void.TYPE).isSupport) {
            return;
        }
        GroupFeedAdapter adapter = new GroupFeedAdapter(containerView.getContext(), detailInfoBeans);
        adapter.setLayoutStyle(1);
        GroupFeedProxyAdapter proxyAdapter = new GroupFeedProxyAdapter(adapter, viewHashMap);
        GroupFeedView groupFeedView = new GroupFeedView(containerView.getContext());
        groupFeedView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        groupFeedView.setAdapter(proxyAdapter);
        // The cast requires the container's context to be an Activity; any other context throws
        // ClassCastException here.
        final VodListController controller = new VodListController((Activity) containerView.getContext(), groupFeedView);
        // The field is shared by all callers of the singleton, so each setup call replaces the
        // controller from the previous call.
        vodListController = controller;
        // Registering the controller as an observer means it must implement a LifecycleObserver
        // type, and it then receives the fragment's lifecycle events.
        fragment.getLifecycle().addObserver(controller);
        fragment.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                // The identity check stops an older fragment's destruction from clearing a
                // controller that a later setupFeedView call installed.
                if (event == Lifecycle.Event.ON_DESTROY && vodListController == controller) {
                    vodListController = null;
                }
            }
        });

        groupFeedView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, 4283, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // The scroll state reaches the controller only after the RecyclerView base
                // handling has run.
                controller.onScrollStateChanged(newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, patchRedirect, false, 4284, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                controller.onScrolled(dx, dy);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(containerView.getContext());
        groupFeedView.setLayoutManager(layoutManager);
        // Every call appends a new feed view, so calling setup twice on the same container leaves
        // two feeds in it.
        containerView.addView(groupFeedView);
    }
}

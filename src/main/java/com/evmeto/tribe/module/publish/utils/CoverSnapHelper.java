/*
 * Extends LinearSnapHelper so the snap target is the child whose decorated center lies nearest the
 * center of the layout's usable space. findSnapView picks an orientation helper from the layout
 * manager's scroll direction and hands it to findCenterView, which scans the attached children.
 * The two OrientationHelper fields are created lazily and cached, so repeat calls reuse them.
 * Every method first offers its arguments to PatchProxy.proxy and returns the proxied result when
 * isSupport is true.
 */
package com.evmeto.tribe.module.publish.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class CoverSnapHelper extends LinearSnapHelper {
    public static PatchRedirect patchRedirect;
    @Nullable
    public OrientationHelper verticalHelper;
    @Nullable
    public OrientationHelper horizontalHelper;

    public static final float SNAP_SCALE = 1f;

    @NonNull
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        PatchProxyResult handle = PatchProxy.proxy(new Object[]{layoutManager}, this, patchRedirect, false, 8530, new Class[]{RecyclerView.LayoutManager.class}, OrientationHelper.class);
        if (handle.isSupport) {
            return (OrientationHelper) handle.result;
        }
        // Built once from the first layoutManager passed and reused on later calls, whatever
        // manager they pass.
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    @NonNull
    private OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        PatchProxyResult handle = PatchProxy.proxy(new Object[]{layoutManager}, this, patchRedirect, false, 8529, new Class[]{RecyclerView.LayoutManager.class}, OrientationHelper.class);
        if (handle.isSupport) {
            return (OrientationHelper) handle.result;
        }
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }


    @Nullable
    public View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        PatchProxyResult handle = PatchProxy.proxy(new Object[]{layoutManager, helper}, this, patchRedirect, false, 8528, new Class[]{RecyclerView.LayoutManager.class, OrientationHelper.class}, View.class);
        if (handle.isSupport) {
            return (View) handle.result;
        }
        int childCount = layoutManager.getChildCount();
        // No attached children means nothing to snap to, so null is returned.
        if (childCount == 0) {
            return null;
        }
        View closestChild = null;
        final int center;
        // With clipToPadding the center is measured inside the padding, e.g. startAfterPadding 20
        // and totalSpace 1000 give 520; otherwise half of getEnd is used, e.g. 1080 gives 540.
        if (layoutManager.getClipToPadding()) {
            center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            center = helper.getEnd() / 2;
        }
        // Starting at MAX_VALUE lets the first child always win; the strict less-than keeps the
        // earlier child on a tie.
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            // For a child starting at 300 and 200 wide, the center is 400, which is 120 away from
            // a center of 520.
            int childCenter = helper.getDecoratedStart(child)
                    + (helper.getDecoratedMeasurement(child) / 2);
            int absDistance = Math.abs(childCenter - center);
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        return closestChild;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        PatchProxyResult handle = PatchProxy.proxy(new Object[]{layoutManager}, this, patchRedirect, false, 8527, new Class[]{RecyclerView.LayoutManager.class}, View.class);
        if (handle.isSupport) {
            return (View) handle.result;
        }
        // Vertical scrolling is checked first; a manager that scrolls in neither direction yields
        // no snap view.
        if (layoutManager.canScrollVertically()) {
            return findCenterView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            return findCenterView(layoutManager, getHorizontalHelper(layoutManager));
        }
        return null;
    }
}

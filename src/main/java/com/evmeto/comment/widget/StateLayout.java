/*
 * Frame layout that notes which child is its content by watching every way a child can be added.
 * Each addView and addViewInLayout overload passes the child to recordChildView before delegating
 * to FrameLayout, so children added by inflation or in code are both caught. Only the first child
 * that is not the loading, error or empty view becomes contentView, and it becomes displayedView
 * as well. The remaining state views and the refresh listener are plain public fields.
 */
package com.evmeto.comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class StateLayout extends FrameLayout implements View.OnClickListener {


    public static PatchRedirect patchRedirect;

    /**
     * Callback type for a refresh request; an instance is held in refreshListener.
     */
    public interface OnViewRefreshListener {
        /**
         * Interface fields are implicitly public static final, so this is a constant that stays
         * null.
         */
        PatchRedirect patchRedirect = null;

        void onRefresh();
    }

    public boolean autoDismiss;
    public View contentView;
    /**
     * Set to the same view as contentView when that view is first recorded; nothing else in this
     * class changes it.
     */
    public View displayedView;
    public ImageView statusImage;

    /**
     * recordChildView compares these by reference, so they must be assigned before they are added
     * for the check to skip them; a state view added while its field is still null would be taken
     * as the content.
     */
    public View loadingView;
    public View errorView;
    public View noNetworkView;
    public View emptyView;
    public View retryView;

    public OnViewRefreshListener refreshListener;

    public StateLayout(@NonNull Context context) {
        super(context);
    }

    public StateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child) {
        if(PatchProxy.proxy(new Object[]{child}, this, patchRedirect, false, 6840, new Class[]{View.class}, Void.TYPE).isSupport){
            return;
        }
        // ViewGroup's addView overloads call one another, e.g. addView(child) goes on to
        // addView(child, -1) and then addView(child, index, params), so recordChildView runs
        // several times for one child. The repeats are harmless because contentView is set only
        // once.
        recordChildView(child);
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if(PatchProxy.proxy(new Object[]{child, new Integer(index)}, this, patchRedirect, false, 6841, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupport){
            return;
        }
        recordChildView(child);
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if(PatchProxy.proxy(new Object[]{child, new Integer(index), params}, this, patchRedirect, false, 6842, new Class[]{View.class, Integer.TYPE, ViewGroup.LayoutParams.class}, Void.TYPE).isSupport){
            return;
        }
        recordChildView(child);
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if(PatchProxy.proxy(new Object[]{child, params}, this, patchRedirect, false, 6843, new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupport){
            return;
        }
        recordChildView(child);
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int width, int height) {
        if(PatchProxy.proxy(new Object[]{child, new Integer(width), new Integer(height)}, this, patchRedirect, false, 6844, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport){
            return;
        }
        recordChildView(child);
        super.addView(child, width, height);
    }

    @Override
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{child, new Integer(index), params}, this, patchRedirect, false, 6845, new Class[]{View.class, Integer.TYPE, ViewGroup.LayoutParams.class}, Boolean.TYPE);
        if(result.isSupport){
            return (Boolean) result.result;
        }


        // addViewInLayout does not go through the addView overloads, so it records the child
        // itself.
        recordChildView(child);
        return super.addViewInLayout(child, index, params);
    }

    @Override
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{child, new Integer(index), params, new Byte(preventRequestLayout ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 6846, new Class[]{View.class, Integer.TYPE, ViewGroup.LayoutParams.class, Boolean.TYPE}, Boolean.TYPE);
        if(result.isSupport){
            return (Boolean) result.result;
        }

        recordChildView(child);
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    private void recordChildView(View child) {
        // Example: with contentView null, adding a list view records it, and adding a second view
        // afterwards changes nothing. Adding the loading view first leaves contentView null until
        // a non-state view arrives.
        if (contentView == null && child != loadingView && child != errorView && child != emptyView) {
            contentView = child;
            displayedView = contentView;
            return;
        }

    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 6847, new Class[]{View.class}, Void.TYPE).isSupport){
            return;
        }
        int i = v.getId();
    }


}

/*
 * Extends RecyclerView to track whether its window is visible and to carry a layout style, which
 * it hands to any GroupFeedAdapter it receives. The style comes from the feed_useOn attribute and
 * defaults to 2. The attribute is read in the constructor before any adapter exists, so
 * setFeedUseOn then only stores the value and setAdapter pushes it later. A later setFeedUseOn
 * call reaches an attached adapter at once.
 */
package com.dranorex.module.group.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.dranorex.module.group.R;

public class GroupFeedView extends RecyclerView {

    public static PatchRedirect patchRedirect;

    public static final String TAG = "GroupFeedView";

    public static final int FEED_USE_ON_FIRST = 1;

    public static final int FEED_USE_ON_SECOND = 2;

    /**
     * False until the first VISIBLE window callback, and set false again on INVISIBLE or GONE.
     */
    public boolean windowVisible;

    public GroupFeedAdapter feedAdapter;

    /**
     * The one-argument constructor reads no attributes, so with it this default is kept.
     */
    public int feedUseOn = FEED_USE_ON_SECOND;

    public GroupFeedView(Context context) {
        super(context);
    }

    public GroupFeedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public GroupFeedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    private void applyAttributes(@Nullable AttributeSet attributeSet) {
        if (PatchProxy.proxy(new Object[]{attributeSet}, this, patchRedirect, false, 4936, new Class[]{AttributeSet.class}, Void.TYPE).isSupport) {
            return;
        }
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                attributeSet,
                R.styleable.GroupFeedView,
                0, 0);
        // The value is copied out before recycle, then routed through setFeedUseOn so that an
        // attached adapter also gets it.
        feedUseOn = typedArray.getInt(R.styleable.GroupFeedView_feed_useOn, FEED_USE_ON_SECOND);
        typedArray.recycle();
        setFeedUseOn(feedUseOn);
    }

    public boolean getVisibleStatus() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4940, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // True only when part of the view lies on screen and the window was last reported visible.
        return getGlobalVisibleRect(new Rect()) && windowVisible;
    }

    public void clearState() {
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, patchRedirect, false, 4939, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            windowVisible = true;
        } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
            windowVisible = false;
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, patchRedirect, false, 4938, new Class[]{Adapter.class}, Void.TYPE).isSupport) {
            return;
        }
        super.setAdapter(adapter);
        // Any other adapter type leaves feedAdapter and its style as they were.
        if (adapter instanceof GroupFeedAdapter) {
            feedAdapter = (GroupFeedAdapter) adapter;
            ((GroupFeedAdapter) adapter).setLayoutStyle(feedUseOn);
        }
    }

    public void setFeedUseOn(@IntRange(from = FEED_USE_ON_FIRST, to = FEED_USE_ON_SECOND) int useOn) {
        if (PatchProxy.proxy(new Object[]{new Integer(useOn)}, this, patchRedirect, false, 4937, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.feedUseOn = useOn;
        if (feedAdapter != null) {
            feedAdapter.setLayoutStyle(feedUseOn);
        }
    }

}

/*
 * Wraps an inflated content layout and a toolbar in one full-size FrameLayout, which callers fetch
 * through getRootLayout and getToolBar. The constructor builds the root first, then adds the
 * content view, then inflates the toolbar into the same root so it is drawn above the content. The
 * toolbar height and the content's top margin both equal the toolbarSize dimension plus the status
 * bar height. Unless the theme sets windowActionBarOverlay, the content therefore starts just
 * below the toolbar.
 */
package com.evmeto.module.base.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.activity.R;

public class ToolBarHelper {

    public static PatchRedirect patchRedirect;
    public Context context;
    public FrameLayout rootLayout;
    public Toolbar toolBar;
    public View contentView;
    public LayoutInflater inflater;
    /**
     * Index 0 holds the windowActionBarOverlay flag that initContentView reads from the current
     * theme.
     */
    public static int[] themeAttrs = {R.attr.windowActionBarOverlay, R.attr.actionBarSize};

    public static int getStatusBarHeight(Context context) {

        PatchRedirect patchRedirect2 = patchRedirect;

        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect2, true, 10110, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }

        // Looks up the platform's status_bar_height dimension by name; an identifier of 0 means it
        // is absent, so the height counts as 0 px.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId == 0) {
            return 0;
        } else {
            return context.getResources().getDimensionPixelSize(resId);
        }
    }

    public ToolBarHelper(Context context, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Order matters: both later steps add children to rootLayout. FrameLayout draws later
        // children on top, so the toolbar, added last, overlays the content.
        initRootLayout();
        initContentView(layoutId);
        initToolBar();
    }

    private void initRootLayout() {
        PatchRedirect patchRedirect2 = patchRedirect;

        if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 10108, new Class[0], Void.TYPE).isSupport) {
            return;
        }

        this.rootLayout = new FrameLayout(this.context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.rootLayout.setLayoutParams(params);
    }

    private void initToolBar() {

        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 10111, new Class[0], Void.TYPE).isSupport) {
            return;
        }

        // Inflating with rootLayout as parent attaches the toolbar layout and returns the root, so
        // findViewById locates the toolbar inside it. The toolbar's layout params are therefore
        // FrameLayout ones.
        this.toolBar = this.inflater.inflate(R.layout.lib_ui_view_toolbar, this.rootLayout).findViewById(R.id.tool_bar);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.toolBar.getLayoutParams();
        int toolbarSize = (int) this.context.getResources().getDimension(R.dimen.toolbarSize);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Example: a toolbarSize of 48dp at density 3 is 144 px; with a 72 px status bar, the
            // toolbar becomes 216 px tall.
            toolbarSize += getStatusBarHeight(this.context);
        }
        layoutParams.height = toolbarSize;
        this.toolBar.setLayoutParams(layoutParams);
    }

    private void initContentView(int layoutId) {

        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{new Integer(layoutId)}, this, patchRedirect2, false, 10109, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }

        // Inflated without a parent, so the layout's own root params are dropped and replaced by
        // the match-parent params built below.
        this.contentView = this.inflater.inflate(layoutId, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        TypedArray a = this.context.getTheme().obtainStyledAttributes(themeAttrs);
        boolean isOverLay = a.getBoolean(0, false);
        int actionBarSize = (int) this.context.getResources().getDimension(R.dimen.toolbarSize);
        // The TypedArray is recycled once the overlay flag is read, as the styled-attributes API
        // expects.
        a.recycle();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            actionBarSize += getStatusBarHeight(this.context);
        }
        // Without overlay, the content is pushed down by the same toolbar-plus-status-bar height,
        // e.g. 216 px. With overlay it starts at the top, underneath the toolbar.
        if (!isOverLay) {
            params.topMargin = actionBarSize;
        } else {
            params.topMargin = 0;
        }
        this.rootLayout.addView(this.contentView, params);
    }

    public FrameLayout getRootLayout() {
        return this.rootLayout;
    }

    public Toolbar getToolBar() {
        return this.toolBar;
    }

}

/*
 * Builds a full-size FrameLayout that stacks an inflated content layout under a toolbar, so a
 * caller can use getContainer as its content view. The constructor fixes the order: container,
 * then content, then toolbar, so the toolbar is added last and sits above the content. Both the
 * content's top margin and the toolbar's height use the toolbar dimension plus, on KitKat and
 * later, the status bar height.
 */
package tv.douyu.view.view;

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

import tv.douyu.lib.ui.R;

public class ToolBarHelper {
    public static PatchRedirect patchRedirect;
    /**
     * Read by index in inflateContent, where 0 is windowActionBarOverlay and 1 is actionBarSize;
     * only index 0 is read.
     */
    public static int[] themeAttrs = {R.attr.windowActionBarOverlay, R.attr.actionBarSize};
    /**
     * 用来加载Toolbar
     */
    public Context context;
    /**
     * 用来存放Activity的内容
     */
    public FrameLayout container;
    /**
     * ToolBar
     */
    public Toolbar toolbar;

    public LayoutInflater inflater;

    /**
     * 我们即将替换的内容，也就是原来的setContentView（）
     */
    public View contentView;

    public ToolBarHelper(Context context, int layoutId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        /**
         * 初始化父布局
         */
        initContainer();
        /**
         * 初始化我们设置的布局
         */
        inflateContent(layoutId);
        initToolbar();

    }

    public static int getStatusBarHeight(Context context) {
        // Static method, so PatchProxy gets null as its target.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 9714, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Looks up the platform dimension by name; getIdentifier returns 0 when it is absent, and
        // the height is then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id == 0) {
            return 0;
        }
        return context.getResources().getDimensionPixelSize(id);
    }

    private void initContainer() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9712, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        container = new FrameLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
    }

    private void initToolbar() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9715, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Inflating with the container as root attaches the toolbar layout and returns the
        // container, which is searched for tool_bar; its params are therefore
        // FrameLayout.LayoutParams.
        toolbar = (Toolbar) inflater.inflate(R.layout.lib_ui_view_toolbar, this.container).findViewById(R.id.tool_bar);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        int height = (int) context.getResources().getDimension(R.dimen.lib_ui_toolbarSize);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            height += getStatusBarHeight(context);
        }
        // For example, a 56px toolbar size and a 24px status bar give 80px, the same value used
        // for the content margin.
        layoutParams.height = height;
        toolbar.setLayoutParams(layoutParams);
    }

    private void inflateContent(int layoutId) {
        if (PatchProxy.proxy(new Object[]{new Integer(layoutId)}, this, patchRedirect, false, 9713, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Inflated without a root, so the layout's own root params are dropped in favour of the
        // full-size params below.
        contentView = inflater.inflate(layoutId, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(themeAttrs);
        boolean windowActionBar = typedArray.getBoolean(0, false);
        int toolbarSize = (int) context.getResources().getDimension(R.dimen.lib_ui_toolbarSize);
        typedArray.recycle();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbarSize += getStatusBarHeight(context);
        }
        // With the overlay attribute true the content starts at the top, under the toolbar;
        // otherwise it is pushed down by the toolbar height.
        params.topMargin = windowActionBar ? 0 : toolbarSize;
        container.addView(contentView, params);
    }

    public FrameLayout getContainer() {
        return container;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }


}

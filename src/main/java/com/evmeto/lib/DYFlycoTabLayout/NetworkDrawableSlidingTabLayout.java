/*
 * A sliding tab layout whose tabs can show a network-loaded icon and a small unread dot. When
 * iconUrls has a URL for a tab position, createTabLayoutParams loads it into that tab's icon view
 * and makes the view visible. That visibility then decides padding in updateTabBackground and
 * setTabPadding, where a shown icon takes the left padding as its left margin. showDot shrinks the
 * message tip to a 6 dp dot, and updateTabTextSize pushes the tip down only at the selected text
 * size. Proxied methods return early when PatchProxy reports isSupport.
 */
package com.evmeto.lib.DYFlycoTabLayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmeto.lib.DYFlycoTabLayout.utils.UnreadMsgUtils;
import com.evmeto.lib.DYFlycoTabLayout.widget.MsgView;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;

import java.util.Map;

/**
 * 自定义带图片的tab
 */
public class NetworkDrawableSlidingTabLayout extends SlidingTabLayout {
    public static PatchRedirect patchRedirect;

    /**
     * This field is static, so every instance shares it, and each two-argument constructor call
     * overwrites it. The one-argument constructor leaves it unchanged, which is 0 if no other
     * instance has set it.
     */
    private static int msgTopMargin ;

    /** 自定义配置的网络图片 */
    private Map<Integer, String> iconUrls;

    public NetworkDrawableSlidingTabLayout(Context context) {
        super(context);
    }

    public NetworkDrawableSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Converts 5 dp to pixels, so density 2.0 gives 10. The fallback of 10 on exception
            // matches that density-2 value.
            msgTopMargin = (int) (context.getResources().getDisplayMetrics().density * 5.0F);
        } catch (Exception e) {
            msgTopMargin = 10;
        }

    }

    /**
     * 设置tab背景的布局参数
     * @param lp
     */
    @Override
    public void setBackgroundLayoutParams(TextView lp) {
        if (PatchProxy.proxy(new Object[]{lp}, this, patchRedirect, false, 9881, new Class[]{TextView.class}, Void.TYPE).isSupport) {
            return;
        }
        ((ConstraintLayout.LayoutParams)lp.getLayoutParams()).setMarginEnd(tabBackgroundMarginEnd);


        ((ConstraintLayout.LayoutParams) lp.getLayoutParams()).setMargins(0,0,tabBackgroundMarginEnd,0);
    }

    @Override
    public LinearLayout.LayoutParams createTabLayoutParams(View tabView, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tabView, new Integer(position)}, this, patchRedirect, false, 9880, new Class[]{View.class, Integer.TYPE}, LinearLayout.LayoutParams.class);
        if (proxyResult.isSupport) {
            return (LinearLayout.LayoutParams) proxyResult.result;
        }
        // Icons are applied only when a non-empty map, the tabs container and the tab view all
        // exist. Positions missing from the map, or mapped to an empty URL, keep their icon view
        // at its default visibility.
        if (this.iconUrls != null && !this.iconUrls.isEmpty() && !(this.tabsContainer == null || tabView == null)) {
            DYImageView dyImageView = (DYImageView) tabView.findViewById(R.id.tab_icon_div);
            String url = this.iconUrls.get(position);
            if (dyImageView != null && !TextUtils.isEmpty(url)) {
                dyImageView.setVisibility(View.VISIBLE);
                DYImageLoader.getInstance().loadImageInto(getContext(), dyImageView, url);
            }
        }
        // Width 0 with weight 1 splits the space equally among tabs.
        LinearLayout.LayoutParams lp_tab = tabSpaceEqual ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // A positive tabWidth overrides both choices above with a fixed width truncated to int, so
        // 120.7 becomes 120 px. The height of -1 is MATCH_PARENT.
        if (tabWidth > 0) {
            lp_tab = new LinearLayout.LayoutParams((int)tabWidth, -1);
        }
        return lp_tab;
    }

    /**
     * Read only by createTabLayoutParams; replacing the map does not by itself change tab views
     * already created.
     */
    public void setIconUrls(Map<Integer, String> iconUrls) {
        this.iconUrls = iconUrls;
    }

    @Override
    public void showDot(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, patchRedirect, false, 9879, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        super.showDot(i);
        View childAt = tabsContainer.getChildAt(i);

        // After the parent's handling, the tip view is forced to a 6 dp by 6 dp square.
        MsgView rtv_2_2 = (MsgView)childAt.findViewById(R.id.rtv_msg_tip);
        ViewGroup.LayoutParams layoutParams = rtv_2_2.getLayoutParams();
        layoutParams.width = dp2px(6f);
        layoutParams.height = dp2px(6f);
        rtv_2_2.setLayoutParams(layoutParams);
    }

    @Override
    public void onTabScrolled(int position, float positionOffset, float positionOffsetPixels) {

    }

    @Override
    public void updateTabTextSize(float v, View tabView) {
        if (PatchProxy.proxy(new Object[]{new Float(v), tabView}, this, patchRedirect, false, 9878, new Class[]{Float.TYPE, View.class}, Void.TYPE).isSupport) {
            return;
        }
        super.updateTabTextSize(v, tabView);
        View tip = tabView.findViewById(R.id.rtv_msg_tip);
        if(tip != null){
            ViewGroup.LayoutParams params = tip.getLayoutParams();
            if(params instanceof ConstraintLayout.LayoutParams){
                ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams)params;
                // The float comparison is exact: only a size equal to selectedTextSize gets
                // msgTopMargin, and every other size, including intermediate ones, gets 0.
                int topMargin = (v == selectedTextSize) ? msgTopMargin : 0;
                // Writing only on change avoids a setLayoutParams call, which requests a new
                // layout pass, on every text-size update.
                if (constraintLayoutParams.topMargin != topMargin) {
                    constraintLayoutParams.topMargin = topMargin;
                    tip.setLayoutParams(params);
                }
            }
        }
    }

    @Override
    public int getTabLayoutRes() {
        // Supplies the layout resource that this subclass uses for each tab.
        return R.layout.layout_tab_left_drawable;
    }

    @Override
     public void updateTabBackground(View tabView, TextView textView, boolean isSelected) {
        if (PatchProxy.proxy(new Object[]{tabView, textView, new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 9883, new Class[]{View.class, TextView.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Padding is read from the text view before its background is replaced, because setting a
        // background drawable can change a view's padding.
        int paddingLft = textView.getPaddingLeft();
        int paddingRight = textView.getPaddingRight();
        int paddingTop = textView.getPaddingTop();
        int paddingBottom = textView.getPaddingBottom();
        // The selected background applies only when the tab is selected and
        // selectedTabBackgroundRes is positive. Otherwise tabBackgroundRes is applied if it is
        // positive, and if neither holds the background is left as it is.
        if (selectedTabBackgroundRes <= 0 || !isSelected) {
            if (tabBackgroundRes > 0) {
                textView.setBackgroundResource(tabBackgroundRes);
            }
        } else {
            textView.setBackgroundResource(selectedTabBackgroundRes);
        }
        View tvContainer = tabView.findViewById(R.id.tab_icon_div);
        // Without a visible icon, the saved padding goes onto the tab view. With one, the left
        // padding becomes the icon's left margin and the tab view's left padding is 0.
        if (tvContainer==null || tvContainer.getVisibility() != View.VISIBLE) {
            tabView.setPadding(paddingLft, paddingTop, paddingRight, paddingBottom);
        } else {
            ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) tvContainer.getLayoutParams();
            constraintLayoutParams.leftMargin = paddingLft;
            tvContainer.setLayoutParams(constraintLayoutParams);
            tabView.setPadding(0, paddingTop, paddingRight, paddingBottom);
        }
        // Finishes by giving the text view an end and right margin of tabBackgroundMarginEnd, with
        // zero left, top and bottom margins.
        setBackgroundLayoutParams(textView);
    }

    @Override
    public void setTabPadding(View tabView, View lp_tab) {
        if (PatchProxy.proxy(new Object[]{tabView, lp_tab}, this, patchRedirect, false, 9882, new Class[]{View.class, View.class}, Void.TYPE).isSupport) {
            return;
        }
        View tvContainer = tabView.findViewById(R.id.tab_icon_div);
        if (tvContainer==null || tvContainer.getVisibility() != View.VISIBLE) {
            // Mirrors the rule in updateTabBackground using tabPadding: horizontal padding goes on
            // the tab view, or into the icon's left margin when the icon is visible. Vertical
            // padding is set to 0 here.
            tabView.setPadding((int) tabPadding, 0, (int) tabPadding, 0);

        } else {
            ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) tvContainer.getLayoutParams();
            constraintLayoutParams.leftMargin =  (int) tabPadding;
            tvContainer.setLayoutParams(constraintLayoutParams);

            tabView.setPadding(0, 0, (int) tabPadding, 0);
        }
    }

    @Override
    public void updateMsgView(MsgView tv, int position) {
        if (PatchProxy.proxy(new Object[]{tv, new Integer(position)}, this, patchRedirect, false, 9884, new Class[]{MsgView.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Passes the tip view and the tab position straight to UnreadMsgUtils.show.
        UnreadMsgUtils.show(tv, position);
    }

}

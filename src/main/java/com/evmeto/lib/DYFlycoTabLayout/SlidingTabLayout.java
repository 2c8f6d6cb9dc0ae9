/*
 * Keeps the titles, one inflated tab view per title in a horizontal LinearLayout, and the pager
 * position as currentTab plus currentPositionOffset. Binding fills the titles and rebuilds the
 * tabs. Each pager scroll callback updates the position, scrolls the strip to centre the current
 * tab, interpolates two text sizes and redraws. onDraw then places the indicator between the
 * current and next tab's edges. Style setters restyle all tabs at once, while tab width and equal
 * spacing apply only at the next rebuild. With a pager bound, tab clicks and setCurrentTab go
 * through the pager, whose callbacks do the restyling.
 */
package com.evmeto.lib.DYFlycoTabLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evmeto.lib.DYFlycoTabLayout.listener.OnTabSelectListener;
import com.evmeto.lib.DYFlycoTabLayout.utils.UnreadMsgUtils;
import com.evmeto.lib.DYFlycoTabLayout.widget.MsgView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrollable tab strip bound to a ViewPager. One tab per page (title from the adapter's page
 * titles), a rounded indicator under the current tab drawn with a left-to-right gradient of the
 * indicator colours, selected / unselected text size and colour, optional bold text and a
 * message badge (MsgView) per tab. Subclasses change the tab layout, tab layout params, padding
 * and background through the protected hooks.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * Values for textBold: NONE keeps every title regular, WHEN_SELECT bolds only the current tab,
     * and BOTH bolds every tab and also sets fake bold on the paint.
     */
    public static final int TEXT_BOLD_NONE = 0;
    public static final int TEXT_BOLD_WHEN_SELECT = 1;
    public static final int TEXT_BOLD_BOTH = 2;

    public Context context;
    public ViewPager mViewPager;
    public final List<String> titles = new ArrayList<>();
    public LinearLayout tabsContainer;
    /**
     * Index of the page at the left of the current scroll, set by onPageScrolled and
     * onPageSelected; the indicator and the strip scroll follow it.
     */
    public int currentTab;
    public float currentPositionOffset;
    public int tabCount;

    public boolean tabSpaceEqual;
    /**
     * A value above 0 fixes each tab's width in pixels and overrides tabSpaceEqual; both are read
     * only when the tabs are built.
     */
    public float tabWidth;
    public float tabPadding;
    public float textSize;
    public float selectedTextSize;
    public int textSelectColor = Color.parseColor("#353b50");
    public int textUnselectColor = Color.parseColor("#868996");
    public int textBold = TEXT_BOLD_NONE;
    public int tabBackgroundRes;
    public int selectedTabBackgroundRes;
    public int tabBackgroundMarginEnd;

    /**
     * Two or more colours give a gradient and exactly one gives a solid fill; null or empty falls
     * back to textSelectColor.
     */
    public int[] indicatorColors = new int[]{Color.parseColor("#2FCCF5"), Color.parseColor("#AE59DB")};
    /**
     * 0 or less makes the indicator as wide as the interpolated tab.
     */
    public float indicatorWidth;
    public float indicatorHeight;
    public float indicatorCornerRadius;
    public float indicatorMarginBottom;

    public final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF indicatorRect = new RectF();
    public OnTabSelectListener listener;
    private int lastScrollX;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Stretches the tab container to the strip's width when the tabs are narrower, which lets
        // weighted tabs share the full width.
        setFillViewport(true);
        setWillNotDraw(false);
        // Lets tab content draw outside its bounds and into this view's padding instead of being
        // cut off.
        setClipChildren(false);
        setClipToPadding(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabPadding = dp2px(12f);
        textSize = sp2px(15f);
        selectedTextSize = sp2px(17f);
        indicatorWidth = dp2px(16f);
        indicatorHeight = dp2px(3f);
        indicatorCornerRadius = dp2px(1.5f);
        indicatorMarginBottom = dp2px(4f);
    }

    // ------------------------------------------------------------------ binding

    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        mViewPager = vp;
        // Removing first means that binding the same pager twice leaves one listener, not two.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Tabs follow the array length, and the adapter's page count and titles are not consulted; the
     * pager's current item is clamped to the array.
     */
    public void setViewPager(ViewPager vp, String[] titleArray) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        if (titleArray == null || titleArray.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        mViewPager = vp;
        titles.clear();
        for (String title : titleArray) {
            titles.add(title);
        }
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        buildTabs();
    }

    /**
     * Rebuilds every tab from the pager adapter's page titles.
     */
    public void notifyDataSetChanged() {
        // Needs a bound pager: mViewPager is read without a null check, so call setViewPager
        // first.
        titles.clear();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles.add(title == null ? "" : title.toString());
        }
        buildTabs();
    }

    private void buildTabs() {
        // Old tab views, with their badges and click listeners, are discarded, and every tab is
        // inflated anew.
        tabsContainer.removeAllViews();
        tabCount = titles.size();
        for (int i = 0; i < tabCount; i++) {
            View tabView = LayoutInflater.from(context).inflate(getTabLayoutRes(), tabsContainer, false);
            addTab(i, titles.get(i), tabView);
        }
        // Clamps the pager's item to the last tab, e.g. item 5 with 3 tabs gives 2; with no tabs,
        // or no pager, it gives 0.
        currentTab = mViewPager != null ? Math.min(mViewPager.getCurrentItem(), Math.max(tabCount - 1, 0)) : 0;
        updateTabStyles();
    }

    public void addTab(final int position, String title, View tabView) {
        TextView titleView = tabView.findViewById(R.id.tv_tab_title);
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time rather than captured, so it matches the
                // tab's place in the container when clicked.
                int index = tabsContainer.indexOfChild(v);
                if (index < 0) {
                    return;
                }
                // With a pager bound, only the page is changed and the restyle arrives through
                // onPageSelected; the listener is told of the selection right after.
                if (currentTab != index) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index);
                    } else {
                        setCurrentTab(index);
                    }
                    if (listener != null) {
                        listener.onTabSelect(index);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(index);
                }
            }
        });
        LinearLayout.LayoutParams lp = createTabLayoutParams(tabView, position);
        // The title view is passed only for subclasses; the default pads the whole tab by
        // tabPadding on both sides.
        setTabPadding(tabView, titleView);
        tabsContainer.addView(tabView, position, lp);
    }

    // ------------------------------------------------------------------ hooks for subclasses

    public int getTabLayoutRes() {
        return R.layout.layout_tab;
    }

    public LinearLayout.LayoutParams createTabLayoutParams(View tabView, int position) {
        // Width 0 with weight 1 splits the container width equally, which works because
        // fillViewport stretches the container.
        LinearLayout.LayoutParams lp = tabSpaceEqual ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (tabWidth > 0) {
            lp = new LinearLayout.LayoutParams((int) tabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return lp;
    }

    public void setTabPadding(View tabView, View titleView) {
        tabView.setPadding((int) tabPadding, 0, (int) tabPadding, 0);
    }

    public void setBackgroundLayoutParams(TextView textView) {
    }

    public void updateTabBackground(View tabView, TextView textView, boolean isSelected) {
        // Prefers the selected background, otherwise uses tabBackgroundRes when it is set; if
        // neither applies, the title's background is left as it was.
        if (isSelected && selectedTabBackgroundRes > 0) {
            textView.setBackgroundResource(selectedTabBackgroundRes);
        } else if (tabBackgroundRes > 0) {
            textView.setBackgroundResource(tabBackgroundRes);
        }
        setBackgroundLayoutParams(textView);
    }

    public void updateTabTextSize(float size, View tabView) {
        TextView titleView = tabView.findViewById(R.id.tv_tab_title);
        if (titleView != null) {
            // The sizes are already pixels from sp2px, so the pixel unit avoids scaling them
            // twice.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * While the pager scrolls, the text of the current tab shrinks towards the unselected size
     * and the next tab's grows towards the selected size.
     */
    public void onTabScrolled(int position, float positionOffset, float positionOffsetPixels) {
        // There is nothing to animate when both sizes match, and out-of-range positions are
        // ignored.
        if (selectedTextSize == textSize || position < 0 || position >= tabCount) {
            return;
        }
        View current = tabsContainer.getChildAt(position);
        if (current != null) {
            // Sizes move linearly with the offset: with 45px normal and 51px selected, offset 0.5
            // gives 48px to both tabs, and offset 1 swaps them.
            updateTabTextSize(selectedTextSize - (selectedTextSize - textSize) * positionOffset, current);
        }
        if (position + 1 < tabCount) {
            View next = tabsContainer.getChildAt(position + 1);
            if (next != null) {
                updateTabTextSize(textSize + (selectedTextSize - textSize) * positionOffset, next);
            }
        }
    }

    public void updateMsgView(MsgView msgView, int num) {
        UnreadMsgUtils.show(msgView, num);
    }

    // ------------------------------------------------------------------ styles

    public void updateTabStyles() {
        // Full restyle of every tab, unlike updateTabSelection, which leaves fake bold and the
        // BOTH typeface alone.
        for (int i = 0; i < tabCount; i++) {
            View tabView = tabsContainer.getChildAt(i);
            TextView titleView = tabView.findViewById(R.id.tv_tab_title);
            boolean selected = i == currentTab;
            if (titleView != null) {
                titleView.setTextColor(selected ? textSelectColor : textUnselectColor);
                updateTabTextSize(selected ? selectedTextSize : textSize, tabView);
                titleView.getPaint().setFakeBoldText(textBold == TEXT_BOLD_BOTH);
                if (textBold == TEXT_BOLD_BOTH) {
                    titleView.setTypeface(Typeface.DEFAULT_BOLD);
                } else if (textBold == TEXT_BOLD_WHEN_SELECT) {
                    titleView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                } else {
                    titleView.setTypeface(Typeface.DEFAULT);
                }
                updateTabBackground(tabView, titleView, selected);
            }
        }
    }

    /**
     * Lighter restyle for selection changes; it relies on the typeface and fake bold that
     * updateTabStyles set for NONE and BOTH.
     */
    public void updateTabSelection(int position) {
        for (int i = 0; i < tabCount; i++) {
            View tabView = tabsContainer.getChildAt(i);
            boolean selected = i == position;
            TextView titleView = tabView.findViewById(R.id.tv_tab_title);
            if (titleView != null) {
                titleView.setTextColor(selected ? textSelectColor : textUnselectColor);
                updateTabTextSize(selected ? selectedTextSize : textSize, tabView);
                if (textBold == TEXT_BOLD_WHEN_SELECT) {
                    titleView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                }
                updateTabBackground(tabView, titleView, selected);
            }
        }
    }

    private void scrollToCurrentTab() {
        if (tabCount <= 0) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        // Partial page progress becomes pixels of the current tab's width, e.g. offset 0.5 on a
        // 100px tab adds 50.
        int offset = (int) (currentPositionOffset * tab.getWidth());
        int newScrollX = tab.getLeft() + offset;
        // Except for the first tab at rest, the tab is centred. With tab left 300, width 100,
        // strip width 400 and no padding, the scroll becomes 300 - 200 + 50 = 150, which puts the
        // tab's centre at the strip's centre.
        if (currentTab > 0 || offset > 0) {
            newScrollX -= getWidth() / 2 - getPaddingLeft();
            newScrollX += tab.getWidth() / 2;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    // ------------------------------------------------------------------ ViewPager.OnPageChangeListener

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pager reports the left page of the scroll here, so during a drag currentTab may
        // differ from the page just selected.
        currentTab = position;
        currentPositionOffset = positionOffset;
        scrollToCurrentTab();
        onTabScrolled(position, positionOffset, positionOffsetPixels);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Selection restyles text and background, and its final sizes replace any size left by
        // onTabScrolled.
        currentTab = position;
        updateTabSelection(position);
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    // ------------------------------------------------------------------ drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips the indicator in layout previews and when there are no tabs.
        if (isInEditMode() || tabCount <= 0) {
            return;
        }
        View current = tabsContainer.getChildAt(currentTab);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        // The edges slide toward the next tab's: current 0..100, next 100..180 and offset 0.25
        // give left 25 and right 120.
        if (currentTab < tabCount - 1 && currentPositionOffset > 0) {
            View next = tabsContainer.getChildAt(currentTab + 1);
            if (next != null) {
                left += currentPositionOffset * (next.getLeft() - left);
                right += currentPositionOffset * (next.getRight() - right);
            }
        }
        // Tab positions are relative to the container, which sits after this view's left padding,
        // so the padding is added back.
        float center = left + (right - left) / 2f + getPaddingLeft();
        float width = indicatorWidth > 0 ? indicatorWidth : right - left;
        // The indicator's bottom sits indicatorMarginBottom above the view's bottom edge, and it
        // extends upward by indicatorHeight.
        float bottom = getHeight() - indicatorMarginBottom;
        indicatorRect.set(center - width / 2f, bottom - indicatorHeight, center + width / 2f, bottom);
        if (indicatorColors != null && indicatorColors.length > 1) {
            // A new gradient spans exactly the indicator's rectangle on each draw, so the full
            // colour range shows at any width or position.
            indicatorPaint.setShader(new LinearGradient(indicatorRect.left, 0, indicatorRect.right, 0, indicatorColors, null, Shader.TileMode.CLAMP));
        } else {
            indicatorPaint.setShader(null);
            indicatorPaint.setColor(indicatorColors != null && indicatorColors.length == 1 ? indicatorColors[0] : textSelectColor);
        }
        canvas.drawRoundRect(indicatorRect, indicatorCornerRadius, indicatorCornerRadius, indicatorPaint);
    }

    // ------------------------------------------------------------------ setters / getters

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setIndicatorColors(int... colors) {
        indicatorColors = colors;
        invalidate();
    }

    public void setTextBold(int textBold) {
        this.textBold = textBold;
        updateTabStyles();
    }

    /**
     * Only stores the flag; existing tabs keep their layout params until the next rebuild.
     */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        this.tabSpaceEqual = tabSpaceEqual;
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabStyles();
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabStyles();
    }

    public int getTabCount() {
        return tabCount;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        // With a pager, styling comes from its callbacks; without one, the tabs are restyled and
        // redrawn directly.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentTab);
        } else {
            updateTabSelection(currentTab);
            invalidate();
        }
    }

    public void setCurrentTab(int currentTab, boolean smoothScroll) {
        this.currentTab = currentTab;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentTab, smoothScroll);
        } else {
            updateTabSelection(currentTab);
            invalidate();
        }
    }

    public TextView getTitleView(int tab) {
        View tabView = tabsContainer.getChildAt(tab);
        return tabView == null ? null : (TextView) tabView.findViewById(R.id.tv_tab_title);
    }

    /**
     * Shows the badge of a tab with a count; num <= 0 shows a dot.
     */
    public void showMsg(int position, int num) {
        // A position that is too large falls back to the last tab; a negative one, or no tabs at
        // all, makes getChildAt return null and nothing happens.
        if (position >= tabCount) {
            position = tabCount - 1;
        }
        View tabView = tabsContainer.getChildAt(position);
        if (tabView == null) {
            return;
        }
        MsgView tipView = tabView.findViewById(R.id.rtv_msg_tip);
        if (tipView != null) {
            // The count is shown through the updateMsgView hook, which subclasses can change.
            updateMsgView(tipView, num);
        }
    }

    public void showDot(int position) {
        if (position >= tabCount) {
            position = tabCount - 1;
        }
        showMsg(position, 0);
    }

    public void hideMsg(int position) {
        if (position >= tabCount) {
            position = tabCount - 1;
        }
        View tabView = tabsContainer.getChildAt(position);
        if (tabView == null) {
            return;
        }
        MsgView tipView = tabView.findViewById(R.id.rtv_msg_tip);
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
    }

    public int dp2px(float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 1.5dp at density 3 is 4.5 + 0.5
        // = 5px.
        return (int) (dp * scale + 0.5f);
    }

    public int sp2px(float sp) {
        // scaledDensity includes the user's font scale, so text sizes follow the system font
        // setting.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }
}

/*
 * Draws one dot per ViewPager page in a horizontal row centred in the view, and recolours the dot
 * of the selected page. setViewPager reads the page count and the current page once, then
 * registers a listener that updates current on each page selection. onMeasure and onDraw both work
 * out the row width from count, radius and margin.
 */
package com.dalroro.tribe.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Row of dots under a ViewPager: one dot per page, the current page's dot in the selected colour.
 */
public class CircleIndicator extends View {
    public static PatchRedirect patchRedirect;

    public ViewPager viewPager;
    public int selectedColor = Color.WHITE;
    public int unselectedColor = 0x66FFFFFF;
    public int radius;
    public int margin;
    public int count;
    public int current;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Kept in a final field so that setViewPager can remove this same instance from the previous
     * pager.
     */
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            current = position;
            invalidate();
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Dot radius is 3dp and the gap is 5dp, both rounded to whole pixels: at density 2 they
        // are 6 and 10.
        float density = context.getResources().getDisplayMetrics().density;
        radius = Math.round(3 * density);
        margin = Math.round(5 * density);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            // Removing the listener from the old pager stops that pager from moving this
            // indicator's current dot.
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        if (pager != null) {
            PagerAdapter adapter = pager.getAdapter();
            // The count is read only here, so pages added to the adapter later are not drawn until
            // setViewPager is called again. A pager without an adapter gives no dots.
            count = adapter == null ? 0 : adapter.getCount();
            current = pager.getCurrentItem();
            pager.addOnPageChangeListener(pageChangeListener);
        } else {
            count = 0;
        }
        // A new layout is needed because the measured width depends on count.
        requestLayout();
        invalidate();
    }

    /**
     * Colour of the dots of the other pages: a colour resource id, or a colour value itself.
     */
    public void setBackgroundUnSelectedResId(int colorOrResId) {
        unselectedColor = resolveColor(colorOrResId);
        invalidate();
    }

    /**
     * Colour of the current page's dot: a colour resource id, or a colour value itself.
     */
    public void setBackgroundSelectedResId(int colorOrResId) {
        selectedColor = resolveColor(colorOrResId);
        invalidate();
    }

    private int resolveColor(int value) {
        try {
            // ContextCompat.getColor throws Resources.NotFoundException when the value is not a
            // known resource id, and the value itself is then used as an ARGB colour, e.g.
            // 0x66FFFFFF.
            return ContextCompat.getColor(getContext(), value);
        } catch (Resources.NotFoundException e) {
            return value;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row is count dots of diameter 2r plus count-1 gaps: with r=6, margin=10 and 3 pages
        // that is 36+20=56 px before padding. resolveSize lets an exact parent size replace this
        // and an at-most size cap it.
        int width = count <= 0 ? 0 : count * radius * 2 + (count - 1) * margin;
        int height = radius * 2;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        int total = count * radius * 2 + (count - 1) * margin;
        // Centres the row in the full view width and starts at the first dot's centre: a width of
        // 100 and a row of 56 give x=28, then 50 and 72.
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? selectedColor : unselectedColor);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + margin;
        }
    }
}

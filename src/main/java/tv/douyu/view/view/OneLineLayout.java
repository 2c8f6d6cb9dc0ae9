/*
 * Horizontal container that places only as many children as fit on a single row, with
 * horizontalSpacing between them. It does not position children that do not fit. onLayout measures
 * each child unconstrained and compares the nested Line's current width plus spacing plus the
 * child's width with the space inside the padding. It stops at the first child that overflows.
 * Accepted children are appended to the Line, which sums their widths and keeps the tallest
 * height. The Line's children are then placed left to right from the padding origin. The Line
 * survives across layout passes and is emptied only by removeAllViews.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.ArrayList;

/**
 * 同一行的控件放置在一行里面
 */
public class OneLineLayout extends LinearLayout {

    public static PatchRedirect patchRedirect;

    /**
     * Default gap of 4 dp, converted to pixels when the view is created.
     */
    public int horizontalSpacing = dipToPx(4);
    /**
     * Row state kept between layout passes. Each constructor sets its owner so appendView can read
     * the spacing.
     */
    public Line line;

    public OneLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        line = new Line();
        line.owner = this;
    }

    public OneLineLayout(Context context) {
        super(context);
        line = new Line();
        line.owner = this;
    }

    public OneLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        line = new Line();
        line.owner = this;
    }

    /**
     * Rounds to the nearest pixel using the application's density. For example, 4 dp at density
     * 2.625 gives 10.5 + 0.5 = 11 px.
     */
    public static int dipToPx(float dipValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dipValue}, null, patchRedirect, true, 9677, new Class[]{float.class}, Integer.TYPE);
        if (proxy.isSupport) {
            return (int) proxy.result;
        }
        final float scale = DYEnvConfig.application.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, patchRedirect, false, 9675, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Width available for children inside the horizontal padding.
        int layWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            View child = getChildAt(i);
            // A measure spec of 0 is UNSPECIFIED with size 0, so each child reports its own
            // preferred size.
            child.measure(0, 0);
            // Spacing is always added, even before the first child. For example, with 300 px
            // available, a row already 200 px wide, 11 px spacing and a 100 px child, the total is
            // 311 px and the loop stops.
            lineWidth = Line.getLineWidth(line) + (horizontalSpacing) + child.getMeasuredWidth();
            // Later children are not tried after the first overflow, even if they are narrower.
            if (lineWidth > layWidth)
                break;
            // appendView ignores a child already in the Line, so repeated layout passes do not add
            // it twice.
            Line.addView(line, child);
        }

        int left = getPaddingLeft();
        int top = getPaddingTop();
        // Placement follows the Line's contents, not the container's child order after the break.
        final ArrayList lineViews = Line.getLineViews(line);
        for (int i = 0; i < lineViews.size(); i++) {
            View child = (View) lineViews.get(i);
            if (i == 0) {
                // The first row child sits at the padding origin at its measured size.
                child.layout(left, top, child.getMeasuredWidth() + left, top + child.getMeasuredHeight());
            } else {
                View preChild = (View) lineViews.get(i - 1);
                // Each later child starts one spacing past the previous right edge. It copies that
                // child's top and bottom, so every row child takes the first child's vertical
                // span.
                int tempLeft = preChild.getRight() + horizontalSpacing;
                int tempRight = tempLeft + child.getMeasuredWidth();
                child.layout(tempLeft, preChild.getTop(), tempRight, preChild.getBottom());
            }
        }
    }

    @Override
    public void removeAllViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9676, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The Line is cleared too, so the next layout rebuilds the row from empty.
        super.removeAllViews();
        Line.getLineViews(line).clear();
        Line.setLineHeight(line, 0);
        Line.setLineWidth(line, 0);
    }

    /**
     * Values of zero or less are ignored. The new gap applies only to widths and positions
     * computed after the call.
     */
    public void setHorizontalSpcing(int value) {
        if (value > 0) {
            horizontalSpacing = value;
        }
    }

    public static int getHorizontalSpacing(OneLineLayout oneLineLayout) {
        return oneLineLayout.horizontalSpacing;
    }

    /**
     * Bookkeeping for the single row: member views, summed width and tallest height.
     */
    public static class Line {

        public static PatchRedirect patchRedirect;

        /**
         * Sum of member widths plus one spacing between each pair of neighbours.
         */
        public int width;
        public int height;
        public ArrayList<View> views;
        private OneLineLayout owner;

        private Line() {
            views = new ArrayList<>();
        }

        /**
         * These static helpers go through PatchProxy first and otherwise call the private
         * accessors.
         */
        public static int getLineWidth(Line line) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{line}, null, patchRedirect, true, 9670, new Class[]{Line.class}, Integer.TYPE);
            return proxy.isSupport ? (int) proxy.result : line.getWidth();
        }

        public static void addView(Line line, View child) {
            if (PatchProxy.proxy(new Object[]{line, child}, null, patchRedirect, true, 9671, new Class[]{Line.class, View.class}, Void.TYPE).isSupport) {
                return;
            }
            line.appendView(child);
        }

        public static ArrayList getLineViews(Line line) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{line}, null, patchRedirect, true, 9672, new Class[]{Line.class}, ArrayList.class);
            return proxy.isSupport ? (ArrayList) proxy.result : line.getViews();
        }

        public static void setLineHeight(Line line, int value) {
            if (PatchProxy.proxy(new Object[]{line, new Integer(value)}, null, patchRedirect, true, 9673, new Class[]{Line.class, Integer.TYPE}, Void.TYPE).isSupport) {
                return;
            }
            line.setHeight(value);
        }

        public static void setLineWidth(Line line, int value) {
            if (PatchProxy.proxy(new Object[]{line, new Integer(value)}, null, patchRedirect, true, 9674, new Class[]{Line.class, Integer.TYPE}, Void.TYPE).isSupport) {
                return;
            }
            line.setWidth(value);
        }

        private void appendView(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 9669, new Class[]{View.class}, Void.TYPE).isSupport)
                return;
            // Duplicates leave width and height unchanged.
            if (!views.contains(view)) {
                views.add(view);
                // The first view adds only its width, and each later one adds spacing plus its
                // width. For example, widths 50 and 60 with 11 px spacing give 50, then 121.
                if (views.size() == 1) {
                    width = view.getMeasuredWidth();
                } else {
                    width += view.getMeasuredWidth() + getHorizontalSpacing(owner);
                }
                // The row height is the tallest member's measured height.
                height = Math.max(view.getMeasuredHeight(), height);
            }
        }

        private int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        private ArrayList<View> getViews() {
            return views;
        }

        private void setHeight(int height) {
            this.height = height;
        }

        private void setWidth(int width) {
            this.width = width;
        }
    }
}

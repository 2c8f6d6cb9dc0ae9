// Stand-in for Android-PickerView wheelview (com.contrarywind.view.WheelView), written from the project's calls:
// a vertical wheel showing a few items around the selected one; drag to turn it, it stops on an item.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    public enum DividerType {
        FILL, WRAP, CIRCLE
    }

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;
    private int itemsVisibleCount = 7;
    private boolean cyclic = true;
    private int dividerColor = 0xFFd5d5d5;
    private DividerType dividerType = DividerType.FILL;
    private float lineSpacingMultiplier = 1.6f;
    private int textColorOut = 0xFFa8a8a8;
    private int textColorCenter = 0xFF2a2a2a;
    private boolean alphaGradient;
    private String label;
    private boolean centerLabel = true;
    private int textXOffset;
    private float textSize;
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float scrollOffset;
    private float lastTouchY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics());
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setTypeface(Typeface.DEFAULT);
        setFocusable(true);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(0, getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        int count = getItemsCount();
        this.currentItem = count == 0 ? 0 : Math.max(0, Math.min(currentItem, count - 1));
        scrollOffset = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Number of rows shown; an even number shows one more so the selected row stays centered.
     */
    public void setItemsVisibleCount(int visibleCount) {
        this.itemsVisibleCount = visibleCount % 2 == 0 ? visibleCount + 1 : visibleCount;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
        invalidate();
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        if (lineSpacingMultiplier != 0) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            requestLayout();
        }
    }

    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        invalidate();
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        invalidate();
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        invalidate();
    }

    public void setTextXOffset(int textXOffset) {
        this.textXOffset = textXOffset;
        invalidate();
    }

    public void setTextSize(float sizeSp) {
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, getResources().getDisplayMetrics());
        requestLayout();
    }

    private float getItemHeight() {
        return textSize * lineSpacingMultiplier;
    }

    /**
     * Text of the item that is offset rows away from the selected one; empty past the ends of a
     * non-cyclic wheel.
     */
    private String itemText(int offset) {
        int count = getItemsCount();
        if (count == 0) {
            return "";
        }
        int index = currentItem + offset;
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return "";
        }
        Object item = adapter.getItem(index);
        String text = item == null ? "" : String.valueOf(item);
        if (label != null && (!centerLabel || offset == 0)) {
            text = text + label;
        }
        return text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(getItemHeight() * itemsVisibleCount);
        paintCenter.setTextSize(textSize);
        int width = (int) Math.ceil(paintCenter.measureText("0000" + (label == null ? "" : label))) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f + textXOffset;
        paintOuter.setTextSize(textSize);
        paintOuter.setColor(textColorOut);
        paintCenter.setTextSize(textSize);
        paintCenter.setColor(textColorCenter);
        paintDivider.setColor(dividerColor);
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        if (dividerType == DividerType.CIRCLE) {
            paintDivider.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(getWidth() / 2f, centerY, itemHeight / 2f, paintDivider);
        } else {
            float start = dividerType == DividerType.WRAP ? getWidth() / 4f : 0;
            float end = dividerType == DividerType.WRAP ? getWidth() * 3 / 4f : getWidth();
            canvas.drawLine(start, top, end, top, paintDivider);
            canvas.drawLine(start, bottom, end, bottom, paintDivider);
        }
        int half = itemsVisibleCount / 2;
        Paint.FontMetrics metrics = paintCenter.getFontMetrics();
        float baselineShift = -(metrics.ascent + metrics.descent) / 2f;
        // Items are drawn as flat rows at an even spacing of textSize times lineSpacingMultiplier.
        // The library's wheel bends them around a cylinder instead.
        for (int offset = -half - 1; offset <= half + 1; offset++) {
            float y = centerY + offset * itemHeight - scrollOffset;
            Paint paint = offset == 0 ? paintCenter : paintOuter;
            if (alphaGradient && offset != 0) {
                paint.setAlpha(Math.max(40, 255 - Math.abs(offset) * 255 / (half + 1)));
            } else {
                paint.setAlpha(255);
            }
            canvas.drawText(itemText(offset), centerX, y + baselineShift, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return false;
        }
        float itemHeight = getItemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The wheel follows the finger one row at a time and has no velocity tracking. A
                // quick swipe does not fling it on the way it does in the library.
                scrollOffset += lastTouchY - event.getY();
                lastTouchY = event.getY();
                while (scrollOffset >= itemHeight / 2f && canMove(1)) {
                    currentItem = step(1);
                    scrollOffset -= itemHeight;
                }
                while (scrollOffset <= -itemHeight / 2f && canMove(-1)) {
                    currentItem = step(-1);
                    scrollOffset += itemHeight;
                }
                // Past the ends of a non-cyclic wheel it stops on the edge item.
                if ((scrollOffset > 0 && !canMove(1)) || (scrollOffset < 0 && !canMove(-1))) {
                    scrollOffset = 0;
                }
                invalidate();
                return true;
            // On release or cancel the wheel snaps back to the current row at once, and the
            // listener is called right away. In the library the wheel eases onto the nearest row
            // first and posts the selection callback a little later.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollOffset = 0;
                invalidate();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(currentItem);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean canMove(int direction) {
        return cyclic || (currentItem + direction >= 0 && currentItem + direction < getItemsCount());
    }

    private int step(int direction) {
        int count = getItemsCount();
        return ((currentItem + direction) % count + count) % count;
    }
}

package com.dalroro.tribe.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * TextView whose compound drawable can be set with an explicit size.
 */
public class DrawableTextView extends AppCompatTextView {
    public static PatchRedirect patchRedirect;

    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Puts the drawable at a side of the text (0 left, 1 top, 2 right, 3 bottom), sized
     * width x height pixels; the other sides are cleared. A null drawable clears all sides.
     */
    public void setDrawable(int position, Drawable drawable, int width, int height) {
        Drawable[] drawables = new Drawable[4];
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            if (position >= LEFT && position <= BOTTOM) {
                drawables[position] = drawable;
            }
        }
        setCompoundDrawables(drawables[LEFT], drawables[TOP], drawables[RIGHT], drawables[BOTTOM]);
    }
}

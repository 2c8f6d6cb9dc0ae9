/*
 * Text view whose background and text colour follow the enabled, pressed and focused states, with
 * rounded corners, optional dashed strokes and a fully round mode. setup reads the RoundTextView
 * styleable attributes and builds one GradientDrawable each for the normal, pressed and disabled
 * looks. It registers them in a StateListDrawable under four state sets. Text colours go through
 * applyTextColors into a ColorStateList built on the same state sets. The setters store fields and
 * push them into the matching drawables, so fields and drawables stay in step. When round is on,
 * onMeasure sets the corner radius to half the measured height after each measure.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.appcompat.widget.AppCompatTextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import tv.douyu.lib.ui.R;

public class RoundTextView extends AppCompatTextView {

    public static PatchRedirect patchRedirect;

    /**
     * Index 0 is enabled and pressed, 1 is enabled and focused, 2 is enabled, and 3 is not
     * enabled. The text colour array in applyTextColors pairs with these by index.
     */
    public int[][] stateSets;

    /**
     * One fill-and-stroke drawable per look. All setters write into these three objects directly.
     */
    public GradientDrawable unableDrawable;
    public GradientDrawable pressedDrawable;
    public GradientDrawable normalDrawable;
    /**
     * This is the view's own XML background when that was already a StateListDrawable, otherwise a
     * new one.
     */
    public StateListDrawable stateDrawable;

    /**
     * Rebuilt on every text colour change.
     */
    public ColorStateList textColors;
    public int normalTextColor = 0;
    public int pressedTextColor = 0;
    public int unableTextColor = 0;

    /**
     * Fade time in milliseconds applied to state switches of the background.
     */
    public int animationDuration = 0;

    /**
     * Corner radius in pixels. In round mode, setRound overwrites it with half the height.
     */
    public float radius = 0;
    /**
     * Read only from XML or setRound, and re-applied after every measure.
     */
    public boolean round;
    /**
     * A dash width of 0 draws a solid stroke. Dash width and gap are shared by all three looks.
     */
    public float strokeDashWidth = 0;
    public float strokeDashGap = 0;
    /**
     * Stroke widths in pixels per look. A width of 0 draws no stroke.
     */
    public int      normalStrokeWidth    = 0;
    public int      pressedStrokeWidth   = 0;
    public int      unableStrokeWidth    = 0;
    public int      normalStrokeColor    = 0;
    public int      pressedStrokeColor   = 0;
    public int      unableStrokeColor    = 0;
    public int      normalBackgroundColor = 0;
    public int      pressedBackgroundColor = 0;
    public int      unableBackgroundColor = 0;

    public RoundTextView(Context context) {
        // Passes null attributes, so every styled attribute takes its default in setup.
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setup runs after super, so the XML background and text colours are already on the view.
        setup(attrs);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    private void updateStrokes() {
        // Each method with this check skips its body when PatchProxy reports isSupport.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9689, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // All three are re-applied because the dash width and gap are shared across them.
        setStroke(normalDrawable, normalStrokeColor, normalStrokeWidth);
        setStroke(pressedDrawable, pressedStrokeColor, pressedStrokeWidth);
        setStroke(unableDrawable, unableStrokeColor, unableStrokeWidth);
    }

    private void setStroke(GradientDrawable drawable, int strokeColor, int strokeWidth) {
        if (PatchProxy.proxy(new Object[]{drawable, new Integer(strokeColor), new Integer(strokeWidth)}, this, patchRedirect, false, 9690, new Class[]{GradientDrawable.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        drawable.setStroke(strokeWidth, strokeColor, strokeDashWidth, strokeDashGap);
    }

    private void applyTextColors() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9699, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The -1 default read in setup (no color given, the same int as opaque white) is replaced
        // by the normal text color.
        if (pressedTextColor == -1) {
            // The fallback is stored, so a later normal colour change does not reach a pressed or
            // disabled colour that fell back here.
            pressedTextColor = normalTextColor;
        }
        if (unableTextColor == -1) {
            unableTextColor = normalTextColor;
        }

        // Entry i pairs with stateSets[i], so the focused state shows the pressed colour.
        int unablePressedNormal[] = new int[] {
                pressedTextColor, pressedTextColor, normalTextColor, unableTextColor
        };
        // The first matching set wins. An enabled pressed view matches index 0 before the plain
        // enabled index 2.
        textColors = new ColorStateList(stateSets, unablePressedNormal);
        setTextColor(textColors);
    }

    private void setup(AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{attrs}, this, patchRedirect, false, 9678, new Class[]{AttributeSet.class}, Void.TYPE).isSupport) {
            return;
        }
        // Slots are filled in the order 0, 1, 3, 2, but only the index matters to the colour array
        // and to addState.
        stateSets = new int[4][];
        Drawable background = getBackground();
        if (background != null && background instanceof StateListDrawable) {
            // Reusing an XML StateListDrawable keeps its states. The ones added below come after
            // them and match only when none of its own states do.
            stateDrawable = (StateListDrawable) background;
        } else {
            stateDrawable = new StateListDrawable();
        }
        normalDrawable = new GradientDrawable();
        pressedDrawable = new GradientDrawable();
        unableDrawable = new GradientDrawable();
        // State sets
        stateSets[0] = new int[] {
                android.R.attr.state_enabled, android.R.attr.state_pressed
        };
        stateSets[1] = new int[] {
                android.R.attr.state_enabled, android.R.attr.state_focused
        };
        stateSets[3] = new int[] {
                -android.R.attr.state_enabled
        };
        stateSets[2] = new int[] {
                android.R.attr.state_enabled
        };
        TypedArray a = getContext()
                .obtainStyledAttributes(attrs, R.styleable.RoundTextView);
        // state text color
        textColors = getTextColors();
        // The fallback normal colour is the XML text colour for the plain enabled state, or the
        // current text colour.
        int normalFallback = textColors
                .getColorForState(stateSets[2], getCurrentTextColor());
        normalTextColor = a.getColor(R.styleable.RoundTextView_rb_normalTextColor,
                normalFallback);
        pressedTextColor = a.getColor(R.styleable.RoundTextView_rb_pressedTextColor, -1);
        unableTextColor = a.getColor(R.styleable.RoundTextView_rb_unableTextColor, -1);
        // Runs before the background setup, right after the three text colours are read.
        applyTextColors();
        // animation duration
        animationDuration = a.getInteger(R.styleable.RoundTextView_rb_animationDuration,
                animationDuration);
        // The fade duration is applied to both entering and leaving states.
        stateDrawable.setEnterFadeDuration(animationDuration);
        stateDrawable.setExitFadeDuration(animationDuration);
        // state background color
        // NOTE We set default as 0 intentionally.
        normalBackgroundColor = a
                .getColor(R.styleable.RoundTextView_rb_normalBackgroundColor, 0);
        pressedBackgroundColor = a
                .getColor(R.styleable.RoundTextView_rb_pressedBackgroundColor, 0);
        unableBackgroundColor = a
                .getColor(R.styleable.RoundTextView_rb_unableBackgroundColor, 0);
        // config GradientDrawable
        normalDrawable.setColor(normalBackgroundColor);
        pressedDrawable.setColor(pressedBackgroundColor);
        unableDrawable.setColor(unableBackgroundColor);
        // radius
        radius = a.getDimensionPixelSize(R.styleable.RoundTextView_rb_radius, 0);
        // Only stored here. The half-height radius waits for onMeasure, because the height is
        // still unknown.
        round = a.getBoolean(R.styleable.RoundTextView_rb_round, false);
        normalDrawable.setCornerRadius(radius);
        pressedDrawable.setCornerRadius(radius);
        unableDrawable.setCornerRadius(radius);
        // stroke dash width and gap
        strokeDashWidth = a.getDimensionPixelSize(R.styleable
                .RoundTextView_rb_strokeDashWidth, 0);
        strokeDashGap = a.getDimensionPixelSize(R.styleable.RoundTextView_rb_strokeDashGap, 0);
        // stroke width
        normalStrokeWidth = a.getDimensionPixelSize(R.styleable
                .RoundTextView_rb_normalStrokeWidth, 0);
        pressedStrokeWidth = a.getDimensionPixelSize(R.styleable
                .RoundTextView_rb_pressedStrokeWidth, 0);
        unableStrokeWidth = a.getDimensionPixelSize(R.styleable
                .RoundTextView_rb_unableStrokeWidth, 0);
        // state stroke color
        normalStrokeColor = a.getColor(R.styleable
                .RoundTextView_rb_normalStrokeColor, 0);
        pressedStrokeColor = a.getColor(R.styleable
                .RoundTextView_rb_pressedStrokeColor, 0);
        unableStrokeColor = a.getColor(R.styleable
                .RoundTextView_rb_unableStrokeColor, 0);
        // Runs only after every stroke width and colour has been read.
        updateStrokes();
        // state drawable
        stateDrawable.addState(stateSets[0], pressedDrawable);
        stateDrawable.addState(stateSets[1], pressedDrawable);
        stateDrawable.addState(stateSets[3], unableDrawable);
        stateDrawable.addState(stateSets[2], normalDrawable);
        // The state drawable replaces the view's background.
        setBackgroundDrawable(stateDrawable);
        // Recycled after the last attribute read. The TypedArray must not be used after this.
        a.recycle();
    }

    /**********************************************
     * ↓↓↓ Setters
     **********************************************/

    public void setBackgroundColors(@ColorInt int normal, @ColorInt int pressed, @ColorInt int unable) {
        if (PatchProxy.proxy(new Object[]{new Integer(normal), new Integer(pressed), new Integer(unable)}, this, patchRedirect, false, 9694, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // All three fills are replaced together and take effect at once, with no stroke change.
        this.normalBackgroundColor = normal;
        this.pressedBackgroundColor = pressed;
        this.unableBackgroundColor = unable;
        normalDrawable.setColor(this.normalBackgroundColor);
        pressedDrawable.setColor(pressedBackgroundColor);
        unableDrawable.setColor(unableBackgroundColor);
    }

    public void setStrokeColors(@ColorInt int normal, @ColorInt int pressed, @ColorInt int unable) {
        if (PatchProxy.proxy(new Object[]{new Integer(normal), new Integer(pressed), new Integer(unable)}, this, patchRedirect, false, 9683, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The stored colours are re-applied to every look with the current widths and dash.
        this.normalStrokeColor = normal;
        this.pressedStrokeColor = pressed;
        this.unableStrokeColor = unable;
        updateStrokes();
    }

    public void setStrokeWidths(int normal, int pressed, int unable) {
        if (PatchProxy.proxy(new Object[]{new Integer(normal), new Integer(pressed), new Integer(unable)}, this, patchRedirect, false, 9687, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Widths are in pixels and are re-applied to every look.
        this.normalStrokeWidth = normal;
        this.pressedStrokeWidth = pressed;
        this.unableStrokeWidth = unable;
        updateStrokes();
    }

    /**
     * A pressed or unable color of -1 falls back to the normal color in applyTextColors.
     */
    public void setTextColors(@ColorInt int normal, @ColorInt int pressed, @ColorInt int unable) {
        if (PatchProxy.proxy(new Object[]{new Integer(normal), new Integer(pressed), new Integer(unable)}, this, patchRedirect, false, 9700, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.normalTextColor = normal;
        this.pressedTextColor = pressed;
        this.unableTextColor = unable;
        // Rebuilds the ColorStateList and sets it on the view.
        applyTextColors();
    }

    public void setStrokeDash(float width, float gap) {
        if (PatchProxy.proxy(new Object[]{new Float(width), new Float(gap)}, this, patchRedirect, false, 9688, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // A width of 0 turns every stroke solid again.
        this.strokeDashWidth = width;
        this.strokeDashGap = gap;
        updateStrokes();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, 9679, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The base measure runs first, so setRound reads the fresh measured height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-applies round mode on every measure. For example, a height of 90 px gives a radius of
        // 45 px.
        setRound(round);
    }

    /**
     * Duration in milliseconds. Applies to both fade directions from the next state change.
     */
    public void setAnimationDuration(@IntRange(from = 0) int duration) {
        if (PatchProxy.proxy(new Object[]{new Integer(duration)}, this, patchRedirect, false, 9698, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        animationDuration = duration;
        stateDrawable.setEnterFadeDuration(animationDuration);
        stateDrawable.setExitFadeDuration(animationDuration);
    }

    public void setNormalBackgroundColor(@ColorInt int normal) {
        if (PatchProxy.proxy(new Object[]{new Integer(normal)}, this, patchRedirect, false, 9695, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.normalBackgroundColor = normal;
        // Only the normal look changes. The pressed and disabled fills keep their colours.
        normalDrawable.setColor(normal);
    }

    public void setNormalStrokeColor(@ColorInt int normal) {
        if (PatchProxy.proxy(new Object[]{new Integer(normal)}, this, patchRedirect, false, 9680, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.normalStrokeColor = normal;
        // Only the normal drawable's stroke is redrawn, using its stored width and the shared
        // dash.
        setStroke(normalDrawable, normalStrokeColor, normalStrokeWidth);
    }

    public void setNormalStrokeWidth(int normal) {
        if (PatchProxy.proxy(new Object[]{new Integer(normal)}, this, patchRedirect, false, 9684, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.normalStrokeWidth = normal;
        // Width is in pixels. Color and dash stay as stored.
        setStroke(normalDrawable, normalStrokeColor, normalStrokeWidth);
    }

    public void setNormalTextColor(@ColorInt int normal) {
        if (PatchProxy.proxy(new Object[]{new Integer(normal)}, this, patchRedirect, false, 9701, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.normalTextColor = normal;
        // Rebuilds the colour list. Pressed or disabled colours that already fell back keep the
        // old normal value.
        applyTextColors();
    }

    public void setPressedBackgroundColor(@ColorInt int pressed) {
        if (PatchProxy.proxy(new Object[]{new Integer(pressed)}, this, patchRedirect, false, 9696, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.pressedBackgroundColor = pressed;
        // Affects both the pressed and the focused state, since both use this drawable.
        pressedDrawable.setColor(pressed);
    }

    public void setPressedStrokeColor(@ColorInt int pressed) {
        if (PatchProxy.proxy(new Object[]{new Integer(pressed)}, this, patchRedirect, false, 9681, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.pressedStrokeColor = pressed;
        // Like the fill, this stroke shows in both the pressed and focused states.
        setStroke(pressedDrawable, pressedStrokeColor, pressedStrokeWidth);
    }

    public void setPressedStrokeWidth(int pressed) {
        if (PatchProxy.proxy(new Object[]{new Integer(pressed)}, this, patchRedirect, false, 9685, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.pressedStrokeWidth = pressed;
        // The stored pressed stroke colour and shared dash are kept.
        setStroke(pressedDrawable, pressedStrokeColor, pressedStrokeWidth);
    }

    public void setPressedTextColor(@ColorInt int pressed) {
        if (PatchProxy.proxy(new Object[]{new Integer(pressed)}, this, patchRedirect, false, 9702, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.pressedTextColor = pressed;
        // Passing -1 makes the pressed colour fall back to the current normal colour.
        applyTextColors();
    }

    public void setRadius(@FloatRange(from = 0) float radius) {
        if (PatchProxy.proxy(new Object[]{new Float(radius)}, this, patchRedirect, false, 9691, new Class[]{Float.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Applies one radius to all four corners of every look. Round mode overwrites it on the
        // next measure.
        this.radius = radius;
        normalDrawable.setCornerRadius(radius);
        pressedDrawable.setCornerRadius(this.radius);
        unableDrawable.setCornerRadius(this.radius);
    }

    public void setRadius(float[] radii) {
        if (PatchProxy.proxy(new Object[]{radii}, this, patchRedirect, false, 9693, new Class[]{float[].class}, Void.TYPE).isSupport) {
            return;
        }
        // GradientDrawable expects eight values, an x and y pair per corner. The radius field is
        // left unchanged, and round mode overwrites these on the next measure.
        normalDrawable.setCornerRadii(radii);
        pressedDrawable.setCornerRadii(radii);
        unableDrawable.setCornerRadii(radii);
    }

    public void setRound(boolean round) {
        if (PatchProxy.proxy(new Object[]{new Byte(round ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 9692, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.round = round;
        // Before the first measure this height is 0, so the radius stays 0 until onMeasure calls
        // back here.
        int height = getMeasuredHeight();
        if (this.round) {
            // Turning round off leaves the current radius in place rather than restoring the XML
            // value.
            setRadius((float) height / 2);
        }
    }

    public void setUnableBackgroundColor(@ColorInt int unable) {
        if (PatchProxy.proxy(new Object[]{new Integer(unable)}, this, patchRedirect, false, 9697, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.unableBackgroundColor = unable;
        // Shown whenever the view is disabled.
        unableDrawable.setColor(unable);
    }

    public void setUnableStrokeColor(@ColorInt int unable) {
        if (PatchProxy.proxy(new Object[]{new Integer(unable)}, this, patchRedirect, false, 9682, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.unableStrokeColor = unable;
        // Only the disabled look's stroke changes.
        setStroke(unableDrawable, unableStrokeColor, unableStrokeWidth);
    }

    public void setUnableStrokeWidth(int unable) {
        if (PatchProxy.proxy(new Object[]{new Integer(unable)}, this, patchRedirect, false, 9686, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.unableStrokeWidth = unable;
        // Width is in pixels, and only the disabled drawable is redrawn.
        setStroke(unableDrawable, unableStrokeColor, unableStrokeWidth);
    }

    public void setUnableTextColor(@ColorInt int unable) {
        if (PatchProxy.proxy(new Object[]{new Integer(unable)}, this, patchRedirect, false, 9703, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.unableTextColor = unable;
        // Passing -1 makes the disabled colour fall back to the current normal colour.
        applyTextColors();
    }

    /**********************************************
     * ↑↑↑ Setters
     **********************************************/

}

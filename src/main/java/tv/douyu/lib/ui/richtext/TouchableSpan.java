/*
 * A ClickableSpan that passes its bound data object to an OnClickListener when clicked and styles
 * its own text while drawing: a text color, a highlight background while selected and an optional
 * underline. setSelected changes the state and invalidates the widget, which makes updateDrawState
 * run again with the new look. Colors come from the application's Resources at construction.
 */
package tv.douyu.lib.ui.richtext;

import android.content.res.Resources;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import tv.douyu.lib.ui.R;

/**
 * 使文本可点击的ClickableSpan
 */

public class TouchableSpan extends ClickableSpan {
    /**
     * Color resource ids; the constructor resolves them into color values.
     */
    public static final int defaultColorRes = R.color.text_color_black;
    public static final int highlightColorRes = R.color.text_color_orange;
    public static PatchRedirect patchRedirect;
    public OnClickListener listener;
    /**
     * Both are resolved from the same textColor, so selecting the span changes only the
     * background, not the text color.
     */
    public int normalColor,  selectedColor;
    public Resources resources;
    public Object data;
    public boolean selected;
    public int bgColor;
    public boolean underline;

    public TouchableSpan() {
        this(null, defaultColorRes, null);
    }

    public TouchableSpan(Object data) {
        this(data, defaultColorRes, null);
    }

    public TouchableSpan(Object data, OnClickListener listener) {
        this(data, defaultColorRes, listener);
    }

    public TouchableSpan(Object data, int textColor, OnClickListener listener) {
        // Resources come from the global application object, not from a widget's context.
        resources = DYEnvConfig.application.getResources();
        this.listener = listener;
        this.data = data;
        if (resources != null) {
            // textColor is treated as a color resource id here.
            normalColor = resources.getColor(textColor);
            selectedColor = resources.getColor(textColor);
        }
        bgColor = resources.getColor(highlightColorRes);
    }

    public Object getData() {
        return data;
    }

    public OnClickListener getListener() {
        return listener;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setSelected(boolean selected, View widget) {
        if (PatchProxy.proxy(new Object[]{selected ? (byte) 1 : (byte) 0, widget}, TouchableSpan.this, patchRedirect, false, 9558, new Class[]{boolean.class, View.class}, void.class).isSupport) {
            return;
        }
        this.selected = selected;
        // Span styling is only applied while drawing, so the widget has to redraw before the new
        // selection shows.
        widget.invalidate();
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    /**
     * Performs the click action associated with this span.
     */
    @Override
    public void onClick(View widget) {
        if (PatchProxy.proxy(new Object[]{widget}, TouchableSpan.this, patchRedirect, false, 9560, new Class[]{View.class}, void.class).isSupport) {
            return;
        }
        // Clears the parent's pressed state before the listener runs.
        View parent = (View) widget.getParent();
        if (parent != null)
            parent.setPressed(false);
        if (listener != null) {
            listener.onClick2(data);
            // When a listener is present, the shared LinkTouchMovementMethod instance's pressed
            // state is cleared 100 ms after the click.
            widget.postDelayed(new Runnable() {
                @Override
                public void run() {

                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 9557, new Class[]{}, void.class);
                    if (proxyResult.isSupport) {
                        return;
                    }

                    LinkTouchMovementMethod.getInstance().setPressed(false);
                }
            }, 100);
        }
    }

    /**
     * 根据选中状态设置文字颜色、背景色和下划线
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        if (PatchProxy.proxy(new Object[]{ds}, TouchableSpan.this, patchRedirect, false, 9559, new Class[]{TextPaint.class}, void.class).isSupport) {
            return;
        }
        // selectedColor equals normalColor as the constructor sets them, so this line gives the
        // same color either way.
        ds.setColor(selected ? selectedColor : normalColor);
        if (resources != null)
            ds.bgColor = selected ? bgColor : resources.getColor(android.R.color.transparent);

        ds.setUnderlineText(underline);
    }

    /**
     * 按下时不做处理
     */
    public void onPress(View widget) {
    }

    /**
     * Spans store data as Object and keep the listener as a raw type, so T is not checked at the
     * call site.
     */
    public interface OnClickListener<T> {
        void onClick2(T data);
    }
}

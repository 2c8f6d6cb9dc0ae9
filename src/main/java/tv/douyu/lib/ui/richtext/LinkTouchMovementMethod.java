/*
 * Tracks one pressed TouchableSpan across a gesture in the fields of the shared instance: a down
 * over a span selects it and marks its text, a move off it clears both, and an up over the same
 * span calls its onClick. getPressedSpan maps the touch point to a text offset for each of these
 * steps. Events that touch no span, and gestures that began outside one, fall through to
 * LinkMovementMethod. Because getInstance returns one object, the pressed fields belong to
 * whichever text view was touched last.
 */
package tv.douyu.lib.ui.richtext;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Movement method for text with TouchableSpans: the span under the finger is shown pressed
 * (selected) while it is held, and clicked when the finger lifts over it. One instance serves all
 * text views.
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {
    public static PatchRedirect patchRedirect;

    private static LinkTouchMovementMethod instance;

    /**
     * The span pressed in the current gesture; null when none is held.
     */
    public TouchableSpan pressedSpan;
    /**
     * The view of that span, needed to redraw it when it is deselected.
     */
    public TextView pressedWidget;

    public static LinkTouchMovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkTouchMovementMethod();
        }
        return instance;
    }

    /**
     * Clears (or keeps) the pressed look of the span last touched.
     */
    public void setPressed(boolean pressed) {
        if (pressedSpan != null && pressedWidget != null) {
            pressedSpan.setSelected(pressed, pressedWidget);
        }
        // Only a release forgets the span; setPressed(true) leaves both fields in place.
        if (!pressed) {
            pressedSpan = null;
            pressedWidget = null;
        }
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            TouchableSpan span = getPressedSpan(widget, buffer, event);
            if (span != null) {
                pressedSpan = span;
                pressedWidget = widget;
                span.setSelected(true, widget);
                span.onPress(widget);
                // Selecting the span's text range highlights it while it is held.
                Selection.setSelection(buffer, buffer.getSpanStart(span), buffer.getSpanEnd(span));
                return true;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            TouchableSpan span = getPressedSpan(widget, buffer, event);
            // Leaving the span, or moving onto another one, drops the press; the other span is not
            // picked up, so the later up falls through to LinkMovementMethod.
            if (pressedSpan != null && span != pressedSpan) {
                pressedSpan.setSelected(false, widget);
                pressedSpan = null;
                pressedWidget = null;
                Selection.removeSelection(buffer);
            }
            // Returning true while over a span consumes the move.
            if (span != null) {
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            TouchableSpan span = pressedSpan;
            if (span != null) {
                TouchableSpan upSpan = getPressedSpan(widget, buffer, event);
                Selection.removeSelection(buffer);
                if (upSpan == span) {
                    // The span clears the pressed look shortly after its click.
                    span.onClick(widget);
                    // When the span has no listener, the pressed look is cleared here at once.
                    if (span.getListener() == null) {
                        setPressed(false);
                    }
                } else {
                    // Lifting somewhere else cancels the press without a click.
                    setPressed(false);
                }
                return true;
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            if (pressedSpan != null) {
                setPressed(false);
                Selection.removeSelection(buffer);
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private TouchableSpan getPressedSpan(TextView widget, Spannable spannable, MotionEvent event) {
        // Turns view coordinates into layout coordinates: a touch at x 50 with 10 px of left
        // padding and no scroll gives x 40.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        // Touches past the end of the text on a short line are ignored, because
        // getOffsetForHorizontal would return the nearest character and its span.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        TouchableSpan[] spans = spannable.getSpans(offset, offset, TouchableSpan.class);
        // With overlapping spans, the first one returned wins.
        return spans.length > 0 ? spans[0] : null;
    }
}

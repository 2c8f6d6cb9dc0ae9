/*
 * ScrollView whose height is capped at maxHeight during measurement. The attribute constructor
 * reads the cap from layout XML, and onMeasure rewrites the incoming height spec before ScrollView
 * measures itself, so content taller than the cap scrolls inside a box no higher than the cap.
 */
package tv.douyu.lib.ui.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import tv.douyu.lib.ui.R;

/**
 * 可限制最大高度的 ScrollView
 */
public class CMDialogScrollView extends ScrollView {
    public static PatchRedirect patchRedirect;
    /**
     * Height cap in pixels. Zero or less disables the cap, and the one-argument constructor leaves
     * it at 0 because it never assigns it.
     */
    public int maxHeight;

    public static final int DEFAULT_MAX_HEIGHT = 400;

    public CMDialogScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(
                attrs, R.styleable.CMDialogScrollView);
        // getDimension converts the XML value to pixels, but the fallback is returned unchanged,
        // so a missing attribute gives 400 raw pixels.
        maxHeight = (int) ta.getDimension(R.styleable.CMDialogScrollView_max_height,
                DEFAULT_MAX_HEIGHT);
    }

    public CMDialogScrollView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the proxy result reports isSupport, the method returns before any measuring
        // happens.
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, patchRedirect, false, 9204, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (maxHeight > 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            // Example with maxHeight 400: EXACTLY 800 becomes EXACTLY 400, AT_MOST 300 stays
            // AT_MOST 300, and UNSPECIFIED becomes AT_MOST 400, so even an unbounded parent gets a
            // limit.
            switch (mode) {
                case MeasureSpec.EXACTLY:
                    height = Math.min(height, maxHeight);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                            MeasureSpec.EXACTLY);
                    break;
                case MeasureSpec.AT_MOST:
                    height = Math.min(height, maxHeight);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                            MeasureSpec.AT_MOST);
                    break;
                case MeasureSpec.UNSPECIFIED:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight,
                            MeasureSpec.AT_MOST);
                    break;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

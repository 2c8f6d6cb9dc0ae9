/*
 * Reports, through an optional a_3 listener, how much screen height the height offered to this
 * layout leaves uncovered. Each measure pass subtracts the visible frame's top and the offered
 * height from the display height, calls a listener method, then measures normally.
 */
package com.tencent.open.c;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.widget.RelativeLayout;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class a_2 extends RelativeLayout {
    public static PatchRedirect patch$Redirect;
    public static final String a = a_2.class.getName();
    public Rect b = null;
    public boolean c = false;
    public a_3 d = null;

    public interface a_3 {
        public static PatchRedirect patch$Redirect = null;

        void a();

        void a(int i);
    }

    public a_2(Context context) {
        super(context);
        this.b = new Rect();
    }

    public void a(a_3 l) {
        this.d = l;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int realVisibleHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The context must be an Activity, or this cast throws on the first measure.
        Activity activity = (Activity) getContext();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(this.b);
        int statusBarHeight = this.b.top;
        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        // For example, a 1920 px display, a frame top of 60 and an offered height of 1000 give
        // 860, which is above the threshold. An offered height of 1850 gives 10.
        int heightDifference = (screenHeight - statusBarHeight) - realVisibleHeight;
        // 高度差超过 100 时回调可见区域高度，否则回调收起
        if (this.d != null && realVisibleHeight != 0) {
            if (heightDifference > 100) {
                this.d.a((Math.abs(this.b.height()) - getPaddingBottom()) - getPaddingTop());
            } else {
                this.d.a();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Grid that swallows drag gestures so its own content never scrolls, while taps still reach it.
 */
package com.evmeto.comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class GridViewNoScroll extends GridView {

    public static PatchRedirect patchRedirect;

    public GridViewNoScroll(Context context)
    {
        super(context);
    }

    public GridViewNoScroll(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public GridViewNoScroll(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, 6820, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // ACTION_MOVE is reported as handled without reaching super, so the grid and its children
        // never see the drag; DOWN, UP and CANCEL pass through normally, which keeps item clicks
        // working.
        if(ev.getAction()== MotionEvent.ACTION_MOVE){
            return true;//禁止GridView滑动
        }
        return super.dispatchTouchEvent(ev);

    }


}

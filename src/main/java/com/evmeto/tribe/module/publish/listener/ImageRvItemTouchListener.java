/*
 * Turns raw touches on a RecyclerView into item taps and long presses for subclasses. Each event
 * the RecyclerView passes to the intercept hook goes to a GestureDetectorCompat. Its listener
 * finds the child view under the gesture and hands that child's ViewHolder to onItemClick or
 * onItemLongPress. Events are observed but never claimed, so the list and its children keep
 * handling them.
 */
package com.evmeto.tribe.module.publish.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public abstract class ImageRvItemTouchListener implements RecyclerView.OnItemTouchListener {

    public static PatchRedirect patchRedirect;
    public RecyclerView recyclerView;
    public GestureDetectorCompat gestureDetector;

    public ImageRvItemTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemTouchHelperGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false lets scrolling and child clicks keep working while the detector still
        // sees the stream.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // RecyclerView calls this only after a listener intercepts, which this one never does,
        // since onInterceptTouchEvent returns false.
        gestureDetector.onTouchEvent(e);
    }

    public class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {
        public static PatchRedirect patchRedirect;

        private ItemTouchHelperGestureListener() {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, 8490, new Class[]{MotionEvent.class}, Boolean.TYPE);
            if (result.isSupport) {
                return ((Boolean) result.result).booleanValue();
            }
            // A tap on empty space between items finds no child and is ignored.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                onItemClick(vh);
            }
            // Returns true whether or not a child was hit.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, 8491, new Class[]{MotionEvent.class}, Void.TYPE).isSupport) {
                return;
            }
            // A long press is resolved the same way as a tap, through the child under the press
            // point.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                onItemLongPress(vh);
            }
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Receives the ViewHolder of the tapped child; looking up its position is left to the
     * implementation.
     */
    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    public abstract void onItemLongPress(RecyclerView.ViewHolder vh);

}

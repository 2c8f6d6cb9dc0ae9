/*
 * Asks a RecyclerView's ancestors not to intercept touches that land inside an item holding a
 * visible nested RecyclerView, by testing the raw touch point against the item's on-screen
 * rectangle.
 */
package com.dalroro.tribe.view.recyclerview

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the parent from intercepting touches that land on an item holding a visible nested RecyclerView.
 */
internal class SwipeItemTouchListener : RecyclerView.OnItemTouchListener {
    /**
     * Reused for every event, and filled by getGlobalVisibleRect before it is read.
     */
    private var visibleRect: Rect = Rect()

    /**
     * Searches depth-first: the view itself is checked first, then its children in index order. A
     * view that is not a ViewGroup yields null.
     */
    private fun findVisibleRecyclerView(view: View): View? {
        if (view is ViewGroup) {
            if (view is RecyclerView && view.visibility == View.VISIBLE) {
                return view
            }
            for (index in 0 until view.childCount) {
                val childView = view.getChildAt(index)
                findVisibleRecyclerView(childView)?.also {
                    return it
                }
            }
        }
        return null
    }

    /**
     * Returns the touched item view itself, not the nested list. Returns null when no item is
     * under the point or the item holds no visible list.
     */
    private fun findTouchedView(rv: RecyclerView, e: MotionEvent): View? {
        rv.findChildViewUnder(e.x, e.y)?.also {
            return findVisibleRecyclerView(it)?.let { _ ->
                it
            }
        }

        return null
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val itemView = findTouchedView(rv, e)
        itemView?.getGlobalVisibleRect(visibleRect)

        val disallow = itemView?.let {
            e.rawX > visibleRect.left && e.rawX < visibleRect.right &&
                    e.rawY > visibleRect.top && e.rawY < visibleRect.bottom
        } ?: false

        // Sent on every event, so a touch outside such an item clears an earlier disallow request.
        rv.requestDisallowInterceptTouchEvent(disallow)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}

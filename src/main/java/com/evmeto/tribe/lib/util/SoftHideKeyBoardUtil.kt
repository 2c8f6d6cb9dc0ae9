/*
 * Resizes an activity's content view so it stays above the soft keyboard. assistActivity builds an
 * instance whose init registers a global layout listener on the first child of
 * android.R.id.content. On each layout pass the listener reads the window's visible height through
 * getVisibleHeight and compares it with the cached visibleHeight. When the height has changed, it
 * picks a new height and passes it to applyContentHeight, which sets the child's FrameLayout
 * height and requests layout. Before running its body, most methods call PatchProxy.proxy; when
 * the result reports isSupport, that result is returned instead.
 */
package com.evmeto.tribe.lib.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy
import com.evmeto.lib.utils.DYStatusBarUtil

class SoftHideKeyBoardUtil(activity: Activity) {
    private var contentView: View? = null
    private var contentLayoutParams: FrameLayout.LayoutParams? = null
    private var visibleHeight = 0
    /**
     * Read once at construction; it is added back to the reduced height on KITKAT and later in the
     * single-window branch.
     */
    private var statusBarHeight = DYStatusBarUtil.getStatusBarHeight(activity)

    /**
     * The visible height is the window's visible display frame, bottom minus top, so it drops by
     * the area the keyboard covers; with no contentView the Rect stays zeroed and 0 is returned.
     */
    private fun computeVisibleHeight(): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 482, arrayOf<Class<*>?>(), Int::class.javaPrimitiveType)
        if (result.isSupport) {
            return result.result as Int
        }
        //获取Activity中最外层容器的可见范围(将要显示的区域)
        val r = Rect()
        contentView?.getWindowVisibleDisplayFrame(r)
        //计算出可见屏幕的高度
        val h = r.bottom - r.top
        return h
    }

    private fun setContentHeight(height: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(height), this, patchRedirect, false, 481, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), Void.TYPE).isSupport) {
            return
        }
        // Comparing first keeps repeated layout passes from requesting layout again for a height
        // that is already set.
        if (contentLayoutParams?.height != height) {
            contentLayoutParams?.height = height
            contentView?.requestLayout()
        }

    }

    companion object {
        @JvmStatic
        fun assistActivity(activity: Activity) {
            if (PatchProxy.proxy(arrayOf<Any?>(activity), null, patchRedirect, true, 485, arrayOf<Class<*>?>(Activity::class.java), Void.TYPE).isSupport) {
                return
            }
            if (PatchProxy.proxy(arrayOf<Any?>(activity), this, patchRedirect, false, 564, arrayOf<Class<*>?>(Activity::class.java), Void.TYPE).isSupport) {
                return
            }
            // The instance is not stored; the layout listener registered in its init keeps it
            // reachable.
            SoftHideKeyBoardUtil(activity)
        }

        @JvmStatic
        fun hideKeyboard(activity: Activity?) {
            if (PatchProxy.proxy(arrayOf<Any?>(activity), null, patchRedirect, true, 486, arrayOf<Class<*>?>(Activity::class.java), Void.TYPE).isSupport) {
                return
            }
            if (PatchProxy.proxy(arrayOf<Any?>(activity), this, patchRedirect, false, 565, arrayOf<Class<*>?>(Activity::class.java), Void.TYPE).isSupport) {
                return
            }
            // Without a focused view there is no window token to hide the keyboard from, so the
            // call returns without doing anything.
            if (activity == null || activity.currentFocus == null) {
                return
            }
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
        }

        /**
         * These companion helpers give the layout listener access to the instance's private state;
         * getVisibleHeight measures the live frame, while getVisibleHeightCache returns the last
         * value stored by setVisibleHeight.
         */
        private fun getVisibleHeight(impl: SoftHideKeyBoardUtil): Int {
            val result = PatchProxy.proxy(arrayOf<Any?>(impl), null, patchRedirect, true, 483, arrayOf<Class<*>?>(SoftHideKeyBoardUtil::class.java), Int::class.javaPrimitiveType)
            if (result.isSupport) {
                return result.result as Int
            }
            return impl.computeVisibleHeight()
        }

        private fun getStatusBarHeight(impl: SoftHideKeyBoardUtil): Int {
            return impl.statusBarHeight
        }

        private fun getVisibleHeightCache(impl: SoftHideKeyBoardUtil): Int {
            return impl.visibleHeight
        }

        private fun setStatusBarHeight(impl: SoftHideKeyBoardUtil, statusBarHeight: Int) {
            impl.statusBarHeight = statusBarHeight
        }

        private fun applyContentHeight(impl: SoftHideKeyBoardUtil, height: Int) {
            if (PatchProxy.proxy(arrayOf<Any?>(impl, height), null, patchRedirect, true, 484, arrayOf<Class<*>?>(SoftHideKeyBoardUtil::class.java, Int::class.javaPrimitiveType), Void.TYPE).isSupport) {
                return
            }
            impl.setContentHeight(height)
        }

        private fun setVisibleHeight(impl: SoftHideKeyBoardUtil, visibleHeight: Int) {
            impl.visibleHeight = visibleHeight
        }

        /**
         * Passed to every PatchProxy.proxy call in this class and its companion; it starts as
         * null.
         */
        @JvmField
        var patchRedirect: PatchRedirect? = null

    }

    init {
        // The !! throws if the activity has no android.R.id.content view.
        val content = activity.findViewById<FrameLayout>(android.R.id.content)!!

        // If content has no child, contentView is null, no listener is added and the instance
        // never changes any height.
        contentView = content.getChildAt(0)
        //给contentView添加ViewTreeObserver
        contentView?.viewTreeObserver?.addOnGlobalLayoutListener {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 561, arrayOf<Class<*>?>(), Void.TYPE).isSupport) {
                return@addOnGlobalLayoutListener
            }
            val usableHeightNow = content.height
            val currentVisibleHeight = getVisibleHeight(this@SoftHideKeyBoardUtil)
            // Acting only when the visible height changes stops the listener from reapplying the
            // same height on every layout pass.
            if (currentVisibleHeight != getVisibleHeightCache(this@SoftHideKeyBoardUtil)) {
                setVisibleHeight(this@SoftHideKeyBoardUtil, currentVisibleHeight)
                // Example: content 2000 px tall with a visible frame of 1200 px gives an inset of
                // 800.
                val visibleBottomInset = usableHeightNow - currentVisibleHeight
                val isInMultiWindowMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode
                // In a single window, an inset above a quarter of the content height counts as an
                // open keyboard. For example, 800 exceeds 2000 / 4 = 500, so the content becomes
                // 1200 plus the status bar height on KITKAT and later. A smaller inset restores
                // MATCH_PARENT.
                if (!isInMultiWindowMode) {
                    // non-multi-window mode
                    if (visibleBottomInset > usableHeightNow / 4) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            applyContentHeight(this@SoftHideKeyBoardUtil, usableHeightNow - visibleBottomInset + getStatusBarHeight(this@SoftHideKeyBoardUtil))
                        } else {
                            applyContentHeight(this@SoftHideKeyBoardUtil, usableHeightNow - visibleBottomInset)
                        }
                    } else { // keyboard has been closed, no adjust
                        // MATCH_PARENT restores the full height.
                        applyContentHeight(this@SoftHideKeyBoardUtil, FrameLayout.LayoutParams.MATCH_PARENT)
                    }
                } else {
                    // In multi-window mode any positive inset shrinks the content to the visible
                    // height; -1 is the value of MATCH_PARENT and restores the full height.
                    if (visibleBottomInset > 0) {
                        applyContentHeight(this@SoftHideKeyBoardUtil, usableHeightNow - visibleBottomInset)
                    } else { // keyboard has been closed, no adjust
                        applyContentHeight(this@SoftHideKeyBoardUtil, -1)
                    }
                }
            }
        }
        // If the child's params are not FrameLayout.LayoutParams this stays null, and
        // setContentHeight then never stores a height.
        contentLayoutParams = contentView?.layoutParams as? FrameLayout.LayoutParams
    }
}

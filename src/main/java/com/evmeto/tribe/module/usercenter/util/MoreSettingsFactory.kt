/*
 * Builds a full-width, clickable TextView row for a settings menu, with an icon drawn to the left
 * of its title.
 */
package com.evmeto.tribe.module.usercenter.util

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.evmeto.lib.utils.DYDensityUtils

class MoreSettingsFactory {


    companion object {

        /**
         * 创建文字设置菜单
         * @param drawableRes icon 资源
         */
        fun createTextItem(
            context: Context,
            title: String,
            @DrawableRes drawableRes: Int,
            listener: View.OnClickListener
        ): View {
            return TextView(context).apply {
                // Height is fixed at 62dp in pixels and width fills the parent; these params only
                // apply when the parent is a LinearLayout.
                layoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DYDensityUtils.dip2px(62f))
                text = title
                gravity = Gravity.CENTER_VERTICAL
                setTextColor(Color.parseColor("#121212"))
                textSize = 16f
                //设置icon
                val drawable = context.resources.getDrawable(drawableRes)
                // setCompoundDrawables uses the bounds as given, so they must be set first; the
                // intrinsic size keeps the icon at its natural dimensions.
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                setCompoundDrawables(drawable, null, null, null)
                compoundDrawablePadding = DYDensityUtils.dip2px(14f)
                // Only the left edge gets 20dp of padding, so icon and text are inset while the
                // row spans the whole width.
                setPadding(DYDensityUtils.dip2px(20f), 0, 0, 0)
                setOnClickListener(listener)
            }
        }
    }
}

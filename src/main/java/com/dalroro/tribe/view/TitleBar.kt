/*
 * A white title bar that inflates a shared layout into itself and exposes setters for a title, a
 * left icon or text, a right button, icon, text and a right container for a custom view. Each
 * child field starts null, is found by id under contentView the first time any accessor needs it,
 * and is then cached for later calls. Most setters also force their child visible, so calling one
 * is how a slot hidden by default gets shown.
 */
package com.dalroro.tribe.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.evmeto.module.LibCommonMaterial.R

class TitleBar : FrameLayout {

    /**
     * Both shorter constructors delegate to the three-argument one, so views built from code or
     * from XML inflate the same layout.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // With attachToRoot true, inflate returns the root it attached to, so contentView is this
        // TitleBar and later findViewById calls search its inflated children.
        contentView = LayoutInflater.from(context).inflate(R.layout.common_title_bar, this, true)
        setBackgroundColor(Color.WHITE)
    }

    /**
     * Property initializers run before a secondary constructor body, so these nulls are set first
     * and the constructor's assignment to contentView is not overwritten.
     */
    var titleText: TextView? = null
    var rightButton: TextView? = null
    var rightText: TextView? = null
    var rightLayout: FrameLayout? = null
    var contentView: View? = null
    var leftIcon: ImageView? = null
    var rightIcon: ImageView? = null

    /**
     * 设置返回按钮图标点击
     * @param cb 点击回调
     * @param leftIconDrawable 图标图片资源，传null则图标不变
     */
    fun setLeftIconWithClick(cb: OnClickListener? = null, @DrawableRes leftIconDrawable: Int? = null) {
        // Lookups stay null if the layout has no view with that id; the apply block below is then
        // skipped silently.
        if (leftIcon == null) leftIcon = contentView?.findViewById(R.id.title_bar_back_icon)
        leftIcon?.apply {
            visibility = View.VISIBLE
            // A null drawable leaves the current image; only a non-null resource id replaces it.
            leftIconDrawable?.let(leftIcon!!::setImageResource)
            // Passing a null callback removes any listener set earlier.
            setOnClickListener(cb)
        }
    }

    var leftText: TextView? = null

    /**
     * When no text is given, the default label shown above is used.
     */
    fun setLeftText(cb: OnClickListener? = null, text: String = "取消") {
        if (leftText == null) leftText = contentView?.findViewById(R.id.title_bar_left_text)
        leftText?.apply {
            visibility = View.VISIBLE
            this.text = text
            setOnClickListener(cb)
        }
    }
    /**
     * 设置右侧按钮
     * @param text 标题, 如：确定
     * @param cb 点击回调
     */
    fun setRightButton(text: String, cb: OnClickListener? = null) {
        if (rightButton == null) rightButton = contentView?.findViewById(R.id.title_bar_right_button)
        rightButton?.apply {
            visibility = View.VISIBLE
            this.text = text
            setOnClickListener(cb)
        }
    }

    /**
     * 设置右侧按钮图标
     * @param cb 点击回调
     * @param rightIconDrawable 图标图片资源，传null则图标不变
     */
    fun setRightIconWithClick(cb: OnClickListener? = null, @DrawableRes rightIconDrawable: Int? = null) {
        if (rightIcon == null) rightIcon = contentView?.findViewById(R.id.title_bar_right_icon)
        rightIcon?.apply {
            visibility = View.VISIBLE
            rightIconDrawable?.let(rightIcon!!::setImageResource)
            setOnClickListener(cb)
        }
    }

    /**
     * 设置右侧文字按钮
     * @param text 文字
     * @param cb 点击回调
     * @param color 文字颜色，传null则颜色不变
     */
    fun setRightTextWithColor(text: String, cb: OnClickListener?, color: String? = null) {
        if (rightText == null) rightText = contentView?.findViewById(R.id.title_bar_right_text)
        rightText?.apply {
            visibility = View.VISIBLE
            this.text = text
            setOnClickListener(cb)
            color?.let {
                // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so
                // color must be a form such as "#RRGGBB".
                setTextColor(Color.parseColor(it))
            }
        }
    }

    /**
     * 设置左侧返回按钮是否显示
     * @param isShow
     */
    fun setLeftIconVisible(isShow: Boolean) {
        if (leftIcon == null) leftIcon = contentView?.findViewById(R.id.title_bar_back_icon)
        leftIcon?.apply {
            visibility = View.VISIBLE
            // GONE also releases the icon's layout space, unlike INVISIBLE.
            visibility = if (isShow) View.VISIBLE else View.GONE
        }
    }

    /**
     * 设置右侧按钮是否显示
     * @param isShow
     */
    fun setRightIconVisible(isShow: Boolean) {
        if (rightIcon == null) rightIcon = contentView?.findViewById(R.id.title_bar_right_icon)
        rightIcon?.apply {
            // Unlike most setters here, this one can hide the icon; the other right icon setters
            // only ever make it visible.
            visibility = if (isShow) View.VISIBLE else View.GONE
        }
    }

    /**
     * 设置左侧图标，传null则图标不变
     * @param icon
     */
    fun setLeftIcon(@DrawableRes icon: Int? = null) {
        if (leftIcon == null) leftIcon = contentView?.findViewById(R.id.title_bar_back_icon)
        leftIcon?.apply {
            visibility = View.VISIBLE
            icon?.let(leftIcon!!::setImageResource)
        }
    }

    /**
     * 设置左侧图标点击事件，传null则清除点击事件
     * @param onClick
     */
    fun setLeftIconClick(onClick: OnClickListener? = null) {
        if (leftIcon == null) leftIcon = contentView?.findViewById(R.id.title_bar_back_icon)
        leftIcon?.apply {
            visibility = View.VISIBLE
            setOnClickListener(onClick)
        }
    }

    /**
     * 设置右侧按钮是否可点击
     * @param enable
     */
    fun setRightButtonEnable(enable: Boolean) {
        if (rightButton == null) rightButton = contentView?.findViewById(R.id.title_bar_right_button)
        rightButton?.apply {
            visibility = View.VISIBLE
            // Disabling the button also stops its click listener from firing, without changing its
            // visibility.
            isEnabled = enable
        }
    }

    /**
     * 设置右侧图标，传null则图标不变
     * @param icon  图标
     */
    fun setRightIcon(@DrawableRes icon: Int? = null) {
        if (rightIcon == null) rightIcon = contentView?.findViewById(R.id.title_bar_right_icon)
        rightIcon?.apply {
            visibility = View.VISIBLE
            icon?.let(rightIcon!!::setImageResource)
        }
    }

    /**
     * 设置右侧icon点击事件，传null则清除点击事件
     * @param onClick 点击事件
     */
    fun setRightIconClick(onClick: OnClickListener? = null) {
        if (rightIcon == null) rightIcon = contentView?.findViewById(R.id.title_bar_right_icon)
        rightIcon?.apply {
            // Only the listener changes; visibility is left as is, so an icon still hidden stays
            // hidden.
            setOnClickListener(onClick)
        }
    }

    /**
     * 设置右侧文字是否可点击(会修改字体颜色)
     * @param enable 是否可点击
     */
    fun setRightTextEnable(enable: Boolean) {
        if (rightText == null) rightText = contentView?.findViewById(R.id.title_bar_right_text)
        rightText?.apply {
            visibility = View.VISIBLE
            setEnabled(enable)
            // This picks one of two fixed colors and overwrites any color passed earlier to
            // setRightTextWithColor; use setRightTextEnableOnly to keep that color.
            setTextColor(Color.parseColor(if (enable) "#121212" else "#C3C3C3"))
        }
    }

    /**
     * 设置右侧文字是否可点击(不会修改字体颜色)!!!
     * @param enable 是否可点击
     */
    fun setRightTextEnableOnly(enable: Boolean) {
        if (rightText == null) rightText = contentView?.findViewById(R.id.title_bar_right_text)
        rightText?.apply {
            visibility = View.VISIBLE
            // Text color is left untouched here.
            isEnabled = enable
        }
    }

    /**
     * 设置右侧自定义视图，替换右侧容器中原有的视图
     * @param rightView
     */
    fun setRightView(rightView: View?) {
        if (rightLayout == null) rightLayout = contentView?.findViewById(R.id.title_bar_right_layout)
        rightLayout?.apply {
            // Clearing first makes each call a replacement, so views added by earlier calls, or
            // present in the layout, do not pile up.
            removeAllViews()
            visibility = View.VISIBLE
            addView(rightView)
        }
    }

    /**
     * The title text as a property; setting it is the same as setTitle.
     */
    var title: String?
        @JvmName("getTitleString")
        get() {
            // The getter shares the lazy lookup and returns null when the title view cannot be
            // found.
            if (titleText == null) titleText = contentView?.findViewById(R.id.title_bar_title)
            return titleText?.text?.toString()
        }
        /**
         * The renamed JVM setter avoids a signature clash with the setTitle(String?) function that
         * has the same parameter type.
         */
        @JvmName("setTitleProperty")
        set(value) {
            setTitle(value)
        }

    /**
     * 设置标题
     * @param text
     */
    fun setTitle(text: String?) {
        if (titleText == null) titleText = contentView?.findViewById(R.id.title_bar_title)
        titleText?.apply {
            this.text = text
        }
    }

    //设置标题颜色
    fun setTitleTextColor(color: Int) {
        if (titleText == null) titleText = contentView?.findViewById(R.id.title_bar_title)
        titleText?.apply {
            // The argument is a resolved color value, not a color resource id.
            setTextColor(color)
        }

    }
}

package cn.dalroro.university.lib.launch.guide

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * 引导页ViewPager item数据bean
 */
data class GuideBean(@ColorInt var startColor: Int,
                     @ColorInt var endColor: Int,
                     @DrawableRes var centerImage:Int,
                     @ColorInt var circleColor:Int)

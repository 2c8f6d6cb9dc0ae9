/*
 * Detail info extended with a hot score and comNum, both defaulting to zero.
 */
package com.evmeto.tribe.module.details.api

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class HotListItemBean : DetailInfoBean(), Serializable {
    var hot = 0.0
    var comNum:Int = 0
}

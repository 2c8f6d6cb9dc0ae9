/*
 * Its only field, num, is a nullable string, not a number.
 */
package com.dranorex.api.group.bean

import androidx.annotation.Keep

/**
 * 点赞返回结果
 */
@Keep
class LikeResultBean {
    var num: String? = null
}

/*
 * Avatar review result; every field, including the status code, starts null.
 */
package com.dranorex.api.usercenter.bean

import androidx.annotation.Keep

/**
 * desc   : 头像审核信息
 */
@Keep
class AvatarStatusBean {
    var status: String?=null // 1:正常 2:未通过
    var avatar: AvatarBean?=null
    var updateTime: String?=null
}

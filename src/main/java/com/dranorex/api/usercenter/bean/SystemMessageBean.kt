/*
 * Plain holder for one system review message; all fields, including ctime and sequenceId, are
 * nullable strings.
 */
package com.dranorex.api.usercenter.bean

import androidx.annotation.Keep

/**
 * 系统审核消息
 */
@Keep
class SystemMessageBean {

    var content: String? = null
    var ctime: String? = null
    var sequenceId: String? = null
    var kind: String? = null
    var avatar: String? = null
    var title: String? = null

    var status: String? = null
}

package com.dranorex.api.usercenter.bean

import androidx.annotation.Keep

/**
 * desc   : 昵称审核
 */
@Keep
/**
 * @param status        状态：-1待审核，0已驳回，1已同意
 * @param before        之前的昵称
 * @param after         之后的昵称
 * @param reason        审核拒绝原因
 */
class NicknameAuditBean {
    /**
     * The status is held as text, so compare it with "-1", "0" or "1" rather than parsing it.
     */
    var status: String? = null
    var before: String? = null
    var after: String? = null
    var reason: String? = null
}

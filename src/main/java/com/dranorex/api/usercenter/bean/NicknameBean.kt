/*
 * Nickname payload plus its review details; every field starts null.
 */
package com.dranorex.api.usercenter.bean

import androidx.annotation.Keep

@Keep
class NicknameBean {
    var nickname: String? = null
    var nicknameTimes: String? = null
    var nicknameAudit: NicknameAuditBean? = null
}

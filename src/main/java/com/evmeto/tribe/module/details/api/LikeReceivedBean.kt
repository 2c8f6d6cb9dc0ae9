/*
 * One received like, made up of the user, the content liked, and string fields ctime, status,
 * sequenceId and kind.
 */
package com.evmeto.tribe.module.details.api

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.dranorex.api.group.bean.UserInfoBean

@Keep
class LikeReceivedBean{
    //点赞人员
    var userInfo: UserInfoBean? = null
    /**
     * Filled from JSON key contentInfo rather than from the property name.
     */
    @JSONField(name = "contentInfo")
    var detailInfoBean: DetailInfoBean? = null
    var ctime: String? = null
    var status: String? =null
    var sequenceId: String? = null
    var kind: String? = null
}

/*
 * Serializable unread-count holder filled by fastjson, each count mapped from its own JSON key and
 * left at 0 when that key is missing.
 */
package com.dranorex.api.usercenter.bean

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/**
 * desc   : 消息实体
 */
@Keep
class MessageBean : Serializable {

    /**
     * Message type codes are strings, not numbers, so compare them with equals.
     */
    companion object{
        //点赞消息
        const val TYPE_LIKE_RECEIVED= "1"
       //系统消息
        const val TYPE_SYSTEM_MESSAGE = "2"
       //评论消息
        const val TYPE_COMMENT_RECEIVED = "3"
        //获奖消息
        const val  TYPE_SYSTEM_PRIZE = "4"
    }


    // 点赞未读数
    @JSONField(name = "university_RECOMMEND")
     var likeCount = 0
    // 评论未读数
    @JSONField(name = "university_COMMENT")
     var commentCount = 0
    // 系统评论未读数
    @JSONField(name = "university_AUDIT")
     var systemCount = 0

    /**
     * Prize-message unread count, read from the university_SYSTEM key.
     */
    @JSONField(name = "university_SYSTEM")
    var systemPrizeCount = 0

}

/*
 * Detail info extended with the time it was browsed, read from JSON key timestamp.
 */
package com.evmeto.tribe.module.details.api

import com.alibaba.fastjson.annotation.JSONField

class BrowsingHistoryBean :DetailInfoBean(){
    //浏览历史缓存
    @JSONField(name = "timestamp")
    var browsingHistoryTime: String? = null
}

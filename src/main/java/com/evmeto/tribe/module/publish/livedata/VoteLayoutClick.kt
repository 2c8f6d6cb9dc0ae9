package com.evmeto.tribe.module.publish.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 投票区域点击事件：投票布局或投票视图被点击时写入 clickEvent，发布页观察 event 打开投票页。
 */
class VoteLayoutClick : ViewModel() {

    val clickEvent: MutableLiveData<Int> = MutableLiveData()

    /**
     * The same live data as clickEvent, read-only for observers.
     */
    val event: LiveData<Int>
        get() = clickEvent
}

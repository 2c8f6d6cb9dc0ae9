/*
 * Writers set deleteEvent, and observers watch the same object through event as read-only
 * LiveData, so only holders of the mutable field can post.
 */
package com.evmeto.tribe.module.publish.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 投票删除事件：投票布局的删除按钮写入 deleteEvent，发布页观察 event 清除投票。
 */
class VoteLayoutDelete : ViewModel() {

    val deleteEvent: MutableLiveData<Int> = MutableLiveData()

    val event: LiveData<Int>
        get() = deleteEvent
}

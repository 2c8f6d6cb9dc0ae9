/*
 * Shares one MutableLiveData between writers and observers: a writer sets deleteEvent, and
 * observers watch that same object through event, typed as read-only LiveData.
 */
package com.evmeto.tribe.module.publish.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 链接删除事件：最后一条链接被删除时写入 deleteEvent，发布页观察 event 恢复编辑器高度。
 */
class LinkLayoutDelete : ViewModel() {

    val deleteEvent: MutableLiveData<Int> = MutableLiveData()

    val event: LiveData<Int>
        get() = deleteEvent
}

package com.evmeto.tribe.module.publish.dot

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 发布页打点状态（Activity 级共享）：标题输入框（分区块样式）获得焦点写入 dotShown，正文输入框获得
 * 焦点写入 editFocused；发布页观察 titleClick / pubNewsClick，各自在第一次为 true 时上报点击打点。
 */
class PublishDotViewModel : ViewModel() {

    /**
     * Focus state of the block-style title input.
     */
    val dotShown: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Focus state of a body text block of the editor.
     */
    val editFocused: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * The title was clicked (focused): the same live data as dotShown.
     */
    val titleClick: LiveData<Boolean>
        get() = dotShown

    /**
     * The body was clicked (focused) to write the post: the same live data as editFocused.
     */
    val pubNewsClick: LiveData<Boolean>
        get() = editFocused
}

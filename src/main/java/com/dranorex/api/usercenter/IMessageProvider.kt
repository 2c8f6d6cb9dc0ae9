package com.dranorex.api.usercenter

import android.content.Context
import androidx.fragment.app.Fragment
import com.evmeto.lib.dyrouter.api.IDYProvider

/**
 * desc   : 消息模块
 */
interface IMessageProvider : IDYProvider {
    /**
     * 点击进入消息界面
     *
     * @param context
     */
    fun openMessages(context: Context)
    /**
     * 获取消息Fragment
     *
     * @return
     */
    fun getMessageFragment(): Fragment

    /**
     * 标记某个消息已读
     *
     * @param messageId 消息ID
     */
    fun markRead(messageId: String?)

    /**
     * 更新消息数量
     *
     * @param type  消息类型
     * @param count 消息数量
     */
    fun updateCount(type: String?, count: String?)

    /**
     * 清除未读数
     */
    fun clearUnread()

    /**
     * 全部清除
     */
    fun clearAll()

    /**
     * 消息界面刷新
     */
    fun refresh()

    /**
     * 从搜索接口中跳转到消息列表
     */
    fun onResumeMessages()

    /**
     * 设置消息模块title
     */
    fun setTabTitle(title: String)
}

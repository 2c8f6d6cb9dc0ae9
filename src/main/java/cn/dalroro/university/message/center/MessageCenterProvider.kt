package cn.dalroro.university.message.center

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.dranorex.api.usercenter.IMessageProvider
import com.dranorex.api.usercenter.bean.MessageBean
import com.evmeto.lib.dyrouter.annotation.Route

/**
 * Looked up through DYRouter as IMessageProvider: gives the home's messages tab
 * ([MessageCenterFragment]), opens the message center as its own screen, and keeps the unread
 * counts ([MessageUnreadManager]) in step with what the user opens.
 */
@Route
class MessageCenterProvider : IMessageProvider {

    /** The tab page, made once; refresh reaches it. */
    private var messageFragment: MessageCenterFragment? = null

    override fun openMessages(context: Context) {
        val intent = Intent(context, MessageCenterActivity::class.java)
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    override fun getMessageFragment(): Fragment {
        var fragment = messageFragment
        if (fragment == null) {
            fragment = MessageCenterFragment.newInstance()
            messageFragment = fragment
        }
        return fragment
    }

    /**
     * A liked post was opened from the likes list.
     */
    override fun markRead(messageId: String?) {
        MessageUnreadManager.markOneRead(MessageBean.TYPE_LIKE_RECEIVED)
    }

    /**
     * Sets the unread count of a message type (MessageBean.TYPE_*). The likes list also calls it
     * with the liker's id and the liked post when a like is looked at: that one like is read.
     */
    override fun updateCount(type: String?, count: String?) {
        when (type) {
            MessageBean.TYPE_LIKE_RECEIVED, MessageBean.TYPE_SYSTEM_MESSAGE,
            MessageBean.TYPE_COMMENT_RECEIVED, MessageBean.TYPE_SYSTEM_PRIZE ->
                MessageUnreadManager.setCount(type, count?.toIntOrNull() ?: 0)
            else -> markRead(count)
        }
    }

    /**
     * The likes list was opened: likes are read.
     */
    override fun clearUnread() {
        MessageUnreadManager.markTypeRead(MessageBean.TYPE_LIKE_RECEIVED)
    }

    /**
     * The system messages list was opened: system messages are read.
     */
    override fun clearAll() {
        MessageUnreadManager.markTypeRead(MessageBean.TYPE_SYSTEM_MESSAGE)
    }

    /**
     * Reloads the counts and the shown comments (logged out: clears them).
     */
    override fun refresh() {
        MessageUnreadManager.load()
        messageFragment?.refresh()
    }

    /**
     * The home screen came back with a logged-in user: counts are fetched again.
     */
    override fun onResumeMessages() {
        MessageUnreadManager.load()
    }

    /**
     * A message list (title = its type, "1" likes, "2" system messages) has loaded its newest
     * page: everything of that type is now shown.
     */
    override fun setTabTitle(title: String) {
        MessageUnreadManager.markTypeRead(title)
    }
}

package cn.dalroro.university.message.center

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import cn.dalroro.university.like.received.LikeReceivedApi
import cn.dalroro.university.system.message.SystemMessageApi
import com.dranorex.api.group.bean.MyPageBean
import com.dranorex.api.group.net.MyPageApi
import com.dranorex.api.usercenter.bean.MessageBean
import com.dranorex.api.usercenter.bean.SystemMessageBean
import com.dranorex.api.usercenter.viewmodel.BadgeStoreOwner
import com.dranorex.api.usercenter.viewmodel.BadgeViewModel
import com.evmeto.lib.base.DYEnvConfig
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.evmeto.sdk.user.UserInfoManager
import com.evmeto.tribe.module.details.api.LikeReceivedBean

/**
 * Unread counts of the message center (likes received, system messages, comments).
 *
 * The first page of each list is fetched (queryInteractMsgs, querySystemMsgs, queryCommentMsg);
 * messages newer (ctime) than the newest one the user has seen of that type count as unread.
 * Opening a list marks its type read. The counts are published in [counts]; the home tab's red
 * dot ([BadgeViewModel]) shows while any count is above zero. The read marks are kept per user.
 */
object MessageUnreadManager {

    private const val PREFS_NAME = "message_center_unread"

    /** Counts by message type (MessageBean.TYPE_*). */
    val counts = MutableLiveData<Map<String, Int>>()

    private val unread = HashMap<String, Int>()

    /** Newest ctime seen in the last fetch, by type. */
    private val newest = HashMap<String, Long>()

    private fun prefs(): SharedPreferences? {
        return DYEnvConfig.application?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    private fun readKey(type: String): String {
        return "last_read_" + UserInfoManager.getInstance().uid + "_" + type
    }

    private fun lastRead(type: String): Long {
        return prefs()?.getLong(readKey(type), 0L) ?: 0L
    }

    fun getCount(type: String): Int {
        return unread[type] ?: 0
    }

    fun getTotal(): Int {
        return unread.values.sum()
    }

    /**
     * Fetches the first page of each message list and recounts. Logged out, all counts are zero.
     */
    fun load() {
        if (!UserInfoManager.getInstance().isLoggedIn()) {
            reset()
            return
        }
        ServiceGenerator.createService(LikeReceivedApi::class.java).loadData()
            .subscribe(object : NewAPISubscriber<List<LikeReceivedBean?>?>() {
                override fun onNext(list: List<LikeReceivedBean?>?) {
                    onListLoaded(MessageBean.TYPE_LIKE_RECEIVED, list?.map { it?.ctime })
                }

                override fun handleError(code: Int, message: String?, errorModel: ErrorModel?) {
                }
            })
        ServiceGenerator.createService(SystemMessageApi::class.java).loadData()
            .subscribe(object : NewAPISubscriber<List<SystemMessageBean?>?>() {
                override fun onNext(list: List<SystemMessageBean?>?) {
                    onListLoaded(MessageBean.TYPE_SYSTEM_MESSAGE, list?.map { it?.ctime })
                }

                override fun handleError(code: Int, message: String?, errorModel: ErrorModel?) {
                }
            })
        ServiceGenerator.createService(MyPageApi::class.java).getCommentMsgPage("0", "20")
            .subscribe(object : NewAPISubscriber<List<MyPageBean?>?>() {
                override fun onNext(list: List<MyPageBean?>?) {
                    onListLoaded(MessageBean.TYPE_COMMENT_RECEIVED, list?.map { it?.ctime })
                }

                override fun handleError(code: Int, message: String?, errorModel: ErrorModel?) {
                }
            })
    }

    /**
     * Counts the messages of a freshly loaded first page that are newer than the read mark.
     */
    fun onListLoaded(type: String, ctimes: List<String?>?) {
        val times = ctimes?.mapNotNull { it?.toLongOrNull() } ?: emptyList()
        val max = times.maxOrNull() ?: 0L
        if (max > (newest[type] ?: 0L)) {
            newest[type] = max
        }
        val read = lastRead(type)
        unread[type] = times.count { it > read }
        publish()
    }

    /**
     * The user has seen every message of this type loaded so far.
     */
    fun markTypeRead(type: String) {
        val seen = newest[type] ?: 0L
        if (seen > lastRead(type)) {
            prefs()?.edit()?.putLong(readKey(type), seen)?.apply()
        }
        unread[type] = 0
        publish()
    }

    /**
     * One message was read: its type's count goes down by one.
     */
    fun markOneRead(type: String) {
        val count = unread[type] ?: 0
        if (count > 0) {
            unread[type] = count - 1
            publish()
        }
    }

    fun setCount(type: String, count: Int) {
        unread[type] = if (count < 0) 0 else count
        publish()
    }

    fun reset() {
        unread.clear()
        newest.clear()
        publish()
    }

    private fun publish() {
        val snapshot = HashMap(unread)
        counts.postValue(snapshot)
        ViewModelProvider(BadgeStoreOwner).get(BadgeViewModel::class.java).booleanLiveData.postValue(snapshot.values.sum() > 0)
    }
}

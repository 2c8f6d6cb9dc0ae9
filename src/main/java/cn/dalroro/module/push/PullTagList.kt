/*
 * Emits a single Boolean, whether UserInfoManager reports a logged-in user, then completes;
 * PushRepo.loadTags uses that flag to decide whether to fetch server tags.
 */
package cn.dalroro.module.push

import com.evmeto.sdk.user.UserInfoManager
import rx.Observable
import rx.Subscriber

/**
 * 发出当前用户是否已登录，已登录时再拉取服务器的标签列表，否则返回一个空列表。
 *
 */
internal class PullTagList private constructor() : Observable.OnSubscribe<Boolean> {

    override fun call(subscriber: Subscriber<in Boolean>) {
        val userInfoManager = UserInfoManager.getInstance()
        subscriber.onNext(userInfoManager.isLoggedIn())
        subscriber.onCompleted()
    }

    companion object {
        val instance = PullTagList()
    }
}

/*
 * Sends pin-to-top and digest actions for a content item through GroupManagerApi. On success it
 * updates the item's labelCodes in place and notifies registered listeners. The listener lists
 * live in the companion object, so every caller in the process shares them, and they hold each
 * listener until it is removed.
 */
package com.evmeto.tribe.module.details.view.groupmanager

import com.evmeto.lib.utils.ToastUtils
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.evmeto.tribe.module.details.api.DetailInfoBean

/**
 * 内容管理
 */
class ContentManager {
    companion object {
        /**
         * Posts "unPinTop" when cancel is true and "pinTop" otherwise; days and isCover are extra
         * form fields that Retrofit leaves out when they are null, as they are by default.
         */
        fun requestTop(
            cancel: Boolean,
            detailBean: DetailInfoBean,
            days: String? = null,
            isCover: String? = null,
            callback: Callback? = null
        ) {
            ServiceGenerator.createService(GroupManagerApi::class.java).postGroupManagerAction(
                if (cancel) "unPinTop" else "pinTop", detailBean.contentId, days, isCover
            ).subscribe(object : NewAPISubscriber<String?>() {
                override fun onNext(response: String?) {
                    // Label code "10002" is added or removed to match the new pin state before the
                    // listeners run, so listeners reading labelCodes see the change.
                    if (cancel) {
                        ToastUtils.showToast(com.dranorex.module.group.R.string.group_manager_cancel_top)
                        detailBean.labelCodes.remove("10002")
                    } else {
                        ToastUtils.showToast(com.dranorex.module.group.R.string.group_manager_top)
                        detailBean.labelCodes.add("10002")
                    }
                    topChangeListeners.forEach { listener -> listener.onTopChanged() }
                }

                override fun handleError(code: Int, message: String?, model: ErrorModel?) {
                    // Code 145530001 shows the server's message, 145530002 shows nothing and only
                    // calls the optional callback, and any other code shows the model's
                    // showMessage.
                    when (code) {
                        145530001 -> {
                            ToastUtils.showMessage(message)
                        }
                        145530002 -> {
                            callback?.onComplete()
                        }
                        else -> {
                            ToastUtils.showMessage(model?.showMessage)
                        }
                    }
                }
            })
        }

        /**
         * Follows the same flow as requestTop, using "makeDigest" or "cancelDigest", label code
         * "10001" and the essence listeners, with no days, isCover or callback.
         */
        fun requestEssence(cancel: Boolean, detailBean: DetailInfoBean) {
            ServiceGenerator.createService(GroupManagerApi::class.java).postGroupManagerAction(
                if (cancel) "cancelDigest" else "makeDigest", detailBean.contentId
            ).subscribe(object : NewAPISubscriber<String?>() {
                override fun onNext(response: String?) {
                    if (cancel) {
                        ToastUtils.showToast(com.dranorex.module.group.R.string.group_manager_cancel_essence)
                        detailBean.labelCodes.remove("10001")
                    } else {
                        ToastUtils.showToast(com.dranorex.module.group.R.string.group_manager_essence)
                        detailBean.labelCodes.add("10001")
                    }
                    essenceListeners.forEach { listener -> listener.onEssenceChanged() }
                }

                override fun handleError(code: Int, message: String?, model: ErrorModel?) {
                    // The raw server message is shown only for code 145530001 on a make request; a
                    // cancel with that code falls through to showMessage.
                    if (!cancel && code == 145530001) {
                        ToastUtils.showMessage(message)
                    } else {
                        ToastUtils.showMessage(model?.showMessage)
                    }
                }
            })
        }

        /**
         * Plain ArrayLists allow duplicates: a listener added twice is notified twice, and each
         * remove call drops one occurrence.
         */
        private val topChangeListeners = arrayListOf<OnContentChangeListener.OnTopChangeListener>()
        private val essenceListeners = arrayListOf<OnContentChangeListener.OnEssenceListener>()

        fun addTopChangeListener(listener: OnContentChangeListener.OnTopChangeListener) {
            topChangeListeners.add(listener)
        }

        fun removeTopChangeListener(listener: OnContentChangeListener.OnTopChangeListener) {
            topChangeListeners.remove(listener)
        }

        fun addEssenceListener(listener: OnContentChangeListener.OnEssenceListener) {
            essenceListeners.add(listener)
        }

        fun removeEssenceListener(listener: OnContentChangeListener.OnEssenceListener) {
            essenceListeners.remove(listener)
        }
    }

    /**
     * Invoked only when a pin request fails with code 145530002.
     */
    interface Callback {
        fun onComplete()
    }
}

/*
 * Loads system messages page by page for the view through SystemMessageApi. refresh fetches the
 * first page, replaces the list and resets the cursor. loadMore sends the cursor and appends the
 * page, and it fails at once when no cursor exists, so refresh must run first. Both map each
 * non-null bean to a SystemMessageInfo and set the cursor from each bean in turn, so the cursor
 * ends as the last bean's sequenceId.
 */
package cn.dalroro.university.system.message

import android.text.TextUtils
import cn.dalroro.university.lib.list.ListInfo
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.utils.DYNumberUtils
import com.evmeto.module.base.mvp.MvpRxPresenter
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.dranorex.api.usercenter.IMessageProvider
import com.dranorex.api.usercenter.bean.SystemMessageBean

class SystemMessagePresenter : MvpRxPresenter<IView>(), IPresenter {

    /**
     * Paging cursor, holding the sequenceId of the last non-null bean received; null or empty
     * means no further page can be requested.
     */
    private var sequenceId: String? = null

    override fun loadMore() {
        if (TextUtils.isEmpty(sequenceId)) {
            view?.onLoadMoreFailed()
        } else {
            val api = ServiceGenerator.createService(SystemMessageApi::class.java)
            api.loadData(sequenceId!!).subscribe(object : NewAPISubscriber<List<SystemMessageBean?>>() {
                override fun onNext(t: List<SystemMessageBean?>?) {
                    val items = ArrayList<ListInfo>()
                    t?.let {
                        it.forEach { bean ->
                            if (bean == null) return@forEach
                            items.add(bean.convertBean())
                            // An empty page leaves the cursor unchanged here, unlike refresh,
                            // which clears it first.
                            sequenceId = bean.sequenceId
                        }
                    }
                    view?.appendData(items)
                }

                override fun handleError(code: Int, message: String?, errorModel: ErrorModel?) {
                    view?.onLoadMoreFailed()
                }
            })
        }
    }

    override fun refresh() {
        val provider = DYRouter.getInstance().navigation(IMessageProvider::class.java)
        // Sets the tab title on the message provider, when the router finds one, before the
        // request goes out.
        provider?.setTabTitle("2")
        val api = ServiceGenerator.createService(SystemMessageApi::class.java)
        api.loadData().subscribe(object : NewAPISubscriber<List<SystemMessageBean?>>() {
            override fun onNext(t: List<SystemMessageBean?>?) {
                val items = ArrayList<ListInfo>()
                sequenceId = null
                t?.let {
                    it.forEach { bean ->
                        if (bean == null) return@forEach
                        items.add(bean.convertBean())
                        // A refresh moves the cursor to its own last item. An empty refresh leaves
                        // no cursor.
                        sequenceId = bean.sequenceId
                    }
                }
                view?.refreshData(items)
            }

            override fun handleError(code: Int, message: String?, errorModel: ErrorModel?) {
                view?.showError()
            }
        })
    }

    private fun SystemMessageBean?.convertBean(): SystemMessageInfo {
        val information = SystemMessageInfo()
        // ctime stays 0 unless the bean's ctime passes DYNumberUtils.isNumber; for example "1500"
        // becomes 1500L.
        if (DYNumberUtils.isNumber(this?.ctime)) information.ctime = this?.ctime?.toLong()!!
        information.avatar = this?.avatar
        information.title = this?.title
        information.content = this?.content
        return information
    }
}

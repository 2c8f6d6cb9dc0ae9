/*
 * Feeds the location picker: each load first asks LocationUtils for the device position, then
 * calls the search endpoint with it and turns every returned place into a list row, one-line when
 * the address is empty and two-line otherwise. Two page counters, one for nearby and one for
 * search, give the offset as pages times 20. Refresh and a new search start the list over through
 * show methods; the load-more calls append. Location failures only toast, while request errors go
 * to the matching view error callback.
 */
package cn.dalroro.university.publish.location

import android.content.Context
import android.text.TextUtils
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.publish.bean.ListLocationBean
import com.evmeto.lib.location.core.Location
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.module.base.mvp.MvpRxPresenter
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.evmeto.tribe.lib.util.Callback
import com.evmeto.tribe.lib.util.LocationUtils

class LocationPresenter : MvpRxPresenter<IView>(), IPresenter {
    /**
     * The one checked row, null until setSelectedItem is first called.
     */
    private var selectedInfo: OneLineListInfo? = null
    // pages loaded so far, nearby list and keyword search
    private var locationPage = 0
    /**
     * Set back to 0 by each new search once the location is known.
     */
    private var searchPage = 0

    override fun getSelectedItem(): OneLineListInfo? {
        return selectedInfo
    }

    /**
     * Only unchecks the previous row; setting isChecked on the new one is left to the caller.
     * Passing the current selection again changes nothing, since the comparison uses equals.
     */
    override fun setSelectedItem(listInfo: OneLineListInfo) {
        if (selectedInfo != listInfo) {
            selectedInfo?.isChecked = false
            selectedInfo = listInfo
        }
    }

    /**
     * Asks for the page after those already loaded: with locationPage at 2 the offset is 40, which
     * under the default limit of 20 covers rows 40 to 59.
     */
    override fun loadMoreNearby(context: Context) {
        LocationUtils.requestLocation(context, object : Callback {
            override fun onSuccess(location: Location) {
                // A fresh service is created for every request.
                val api = ServiceGenerator.createService(LocationApi::class.java)
                api.loadData(
                    location.longitude.toString(),
                    location.latitude.toString(),
                    offset = locationPage * 20
                ).subscribe(object : NewAPISubscriber<ListLocationBean>() {
                    override fun onNext(data: ListLocationBean) {
                        val list = ArrayList<ListInfo>()
                        // A null locations list yields an empty list, which is still appended and
                        // still advances the page.
                        data.locations?.forEach {
                            // TextUtils.isEmpty is true for null and for an empty string, so both
                            // make a one-line row; any other address makes a two-line row that
                            // also shows it.
                            if (TextUtils.isEmpty(it.address)) {
                                list.add(OneLineListInfo().apply {
                                    subText = it.name
                                    mainText = it.location
                                })
                            } else {
                                list.add(TwoLineListInfo().apply {
                                    subText = it.name
                                    subAddress = it.address
                                    mainText = it.location
                                })
                            }
                        }
                        // The counter moves only in onNext, so after a failed request the next
                        // load-more asks for the same offset again.
                        locationPage++
                        view?.appendNearbyLocations(list)
                    }

                    // Request errors reach the view; the code and message are not used.
                    override fun handleError(code: Int, message: String?, model: ErrorModel?) {
                        view?.showLoadMoreError()
                    }
                })
            }

            // If the position can't be obtained, no request is made and no view callback is
            // called, only this toast.
            override fun onFailure(errCode: Int, msg: String) {
                ToastUtils.showToast("定位失败")
            }

        })
    }

    /**
     * Fetches offset 0 with an empty keyword and hands the page to showNearbyLocations instead of
     * appending it.
     */
    override fun refreshNearby(context: Context) {
        LocationUtils.requestLocation(context, object : Callback {
            override fun onSuccess(location: Location) {
                val api = ServiceGenerator.createService(LocationApi::class.java)
                api.loadData(
                    location.longitude.toString(),
                    location.latitude.toString()
                ).subscribe(object : NewAPISubscriber<ListLocationBean>() {
                    // Same place-to-row mapping as in loadMoreNearby.
                    override fun onNext(data: ListLocationBean) {
                        val list = ArrayList<ListInfo>()
                        data.locations?.forEach {
                            if (TextUtils.isEmpty(it.address)) {
                                list.add(OneLineListInfo().apply {
                                    subText = it.name
                                    mainText = it.location
                                })
                            } else {
                                list.add(TwoLineListInfo().apply {
                                    subText = it.name
                                    subAddress = it.address
                                    mainText = it.location
                                })
                            }
                        }
                        // Set to 1, not incremented: after a refresh exactly one page is loaded,
                        // so the next load-more uses offset 20.
                        locationPage = 1
                        view?.showNearbyLocations(list)
                    }

                    override fun handleError(code: Int, message: String?, model: ErrorModel?) {
                        view?.showRefreshError()
                    }
                })
            }

            override fun onFailure(errCode: Int, msg: String) {
                ToastUtils.showToast("定位失败")
            }

        })
    }

    /**
     * Starts a new keyword search from offset 0; results go to showSearchResults.
     */
    override fun searchLocations(context: Context, keyword: String) {
        LocationUtils.requestLocation(context, object : Callback {
            override fun onSuccess(location: Location) {
                // The reset waits for the location: if locating fails, searchPage keeps its old
                // value, and if the request then fails it stays 0, so a load-more would fetch
                // offset 0 again.
                searchPage = 0
                val api = ServiceGenerator.createService(LocationApi::class.java)
                api.loadData(
                    location.longitude.toString(),
                    location.latitude.toString(),
                    keywords = keyword
                ).subscribe(object : NewAPISubscriber<ListLocationBean>() {
                    override fun onNext(data: ListLocationBean) {
                        val list = ArrayList<ListInfo>()
                        data.locations?.forEach {
                            if (TextUtils.isEmpty(it.address)) {
                                list.add(OneLineListInfo().apply {
                                    subText = it.name
                                    mainText = it.location
                                })
                            } else {
                                list.add(TwoLineListInfo().apply {
                                    subText = it.name
                                    subAddress = it.address
                                    mainText = it.location
                                })
                            }
                        }
                        // From 0 this makes 1, so the first loadMoreSearch asks for offset 20.
                        searchPage++
                        view?.showSearchResults(list)
                    }

                    override fun handleError(code: Int, message: String?, model: ErrorModel?) {
                        view?.showSearchError()
                    }
                })
            }

            override fun onFailure(errCode: Int, msg: String) {
                ToastUtils.showToast("定位失败")
            }

        })
    }

    /**
     * searchPage is not tied to any keyword: passing a keyword other than the last search's pages
     * that new query from the current offset, skipping its first rows.
     */
    override fun loadMoreSearch(context: Context, keyword: String) {
        LocationUtils.requestLocation(context, object : Callback {
            override fun onSuccess(location: Location) {
                val api = ServiceGenerator.createService(LocationApi::class.java)
                // With searchPage at 3 the offset is 60, the fourth page of 20.
                api.loadData(
                    location.longitude.toString(),
                    location.latitude.toString(),
                    offset = searchPage * 20,
                    keywords = keyword
                ).subscribe(object : NewAPISubscriber<ListLocationBean>() {
                    override fun onNext(data: ListLocationBean) {
                        val list = ArrayList<ListInfo>()
                        data.locations?.forEach {
                            if (TextUtils.isEmpty(it.address)) {
                                list.add(OneLineListInfo().apply {
                                    subText = it.name
                                    mainText = it.location
                                })
                            } else {
                                list.add(TwoLineListInfo().apply {
                                    subText = it.name
                                    subAddress = it.address
                                    mainText = it.location
                                })
                            }
                        }
                        // Advanced only on success, like locationPage in loadMoreNearby.
                        searchPage++
                        view?.appendSearchResults(list)
                    }

                    // Uses its own error callback, distinct from the first-page search error.
                    override fun handleError(code: Int, message: String?, model: ErrorModel?) {
                        view?.showLoadMoreSearchError()
                    }
                })
            }

            override fun onFailure(errCode: Int, msg: String) {
                ToastUtils.showToast("定位失败")
            }

        })
    }
}

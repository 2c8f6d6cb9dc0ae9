/*
 * Lets the user pick a school from a ranked list and hands the choice back to the calling screen
 * as an activity result. onCreate reads any earlier choice from the intent, builds the list views,
 * and then checks location permission. When permission is granted, a location fix is requested,
 * with a one-second retry (locateRunnable) and a five-second fallback (loadRunnable) posted on the
 * main handler. Whichever happens first starts the fetch, which also happens straight away when
 * permission is denied. loadGroupList cancels both pending runnables before each request and sends
 * whatever coordinate string has been stored. The results are shown below fixed header and
 * selection rows, and tapping a school row finishes with RESULT_OK.
 */
package com.evmeto.tribe.module.publish.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.lib.libpullupanddown.DYRefreshLayout
import com.evmeto.lib.location.core.Location
import com.evmeto.lib.location.core.LocationListener
import com.evmeto.lib.location.core.LocationRequestFactory
import com.evmeto.lib.utils.DYDensityUtils
import com.evmeto.lib.utils.DYStatusBarUtil
import com.evmeto.lib.gartania.CircleLoadingHeader
import com.evmeto.module.base.SoraActivity
import com.evmeto.sdk.dot2.DYPointManager
import com.evmeto.sdk.dot2.DotExt
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.callback.APISubscriber
import com.evmeto.tribe.manager.LocationPermissionManager
import com.evmeto.tribe.module.publish.R
import com.evmeto.tribe.module.publish.adapter.UniversitySelectAdapter
import com.orhanobut.logger.MasterLog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dranorex.DYStatusView
import com.dranorex.api.group.UniversityDataUtils
import com.dranorex.api.group.bean.UniversityInfoBean
import com.dranorex.api.group.net.GroupApi
import com.dranorex.api.publish.PublishConstants
import java.util.LinkedList

/**
 * [UniversitySelectActivity]
 *
 * <p>
 * desc: 选择学校页面
 * </p>
 *
 */
class UniversitySelectActivity : SoraActivity(), View.OnClickListener, OnRefreshListener,
        OnRefreshLoadMoreListener, DYStatusView.ErrorEventListener {

    companion object {

        private val TAG13 = UniversitySelectActivity::class.java.simpleName

        private const val pageSize = 20
    }

    private var cancelButton: TextView? = null
    private var finishButton: TextView? = null

    private var refreshLayout: DYRefreshLayout? = null

    private var recyclerView: RecyclerView? = null

    private var titleText: TextView? = null

    private var adapter: UniversitySelectAdapter? = null

    /**
     * Holds "latitude,longitude" after a successful fix and keeps its initial value otherwise, so
     * denial, failure and timeout all fetch without coordinates.
     */
    private var location: String = ""
    /**
     * Starts as the caller's earlier choice and may be null. It is shown in row 1, filtered out of
     * the fetched rows by yid, and replaced when a school row is tapped before being returned.
     */
    private var selectedUniversity: UniversityInfoBean? = null

    private var statusView: DYStatusView? = null

    private var pageIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast yields null when the extra is absent, but an extra of a different
        // serializable type would throw ClassCastException.
        selectedUniversity = intent.getSerializableExtra(PublishConstants.ExtraKey.universityExtraKey) as UniversityInfoBean?
        setContentView(R.layout.activity_university_select)

        DYStatusBarUtil.setTranslucentStatusBar(window, true)

        // The translucent status bar lets content draw underneath it, so the root view is pushed
        // down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val view = findViewById<View>(R.id.publish_group_select_root)
            view?.setPadding(0, DYStatusBarUtil.getStatusBarHeight(context), 0, 0)
        }

        initView()

        requestLocationPermission()
        trackExpose()
    }

    private fun trackExpose() {
        val ext = DotExt.obtain()
        DYPointManager.getInstance().trackEventWithExt(
                "schchoose_page.expose.expose_schpick", ext)
    }

    private fun requestLocationPermission() {
        // The loading view stays up until showUniversityList gets a non-empty list; an error or an
        // empty result shows another view instead.
        setLoading(true)
        LocationPermissionManager.checkLocationPermission(this, object : LocationPermissionManager.OnLocationPermissionListener {
            override fun onLocationPermissionGranted() {
                // locate runs now, and again after one second unless a fetch has already started,
                // because loadGroupList removes this pending retry.
                getMainHandler().postDelayed(locateRunnable, 1000)
                locate()
            }

            override fun onLocationPermissionDenied() {
                loadGroupList()
            }
        })
    }

    @SuppressLint("WrongConstant")
    private fun initView() {
        refreshLayout = findViewById(R.id.group_refresh_layout)
        refreshLayout?.setRefreshHeader(CircleLoadingHeader(this))
        recyclerView = findViewById(R.id.select_group_rv)
        statusView = findViewById(R.id.status_view)
        statusView?.setErrorListener(this)
        adapter = UniversitySelectAdapter()
        recyclerView?.setAdapter(adapter)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = layoutManager

        // The top gap depends on the adapter position and follows the fixed row order built in
        // showUniversityList: position 0 gets 10dp, positions 1 and 3 get 12dp, position 2 gets
        // 30dp, and position 5, like every later row, gets 22dp.
        recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View,
                                        parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)

                val position = parent.getChildAdapterPosition(view)
                val top: Int
                if (position == 0) {
                    top = DYDensityUtils.dp2px(10f)
                    outRect.top = top
                } else if (position == 1 || position == 3) {
                    top = DYDensityUtils.dp2px(12f)
                    outRect.top = top
                } else if (position == 2) {
                    top = DYDensityUtils.dp2px(30f)
                    outRect.top = top
                } else {
                    top = DYDensityUtils.dp2px(22f)
                    outRect.top = top
                }
            }
        })
        adapter?.setOnItemClickListener(object : UniversitySelectAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, item: UniversityInfoBean?) {
                trackItemClick(position.toString(), item?.yid, item?.distance)
                // Rows from position 2 on select that item and return it. Row 1, the current
                // selection, closes without calling setResult, so the caller gets RESULT_CANCELED,
                // and row 0 does nothing.
                if (position > 1) {
                    selectUniversity(item)
                } else if (position == 1) {
                    asFragmentActivity().finish()
                }
            }
        })
        cancelButton = findViewById(R.id.cancel_button)
        finishButton = findViewById(R.id.finish_button)
        titleText = findViewById(R.id.title_text)
        finishButton?.setText(R.string.publish_finish)
        titleText?.text = "选择学校"
        finishButton?.setOnClickListener(this)
        cancelButton?.setOnClickListener(this)
        refreshLayout?.setOnRefreshListener(this)
        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    private fun returnSelection() {
        val intent = Intent()
        val bundle = Bundle()
        // When no school was chosen, the bean and both strings below are all put as null.
        bundle.putSerializable(PublishConstants.ExtraKey.universityExtraKey, selectedUniversity)
        // The legacy publish page reads the chosen school as its group (GroupSelectPresenter).
        bundle.putString(PublishConstants.ExtraKey.groupIdExtraKey, selectedUniversity?.yid)
        bundle.putString(PublishConstants.ExtraKey.groupNameExtraKey, selectedUniversity?.name)
        intent.putExtras(bundle)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Posted from the permission grant. Both loadGroupList and onDestroy remove it, so it can only
     * fire while no fetch has begun and the activity is alive.
     */
    val locateRunnable: Runnable = object : Runnable {
        override fun run() {
            locate()
        }
    }

    private val loadRunnable = object : Runnable {
        override fun run() {
            loadGroupList()
        }
    }

    private fun loadGroupList() {
        // Starting a fetch cancels the pending location retry and the five-second fallback, so
        // they cannot trigger a second request later.
        getMainHandler().removeCallbacks(locateRunnable)
        getMainHandler().removeCallbacks(loadRunnable)
        ServiceGenerator.createService(GroupApi::class.java).getUniversityRankList(location, "1")
                .subscribe(object : APISubscriber<List<UniversityInfoBean>>() {
                    override fun onNext(t: List<UniversityInfoBean>?) {
                        onSuccess(t)
                    }

                    fun onSuccess(o: List<UniversityInfoBean>?) {
                        MasterLog.d(TAG13, "getMyGroupList successful")
                        // Each success replaces the whole list, because isLoadMore is false.
                        // setNoMoreData(true) stops load-more, which onLoadMore would ignore
                        // anyway.
                        pageIndex = 0
                        showUniversityList(o, false)
                        refreshLayout?.finishRefresh()
                        refreshLayout?.setNoMoreData(true)
                    }

                    // Only the refresh spinner is stopped here. The error view's retry goes back
                    // through onRetryClick and asks for permission again.
                    override fun onError(code: Int, message: String, t: Throwable) {
                        MasterLog.d(TAG13,
                                "getMyGroupList fail with code : $code | message : $message")
                        refreshLayout?.finishRefresh()
                        setError(true)
                    }
                })
    }

    fun locate() {
        // This is the fallback: if neither location callback arrives within five seconds,
        // loadRunnable fetches with whatever location holds. Because it is posted on each call,
        // the one-second retry adds a second pending post.
        getMainHandler().postDelayed(loadRunnable, 5000)
        val request =
                LocationRequestFactory().createRequest(context, 4)
        request.requestLocation(object : LocationListener {
            override fun onLocateSuccess(location: Location) {
                // The listener detaches itself after the first result, so a later location update
                // cannot start another fetch.
                request.removeListener(this)
                // For example, latitude 31.2 and longitude 121.5 give "31.2,121.5".
                this@UniversitySelectActivity.location = location.latitude.toString() + "," + location.longitude
                loadGroupList()
            }

            override fun onLocateFail(errorCode: Int, msg: String) {
                request.removeListener(this)
                // A failed fix still loads the list, using the previously stored location.
                loadGroupList()
            }
        })
    }

    private fun setEmpty(empty: Boolean) {
        if (empty) {
            statusView?.showEmptyView()
        } else {
            statusView?.hideEmptyView()
        }
    }

    fun setError(error: Boolean) {
        if (error) {
            statusView?.showErrorView()
        } else {
            statusView?.hideErrorView()
        }
    }

    private fun setLoading(loading: Boolean) {
        if (loading) {
            statusView?.showLoading()
        } else {
            statusView?.hide()
        }
    }

    override fun initToolbarLayout(url: Int) {}

    override fun bindToolbarViews() {

    }

    /**
     * Cancel closes without a result, so the caller gets RESULT_CANCELED.
     */
    override fun onClick(v: View) {
        val id = v.id

        if (id == R.id.cancel_button) {
            finish()
        }
    }

    /**
     * Pull-to-refresh fetches again with the last stored location and does not try for a new fix.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadGroupList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    /**
     * Retry runs the whole sequence again: loading view, permission check, location, then fetch.
     */
    override fun onRetryClick() {
        requestLocationPermission()
    }

    private fun trackItemClick(position: String?, groupId: String?, dis: String?) {
        val ext = DotExt.obtain()
        // When the tapped item is null, oid and kv1 are sent as null, and op is always the row
        // position as text.
        ext.putExt("op", position)
        ext.putExt("oid", groupId)
        ext.putExt("kv1", dis)
        ext.putExt("k1", "distance")
        DYPointManager.getInstance().trackEventWithExt(
                "schchoose_page.click.click_schpick", ext)
    }

    override fun onDestroy() {
        // Removing both runnables keeps a pending retry or fallback from running locate or
        // loadGroupList after the activity is destroyed.
        getMainHandler().removeCallbacks(locateRunnable)
        getMainHandler().removeCallbacks(loadRunnable)
        trackBack()

        super.onDestroy()
    }

    fun trackBack() {
        val ext = DotExt.obtain()
        DYPointManager.getInstance().trackEventWithExt(
                "schchoose_page.click.click_back", ext)
    }

    private fun selectUniversity(data: UniversityInfoBean?) {
        selectedUniversity = data
        returnSelection()
    }

    /**
     * Rows are fixed by position: 0 is the "当前所在学校" header, 1 the current selection (an empty item if none
     * was passed in), 2 the "全部学校列表" header, and 3 onward the fetched schools. The item decoration
     * and the click handler depend on this order.
     */
    private fun showUniversityList(data: List<UniversityInfoBean>?, isLoadMore: Boolean) {
        // The shared utility receives every response, even a null or empty one, before the empty
        // check runs.
        UniversityDataUtils.updateUniversityList(data)
        // For an empty or null response only the empty view is shown, and any existing adapter
        // data is left as it was.
        if (data == null || data.isEmpty()) {
            setEmpty(true)
        } else {
            setLoading(false)
            var list = LinkedList<UniversityInfoBean?>()
            val topTag = UniversityInfoBean()
            topTag.tag = "当前所在学校"
            list.add(topTag)
            // A blank bean stands in when nothing was selected, so that the rows after it stay at
            // positions 2 and 3.
            list.add(selectedUniversity ?: UniversityInfoBean())
            val podTag = UniversityInfoBean()
            podTag.tag = "全部学校列表"
            list.add(podTag)
            data.forEach {
                // TextUtils.equals is null-safe and treats two nulls as equal. If the selection
                // has yid "12", a fetched school with yid "12" is dropped. With no selection, or a
                // selection without a yid, any fetched school whose yid is null is dropped as
                // well.
                if (!TextUtils.equals(selectedUniversity?.yid,it?.yid)) {
                    list.add(it)
                }
            }
            // filterNotNull removes null elements that came from the response before the list
            // reaches the adapter.
            adapter?.setData(list.filterNotNull())
        }
    }

}

/*
 * Location picker that returns a chosen place to the calling activity as an Intent result. The
 * main list holds a header with a search box, a fixed "不显示位置" row, and nearby places that the
 * presenter supplies page by page. Tapping the search box opens a vertical drawer where every text
 * change sends a query to the presenter; results fill a separate floating list, and tapping one
 * finishes the activity at once. A main-list choice is stored in the presenter and is only
 * returned when the title bar's "完成" button is pressed. Both refresh layouts report load-more to
 * this fragment, which tells them apart by identity.
 */
package cn.dalroro.university.publish.location

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListItem
import cn.dalroro.university.lib.list.ListLoadMoreAdapter
import cn.dalroro.university.lib.list.business.HeaderInfo
import cn.dalroro.university.lib.list.business.HeaderItem
import cn.dalroro.university.publish.provider.KEY_LOCATION_LOG_LAT
import cn.dalroro.university.publish.provider.KEY_LOCATION_NAME
import com.dalroro.tribe.view.TitleBar
import com.dalroro.tribe.view.VerticalDrawerLayout
import com.evmeto.lib.libpullupanddown.DYRefreshLayout
import com.evmeto.lib.utils.DYKeyboardUtils
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.module.base.mvp.MvpFragment
import com.evmeto.tribe.manager.LocationPermissionManager
import com.evmeto.tribe.module.publish.R
import com.evmeto.tribe.module.publish.divider.PublishDividerItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Serves as the presenter's IView, receiving first pages and appended pages for both lists, and as
 * the load-more listener for both refresh layouts.
 */
class LocationFragment : MvpFragment<IView, IPresenter>(), IView, OnRefreshLoadMoreListener {

    private var mainRecyclerView: RecyclerView? = null

    private var floatingRecyclerView: RecyclerView? = null

    private var titleBar: TitleBar? = null

    private var mainRefreshLayout: DYRefreshLayout? = null

    private var floatingRefreshLayout: DYRefreshLayout? = null

    /**
     * Shared by reference with the main adapter, so addAll plus notifyDataSetChanged is enough to
     * show new rows. Index 0 is the header, index 1 is the no-location row, and nearby results
     * start at index 2.
     */
    private var mainInfoList: MutableList<ListInfo>? = null

    /**
     * Replaced on each new search and appended to on search load-more; the floating adapter reads
     * this same list object.
     */
    private var floatingInfoList: MutableList<ListInfo>? = null

    private var drawerLayout: VerticalDrawerLayout? = null

    /**
     * Its current text is read again on every search load-more, so later pages always use the
     * query that is on screen now.
     */
    private var searchEditText: EditText? = null

    override fun onContentCreated() {
        // Runs first so that drawerLayout, searchEditText and the floating list exist before the
        // header click handler below can use them.
        initFloatingView()
        rootView.findViewById<TitleBar>(R.id.location_title_bar)?.also {
            titleBar = it
            it.setTitle("所在位置")
            it.setLeftIconClick(View.OnClickListener {
                activity?.finish()
            })
            // Returns the presenter's selected item only when it is editable. The no-location row
            // is built with isEditable = false, so choosing it gives an empty name and no
            // coordinate extra.
            it.setRightButton("完成") {
                val selectedLocation = presenter.getSelectedItem()
                if (selectedLocation != null && selectedLocation.isEditable) {
                    val data = Intent()
                    data.putExtra(KEY_LOCATION_NAME, selectedLocation.subText)
                    // KEY_LOCATION_LOG_LAT ("requestLocationLogLat") carries mainText, and
                    // KEY_LOCATION_NAME ("requestLocationName") carries subText.
                    data.putExtra(KEY_LOCATION_LOG_LAT, selectedLocation.mainText)
                    activity?.setResult(Activity.RESULT_OK, data)
                } else {
                    val data = Intent()
                    data.putExtra(KEY_LOCATION_NAME, "")
                    activity?.setResult(Activity.RESULT_OK, data)
                }
                activity?.finish()
            }
            // Stays disabled until selectLocation enables it, so "完成" cannot be pressed before a
            // row is picked.
            it.setRightButtonEnable(false)
        }
        mainRefreshLayout = rootView.findViewById(R.id.location_refresh_layout) as DYRefreshLayout?
        mainRefreshLayout?.setOnRefreshLoadMoreListener(this)
        // Pull-to-refresh is never used here; load-more stays off until showNearbyLocations gets a
        // full page.
        mainRefreshLayout?.setEnableRefresh(false)
        mainRefreshLayout?.setEnableAutoLoadMore(false)
        mainRefreshLayout?.setEnableLoadMore(false)
        mainRecyclerView = rootView.findViewById<RecyclerView>(R.id.location_recycler_view)?.apply {
            layoutManager = LinearLayoutManager(this@LocationFragment.context)
        }
        mainInfoList = mutableListOf()
        mainInfoList?.add(HeaderInfo())

        mainInfoList?.add(OneLineListInfo().apply {
            subText = "不显示位置"
            isEditable = false
        })
        val items = mutableListOf<ListItem>()

        val headerView = LayoutInflater.from(context).inflate(R.layout.location_header_item, null)
        val headerItem = HeaderItem(headerView)

        val oneLineListItem = object : LocationOneLineListItem() {
            override fun onItemClick(view: View, position: Int) {
                selectLocation(position)
            }
        }

        val twoLineListItem = object : LocationTwoLineListItem() {
            override fun onItemClick(view: View, position: Int) {

                selectLocation(position)
            }
        }
        headerItem.let {
            items.add(it)
        }
        items.add(oneLineListItem)
        items.add(twoLineListItem)
        // The adapter receives the same list instance as mainInfoList, which is why later changes
        // only need a notify call.
        mainRecyclerView?.adapter = object : ListLoadMoreAdapter(context, items, mainInfoList as ArrayList<ListInfo>) {
            override fun onLoadMore() {
                // Adapter-triggered paging goes to the same presenter call as onLoadMore from the
                // refresh layout.
                context?.also { presenter.loadMoreNearby(it) }
            }
        }
        activity?.also {
            ViewModelProviders.of(it).get(SelectedViewMode::class.java).selection.observe(it, Observer {

            })
        }

        var drawable: Drawable? = null
        var drawerItemDecoration: PublishDividerItemDecoration? = null
        // The divider is only built and attached when a context is present; with no context the
        // list has no divider.
        context?.let {
            drawerItemDecoration = PublishDividerItemDecoration(it, DividerItemDecoration.VERTICAL)
        }

        context?.resources?.getDrawable(R.drawable.shape_f6f6f6_1_bg)?.also {
            drawable = it
        }
        drawable?.also {
            drawerItemDecoration?.setDrawable(it)
        }
        drawerItemDecoration?.also {
            mainRecyclerView?.addItemDecoration(it)
        }
        // Tapping the search box in the header opens the search drawer
        val searchBg = headerView.findViewById<View>(R.id.location_search_background_view)!!
        searchBg.setOnClickListener {
            // A scrolled list is brought back to the top before the drawer opens over it.
            if (mainRecyclerView?.computeVerticalScrollOffset() != 0) {
                mainRecyclerView?.smoothScrollToPosition(0)
            }
            // The title bar is hidden while the drawer is open. The floating-layout click, the
            // cancel text and onBackPressed each make it visible again.
            titleBar?.visibility = View.GONE
            drawerLayout?.openDrawer(Gravity.LEFT, false)
        }
    }

    /**
     * Sets up the search drawer: the floating result list, its load-more, the search field's text
     * watcher, drawer open/close behaviour, and the clear and cancel controls.
     */
    private fun initFloatingView() {
        floatingRefreshLayout = rootView.findViewById<DYRefreshLayout>(R.id.location_floating_refresh_layout)
        floatingRefreshLayout?.setOnRefreshLoadMoreListener(this)
        floatingRefreshLayout?.setEnableRefresh(false)
        floatingRefreshLayout?.setEnableAutoLoadMore(false)
        // Load-more for search results is switched on per result page in showSearchResults.
        floatingRefreshLayout?.setEnableLoadMore(false)

        val floatingLayout = rootView.findViewById<View>(R.id.location_floating_layout)!!
        floatingRecyclerView = rootView.findViewById(R.id.location_floating_recycler_view)
        var floatingItemDecoration: PublishDividerItemDecoration? = null
        context?.also {
            floatingItemDecoration = PublishDividerItemDecoration(it, DividerItemDecoration.VERTICAL)
        }
        var floatingDividerDrawable: Drawable? = null
        context?.also {
            floatingDividerDrawable = it.resources?.getDrawable(R.drawable.shape_f6f6f6_1_bg)
            floatingDividerDrawable?.also {
                floatingItemDecoration?.setDrawable(it)
            }
        }
        floatingItemDecoration?.also {
            floatingRecyclerView?.addItemDecoration(it)
        }
        floatingInfoList = mutableListOf()
        floatingRecyclerView?.layoutManager = LinearLayoutManager(context)
        val items = mutableListOf<ListItem>()

        val oneLineListItem = object : LocationOneLineListItem() {
            override fun onItemClick(view: View, position: Int) {
                // A search result is returned immediately, skipping the "完成" button and the
                // presenter's selection.
                finishWithSelectedLocation(position)
            }
        }
        val twoLineListItem = object : LocationTwoLineListItem() {
            override fun onItemClick(view: View, position: Int) {
                finishWithSelectedLocation(position)
            }
        }
        items.add(oneLineListItem)
        items.add(twoLineListItem)
        floatingRecyclerView?.adapter = object : ListLoadMoreAdapter(context, items, floatingInfoList as ArrayList<ListInfo>) {
            override fun onLoadMore() {
                // Pages the query using the field's current text.
                context?.also { presenter.loadMoreSearch(it, searchEditText?.text.toString()) }
            }

        }
        // Tapping the floating layout closes the drawer, restores the title bar and hides the
        // keyboard.
        floatingLayout.setOnClickListener {
            drawerLayout?.closeDrawers()
            titleBar?.visibility = View.VISIBLE
            searchEditText?.let {
                DYKeyboardUtils.hideKeyboard(it)
            }
        }
        searchEditText = rootView.findViewById(R.id.location_floating_edit_text)
        val floatingPopClickView = rootView.findViewById<View>(R.id.location_floating_click_view)!!
        searchEditText?.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Each non-empty change starts a new search, so typing "ab" sends one query for "a"
            // and another for "ab". Empty text hides the result list and click view but leaves
            // floatingInfoList as it was.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    floatingRefreshLayout?.visibility = View.VISIBLE
                    floatingPopClickView.visibility = View.VISIBLE
                    context?.also {
                        presenter.searchLocations(it, s.toString())
                    }
                } else {
                    floatingRefreshLayout?.visibility = View.GONE
                    floatingPopClickView.visibility = View.GONE
                }
            }

        })
        drawerLayout = rootView.findViewById(R.id.location_drawer_layer)
        // Locked closed, so a swipe cannot open the drawer; it only opens through the header
        // click's openDrawer call.
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawerLayout?.addDrawerListener(object : VerticalDrawerLayout.SimpleDrawerListener() {
            // Clearing the text here runs onTextChanged with empty text, which hides the floating
            // result list for the next opening.
            override fun onDrawerClosed(drawerView: View?) {
                searchEditText?.let { DYKeyboardUtils.hideKeyboard(it) }
                searchEditText?.setText("")
            }

            override fun onDrawerOpened(drawerView: View?) {
                // The field is made focusable and focused before the keyboard is shown, so typing
                // goes straight into the search.
                searchEditText?.isFocusable = true
                searchEditText?.isFocusableInTouchMode = true
                searchEditText?.requestFocus()
                searchEditText?.let { DYKeyboardUtils.showKeyboard(it) }
            }

        })
        val floatingClearImage = rootView.findViewById<ImageView>(R.id.location_floating_clear_image)!!
        floatingClearImage.setOnClickListener {
            // Setting empty text goes through the watcher, which hides the result list.
            searchEditText?.setText("")
        }

        val floatingCancelText = rootView.findViewById<TextView>(R.id.location_floating_cancel)!!
        // Cancel hides the results, hides the keyboard and closes the drawer. The close listener
        // then clears the text.
        floatingCancelText.setOnClickListener {
            floatingRefreshLayout?.visibility = View.GONE
            searchEditText?.let { DYKeyboardUtils.hideKeyboard(it) }
            drawerLayout?.closeDrawers()
            titleBar?.visibility = View.VISIBLE
        }
    }

    /**
     * The click position is used directly as an index into mainInfoList, and out-of-range
     * positions are ignored. Only OneLineListInfo rows react, so the HeaderInfo at index 0 cannot
     * be chosen. The chosen row is marked checked, stored in the presenter for the "完成" handler,
     * and the button is enabled.
     */
    private fun selectLocation(position: Int) {
        if (mainInfoList!!.size > position) {
            val data = mainInfoList?.get(position)

            if (data is OneLineListInfo) {
                data.isChecked = true
                titleBar?.setRightButtonEnable(true)
                presenter.setSelectedItem(data)
                mainRecyclerView?.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Sends the same two extras as the "完成" path, subText as the name and mainText under the
     * coordinate key, then closes the activity.
     */
    private fun finishWithSelectedLocation(position: Int) {
        val data = floatingInfoList?.get(position)
        if (data is OneLineListInfo) {
            val intent = Intent()
            intent.putExtra(KEY_LOCATION_NAME, data.subText)
            intent.putExtra(KEY_LOCATION_LOG_LAT, data.mainText)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
    }

    override fun getPageName(): String {
        return ""
    }

    /**
     * The layout is handed to the base class's createView, which supplies the rootView used by the
     * setup code.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_location)
    }

    override fun createPresenter(): IPresenter {
        return LocationPresenter()
    }

    /**
     * Appends after the header and no-location rows instead of replacing them. A page of 20 turns
     * load-more on; a page of 19 leaves it off.
     */
    override fun showNearbyLocations(list: List<ListInfo>) {
        // A full page means more results may follow
        if (list.size >= 20) {
            mainRefreshLayout?.setEnableLoadMore(true)
        }
        mainInfoList?.addAll(list)
        mainRecyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun showRefreshError() {
    }

    override fun showLoadMoreError() {
        // Passing false ends the load-more animation and marks the attempt as failed.
        mainRefreshLayout?.finishLoadMore(false)
    }

    /**
     * Each new query resets the no-more-data flag, which an earlier query may have set, and
     * replaces the old results. For example, 20 results enable load-more and 5 disable it.
     */
    override fun showSearchResults(list: List<ListInfo>) {
        // A full page means more results may follow
        floatingRefreshLayout?.setNoMoreData(false)
        floatingRefreshLayout?.setEnableLoadMore(list.size >= 20)
        floatingInfoList?.clear()
        floatingInfoList?.addAll(list)
        floatingRecyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun showSearchError() {

    }

    override fun showLoadMoreSearchError() {
        floatingRefreshLayout?.finishLoadMore(false)
    }

    /**
     * An empty page marks the list as having no more data and leaves the rows unchanged. The
     * loading footer is closed before that check, in both cases.
     */
    override fun appendNearbyLocations(list: List<ListInfo>) {
        mainRefreshLayout?.finishLoadMore()
        if (list.isEmpty()) {
            mainRefreshLayout?.setNoMoreData(true)
            return
        }
        mainInfoList?.addAll(list)
        mainRecyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * Same handling as appendNearbyLocations, applied to the search list.
     */
    override fun appendSearchResults(list: List<ListInfo>) {
        floatingRefreshLayout?.finishLoadMore()
        if (list.isEmpty()) {
            floatingRefreshLayout?.setNoMoreData(true)
            return
        }
        floatingInfoList?.addAll(list)
        floatingRecyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * Refresh is disabled on both layouts, so this callback has nothing to do.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    /**
     * Compares against the stored layout fields to decide whether to page nearby places or the
     * current search query.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (refreshLayout == mainRefreshLayout) {
            context?.also { presenter.loadMoreNearby(it) }
        } else if (refreshLayout == floatingRefreshLayout) {
            context?.also { presenter.loadMoreSearch(it, searchEditText?.text.toString()) }
        }
    }

    /**
     * With permission already granted, the first nearby page loads at once; otherwise it loads
     * only after permission is granted. On denial a toast is shown and the list keeps just the
     * header and the no-location row.
     */
    override fun afterViewCreated() {
        if (LocationPermissionManager.hasLocationPermission(context)) {
            context?.also { presenter.refreshNearby(it) }
        } else {
            LocationPermissionManager.checkLocationPermission(activity, object : LocationPermissionManager.OnLocationPermissionListener {
                override fun onLocationPermissionDenied() {
                    ToastUtils.showToast("定位权限关闭")
                }

                override fun onLocationPermissionGranted() {
                    context?.also { presenter.refreshNearby(it) }

                }

            })
        }

    }

    @SuppressLint("WrongConstant")
    fun onBackPressed(): Boolean {
        if (drawerLayout?.isDrawerOpen(GravityCompat.START) == true) {
            drawerLayout?.closeDrawers()
            titleBar?.visibility = View.VISIBLE
            floatingRefreshLayout?.visibility = View.GONE
            return true
        }
        return false
    }

    companion object {
        /**
         * The given Bundle is set as the fragment's arguments.
         */
        fun newInstance(args: Bundle): LocationFragment = LocationFragment().apply {
            arguments = args
        }
    }
}

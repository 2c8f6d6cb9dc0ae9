/*
 * Lets the user pick up to ten tags for a post, from remembered history chips or from server
 * search results, and hands the selection back to the screen that opened it. onCreate binds the
 * views, reads the already chosen tags from the launching intent, builds the three adapters and
 * then wires up search. The selectedTags list is the shared state: addTag and removeSelectedTag
 * change it and then refresh the count label, the selected row's visibility and the adapters. A
 * normal mode shows the selected and history chips, and a search mode, entered when the search box
 * gains focus, shows the result list. Back, or adding a tag, returns to normal mode. Each method
 * first asks PatchProxy.proxy and, when it reports isSupport, returns at once without running its
 * own body.
 */
package com.evmeto.tribe.module.publish.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.dranorex.api.publish.PublishConstants
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy
import com.evmeto.lib.utils.DYKeyboardUtils
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.module.base.SoraActivity
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.evmeto.tribe.module.publish.R
import com.evmeto.tribe.module.publish.adapter.PublishTagHistoryListAdapter
import com.evmeto.tribe.module.publish.adapter.PublishTagSearchListAdapter
import com.evmeto.tribe.module.publish.adapter.PublishTagSelectListAdapter
import com.evmeto.tribe.module.publish.bean.PublishTagBean
import com.evmeto.tribe.module.publish.bean.PublishTagListWrapper
import com.evmeto.tribe.module.publish.net.PublishApi
import com.evmeto.tribe.module.publish.utils.PublishHistoryTagUtils

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscriber

import tv.douyu.lib.ui.utils.DensityUtils

/**
 *
 * 标签选择界面
 */

class PublishTagSelectActivity : SoraActivity(), View.OnClickListener {
    /**
     * View references are nullable and filled only by initView, so every later use goes through a
     * safe call and does nothing if a view id is missing from the layout.
     */
    private var cancelArrow: ImageView? = null
    private var titleText: TextView? = null
    private var finishButton: TextView? = null
    private var selectedTagList: RecyclerView? = null
    private var searchEdit: EditText? = null
    private var searchCancel: ImageView? = null
    private var historyTitle: TextView? = null
    private var historyTagList: RecyclerView? = null
    private var selectNum: TextView? = null
    private var searchTagList: RecyclerView? = null
    /**
     * Loaded once in setupAdapters and never reloaded, so the history section reflects the stored
     * history at the moment the screen opened.
     */
    private var historyTags: List<PublishTagBean>? = null
    private var searchResults: List<PublishTagBean>? = null
    /**
     * The tags picked so far. It starts as the list from the intent extra and is handed to the
     * history and selected adapters; every change is followed by notifyDataSetChanged on both.
     */
    private var selectedTags: MutableList<PublishTagBean>? = null
    private var historyAdapter: PublishTagHistoryListAdapter? = null
    private var selectAdapter: PublishTagSelectListAdapter? = null
    private var searchAdapter: PublishTagSearchListAdapter? = null
    /**
     * Quiet period for typed text: a key is only sent once the text has stayed unchanged for 400
     * ms.
     */
    private val debounceMillis = 400

    /**
     * Normal mode shows the selected chips and history, and search mode shows the result list;
     * mode records which one applyMode last set, and the back handling reads it.
     */
    private val modeNormal = 0
    private val modeSearch = 1
    private var mode = modeNormal


    /**
     * Must run before setupAdapters and initSearch, which read these views. Sets the Chinese title
     * "Add tags" and button text "Done", and routes the three clickable views to onClick.
     */
    fun initView() {
        if (PatchProxy.proxy(arrayOf(), this,
                        patchRedirect, false, 8419, arrayOf(), Void.TYPE).isSupport) {
            return
        }
        cancelArrow = findViewById(R.id.cancel_arrow)
        titleText = findViewById(R.id.title_text)
        finishButton = findViewById(R.id.finish_button)
        selectNum = findViewById(R.id.tag_select_num)
        searchEdit = findViewById(R.id.tag_search_edit)
        searchCancel = findViewById(R.id.tag_search_cancel)
        historyTitle = findViewById(R.id.history_tag_title)
        selectedTagList = findViewById(R.id.selected_tag_list)
        historyTagList = findViewById(R.id.history_tag_list)
        searchTagList = findViewById(R.id.search_tag_list)

        titleText?.text = "添加标签"
        finishButton?.text = "完成"

        cancelArrow?.setOnClickListener(this)
        finishButton?.setOnClickListener(this)
        searchCancel?.setOnClickListener(this)
    }

    /**
     * The cancel arrow behaves like back, "Done" returns the selection, and the clear icon empties
     * both the query and the result list.
     */
    override fun onClick(v: View) {
        if (PatchProxy.proxy(arrayOf(v), this,
                        patchRedirect, false, 8423, arrayOf(View::class.java), Void.TYPE).isSupport) {
            return
        }
        when (v.id) {
            R.id.cancel_arrow -> {
                handleBack()
            }
            R.id.finish_button -> {
                // Refuses to finish with no tag chosen, showing "Please select a tag", so the
                // caller never receives an empty result.
                if (selectedTags == null || selectedTags?.size == 0) {
                    ToastUtils.showToast("请选择标签")
                    return
                }
                val intent = Intent()
                // The result uses the same extra key that setupAdapters reads, so the caller gets
                // back a list in the form it sent in.
                intent.putExtra(PublishConstants.PublishTagKey.publishTagListKeyName,
                        PublishTagListWrapper(selectedTags))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            R.id.tag_search_cancel -> {
                searchEdit?.setText("")
                // Clearing the text also fires onTextChanged with an empty string, which shows
                // history again; resetting the adapter here empties the result rows at once.
                searchResults = mutableListOf()
                searchAdapter?.updateData(searchResults, "")
            }
        }


    }


    /**
     * Needs the views from initView. It reads the preselected tags, creates the adapters and click
     * callbacks, sets up the chip layouts and ends in normal mode.
     */
    fun setupAdapters() {
        if (PatchProxy.proxy(arrayOf(), this,
                        patchRedirect, false, 8420, arrayOf(), Void.TYPE).isSupport) {
            return
        }
        // The launching intent must carry a PublishTagListWrapper under this key; with no such
        // extra the non-null cast throws. A wrapper whose list is null gives an empty, mutable
        // selection instead.
        val wrapper = intent.getSerializableExtra(PublishConstants.PublishTagKey.publishTagListKeyName)
                as PublishTagListWrapper
        selectedTags = wrapper.list ?: mutableListOf()

        historyTags = PublishHistoryTagUtils.loadHistoryTags()
        historyAdapter = PublishTagHistoryListAdapter(selectedTags, historyTags)
        selectAdapter = PublishTagSelectListAdapter(selectedTags)
        searchAdapter = PublishTagSearchListAdapter(searchResults)
        // The count label is rebuilt from the list size with the same string resource after each
        // add and remove.
        selectNum?.text = getString(R.string.publish_tag_selected_num, selectedTags?.size ?: 0)

        historyAdapter?.setItemClickListener(object : PublishTagHistoryListAdapter.ItemClickListener {
            override fun onTagClick(tagBean: PublishTagBean) {
                if (PatchProxy.proxy(arrayOf(tagBean), this,
                                patchRedirect, false, 8575, arrayOf(PublishTagBean::class.java), Void.TYPE).isSupport) {
                    return
                }
                // A history chip toggles: tapping a chosen tag removes it, and tapping any other
                // goes through addTag and its duplicate and limit checks.
                if (selectedTags?.contains(tagBean) == true) {
                    removeSelectedTag(tagBean)
                } else {
                    addTag(tagBean)
                }
            }
        })

        selectAdapter?.setItemCancelListener(object : PublishTagSelectListAdapter.ItemCancelClick {
            override fun onTagCancel(tagBean: PublishTagBean) {
                if (PatchProxy.proxy(arrayOf(tagBean), this,
                                patchRedirect, false, 8537, arrayOf(PublishTagBean::class.java), Void.TYPE).isSupport) {
                    return
                }
                removeSelectedTag(tagBean)
            }
        })
        // Search results can only add. A result that is already selected is refused inside addTag
        // with a toast.
        searchAdapter?.setItemClickListener(object : PublishTagSearchListAdapter.ItemClickClick {
            override fun onTagClick(tagBean: PublishTagBean) {
                if (PatchProxy.proxy(arrayOf(tagBean), this,
                                patchRedirect, false, 8485, arrayOf(PublishTagBean::class.java),
                                Void.TYPE).isSupport) {
                    return
                }
                addTag(tagBean)
            }
        })

        // Two separate but identical chip layout managers are built, because a RecyclerView needs
        // a layout manager of its own. Chips flow horizontally and wrap, up to 50 per row.
        val layoutManager = ChipsLayoutManager.newBuilder(context)
                .setMaxViewsInRow(50)
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setScrollingEnabled(true)
                .withLastRow(true)
                .build()
        val historyLayoutManager = ChipsLayoutManager.newBuilder(context)
                .setMaxViewsInRow(50)
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setScrollingEnabled(true)
                .withLastRow(true)
                .build()
        // Only the selected list gets this spacing.
        selectedTagList?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            var itemOffset = DensityUtils.dipToPx(context, 6.0f)
            override fun getItemOffsets(
                    outRect: Rect, view: View,
                    parent: RecyclerView, state: RecyclerView.State,
            ) {
                if (PatchProxy.proxy(arrayOf(outRect, view, parent, state), this,
                                patchRedirect, false, 8504, arrayOf(Rect::class.java, View::class.java,
                                RecyclerView::class.java, RecyclerView.State::class.java), Void.TYPE).isSupport) {
                    return
                }
                super.getItemOffsets(outRect, view, parent, state)
                // Each chip gets 6 dp on every side, so two neighbouring chips end up 12 dp apart.
                outRect.set(itemOffset, itemOffset, itemOffset, itemOffset)
            }
        })
        selectedTagList?.layoutManager = layoutManager
        historyTagList?.layoutManager = historyLayoutManager
        searchTagList?.layoutManager = LinearLayoutManager(this)

        selectedTagList?.adapter = selectAdapter
        historyTagList?.adapter = historyAdapter
        searchTagList?.adapter = searchAdapter

        // Without this refresh the selected and history lists would not draw the tags that came in
        // with the intent.
        selectAdapter?.notifyDataSetChanged()
        historyAdapter?.notifyDataSetChanged()

        // Runs before initSearch, so the focus and text listeners are not yet attached and this
        // setText and clearFocus push nothing into the search stream.
        applyMode(modeNormal)

    }

    /**
     * Builds one Rx pipeline fed by two sources, debounced typing and focus loss on the search
     * box. Empty keys are dropped and, through switchMap, only the most recent key's request
     * reaches the result list.
     */
    private fun initSearch() {
        if (PatchProxy.proxy(arrayOf(), this,
                        patchRedirect, false, 8421, arrayOf(), Void.TYPE).isSupport) {
            return
        }
        // Written in switchMap when a request is sent, then read by the subscriber to pass the key
        // along with the results it shows.
        var currentSearchKey: String = ""
        // One API instance serves every search request made by this screen.
        val api = ServiceGenerator.createService(PublishApi::class.java)

        // The focus listener is attached only when the merged stream below is subscribed. Gaining
        // focus switches to search mode, and losing it pushes the current text at once, with no
        // debounce.
        val searchStateObservable = Observable.create(Observable.OnSubscribe<String> { subscriber ->
            if (PatchProxy.proxy(arrayOf(subscriber), this,
                            patchRedirect, false, 8493, arrayOf(Subscriber::class.java), Void.TYPE).isSupport) {
                return@OnSubscribe
            }
            searchEdit?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (PatchProxy.proxy(arrayOf(v, hasFocus), this,
                                patchRedirect, false, 8522, arrayOf(View::class.java, Boolean::class.java), Void.TYPE).isSupport) {
                    return@OnFocusChangeListener
                }
                if (hasFocus) {
                    applyMode(modeSearch)
                } else {
                    subscriber.onNext(searchEdit?.text.toString())
                }

            }
        })


        // The text listener shows the clear icon only when there is text. It also switches between
        // showing history and hiding it, and emits every change into the debounce.
        val textChangeObservable = Observable.create(Observable.OnSubscribe<String> { subscriber ->
            if (PatchProxy.proxy(arrayOf(subscriber), this,
                            patchRedirect, false, 8187, arrayOf(Subscriber::class.java), Void.TYPE).isSupport) {
                return@OnSubscribe
            }
            searchEdit?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int,
                ) {
                    if (PatchProxy.proxy(arrayOf(s, start, count, after), this,
                                    patchRedirect, false, 8241, arrayOf(CharSequence::class.java, Int::class.java,
                                    Int::class.java, Int::class.java), Void.TYPE).isSupport) {
                        return
                    }

                }
                override fun afterTextChanged(s: Editable) {
                    if (PatchProxy.proxy(arrayOf(s), this,
                                    patchRedirect, false, 8243, arrayOf(Editable::class.java), Void.TYPE).isSupport) {
                        return
                    }
                    // A query "" hides the clear icon, and a query "a" shows it.
                    if (TextUtils.isEmpty(s.toString())) {
                        searchCancel?.visibility = View.GONE
                    } else {
                        searchCancel?.visibility = View.VISIBLE
                    }
                }
                override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int,
                ) {
                    if (PatchProxy.proxy(arrayOf(s, start, before, count), this,
                                    patchRedirect, false, 8242, arrayOf(CharSequence::class.java, Int::class.java,
                                    Int::class.java, Int::class.java), Void.TYPE).isSupport) {
                        return
                    }
                    // Empty text clears the results straight away, not after the debounce. It
                    // still emits "" so that the debounce swallows any pending key, and the filter
                    // then drops it.
                    if (TextUtils.isEmpty(s.toString())) {
                        searchResults = mutableListOf()
                        searchAdapter?.updateData(searchResults, "")
                        if (historyTags != null && historyTags!!.size > 0) {

                            historyTitle?.visibility = View.VISIBLE
                            historyTagList?.visibility = View.VISIBLE
                            subscriber.onNext(s.toString())
                            // Returns early so the empty string is emitted only once on this
                            // branch, rather than again at the common emit below.
                            return
                        } else {
                            historyTitle?.visibility = View.GONE
                            historyTagList?.visibility = View.GONE
                        }
                    } else {
                        historyTagList?.visibility = View.GONE
                        historyTitle?.visibility = View.GONE
                    }
                    subscriber.onNext(s.toString())
                }
            })
        })
        // Receives the result lists from the pipeline and shows each one, highlighting
        // currentSearchKey. handleError has an empty body, so a failed search shows no message and
        // keeps the previous results.
        val searchSubscriber = object : NewAPISubscriber<List<PublishTagBean>>() {
            fun updateSearchResults(tags: List<PublishTagBean>) {
                if (PatchProxy.proxy(arrayOf(tags), this,
                                patchRedirect, false, 8382, arrayOf(MutableList::class.java),
                                Void.TYPE).isSupport) {
                    return
                }
                searchResults = tags
                searchAdapter?.updateData(searchResults, currentSearchKey)
            }
            override fun onNext(list: List<PublishTagBean>) {
                if (PatchProxy.proxy(arrayOf(list), this,
                                patchRedirect, false, 8383, arrayOf(Any::class.java), Void.TYPE).isSupport) {
                    return
                }
                updateSearchResults(list)
            }
            override fun handleError(
                    code: Int,
                    message: String?,
                    errorModel: ErrorModel?,
            ) {
            }
        }
        // Typed text is debounced and focus loss is not. Typing "ab" and then leaving the box
        // within 400 ms sends "ab" at once through the focus path, and again when the debounce
        // fires.
        Observable.merge(textChangeObservable.debounce(
                debounceMillis.toLong(),
                TimeUnit.MILLISECONDS),
                searchStateObservable)
                .filter {
                    val result = PatchProxy.proxy(arrayOf(it), this,
                            patchRedirect, false, 8466, arrayOf(String::class.java), Boolean::class.java)
                    if (result.isSupport) {
                        return@filter result.result as Boolean
                    }
                    // Drops empty keys, so an empty box never sends a request.
                    !TextUtils.isEmpty(it)
                }
                .switchMap {
                    // switchMap drops the request already in flight when a new key arrives, so a
                    // slow answer for an older key cannot replace a newer one.
                    val result = PatchProxy.proxy(arrayOf(it), this,
                            patchRedirect, false, 7833, arrayOf(String::class.java), Observable::class.java)
                    if (result.isSupport) {
                        return@switchMap result.result as Observable<List<PublishTagBean>>
                    }
                    currentSearchKey = it
                    // A failed request still goes through the subscriber's error handling, but
                    // ends only its own inner stream, so later keys are still searched.
                    return@switchMap api.searchTag(it, 0)
                            .doOnError { e -> searchSubscriber.onError(e) }
                            .onErrorResumeNext(Observable.empty<List<PublishTagBean>>())
                }
                .subscribe(searchSubscriber)
    }


    /**
     * Switching to normal resets the search box, hides the search list, shows history only when
     * there is some, and clears the search adapter. Switching to search hides the selected chips,
     * shows the result list and focuses the box after 100 ms.
     */
    private fun applyMode(newMode: Int) {
        if (PatchProxy.proxy(arrayOf(newMode), this,
                        patchRedirect, false, 8422, arrayOf(Int::class.java), Void.TYPE).isSupport) {
            return
        }
        mode = newMode
        if (newMode == modeNormal) {
            updateSelectedVisibility()
            // The text is cleared before focus is dropped. The focus-loss listener then emits "",
            // which the filter drops, rather than searching the old query.
            searchEdit?.setText("")
            searchEdit?.clearFocus()
            searchTagList?.visibility = View.GONE
            historyTagList?.visibility = View.VISIBLE
            if (historyTags != null && historyTags!!.size > 0) {
                historyTitle?.visibility = View.VISIBLE
                historyTagList?.visibility = View.VISIBLE
            } else {
                historyTitle?.visibility = View.GONE
                historyTagList?.visibility = View.GONE
            }
            searchAdapter?.clearSearch()
        } else if (newMode == modeSearch) {
            // The selected row is shown again only by updateSelectedVisibility, which normal mode
            // calls.
            selectedTagList?.visibility = View.GONE
            searchTagList?.visibility = View.VISIBLE
            // Focus is requested after 100 ms instead of at once. The focus listener calls
            // applyMode(modeSearch) again when it fires, which only sets the same state again.
            searchEdit?.postDelayed(Runnable {
                if (PatchProxy.proxy(arrayOf(), this,
                                patchRedirect, false, 8011, arrayOf(), Void.TYPE).isSupport) {
                    return@Runnable
                }
                searchEdit?.requestFocus()
            }, 100)
        }
    }

    /**
     * Shows the selected chip row only when at least one tag is chosen, so the row takes no space
     * when the list is empty.
     */
    private fun updateSelectedVisibility() {
        if (PatchProxy.proxy(arrayOf(), this,
                        patchRedirect, false, 8426, arrayOf(), Void.TYPE).isSupport) {
            return
        }
        if (selectedTags != null && selectedTags!!.size > 0) {
            selectedTagList?.visibility = View.VISIBLE
        } else {
            selectedTagList?.visibility = View.GONE
        }
    }

    /**
     * Refuses a tag that is already in the list, with the toast "Tag already added". It also
     * refuses once ten are selected, with "At most 10 tags can be added". With nine selected, one
     * more is accepted and the label then shows 10.
     */
    private fun addTag(tag: PublishTagBean) {
        if (PatchProxy.proxy(arrayOf(tag), this,
                        patchRedirect, false, 8428, arrayOf(PublishTagBean::class.java),
                        Void.TYPE).isSupport) {
            return
        }
        if (selectedTags == null || selectedTags?.contains(tag) == true) {
            ToastUtils.showToast("已添加该标签")
            return
        }
        if (selectedTags?.size == 10) {
            ToastUtils.showToast("最多可以添加10个标签")
            return
        }

        // Goes back to normal mode before the tag is added, so a pick from search results closes
        // the search view and shows the updated selected row.
        applyMode(modeNormal)
        selectedTags?.add(tag)

        selectNum?.text = getString(R.string.publish_tag_selected_num,
                selectedTags?.size ?: 0)
        updateSelectedVisibility()
        historyAdapter?.notifyDataSetChanged()
        selectAdapter?.notifyDataSetChanged()
        // Hides the keyboard, which would otherwise stay open from typing the search.
        searchEdit?.let { DYKeyboardUtils.hideKeyboard(it) }
    }


    /**
     * Does nothing if the tag is not in the list. Otherwise it removes it and refreshes the label,
     * the visibility and both adapters, just as addTag does.
     */
    private fun removeSelectedTag(tag: PublishTagBean) {
        if (PatchProxy.proxy(arrayOf(tag), this,
                        patchRedirect, false, 8429, arrayOf(PublishTagBean::class.java), Void.TYPE).isSupport) {
            return
        }
        if (selectedTags == null || !selectedTags!!.contains(tag)) {
            return
        }

        selectedTags?.remove(tag)
        selectNum?.text = getString(R.string.publish_tag_selected_num,
                selectedTags?.size ?: 0)
        updateSelectedVisibility()
        historyAdapter!!.notifyDataSetChanged()
        selectAdapter!!.notifyDataSetChanged()

    }


    /**
     * Back while searching only leaves search mode, and a second back closes the screen with no
     * result set.
     */
    override fun onBackPressed() {
        if (PatchProxy.proxy(arrayOf(), this,
                        patchRedirect, false, 8424, arrayOf(), Void.TYPE).isSupport) {
            return
        }
        if (mode == modeNormal) {
            finish()
        } else if (mode == modeSearch) {
            applyMode(modeNormal)
        }
    }

    /**
     * Calls onUserInteraction on a down event, then lets the window deliver the event, and falls
     * back to onTouchEvent when no view consumes it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val support = PatchProxy.proxy(arrayOf(ev), this,
                patchRedirect, false, 8425, arrayOf(MotionEvent::class.java), Boolean::class.java)
        if (support.isSupport) {
            return support.result as Boolean
        }
        if (ev.action == MotionEvent.ACTION_DOWN) {
            onUserInteraction()
        }
        return if (window.superDispatchTouchEvent(ev)) {
            true
        } else {
            onTouchEvent(ev)
        }
    }

    /**
     * Has the same mode logic as onBackPressed, used by the cancel arrow in the title bar.
     */
    private fun handleBack() {
        if (PatchProxy.proxy(arrayOf(), this,
                        patchRedirect, false, 8427, arrayOf(), Void.TYPE).isSupport) {
            return
        }
        if (mode == modeNormal) {
            finish()
        } else if (mode == modeSearch) {
            applyMode(modeNormal)
        }

    }

    /**
     * These three overrides have empty bodies, so the screen runs none of its own toolbar or
     * status bar setup through these hooks.
     */
    override fun initToolbarLayout(i: Int) {

    }

    override fun bindToolbarViews() {
    }

    override fun applyStatusBar() {
    }

    /**
     * The order matters: initView binds the views, setupAdapters uses them and sets normal mode,
     * and initSearch attaches the search listeners last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this,
                        patchRedirect, false, 8418, arrayOf(Bundle::class.java), Void.TYPE).isSupport) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_tag_select)
        initView()
        setupAdapters()
        initSearch()
    }

    companion object {
        /**
         * Passed to every PatchProxy.proxy guard in this class, including those inside the
         * anonymous listeners.
         */
        var patchRedirect: PatchRedirect? = null
    }
}

/*
 * Renders a vote card from a VoteInfo: a title, a participant total, a deadline line that may be a
 * live countdown, and a RecyclerView of options. Callers go through bindVote or
 * bindVoteWithListener, which cancel any running timer and then fill the title, the total and
 * date, and the list, in that order. Inside an AppCompatActivity, the view observes the
 * activity-scoped ListViewModel's dataChangeLiveData. The countdown posts STATE_SHOW_RESULT into
 * that same LiveData when it finishes, so the timer and the option rows talk only through the
 * shared view model.
 */
package com.evmeto.tribe.module.details.view.widget

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dalroro.university.lib.list.ListAdapter
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListItem
import cn.dalroro.university.lib.list.ListViewModel
import com.evmeto.lib.utils.DYDensityUtils
import com.evmeto.lib.utils.DYNumberUtils
import com.evmeto.sdk.net.DYNetTime
import com.evmeto.tribe.lib.util.TribeUtil
import com.evmeto.tribe.module.details.api.DetailInfoBean
import com.evmeto.tribe.module.details.dot.DetailDots
import com.orhanobut.logger.MasterLog
import com.dranorex.api.group.bean.VoteInfo
import com.dranorex.module.group.R
import java.math.RoundingMode
import java.text.DecimalFormat

class VoteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val STATE_VOTED = 1
        const val STATE_SHOW_RESULT = 2

        /**
         * Takes a number of seconds and pads each field to two digits; hours are not wrapped at
         * 24. For example, 3725 gives hour "01", then (3725-3600)/60 gives minute "02" and 5
         * seconds, so the result is "01:02:05".
         */
        fun formatCountdown(l: Long):String {
            val hour = (l / 60 / 60).let {
                if (it < 10) {
                    "0$it"
                } else it.toString()
            }
            // The padded hour string is parsed back with toLong, so "01" subtracts 3600 seconds.
            val minute = ((l - 60 * 60 * hour.toLong()) / 60).let {
                if (it < 10) {
                    "0$it"
                } else it.toString()
            }
            val second = ((l - 60 * 60 * hour.toLong() - 60 * minute.toLong()).let {
                if (it < 10) {
                    "0$it"
                } else it.toString()
            })
            return "$hour:$minute:$second"
        }

        /**
         * Counts below 10000 stay exact, so 9999 gives "9999人". Counts from 10000 to 999999 are
         * divided by 10000 and shown with one decimal, so 10000 gives "1.0万人".
         */
        fun formatCount(i: Int): String {
            return if (i < 10000) { //  2050 --》2050
                "${i}人"
            } else if (i in 10000..999999) { // 125570 --》12.5万
                ("${DecimalFormat("0.0").format(i / 10000f)}万人")
            } else if (i == 1000000) { // 1000000 --》100万
                ("${i / 10000}万人")
            } else { // 2050233 --》100+万
                "100+万人"
            }
        }

        /**
         * Formats the part i against the total i1, for example 1 of 3 gives "1(33.3%)". A zero
         * total gives an empty string before any division.
         */
        fun formatTotalWithPercent(i: Int, i1: Int): String {
            if (i1 == 0) return ""
            val percentWithBracket: String = if (i == 0) {
                "(0%)"
            } else if (i == i1) {
                "(100%)"
            } else {
                val format = DecimalFormat("0.0")
                // The percentage is truncated rather than rounded, so 2 of 3 (66.66…) shows 66.6
                // and never shows 100% unless i equals i1.
                format.roundingMode = RoundingMode.DOWN
                "(${format.format(i*100f/i1)}%)"
            }
            return if (i < 10000) { //  2050 --》2050
                "$i$percentWithBracket"
            } else if (i in 10000..999999) { // 125570 --》12.5万
                ("${DecimalFormat("0.0").format(i / 10000f)}万${percentWithBracket}")
            } else if (i == 1000000) { // 1000000 --》100万
                ("${i / 10000}万$percentWithBracket")
            } else { // 2050233 --》100万+
                "100万+${percentWithBracket}"
            }
        }
    }

    private var recyclerView: RecyclerView? = null
    private var titleView: TextView? = null
    private var totalView: TextView? = null
    private var dateTitleView: TextView? = null
    private var dateView: TextView? = null
    private var statusLayout: View? = null
    private var clickView: View? = null

    private var countDownTimer: CountDownTimer? = null

    /**
     * Supplies the ids sent with the vote click dot; if it is null, no dot is reported.
     */
    var detailInfoBean: DetailInfoBean? = null
    /**
     * Kept from the last bind so the observer can report the voteId.
     */
    private var voteInfo: VoteInfo? = null

    init {

        // attachToRoot is true, so root is this view itself.
        val root = LayoutInflater.from(context).inflate(R.layout.vote_layout, this, true)
        titleView = root.findViewById(R.id.vote_title)

        recyclerView = root.findViewById(R.id.vote_recycler_view)

        if (context is AppCompatActivity) {
            // The view model is scoped to the activity, so every VoteView in that activity shares
            // one dataChangeLiveData. The observer is tied to the activity's lifecycle, not to
            // this view.
            ViewModelProvider(context).get(ListViewModel::class.java).dataChangeLiveData.observe(context, object :
                Observer<Int?> {
                override fun onChanged(t: Int?) {
                    if (t == STATE_VOTED) {
                        // 有新的投票时总人数加一，并上报投票打点
                        val text = totalView?.text
                        // Drops the trailing unit character and bumps the total only if what
                        // remains is an integer. "2050人" becomes "2051人", while "1.2万人", empty
                        // text or null text leaves the display unchanged.
                        text?.takeIf { it.isNotEmpty() }?.subSequence(0, text.length - 1).toString().let {
                            if (DYNumberUtils.isNumeric(it)) {
                                var total = it.toInt()
                                totalView?.text = formatCount(++total)
                            }
                        }
                        detailInfoBean?.run {
                            DetailDots.reportClickVote(this@VoteView.voteInfo?.voteId, nid, contentId, universityInfo?.yid, recDotType)
                        }
                    } else if (t == STATE_SHOW_RESULT) {
                        // 所有投票条目切换为展示结果的状态
                        (recyclerView?.adapter as? ListAdapter)?.let {
                            // This throws if the adapter's data is null.
                            for (listInfo in it.data!!) {
                                if (listInfo is VoteListInfo) {
                                    listInfo.visible = true
                                    listInfo.enabled = true
                                }
                            }
                        }
                    }
                    // Runs for every posted value, including ones other than the two handled
                    // states.
                    recyclerView?.adapter?.notifyDataSetChanged()
                }
            })
        }

        totalView = root.findViewById(R.id.vote_total)
        dateTitleView = root.findViewById(R.id.vote_date_title)
        dateView = root.findViewById(R.id.vote_date)
        statusLayout = root.findViewById(R.id.vote_status_layout)
        clickView = root.findViewById(R.id.vote_click_view)
    }

    /**
     * @param totalSeconds 总秒数
     */
    private fun startCountDown(totalSeconds: Long) {
        countDownTimer?.cancel()
        // Ticks once per second. onTick shows the whole seconds left, rounded down.
        countDownTimer = object : CountDownTimer(totalSeconds * 1000, 1000) {
            override fun onFinish() {
                dateTitleView?.text = "投票已结束"
                dateView?.text = ""
                if (context is AppCompatActivity) {
                    val viewModelProvider = ViewModelProvider(context as AppCompatActivity)
                    (recyclerView?.adapter as? ListAdapter)?.let {
                        for (listInfo in it.data!!) {
                            if (listInfo is VoteListInfo) {
                                // A disabled row means the user had not voted and the deadline had
                                // not passed at bind time. One post is enough, because the
                                // observer then enables every VoteListInfo row.
                                if (!listInfo.enabled) {
                                    viewModelProvider.get(ListViewModel::class.java).dataChangeLiveData.value =
                                        STATE_SHOW_RESULT
                                    return
                                }
                            }
                        }
                    }
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                dateView?.text = formatCountdown(millisUntilFinished / 1000)
            }
        }

        countDownTimer?.start()
    }

    /**
     * 更新投票列表条目
     */
    private fun updateList(voteInfo: VoteInfo, showResult: Boolean) {
        // At least two options are required. The result branch below reads indexes 0 and 1
        // directly.
        if (voteInfo.voteItem == null || voteInfo.voteItem!!.size < 2) {
            MasterLog.logDebug("voteItem 数据不对，不做渲染")
            return
        }

        // 展示结果时隐藏点击区域
        clickView?.visibility = if (showResult) GONE else VISIBLE
        val groups = ArrayList<ListItem>()
        groups.add(VoteListItem())

        val items = ArrayList<ListInfo>()
        when {
            voteInfo.voteItem != null -> {
                if (!showResult) {
                    var hasVoted = false
                    for (item in voteInfo.voteItem!!) {
                        if ("1" == item.status) { // 1-投过， 0-没投过
                            hasVoted = true
                            break
                        }
                    }
                    // 投票已截止时按已投过处理
                    val enabled = if ((voteInfo.dlType == 0)
                            || (DYNetTime.getServerTimeSeconds() < voteInfo.deadline!!)
                    ) hasVoted else true
                    for (item in voteInfo.voteItem!!) {
                        val listInfo = VoteListInfo()
                        listInfo.title = item.text
                        // A null total on an item or on the vote throws here.
                        listInfo.count = item.total?.toInt()!!
                        listInfo.selected = "1" == item.status // 1-投过， 0-没投过
                        // Every row carries the vote-wide total in position.
                        listInfo.position = voteInfo.total?.toInt()!!
                        listInfo.subtitle = item.voteId
                        listInfo.description = item.itemId
                        listInfo.enabled = enabled
                        items.add(listInfo)
                    }
                } else {
                    // In result mode the list is not the real options. It holds the first two
                    // titles marked checked, plus a VoteAllListInfo entry under a VoteAllItem
                    // group.
                    groups.add(VoteAllItem())
                    for (i in 0..1) {
                        val listInfo = VoteListInfo()
                        listInfo.title = voteInfo.voteItem?.get(i)?.text
                        listInfo.checked = true
                        items.add(listInfo)
                    }
                    items.add(VoteAllListInfo())
                }
            }
        }

        // A fresh adapter is created on every bind, which replaces any earlier row state.
        recyclerView?.adapter = ListAdapter(context, groups, items)
        recyclerView?.layoutManager = LinearLayoutManager(context)

        // The check keeps rebinding from stacking another decoration and doubling the spacing.
        if (recyclerView?.itemDecorationCount == 0) {
            recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    val childPosition = parent.getChildAdapterPosition(view)
                    // Every item except the last gets 10dp of bottom spacing.
                    if (childPosition < (parent.adapter?.itemCount ?: 0) - 1) {
                        outRect.bottom = DYDensityUtils.dp2px(10f)
                    }

                }
            })
        }
    }

    /**
     * 更新投票标题
     */
    private fun updateTitle(voteInfo: VoteInfo) {
        titleView?.text = voteInfo.title
    }

    /**
     * 更新投票总数以及截止时间
     */
    private fun updateTotalAndDate(voteInfo: VoteInfo, showResult: Boolean) {
        // The caller passes showDetail here, not showResult, so the date block and the list mode
        // are chosen separately.
        if (showResult) {
            totalView?.text = voteInfo.total?.toInt()?.let { formatCount(it) }
            // 无限期或尚未截止的投票
            if ((voteInfo.dlType == 0)
                    || (DYNetTime.getServerTimeSeconds() < voteInfo.deadline!!)
            ) {
                if (voteInfo.dlType == 0) {
                    // 不限期
                    dateTitleView?.text = "投票进行中"
                } else {
                    val remainSeconds = voteInfo.deadline?.let { it - DYNetTime.getServerTimeSeconds() }
                    if (remainSeconds != null) {
                        // With more than a day left, the deadline is shown through TribeUtil. At
                        // 86400 seconds or fewer, a live countdown starts; for example 3600 shows
                        // "01:00:00".
                        if (remainSeconds > 60 * 60 * 24) {
                            dateTitleView?.text = "投票结束 "
                            dateView?.text = TribeUtil.formatTimeAgoWithClock(voteInfo.deadline!!)
                        } else {
                            dateTitleView?.text = "距结束还有 "
                            dateView?.text = formatCountdown(remainSeconds)
                            startCountDown(remainSeconds)
                        }
                    }
                }
            } else {
                // 投票已结束
                dateTitleView?.text = "投票已结束"
                dateView?.text = ""
            }
        } else {
            statusLayout?.visibility = GONE // 未查看结果时，隐藏
        }
    }


    fun bindVote(voteInfo: VoteInfo?, showResult: Boolean, showDetail: Boolean) {
        bindVoteWithListener(voteInfo, showResult, showDetail, null)
    }

    fun bindVoteWithListener(voteInfo: VoteInfo?, showResult: Boolean, showDetail: Boolean, listener: OnClickListener?) {
        // Cancelling first stops a timer from an earlier bind, such as a recycled view, from
        // writing into this binding's date text.
        countDownTimer?.cancel()
        if (voteInfo == null) {
            visibility = GONE
            return
        }

        this.voteInfo = voteInfo
        visibility = VISIBLE

        updateTitle(voteInfo)

        updateTotalAndDate(voteInfo, showDetail)

        updateList(voteInfo, showResult)

        // This runs after updateList, so whether a listener was passed decides the final
        // visibility of the click area.
        if (listener == null) {
            clickView?.visibility = GONE
        } else {
            clickView?.visibility = VISIBLE
            clickView?.setOnClickListener(listener)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // The timer is cancelled only when the activity is finishing or destroyed. A view that is
        // merely detached, for example scrolled out of a list, keeps ticking until the next bind
        // cancels it.
        if (context is Activity) {
            if ((context as Activity).run { isFinishing || isDestroyed }) {
                countDownTimer?.cancel()
            }
        }
    }

}

/*
 * Shows a content item's recommendation list inside a DYStatusView and reports exposure and click
 * analytics. The MVP base creates GuessYourLikePresenter. afterViewCreated reads the arguments and
 * starts loading, and the presenter answers through appendList or showLoadMore. onContentCreated
 * builds the adapter around listInfos, the same list that replaceList and appendList change.
 * Because those methods use safe calls, results that arrive while listInfos is still null are
 * dropped. Retries reuse the contentId and yid saved on the first load.
 */
package cn.dalroro.tribe.guess.your.like

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dalroro.university.lib.list.ListAdapter
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListItem
import cn.dalroro.university.lib.list.business.RecommendClickListener
import cn.dalroro.university.lib.list.business.RecommendFeedInfo
import cn.dalroro.university.lib.list.business.RecommendImageItem
import cn.dalroro.university.lib.list.business.RecommendTextItem
import com.dalroro.tribe.view.recyclerview.CustomDecoration
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.module.base.mvp.MvpFragment
import com.evmeto.tribe.module.details.api.DetailInfoBean
import com.evmeto.tribe.module.details.dot.DetailDots
import com.evmeto.tribe.module.label.ILabelProvider
import com.dranorex.DYStatusView
import com.dranorex.api.group.IGuessYourLikeProvider
import com.dranorex.api.group.UniversityDataUtils
import com.dranorex.module.group.R

class GuessYourLikeFragment : MvpFragment<IView, IPresenter>(), IView, DYStatusView.ErrorEventListener {

    override fun getPageName(): String {
        return ""
    }

    override fun setLoading(loading: Boolean) {
        if (loading) {
            statusView?.showLoading()
        } else {
            statusView?.hide()
        }
    }

    /**
     * Here true shows the status view's error view and false hides it. showLoadMore routes the
     * presenter's request errors through this path.
     */
    override fun setLoadingMore(loading: Boolean) {
        if (loading) {
            statusView?.showErrorView()
        } else {
            statusView?.hideErrorView()
        }
    }

    override fun showLoadMore() {
        setLoadingMore(true)
    }

    /**
     * Reports one exposure for each RecommendFeedInfo, using its position in this batch as the
     * index. Other ListInfo types are not reported but still advance the counter. For example, a
     * batch [feed, other, feed] reports indexes "0" and "2". Each call starts again at 0, even
     * when appending to rows already shown.
     */
    private fun reportFeedDots(dataList: List<ListInfo>) {
        var i = 0
        val len = dataList.size
        while (i < len) {
            val info = dataList[i]
            val index = i.toString()
            if (info is RecommendFeedInfo) {
                GuessYourLikeDot.reportLikeNewsExpose(info.articleId,
                        detailInfo?.nid,
                        contentId,
                        index, detailInfo?.universityInfo?.yid,
                        detailInfo?.recDotType)
            }


            i++
        }

    }


    /**
     * Old rows are cleared before the empty check, so an empty dataList leaves the list blank and
     * reports no exposures.
     */
    override fun replaceList(dataList: List<ListInfo>) {
        listInfos?.clear()
        if (dataList.isEmpty()) {
            recyclerView?.adapter?.notifyDataSetChanged()
            return
        }
        reportFeedDots(dataList);
        listInfos?.addAll(dataList)
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun setEmpty(empty: Boolean) {
        if (empty) {
            statusView?.showEmptyView()
        } else {
            statusView?.hide()
        }
    }

    /**
     * Receives every successful presenter result. It always ends the loading state. An empty batch
     * switches to the empty view, and rows already in listInfos are kept.
     */
    override fun appendList(dataList: List<ListInfo>) {
        setLoading(false)
        if (dataList.isEmpty()) {
            setEmpty(true)
            return
        }
        reportFeedDots(dataList)
        listInfos?.addAll(dataList)
        recyclerView?.adapter?.notifyDataSetChanged()
    }


    override fun onLoadComplete() {

    }


    override fun createPresenter(): IPresenter {
        return GuessYourLikePresenter()
    }

    /**
     * Argument keys must match those the caller put in the bundle. Loading starts only when both
     * the content id and the current university yid are present; otherwise the empty view replaces
     * the loading view.
     */
    override fun afterViewCreated() {
        setLoading(true)
        contentId = arguments?.getString(IGuessYourLikeProvider.GUESS_YOUR_LIKE_CONTENT_ID_KEY)
        // A missing key gives null through the nullable cast; a value of another type throws
        // ClassCastException.
        detailInfo = arguments?.getSerializable(IGuessYourLikeProvider.CONTENT_DETAIL_INFO_KEY) as DetailInfoBean?
        val yidNow = UniversityDataUtils.getUniversityInfo()?.yid
        // yid comes from the current university, not from detailInfo, and onRetryClick reuses this
        // saved value.
        yid = yidNow
        if (contentId != null && yidNow != null) {
            presenter.loadRecommendList(contentId!!, yidNow)
        } else {
            setEmpty(true)
        }
    }

    override fun onContentCreated() {

        recyclerView = rootView.findViewById(R.id.guess_your_like_recycler_view)
        val decoration = CustomDecoration(context, LinearLayoutManager.VERTICAL, false)
        context?.getDrawable(R.drawable.default_divider)?.apply {
            decoration.setDrawable(this)
        }
        recyclerView?.addItemDecoration(decoration)
        val items: MutableList<ListItem> = ArrayList()
        // Both items come from the ILabelProvider that DYRouter finds and are cast to the
        // Recommend item types; the cast throws if another type is returned. Their video, read and
        // link clicks go to reportFirstDot, reportSecondDot and reportThirdDot.
        items.add((DYRouter.getInstance().navigation(ILabelProvider::class.java).getCommonImageItem() as RecommendImageItem).apply {
            setClickListener(object : RecommendClickListener {
                override fun onLinkClick(context: Context?, title: String?, type: Int) {
                    reportThirdDot(title, type)

                }

                override fun onVideoClick(context: Context?, id: String?, coversUrl: String?, duration: Int, title: String?) {
                    reportFirstDot(id, duration)
                }

                override fun onReadClick(context: Context?, articleId: String?, length: Int, cover: String?) {
                    reportSecondDot(length, articleId)
                }
            })
        })
        items.add((DYRouter.getInstance().navigation(ILabelProvider::class.java).getLabelData() as RecommendTextItem).apply {
            setClickListener(object : RecommendClickListener {
                override fun onLinkClick(context: Context?, title: String?, type: Int) {
                    reportThirdDot(title, type)

                }

                override fun onVideoClick(context: Context?, id: String?, coversUrl: String?, duration: Int, title: String?) {
                    reportFirstDot(id, duration)
                }

                override fun onReadClick(context: Context?, articleId: String?, length: Int, cover: String?) {
                    reportSecondDot(length, articleId)
                }
            })
        })

        // This list object is passed to ListAdapter, and replaceList and appendList change it
        // before calling notifyDataSetChanged.
        listInfos = ArrayList()

        val adapter = ListAdapter(getContext(), items, listInfos as ArrayList<ListInfo>)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter

        statusView = rootView.findViewById(R.id.guess_your_like_status_view)
        statusView?.apply { setErrorListener(this@GuessYourLikeFragment) }
    }

    private var recyclerView: RecyclerView? = null
    private var statusView: DYStatusView? = null
    private var listInfos: MutableList<ListInfo>? = null
    /**
     * Set once in afterViewCreated and read again by onRetryClick.
     */
    private var contentId: String? = null
    private var yid: String? = null
    /**
     * Supplies nid, contentId, university yid and recDotType to every click report, and nid, yid
     * and recDotType to exposures.
     */
    private var detailInfo: DetailInfoBean? = null

    /**
     * Video click report. Duration is sent as a decimal string, so 95 becomes "95". The content id
     * here comes from detailInfo, while reportFeedDots sends the contentId argument.
     */
    private fun reportFirstDot(id: String?, duration: Int) {
        val parentCode = detailInfo?.nid
        DetailDots.reportVideoClick(
            id,
            parentCode,
            detailInfo?.contentId,
            duration.toString(),
            detailInfo?.universityInfo?.yid,
            detailInfo?.recDotType
        )
    }

    /**
     * Read click report; the article length is sent as a string, for example 1200 becomes "1200".
     */
    private fun reportSecondDot(length: Int, articleId: String?) {
        val parentCode = detailInfo?.nid
        DetailDots.reportReadClick(
            articleId,
            parentCode,
            detailInfo?.contentId,
            length.toString(),
            detailInfo?.universityInfo?.yid,
            detailInfo?.recDotType
        )
    }

    /**
     * Link click report; the numeric type is sent as a string.
     */
    private fun reportThirdDot(title: String?, type: Int) {
        val parentCode = detailInfo?.nid
        DetailDots.reportLinkClick(
            title,
            parentCode,
            detailInfo?.contentId,
            type.toString(),
            detailInfo?.universityInfo?.yid,
            detailInfo?.recDotType

        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.createView(inflater, container, savedInstanceState, R.layout.guess_your_like_fragment)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Uses the contentId and yid saved by afterViewCreated instead of reading the arguments or the
     * current university again.
     */
    override fun onRetryClick() {
        setLoading(true)
        if (contentId != null && yid != null) {
            presenter.loadRecommendList(contentId!!, yid!!)
        }
    }

    companion object {
        fun newInstance(args: Bundle): GuessYourLikeFragment {
            val fragment = GuessYourLikeFragment()
            fragment.arguments = args
            return fragment

        }
    }

}

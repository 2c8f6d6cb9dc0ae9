/*
 * Renders MineInfo entries as rows inflated from item_mine, with the child views held by a
 * MineViewHolder. bindViewHolder first fills text, image, visibility and line limits. It then
 * wires four actions. A row tap opens the detail page and notifies recommendListener. The detail
 * button opens an H5 report page. The more button opens a two-step action sheet, and its
 * confirmation deletes the post through FeedbackApi and publishes the deleted id through a shared
 * DeleteContentViewModel.
 */
package cn.dalroro.usercenter.homepage.list

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListItem
import cn.dalroro.university.lib.list.ListViewHolder
import cn.dalroro.university.lib.list.business.RecommendClickListener
import cn.dalroro.usercenter.homepage.dot.HomePageDot
import com.dalroro.tribe.actionSheet.CommonActionSheet
import com.dalroro.tribe.actionSheet.ItemClickListener
import com.evmeto.api.h5.IModuleH5Provider
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.image.DYImageLoader
import com.evmeto.lib.utils.DYDensityUtils
import com.evmeto.lib.utils.DYUUIDUtils
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.sdk.net.DYHostAPI
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.evmeto.sdk.user.UserInfoManager
import com.evmeto.tribe.lib.util.OssImageUtils
import com.evmeto.tribe.module.details.api.IDetailProvider
import com.evmeto.tribe.module.usercenter.R
import com.dranorex.api.group.net.FeedbackApi
import com.dranorex.api.group.viewmodel.DeleteContentStoreOwner
import com.dranorex.api.group.viewmodel.DeleteContentViewModel
import okhttp3.HttpUrl

class MineItem : ListItem {

    /**
     * This listener is optional. When it is null, a row tap still opens the detail page, but no
     * one is notified.
     */
    var recommendListener: RecommendClickListener? = null

    /**
     * The view is inflated with attachToRoot false so the list can attach it itself. viewType is
     * ignored because this item produces a single layout.
     */
    override fun createViewHolder(context: Context?, viewGroup: ViewGroup?, viewType: Int): ListViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_mine, viewGroup, false)
        return MineViewHolder(itemView)
    }

    override fun bindViewHolder(context: Context?, viewHolder: ListViewHolder?, position: Int, infoList: List<ListInfo>?) {
        val info = infoList?.get(position)
        // Any other entry or holder type is left untouched. The listeners are reset on every bind
        // and capture this info and position, so a recycled row never keeps an older row's
        // actions.
        if (info is MineInfo && viewHolder is MineViewHolder) {
            viewHolder.title.text = info.title
            // Both branches set the typeface because holders are reused, so a bold style from an
            // earlier row would otherwise carry over.
            if (info.bold) {
                viewHolder.title.typeface = Typeface.DEFAULT_BOLD
            } else {
                viewHolder.title.typeface = Typeface.DEFAULT
            }
            if (TextUtils.isEmpty(info.imageUrl)) {
                viewHolder.imageLayout.visibility = View.GONE
            } else {
                viewHolder.imageLayout.visibility = View.VISIBLE
                // The suffix match is case-sensitive, so "a.GIF" takes the small-JPG branch. Only
                // a ".gif" ending loads through loadImageSimple with the WebP style.
                val isGif = info?.imageUrl?.endsWith(".gif")
                if (!isGif!!) {
                    DYImageLoader.getInstance()
                            .loadImageInto(context, viewHolder.image, OssImageUtils.appendSmallJpgStyle(info.imageUrl))
                } else {
                    DYImageLoader.getInstance()
                            .loadImageSimple(context, viewHolder.image, OssImageUtils.appendWebpStyle(info?.imageUrl))
                }
                // The 2dp corner radius is reapplied on each bind of a visible image.
                viewHolder.imageLayout.setRadius(DYDensityUtils.dp2px(2F))
            }
            viewHolder.content.text = info.content
            // Without a title, the content gets two lines to fill the freed space. With a title,
            // the content is limited to one line.
            if (TextUtils.isEmpty(info.title)) {
                viewHolder.title.visibility = View.GONE
                viewHolder.content.maxLines = 2
            } else {
                viewHolder.title.visibility = View.VISIBLE
                viewHolder.content.maxLines = 1
            }
            viewHolder.time.text = info.time
            viewHolder.readNum.text = info.readNum
            viewHolder.likeNum.text = info.likeNum
            viewHolder.commentNum.text = info.commentNum
            viewHolder.feedRoot.setOnClickListener {
                val detailProvider = DYRouter.getInstance().navigation(IDetailProvider::class.java)
                detailProvider?.openVideoPage(context, info.feedId, "4")
                // The listener receives the bound position and info.extra after navigation has
                // been requested.
                recommendListener?.onReadClick(context, info.feedId, position, info.extra)
            }
            viewHolder.detail.setOnClickListener {
                // The position is reported as a string, for example "3", before the H5 page opens.
                HomePageDot.reportClickData(info.feedId, UserInfoManager.getInstance().uid, "" + position)
                val f1Provider = DYRouter.getInstance().navigation(IModuleH5Provider::class.java)
                // The H5 host constant starts with "https://", which is cut off to get the bare host
                val httpUrl = HttpUrl.Builder().host(DYHostAPI.HOST_URL_H5_RELEASE.substring(8, DYHostAPI.HOST_URL_H5_RELEASE.length)).scheme("https")
                        .addPathSegment("datav").addPathSegment("report").addQueryParameter("id", info.feedId)
                        .addQueryParameter("openId", DYUUIDUtils.getUuid()).addQueryParameter("token", UserInfoManager.getInstance().accessToken)
                        .build()
                // If no H5 provider is registered, the safe-call skips loading and nothing opens.
                f1Provider?.loadH5Url(context, httpUrl.toString())
            }
            viewHolder.more.setOnClickListener {
                HomePageDot.reportClickNewsMore(position.toString(), UserInfoManager.getInstance().uid, info.feedId)
                val moreActionSheet = CommonActionSheet(context)
                // Choosing delete leads to a second confirmation sheet rather than deleting at
                // once.
                moreActionSheet.addItem("删除",
                        object : ItemClickListener {
                            override fun onClick() {
                                // Choosing delete reports "1" here, while cancelling the sheet
                                // reports "0".
                                HomePageDot.reportChooseNewsMore(info.feedId, UserInfoManager.getInstance().uid, "1")
                                val deleteActionSheet = CommonActionSheet(context)
                                deleteActionSheet.addTitle("确认删除这条帖子吗?")
                                deleteActionSheet.addItem("确认",
                                        object : ItemClickListener {
                                            override fun onClick() {
                                                // When feedId is null, confirming sends no request
                                                // and shows no toast.
                                                info.feedId?.let {
                                                    ServiceGenerator.createService(FeedbackApi::class.java).deleteContent(it)
                                                            .subscribe(object : NewAPISubscriber<String?>() {
                                                                // Every failure shows the same toast. The code,
                                                                // message and error bean are not used.
                                                                override fun handleError(code: Int, message: String, errorBean: ErrorModel) {
                                                                    ToastUtils.show("删除失败")
                                                                }

                                                                override fun onNext(result: String?) {
                                                                    // On success, the deleted id goes to a ViewModel
                                                                    // scoped to DeleteContentStoreOwner, so observers of
                                                                    // contentLiveData learn of it. This item does not
                                                                    // remove the row itself.
                                                                    ViewModelProvider(DeleteContentStoreOwner).get(DeleteContentViewModel::class.java)
                                                                            .contentLiveData.value = it
                                                                    ToastUtils.show("删除成功")
                                                                }
                                                            })
                                                }
                                            }
                                        })
                                deleteActionSheet.show()
                            }

                        })
                moreActionSheet.setCancelListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        HomePageDot.reportChooseNewsMore(info.feedId, UserInfoManager.getInstance().uid, "0")
                    }
                })
                moreActionSheet.show()
            }
            // The divider is hidden only on the last row, for example position 2 of 3. INVISIBLE
            // keeps its space, so every row keeps the same height.
            viewHolder.divider.visibility = if (position == infoList!!.size - 1) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * This setter has the same effect as assigning recommendListener directly.
     */
    fun setRecommendClickListener(recommendClickListener: RecommendClickListener) {
        recommendListener = recommendClickListener
    }

    /**
     * This always returns 5, matching MineInfo.DEFAULT_ITEM_TYPE.
     */
    override val itemType: Int get() {
        return 5
    }
}

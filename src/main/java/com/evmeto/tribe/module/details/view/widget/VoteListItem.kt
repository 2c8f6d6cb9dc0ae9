/*
 * Renders one vote option row in a list and sends a vote when the row is tapped. createViewHolder
 * inflates the row into a VoteViewHolder, and bindViewHolder either shows a checked option as
 * plain, untappable text or hands the row to bindVote. bindVote sets colours, the count text and
 * two progress bars from the VoteListInfo flags, and animates the bars when the visible flag is
 * set. On a tap, a logged-out user is sent to the user-center provider's openSettings; otherwise
 * the vote service is called. On success the handler changes every VoteListInfo in the shared list
 * and signals ListViewModel so the list redraws.
 */
package com.evmeto.tribe.module.details.view.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListItem
import cn.dalroro.university.lib.list.ListViewHolder
import cn.dalroro.university.lib.list.ListViewModel
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.evmeto.sdk.user.UserInfoManager
import com.dranorex.api.usercenter.IModuleUserCenterProvider
import com.dranorex.module.group.R

class VoteListItem : ListItem {

    override fun createViewHolder(context: Context?, group: ViewGroup?, viewType: Int): ListViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.vote_item, group, false)
        return VoteViewHolder(view)
    }

    override fun bindViewHolder(context: Context?, holder: ListViewHolder?, position: Int, list: List<ListInfo>?) {
        var info = list?.get(position)
        // If the holder or the item is of another type, nothing is bound.
        if (holder is VoteViewHolder && info is VoteListInfo) {
            // A checked option gets only its title in grey, and its click listener is removed so
            // taps do nothing.
            if (info.checked) {
                holder.itemName?.text = info.title
                holder.itemName?.setTextColor(Color.parseColor("#656565"))
                holder.rootLayout?.setOnClickListener(null)
                holder.rootLayout?.isClickable = false
            } else {
                bindVote(context, holder, info, list)
            }
        }
    }

    override val itemType: Int
        get() {
        return 1
    }

    private fun bindVote(context: Context?, holder: VoteViewHolder, info: VoteListInfo, list: List<ListInfo>?) {
        holder?.itemName?.text = info?.title
        holder?.itemName?.setTextColor(if (info.selected) Color.parseColor("#FF6C96") else Color.parseColor("#656565"))
        holder?.itemNum?.text = VoteView.formatTotalWithPercent(info.count, info.position)
        holder?.itemNum?.setTextColor(if (info.selected) Color.parseColor("#FF6C96") else Color.parseColor("#999999"))
        holder?.itemNum?.visibility = if (info.enabled) View.VISIBLE else View.GONE
        // Both bars use max = position * 1000 and progress = count * 1000, so the fill is count /
        // position. For example, count 3 and position 12 give 3000 of 12000, a quarter of the bar.
        holder?.selectProgress?.max = info.position * 1000
        // Only one of the two bars is visible, chosen by selected, and both get the same values,
        // so the fill looks the same either way.
        if (info.selected) {
            holder?.selectProgress?.visibility = View.VISIBLE
        } else {
            holder?.selectProgress?.visibility = View.GONE
        }
        holder?.notSelectProgress?.max = info.position * 1000
        if (info.selected) {
            holder?.notSelectProgress?.visibility = View.GONE
        } else {
            holder?.notSelectProgress?.visibility = View.VISIBLE
        }
        if (info.visible) {
            //存在动画
            val animator: ValueAnimator = ValueAnimator.ofInt(0, info.count * 1000)
            animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    holder?.selectProgress?.progress = animation?.animatedValue as Int
                    holder?.notSelectProgress?.progress = animation?.animatedValue as Int
                }
            })
            animator.duration = 500
            // When enabled is false, the animator is built but not started, and the unselected bar
            // stays empty.
            if (info.enabled) {
                animator.start()
            } else {
                holder?.notSelectProgress?.progress = 0
            }
        } else {
            // Without animation the bars jump straight to their final value. A disabled row gets
            // an empty bar and a blue title.
            holder?.selectProgress?.progress = info.count * 1000
            holder?.notSelectProgress?.progress = info.count * 1000
            if (!info.enabled) {
                holder?.notSelectProgress?.progress = 0
                holder?.itemName?.setTextColor(Color.parseColor("#5A94F7"))
            }
        }
        holder?.selectImage?.visibility = if (info.selected) View.VISIBLE else View.GONE
        holder?.rootLayout?.setOnClickListener {
            if (!UserInfoManager.getInstance().isLoggedIn) {
                //去登录
                val provider =
                        DYRouter.getInstance().navigation(IModuleUserCenterProvider::class.java)
                provider?.openSettings(context)
            } else {
                //调接口投票，成功后更新各选项数据并通知列表刷新
                val titId = info?.subtitle
                val voteId = info?.description
                if (titId != null && voteId != null) {
                    ServiceGenerator.createService(VoteApi::class.java)
                            .doVote(titId, voteId)
                            .subscribe(object : NewAPISubscriber<String?>() {
                                // Every VoteListInfo gets position incremented and enabled and
                                // visible set, so all rows show counts and animate on the next
                                // bind. After the loop, info is again the tapped option, whose
                                // count rises, for example 4 to 5 while each position goes 10 to
                                // 11.
                                override fun onNext(t: String?) {
                                    if (list != null) {
                                        for (info in list) {
                                            if (info is VoteListInfo){
                                                info.position ++
                                                info.enabled = true
                                                info.visible = true
                                            }
                                        }
                                        info.count ++
                                        info.selected = true
                                        // The redraw signal goes through the activity-scoped
                                        // ListViewModel. If the context is not an
                                        // AppCompatActivity, the data still changes but no signal
                                        // is sent.
                                        if (context is AppCompatActivity) {
                                            ViewModelProvider(context)
                                                    .get(ListViewModel::class.java)
                                                    .dataChangeLiveData.value = 1
                                        }
                                    }
                                }

                                override fun handleError(code: Int, message: String?, model: ErrorModel?) {
                                    // A failed vote only shows the server's message as a toast,
                                    // and no item data changes.
                                    ToastUtils.showToast(model?.showMessage)
                                }

                            })
                }
            }
        }
        // This has to run after setOnClickListener, because setting a listener makes the view
        // clickable again. Here enabled rows end up unclickable.
        holder?.rootLayout?.isClickable = !info.enabled
    }

}

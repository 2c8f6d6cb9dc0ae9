/*
 * Builds the manager menu for a post's detail screen and the dialogs that each menu item opens.
 * showPostMenu checks the bean's label codes to decide whether the top and essence items set or
 * cancel. Each item then hands off to its own path: top goes to a duration wheel or a direct
 * cancel, essence goes straight to ContentManager, and delete goes through a confirmation alert to
 * GroupManagerApi. Every request is skipped when the bean or its contentId is null. The
 * companion's only mutable state is the weak reference to the latest top sheet.
 */
package com.evmeto.tribe.module.details.view.groupmanager

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import java.lang.ref.WeakReference
import com.bigkoo.pickerview.adapter.NumericWheelAdapter
import com.dalroro.tribe.actionSheet.CommonActionSheet
import com.dalroro.tribe.actionSheet.ItemClickListener
import com.dalroro.tribe.alert.CommonAlertDialog
import com.dalroro.tribe.dialog.CommonRecyclerDialog
import com.contrarywind.view.WheelView
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.evmeto.tribe.module.details.api.DetailInfoBean
import com.dranorex.module.group.R

class GroupManagerDialogBuilder {

    companion object {
        /**
         * Weakly references the most recently opened top-duration sheet so currentSheet() can reach
         * it. Each new top request replaces it.
         */
        private var sheet: WeakReference<CommonActionSheet>? = null
        /**
         * Shows a list-style dialog with the top, essence and delete items in that order, and
         * returns it already shown. Each item's text, icon and click action are fixed at build
         * time from the bean's current labels.
         */
        fun showPostMenu(activity: Activity, bean: DetailInfoBean?): CommonRecyclerDialog? {
            // When labelCodes contains "10002", the top item shows its cancel text and icon, and
            // tapping it cancels instead of opening the wheel.
            val itemSelectTop = hasLabelCode(bean, "10002")
            val itemTop = CommonRecyclerDialog.ItemBean(if (itemSelectTop) "取消置顶" else "置顶帖子",
                    if (itemSelectTop) R.drawable.icon_group_manager_cancel_top else R.drawable.icon_group_manager_top,
                    object : CommonRecyclerDialog.OnItemClickListener {
                        override fun onItemClick() {
                            showTopDialogOrCancel(activity, bean, itemSelectTop)
                        }
                    })

            val itemSelectEssence = hasLabelCode(bean, "10001")
            val itemEssence = CommonRecyclerDialog.ItemBean(if (itemSelectEssence) "取消加精" else "加精帖子",
                    if (itemSelectEssence) R.drawable.icon_group_manager_cancel_essence else R.drawable.icon_group_manager_essence,
                    object : CommonRecyclerDialog.OnItemClickListener {
                        override fun onItemClick() {
                            applyEssence(bean, itemSelectEssence)
                        }
                    })
            val itemDelete = CommonRecyclerDialog.ItemBean("删除帖子", R.drawable.icon_group_manager_delete,
                    object : CommonRecyclerDialog.OnItemClickListener {
                        override fun onItemClick() {
                            showDeleteDialog(activity, bean)
                        }
                    })
            val dialog = CommonRecyclerDialog(activity)
            dialog.addItem(itemTop)
            dialog.addItem(itemEssence)
            dialog.addItem(itemDelete)
            // The layout flag is set before show() so that the items render as a list rather than
            // a grid.
            dialog.gridLayout = false
            dialog.show()
            return dialog
        }

        /**
         * Returns null if no top sheet has been opened yet or if the last one has been garbage
         * collected.
         */
        fun currentSheet(): CommonActionSheet? {
            return sheet?.get()
        }

        /**
         * A null bean or null labelCodes counts as not having the code, so the menu then offers
         * setting rather than cancelling.
         */
        private fun hasLabelCode(bean: DetailInfoBean?, code: String): Boolean {
            return bean?.labelCodes?.any { code == it } ?: false
        }

        private fun showDeleteDialog(activity: Activity, bean: DetailInfoBean?) {
            val dialog = CommonAlertDialog(activity)
            dialog.showMessage("是否删除整个帖子")
            dialog.showPositiveButton("确认")
            dialog.setNegativeText("取消")
            dialog.setEventCallBack(object : CommonAlertDialog.EventCallBack {
                override fun onPositiveClick() {
                    deletePost(activity, bean)
                }

                override fun onNegativeClick() {
                }
            })
            dialog.show()
        }

        /**
         * Does nothing when contentId is null. Otherwise it subscribes to the delete call, and on
         * success it shows a toast and finishes the host activity.
         */
        private fun deletePost(activity: Activity, bean: DetailInfoBean?) {
            bean?.contentId?.let {
                val service = ServiceGenerator.createService(GroupManagerApi::class.java)
                service.deleteContent(it).subscribe(object : NewAPISubscriber<String>() {
                    override fun onNext(t: String?) {
                        ToastUtils.showToast("帖子删除成功")
                        activity.finish()
                    }

                    override fun handleError(errorCode: Int, msg: String?, model: ErrorModel?) {
                        // The model may be null, in which case the toast gets a null message.
                        ToastUtils.showToast(model?.showMessage)
                    }
                })
            }
        }

        /**
         * Cancelling sends the request at once with no dialog. Setting opens a bottom sheet with a
         * day wheel and a confirm item.
         */
        private fun showTopDialogOrCancel(activity: Activity, bean: DetailInfoBean?, cancelTop: Boolean) {
            if (cancelTop) {
                bean?.contentId?.let {
                    ContentManager.requestTop(cancelTop, bean)
                }
            } else {
                val actionSheet = CommonActionSheet(activity)
                sheet = WeakReference(actionSheet)
                val view = LayoutInflater.from(activity).inflate(R.layout.item_group_manager_top_wheel, null)
                val wheelView = view.findViewById<WheelView>(R.id.wheel_view)
                // The wheel covers 1 to 30. Item indexes start at 0, so index 14 preselects 15.
                wheelView.adapter = NumericWheelAdapter(1, 30)
                wheelView.currentItem = 14
                wheelView.setItemsVisibleCount(3)
                wheelView.setCyclic(false)
                wheelView.setDividerColor(Color.WHITE)
                wheelView.setLineSpacingMultiplier(3.5f)
                actionSheet.addView(view)
                actionSheet.addItem("完成", object : ItemClickListener {
                    override fun onClick() {
                        bean?.contentId?.let {
                            // cancelTop is always false on this branch. The wheel index plus one
                            // is sent as the value, for example index 14 gives "15". The first
                            // attempt passes "0", and the replace prompt appears only if the
                            // callback's onComplete fires.
                            ContentManager.requestTop(cancelTop, bean, (wheelView.currentItem + 1).toString(), "0", object : ContentManager.Callback {
                                override fun onComplete() {
                                    val dialog = CommonAlertDialog(activity)
                                    dialog.showPositiveButton("确认")
                                    dialog.setNegativeText("取消")
                                    dialog.showMessage("是否替换目前已置顶的帖子")
                                    dialog.setEventCallBack(object : CommonAlertDialog.EventCallBack {
                                        override fun onPositiveClick() {
                                            // Confirming the replace prompt repeats the same
                                            // request with the same wheel value, this time passing
                                            // "1".
                                            ContentManager.requestTop(cancelTop, bean, (wheelView.currentItem + 1).toString(), "1")
                                        }

                                        override fun onNegativeClick() {
                                        }
                                    })
                                    dialog.show()
                                }
                            })
                        }
                    }
                })
                actionSheet.setDividerDrawable(null)
                actionSheet.show()
            }
        }

        /**
         * Sends the essence toggle only when the bean has a contentId. No dialog and no callback
         * are involved.
         */
        private fun applyEssence(bean: DetailInfoBean?, cancelEssence: Boolean) {
            bean?.contentId?.let {
                ContentManager.requestEssence(cancelEssence, bean)
            }
        }
    }
}

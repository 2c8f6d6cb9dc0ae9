/*
 * Builds action-sheet menus that let a user report or shield a post. showCommonActionSheet is the
 * entry point: its report item calls report, which hands the post to the authority provider. Its
 * shield item opens a second sheet whose items call shieldAuthorRemote to blacklist the author or
 * the post. Both branches first require a logged-in user and a post with owner info, and an
 * optional listener hears which choice was made.
 */
package com.dranorex.module.group.util

import android.content.Context
import android.view.View
import com.alibaba.fastjson.JSON
import com.dalroro.tribe.actionSheet.CommonActionSheet
import com.dalroro.tribe.actionSheet.ItemClickListener
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.evmeto.sdk.user.UserInfoManager
import com.evmeto.tribe.module.details.api.DetailInfoBean
import com.evmeto.tribe.module.details.api.ReportDetailBean
import com.dranorex.api.group.net.UpOwnerApi
import com.dranorex.api.usercenter.IModuleUserCenterProvider
import com.dranorex.api.usercenter.IUserAuthorityProvider
import com.dranorex.module.group.R

/**
 * Description 举报与屏蔽帮助类
 */
class ReportAndHelper {
    companion object {


        /**
         * 展示针对举报内容的菜单
         */
        fun showCommonActionSheet(bean: DetailInfoBean?, context: Context?, listener: OnReportClickListener? = null) {
            val sheet = CommonActionSheet(context)
            sheet.addItem("举报", object : ItemClickListener {
                override fun onClick() {
                    // The listener is told the choice before any login or owner check runs, so it
                    // gets "1" or "2" even when report or showShieldActions returns early. Cancel
                    // sends "0".
                    listener?.onReport("1")
                    report(bean, context)
                }
            })

            sheet.addItem("屏蔽", object : ItemClickListener {
                override fun onClick() {
                    listener?.onReport("2")
                    showShieldActions(bean, context)
                }
            })
            sheet.setCancelListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onReport("0")
                }

            })
            sheet.show()
        }

        private fun report(bean: DetailInfoBean?, context: Context?) {
            // Without a login, the user-center provider's settings screen opens instead and
            // nothing is reported. If the router returns null, nothing opens.
            if (!UserInfoManager.getInstance().isLoggedIn) {
                val ipv = DYRouter.getInstance().navigation(IModuleUserCenterProvider::class.java)
                ipv?.openSettings(context)
                return
            }

            if (bean?.ownerInfo == null) {
                return
            }
            val updateAuthorityProvider = DYRouter.getInstance().navigation(IUserAuthorityProvider::class.java)
            val authority = ReportDetailBean()
            authority.type = 1
            authority.content = bean
            // Writing the bean to a JSON string and parsing it back turns the ReportDetailBean
            // into a fastjson JSONObject. That bean carries type 1 and the post as content, and
            // the JSONObject is what updateAuthority receives.
            updateAuthorityProvider?.updateAuthority(context, JSON.parseObject(JSON.toJSONString(authority)))
        }

        private fun shieldAuthorRemote(type: Int, id: String?) {
            ServiceGenerator.createService(UpOwnerApi::class.java).addToBlacklist(type, id)
                    .subscribe(object : NewAPISubscriber<String>() {
                        override fun onNext(resultMsg: String?) {
                            // The type picks the toast: 1 is sent with an author uid and 3 with a
                            // post contentId, matching the two items in showShieldActions. Any
                            // other code shows nothing.
                            if (type == 1) {
                                ToastUtils.showToast(R.string.shield_author_already)
                            } else if (type == 3) {
                                ToastUtils.showToast(R.string.shield_post_already)
                            }
                        }

                        override fun handleError(id: Int, message: String, errorModel: ErrorModel) {
                            // Failures show the message taken from the ErrorModel rather than a
                            // fixed string.
                            ToastUtils.showTextToast(errorModel.showMessage)
                        }
                    })
        }


        /**
         * 屏蔽
         */
        private fun showShieldActions(bean: DetailInfoBean?, context: Context?) {
            if (!UserInfoManager.getInstance().isLoggedIn) {
                val ipv = DYRouter.getInstance().navigation(IModuleUserCenterProvider::class.java)
                ipv?.openSettings(context)
                return
            }
            // Returning on a null bean or owner lets the code below read bean.ownerInfo directly.
            if (bean?.ownerInfo == null) {
                return
            }

            val sheet = CommonActionSheet(context)
            sheet.addTitle("设置屏蔽范围")
            // Only posts with isAnon 0 get the author item, so anonymous posts offer just the post
            // option.
            if (bean.ownerInfo.isAnon == 0) {
                sheet.addItem("屏蔽@" + bean.ownerInfo.nickname, object : ItemClickListener {
                    override fun onClick() {
                        //屏蔽作者
                        shieldAuthorRemote(1, bean.ownerInfo.uid)
                    }
                })
            }
            sheet.addItem("屏蔽此条帖子", object : ItemClickListener {
                override fun onClick() {
                    //屏蔽帖子
                    shieldAuthorRemote(3, bean.contentId)
                }
            })

            sheet.show()
        }


    }
}

/*
 * Shows the account's bind state in a phone row, a QQ row and a WeChat row. On creation it
 * inflates the layout, binds the views, fills the phone row from UserInfoManager and requests the
 * third-party bind list. It then registers a user-state listener that refreshes the phone row
 * whenever user info arrives. Activity results are forwarded to UMShareAPI, and a successful
 * bind-phone result marks the phone row bound. On destroy it removes the listener and releases the
 * BindUnionManager.
 */
package com.evmeto.tribe.module.usercenter.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.dalroro.tribe.view.TitleBar
import com.evmeto.lib.utils.DYStatusBarUtil
import com.evmeto.module.base.SoraActivity
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.callback.APISubscriber
import com.evmeto.sdk.user.Constants
import com.evmeto.sdk.user.UserInfoManager
import com.evmeto.sdk.user.UserKit
import com.evmeto.sdk.user.api.UserApi
import com.evmeto.sdk.user.bean.Member
import com.evmeto.sdk.user.bean.UserInfo
import com.evmeto.sdk.user.bind.bindUnion.BindUnionManager
import com.evmeto.sdk.user.callback.DefaultUserStateInterface
import com.evmeto.tribe.module.usercenter.R
import com.evmeto.tribe.module.usercenter.view.PhoneNumItemView
import com.evmeto.tribe.module.usercenter.view.QQItemView
import com.evmeto.tribe.module.usercenter.view.WechatItemView
import com.orhanobut.logger.MasterLog
import com.umeng.socialize.UMShareAPI

class AccountBindActivity : SoraActivity() {
    /**
     * Assigned in initView, so any access before onCreate reaches initView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var phoneNumItemView: PhoneNumItemView
    lateinit var qqItemView: QQItemView
    lateinit var wechatItemView: WechatItemView
    lateinit var titleBar: TitleBar

    lateinit var thirdTvTitle: TextView

    /**
     * This touches phoneNumItemView, so it must only be registered after initView has assigned the
     * views. A null or empty phone shows as unbound.
     */
    private val userStateInterface = object : DefaultUserStateInterface() {
        override fun onUserInfoSuccess(userInfo: UserInfo?) {
            super.onUserInfoSuccess(userInfo)
            MasterLog.d("UserStateInterface", "userInfo is : $userInfo")
            if (TextUtils.isEmpty(userInfo?.phone)) {
                phoneNumItemView.updateBindState(false)
            } else {
                phoneNumItemView.updateBindState(true, userInfo?.phone ?: "")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tribe_setting_account)
        DYStatusBarUtil.setStatusBarLightMode(window, true)
        // On KitKat and newer, the root is padded by the status bar height so that content starts
        // below the light-mode status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById<View>(R.id.setting_account_root).setPadding(0, DYStatusBarUtil.getStatusBarHeight(context), 0, 0)
        }
        initView()
        UserKit.addUserStateListener(userStateInterface)
    }

    private fun initView() {
        thirdTvTitle = findViewById(R.id.third_channel_bind_tv)
        phoneNumItemView = findViewById(R.id.phone_num_item)
        qqItemView = findViewById(R.id.qq_item)
        wechatItemView = findViewById(R.id.wechat_item)
        titleBar = findViewById(R.id.title_bar)
        titleBar.setTitle("账号与绑定")
        // Shows the locally cached phone at once. loadBindInfo then requests the QQ and WeChat
        // state.
        refreshPhoneState()

        loadBindInfo()
    }

    /**
     * A null or empty cached phone shows the row as unbound. Otherwise the row shows as bound with
     * that number.
     */
    private fun refreshPhoneState() {
        MasterLog.d(TAG, "userPhone is : " + UserInfoManager.getInstance().phone)
        if (TextUtils.isEmpty(UserInfoManager.getInstance().phone)) {
            phoneNumItemView.updateBindState(false)
        } else {
            phoneNumItemView.updateBindState(true, UserInfoManager.getInstance().phone)
        }
    }

    private fun loadBindInfo() {
        // Fetches the member list for the passport host. Each Member carries a unionType, a bound
        // flag and a nickname.
        ServiceGenerator.createTmdService(UserApi::class.java).getBindInfo(Constants.passportHost)
            .subscribe(object : APISubscriber<List<Member>?>() {
                override fun onNext(members: List<Member>?) {
                    MasterLog.d(TAG, "onNext")
                    // A null list leaves both rows untouched. unionType values other than "qq" and
                    // "weixin" are ignored, and a later duplicate entry overwrites an earlier one.
                    if (members != null) {
                        for (member in members) {
                            if (member.unionType == "qq") {
                                qqItemView.updateBindState(member.isBinded, member.nickname)
                            } else if (member.unionType == "weixin") {
                                wechatItemView.updateBindState(member.isBinded, member.nickname)
                            }
                        }
                    }
                }

                override fun onError(code: Int, msg: String?, reply: Throwable?) {
                    // Errors are only logged, so the QQ and WeChat rows keep whatever state their
                    // views start with.
                    MasterLog.logWarnWithTag(TAG, "getBindInfo error")
                }
            })
    }

    override fun initToolbarLayout(layoutId: Int) {}
    override fun bindToolbarViews() {}
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MasterLog.d(TAG, "onActivityResult with requestCode ： $requestCode | resultCode : $resultCode")
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to UMShareAPI, whatever its code, so the social authorization
        // callbacks started through it receive their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // Only the bind-phone request is acted on. The row shows the phone held by UserInfoManager, not
            // the returned extra.
            when (requestCode) {
                REQUEST_CODE_BIND_PHONE -> {
                    val phoneNum = data?.getStringExtra(AccountBindPhoneActivity.EXTRA_PHONE_NUM) ?: ""
                    MasterLog.d(TAG, "phoneNum is $phoneNum")
                    MasterLog.d(TAG, "UserInfoManager.getInstance().phone " + UserInfoManager.getInstance().phone)
                    phoneNumItemView.updateBindState(true, UserInfoManager.getInstance().phone)
                }
                else -> {
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the listener added in onCreate so that UserKit stops calling into this
        // destroyed activity's views.
        UserKit.removeUserStateListener(userStateInterface)
        // Releases the BindUnionManager instance obtained for this activity.
        BindUnionManager.getInstance(this).release()
    }

    companion object {
        /**
         * Log tag for this class's MasterLog calls, except the listener's, which uses its own tag.
         */
        val TAG = AccountBindActivity::class.java.simpleName
    }
}

/*
 * Shows the account settings screen with the user id and a copy button, the cache size with a
 * clear button, and entries for logout, account binding and about. onCreate inflates the layout
 * and pads the root by the status bar height. initView then binds the views, sends every click to
 * onClick, and fills in the cache size and, when logged in, the id. After that,
 * registerUserListener subscribes to user state. Logout goes through a confirm dialog to
 * UserKit.logout, and the listener's onLogout clears the id, closes this screen and opens
 * HomeActivity; onDestroy removes the listener again.
 */
package com.evmeto.tribe.module.usercenter.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.dalroro.university.lib.launch.home.HomeActivity

import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.utils.DYFileUtils
import com.evmeto.lib.utils.DYStatusBarUtil
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.module.base.SoraActivity
import com.evmeto.sdk.user.UserInfoManager
import com.evmeto.sdk.user.UserKit
import com.evmeto.sdk.user.callback.DefaultUserStateInterface
import com.evmeto.tribe.lib.util.TribeUtil
import com.evmeto.tribe.module.usercenter.R
import com.evmeto.tribe.module.usercenter.dialog.ConfirmDialog
import com.orhanobut.logger.MasterLog
import com.dranorex.api.usercenter.IModuleUserCenterProvider
import com.dranorex.sdk.flutter.FlutterPageManager

class SettingActivity : SoraActivity(), View.OnClickListener {
    companion object {
        val TAG = AccountBindActivity::class.java.simpleName
    }

    /**
     * All of these are set in initView, so reading any of them before onCreate has called it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mBackTv: TextView
    lateinit var mAccountId: TextView
    lateinit var mCopyTv: TextView
    lateinit var mAccountBind: View
    lateinit var mClearCache: View
    lateinit var mClearCacheTv: TextView
    lateinit var mExitCurUser: View
    lateinit var mAbout: View

    /**
     * Only onLogout is overridden. Because it writes mAccountId, it has to be registered after
     * initView, which is the order onCreate keeps.
     */
    private val userStateInterface = object: DefaultUserStateInterface() {
        override fun onLogout() {
            super.onLogout()
            mAccountId.text = ""
            finish()
            HomeActivity.start(this@SettingActivity)
        }
    }

    private fun registerUserListener() {
        UserKit.addUserStateListener(userStateInterface)
    }

    /**
     * When logged out, this asks the router for the user-center provider and calls openSettings;
     * the ?. skips the call if navigation returns null. When logged in, it opens the Flutter
     * accountBind route hosted in FlutterAccountBindActivity.
     */
    private fun navigateToAccountBind() {
        if (!UserInfoManager.getInstance().isLoggedIn) {
            DYRouter.getInstance().navigation(IModuleUserCenterProvider::class.java)?.openSettings(context)
            return
        }
        FlutterPageManager.openPageInClass(context, "/userCenter/accountBind", null, FlutterAccountBindActivity::class.java)
    }

    /**
     * Confirming only calls UserKit.logout and dismisses the dialog; the screen itself closes
     * later, through userStateInterface.onLogout.
     */
    private fun showLogoutDialog() {
        object : ConfirmDialog(this) {
            override fun onConfirmClicked() {
                UserKit.logout()
                dismiss()
            }

            override fun onCancelClicked() {
                cancel()
            }
        }.apply {
            setDialogTitle("确定退出当前账号？")
        }.show()
    }

    private fun initView() {
        mBackTv = findViewById(R.id.title_back)
        mAccountId = findViewById(R.id.user_id)
        mCopyTv = findViewById(R.id.account_user_id_copy)
        mAccountBind = findViewById(R.id.account_security_rl)
        mClearCache = findViewById(R.id.clear_cache_rl)
        mClearCacheTv = findViewById(R.id.clear_cache_size)
        mExitCurUser = findViewById(R.id.logout_current_user_rl)
        mAbout = findViewById(R.id.about_group_rl)

        mBackTv.setOnClickListener(this)
        mCopyTv.setOnClickListener(this)
        mAccountBind.setOnClickListener(this)
        mClearCache.setOnClickListener(this)
        mExitCurUser.setOnClickListener(this)
        mAbout.setOnClickListener(this)

        // The total is internal cache plus external cache, and a null externalCacheDir counts as
        // 0L, so 3 MB internal with no external directory shows 3 MB.
        mClearCacheTv.text = DYFileUtils.formatSizeMb(
                TribeUtil.calculateDirSize(applicationContext.cacheDir) + (applicationContext.externalCacheDir?.let {
                        TribeUtil.calculateDirSize(it) } ?: 0L))

        // The id is filled in only when logged in; otherwise the TextView keeps whatever text the
        // layout gives it.
        if (UserInfoManager.getInstance().isLoggedIn) {
            mAccountId.text = UserInfoManager.getInstance().userId
            MasterLog.d("SettingActivity", "userId is ${UserInfoManager.getInstance().userId}")
            MasterLog.d("SettingActivity", "uid is ${UserInfoManager.getInstance().uid}")
        }
    }

    /**
     * Both cache directories are deleted, and then the size is measured again from disk rather
     * than set to zero, so any files left behind still show up. externalCacheDir?.path may be null
     * and is passed through as it is.
     */
    private fun clearCache() {
        DYFileUtils.deleteDir(applicationContext.cacheDir.path)
        DYFileUtils.deleteDir(applicationContext.externalCacheDir?.path)
        mClearCacheTv.text = DYFileUtils.formatSizeMb(
                TribeUtil.calculateDirSize(applicationContext.cacheDir) + (applicationContext.externalCacheDir?.let {
                        TribeUtil.calculateDirSize(it) } ?: 0L))
        ToastUtils.showToast("清理成功")
    }

    private fun copyAccountId() {
        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The label is null, and the copied text is whatever mAccountId currently shows, which is
        // empty once onLogout has cleared it.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, mAccountId.text))
        ToastUtils.showToast("账号ID复制成功")
    }

    /**
     * Left empty: this screen uses the title_back view from its own layout.
     */
    override fun initToolbarLayout(toolbar: Int) {

    }

    override fun bindToolbarViews() {

    }

    /**
     * Dispatches on view id, so a null view or an unlisted id does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.title_back -> finish()
            R.id.account_user_id_copy -> copyAccountId()
            R.id.clear_cache_rl -> clearCache()
            R.id.logout_current_user_rl -> showLogoutDialog()
            R.id.account_security_rl -> navigateToAccountBind()
            R.id.about_group_rl -> {
                FlutterPageManager.openPage(context, "/userCenter/about", null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tribe_setting_activity)
        DYStatusBarUtil.setStatusBarLightMode(window, true)
        // Top padding equal to the status bar height keeps the content below the status bar; it is
        // applied only on API 19 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById<View>(R.id.setting_root).setPadding(0, DYStatusBarUtil.getStatusBarHeight(context), 0, 0)
        }
        // initView has to run before registerUserListener, so onLogout always finds mAccountId
        // initialized.
        initView()
        registerUserListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        UserKit.removeUserStateListener(userStateInterface)
    }
}

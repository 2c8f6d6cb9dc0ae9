/*
 * Registers launch-time setup under the "launch_init" key: init turns off night mode, attaches
 * observers to the launch event model, the login event and, between lifecycle events, the badge
 * model. It also fills the shared LaunchConfig singleton with bottom tabs, a publish button, an
 * anchor icon, menu views and three guide pages. Services are fetched from DYRouter at each use,
 * and most lookups are null-checked with ?. so a missing provider skips its step. setMessageBadge
 * draws or clears a badge on the second home item.
 */
package com.dranorex.appinit

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.dalroro.university.lib.launch.LaunchConfig
import cn.dalroro.university.lib.launch.LaunchEventModel
import cn.dalroro.university.lib.launch.LaunchStoreOwner
import cn.dalroro.university.lib.launch.guide.GuideBean
import cn.dalroro.university.publish.provider.IPublishProvider
import cn.dalroro.university.push.provider.IPushProvider

import com.evmeto.app.launch.R
import com.evmeto.init.common.app.AppInit
import com.evmeto.init.common.app.IAppInit
import com.evmeto.lib.base.DYEnvConfig
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.utils.DYDensityUtils
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.module.base.manager.DYActivityManager
import com.evmeto.sdk.user.UserInfoManager
import com.evmeto.sdk.user.viewmodel.LoginEvent
import com.evmeto.sdk.user.viewmodel.LoginStoreOwner
import com.evmeto.tribe.lib.util.TribeActivityManager
import com.evmeto.tribe.module.details.api.IDetailProvider
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.dranorex.api.group.IModuleGroup
import com.dranorex.api.publish.PublishConstants
import com.dranorex.api.usercenter.IMessageProvider
import com.dranorex.api.usercenter.IModuleUserCenterProvider
import com.dranorex.api.usercenter.homepage.IHomepageProvider
import com.dranorex.api.usercenter.viewmodel.BadgeStoreOwner
import com.dranorex.api.usercenter.viewmodel.BadgeViewModel
import com.dranorex.dot.LaunchHomeDot

import java.util.ArrayList

@AppInit(initKey = "launch_init")
class LaunchInit : IAppInit {


    /**
     * Kept in one field so the same instance goes to observeForever and later to removeObserver; a
     * new lambda each time could not be removed.
     */
    private val badgeChangeObserver = Observer<Boolean> { value ->
        setMessageBadge(value)
    }

    /**
     * Used for matching dispatchType together with the literal "detail"; both values route to
     * openContentDetail.
     */
    private val contentKey = "contentDetail"

    /**
     * Holds the listener added by the last setMessageBadge(true) call so the next such call can
     * detach it first; null until a badge has been shown.
     */
    private var badgeLayoutListener: View.OnLayoutChangeListener? = null

    /**
     * The application argument is not read here; views are built from DYEnvConfig.application
     * instead. The observers below use observeForever with no lifecycle owner and nothing in this
     * class removes them, so each call to init attaches another set.
     */
    override fun init(application: Application?) {
        //默认关闭夜间模式
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        //启动页面监听
        ViewModelProvider(LaunchStoreOwner).get(LaunchEventModel::class.java).h5Event.observeForever { h5Model ->
            if (h5Model.dispatchType == contentKey || h5Model.dispatchType == "detail") {
                // Any other dispatchType is ignored by this observer.
                openContentDetail(h5Model.map, h5Model.context)
            }
        }


        initBottomTabs()

        // Only values 5 and 6 act. 5 attaches badgeChangeObserver and 6 removes it. Because it is
        // the same instance, a repeated 5 does not add it twice, since LiveData returns early for
        // an observer already registered forever.
        ViewModelProvider(LaunchStoreOwner).get(LaunchEventModel::class.java).lifecycleEvent.observeForever { t ->
            if (t == 5) {
                if (UserInfoManager.getInstance().isLoggedIn()) {
                    // Messages are resumed only for a logged-in user.
                    DYRouter.getInstance().navigation(IMessageProvider::class.java)?.onResumeMessages()
                }
                //启动监听
                ViewModelProvider(BadgeStoreOwner).get(BadgeViewModel::class.java).booleanLiveData.observeForever(badgeChangeObserver)
                // Permission is requested first; initPush also needs a top activity and is skipped
                // when there is none.
                DYRouter.getInstance().navigation(IPushProvider::class.java)?.requestPermission()
                val activity = DYActivityManager.getInstance().getTopActivity()
                if (null != activity) {
                    DYRouter.getInstance().navigation(IPushProvider::class.java)?.initPush(activity)
                }
            } else if (t == 6) {
                //移除监听
                ViewModelProvider(BadgeStoreOwner).get(BadgeViewModel::class.java).booleanLiveData.removeObserver(badgeChangeObserver)

            }
        }

        //登录状态改变的监听
        ViewModelProvider(LoginStoreOwner).get(LoginEvent::class.java).loginStatus.observeForever {
            // Only statuses 0 and 1 act. Both resync messages and stop push; 1 also clears the
            // message badge.
            when (it) {
                0 -> {
                    syncMessageState()
                    DYRouter.getInstance().navigation(IPushProvider::class.java)?.stopPush()
                }
                1 -> {
                    syncMessageState()
                    setMessageBadge(false)
                    DYRouter.getInstance().navigation(IPushProvider::class.java)?.stopPush()
                }
            }
        }

    }

    /**
     * Maps the selected tab index to the key sent with click reports. For example, index 1 gives
     * "message_page", and any index outside 0..2 gives an empty string.
     */
    private fun getHomePageKey(): String {
        return when (LaunchConfig.instance.selectedIndex) {
            0 -> {
                "schnews_page"
            }
            1 -> {
                "message_page"
            }
            2 -> {
                "my_page"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Tabs are added in the order campus, message, me. Each tab callback reports a click only when
     * that tab is not already selected. For example, tapping campus while selectedIndex is 0
     * reports nothing.
     */
    private fun initBottomTabs() {

        //校园
        val fragment =
                (DYRouter.getInstance().navigation(IModuleGroup::class.java) as IModuleGroup).groupFragment
        LaunchConfig.instance.addItem("校园", R.drawable.tab_bottom_home, fragment) {
            if (LaunchConfig.instance.selectedIndex != 0) {
                LaunchHomeDot.reportClickSchpage(getHomePageKey())
            }
        }
        //消息
        LaunchConfig.instance.addItem("消息", R.drawable.tab_bottom_message, DYRouter.getInstance().navigation(IMessageProvider::class.java).getMessageFragment()) {
            if (LaunchConfig.instance.selectedIndex != 1) {
                LaunchHomeDot.reportClickMessage(getHomePageKey())
            }
        }
        //我的
        LaunchConfig.instance.addItem("我的", R.drawable.tab_bottom_me, DYRouter.getInstance().navigation(IHomepageProvider::class.java).createHomepageFragment(Bundle()), true, true, View.OnClickListener {
            if (LaunchConfig.instance.selectedIndex != 2) {
                LaunchHomeDot.reportClickMy(getHomePageKey())
            }
        })

        //添加发布按钮
        val view = LayoutInflater.from(DYEnvConfig.application).inflate(R.layout.item_home_publish, null, false)
        //点击
        view.setOnClickListener {
            val publishProvider =
                    DYRouter.getInstance().navigation(IPublishProvider::class.java)
            val moduleGroup = DYRouter.getInstance().navigation(IModuleGroup::class.java)
            // If either provider is missing, nothing opens, but the click is still reported below.
            if (null != publishProvider && null != moduleGroup) {
                val intent = Intent()
                val universityInfo = moduleGroup.getUniversityInfo(fragment)
                // With no university info the user gets a toast and the method returns, so
                // reportClickPub is skipped in this case only.
                if (null == universityInfo) {
                    ToastUtils.showTextToast("当前没有可发布数据，请重试后继续")
                    return@setOnClickListener
                }
                intent.putExtra(
                        PublishConstants.PublishKey.universityInfoKeyName,
                        universityInfo
                )
                // Opens on the current activity from TribeActivityManager rather than on any
                // captured context.
                publishProvider.openPublish(TribeActivityManager.getInstance().getCurrentActivity(), intent)
            }
            LaunchHomeDot.reportClickPub(getHomePageKey())
        }
        // The publish view is added with no fragment and both flags false.
        LaunchConfig.instance.addHomeItem(
                view,
                null,
                false,
                false
        )

        //增加发布的锚点view
        val anchorView = ImageView(DYEnvConfig.application)
        anchorView.setImageResource(R.drawable.tab_icon_publish_nor)
        val params =
                ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 0 is ConstraintLayout's parent id, so the icon sits at the parent's bottom-end corner.
        params.bottomToBottom = 0
        params.endToEnd = 0
        // The dp values are converted to pixels and truncated to Int.
        params.marginEnd = DYDensityUtils.dp2px(25f).toInt()
        params.bottomMargin = DYDensityUtils.dp2px(18f).toInt()
        anchorView.layoutParams = params
        LaunchConfig.instance.anchorViewList.add(anchorView)

        //加载我的Menu
        val userCenterProvider = DYRouter.getInstance()
                .navigation(IModuleUserCenterProvider::class.java)
        if (null != userCenterProvider) {
            val menuList = userCenterProvider.getMenuViews(
                    DYEnvConfig.application
            )
            // Replaces viewList as a whole; without a user center provider, viewList keeps
            // whatever it held before.
            LaunchConfig.instance.viewList = menuList as ArrayList<View>
        }

        //设置引导图
        LaunchConfig.instance.guideList.add(GuideBean(
                startColor = Color.parseColor("#FB76AF"),
                endColor = Color.parseColor("#FFBADF"),
                centerImage = R.drawable.first_guide_center_image,
                circleColor = Color.parseColor("#F46897")
        ))

        LaunchConfig.instance.guideList.add(GuideBean(
                startColor = Color.parseColor("#3A9EFF"),
                endColor = Color.parseColor("#A3F4EA"),
                centerImage = R.drawable.second_guide_center_image,
                circleColor = Color.parseColor("#3C81E9")
        ))

        LaunchConfig.instance.guideList.add(GuideBean(
                startColor = Color.parseColor("#FFA994"),
                endColor = Color.parseColor("#FFD494"),
                centerImage = R.drawable.three_guide_center_image,
                circleColor = Color.parseColor("#F46897")
        ))
    }

    /**
     * 跳转内容详情页
     */
    private fun openContentDetail(
            map: Map<String, String>,
            context: Context
    ) {

        // The id comes from "contentId" first and falls back to "id".
        val detailProvider = DYRouter.getInstance().navigation(IDetailProvider::class.java)
        var hashId = map["contentId"]
        if (hashId == null) {
            hashId = map["id"]
        }
        // This skips reopening the page already on screen. If the map has neither key and
        // getPageId returns null, the two nulls are equal and the method also returns here.
        if (detailProvider != null && detailProvider.getPageId(TribeActivityManager.getInstance().getCurrentActivity()) == hashId) {
            return
        }

        var contentType = map["contentType"]
        // A null or empty contentType becomes "4".
        if (TextUtils.isEmpty(contentType)) {
            contentType = "4"
        }

        // The isEmpty check rules out a null hashId, and contentType was filled above, so both !!
        // operands hold values.
        if (detailProvider != null && !TextUtils.isEmpty(hashId)) {
            detailProvider.openVideoPage(context, hashId!!, contentType!!)
        }
    }


    @SuppressLint("RestrictedApi")
    private fun setMessageBadge(b: Boolean) {
        // Works on the second home item's view as a FrameLayout, with its home_bottom_image as the
        // badge anchor.
        val parent = LaunchConfig.instance.homeItemList!![1].view as FrameLayout
        val imageView: ImageView = parent.findViewById(R.id.home_bottom_image)!!
        parent?.let {
            if (b) {
                var badgeDrawable: BadgeDrawable? = null
                // The badge is created only when that item's fragment and its context exist.
                // Otherwise badgeDrawable stays null and the foreground is set to null.
                LaunchConfig.instance.homeItemList!![1].fragment?.let {
                    it.context?.let { context ->
                        badgeDrawable = BadgeDrawable.create(context)
                    }
                }

                // The badge is placed at the top-end corner with 2dp offsets on both axes.
                badgeDrawable?.badgeGravity = BadgeDrawable.TOP_END
                badgeDrawable?.backgroundColor = Color.parseColor("#FE0063")
                badgeDrawable?.horizontalOffset = DYDensityUtils.dp2px(2f).toInt()
                badgeDrawable?.verticalOffset = DYDensityUtils.dp2px(2f).toInt()
                it.foreground = badgeDrawable

                // The badge is placed against imageView's bounds, so it is placed again after
                // every layout of the parent. Each call with true replaces the previous listener,
                // and the false branch clears only the foreground.
                badgeLayoutListener?.let { old -> it.removeOnLayoutChangeListener(old) }
                // The listener ignores the coordinates it receives and recomputes the bounds from
                // imageView and the parent each time.
                val listener = View.OnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
                    badgeDrawable?.let { badge ->
                        BadgeUtils.setBadgeDrawableBounds(badge, imageView, it)
                    }
                }
                badgeLayoutListener = listener
                it.addOnLayoutChangeListener(listener)
            } else {
                it.foreground = null
            }
        }
    }

    /**
     * A logged-in user gets onResumeMessages and anyone else gets refresh; with no message
     * provider, neither call happens.
     */
    private fun syncMessageState() {
        val messageProvider = DYRouter.getInstance().navigation(IMessageProvider::class.java)
        if (UserInfoManager.getInstance().isLoggedIn()) {
            messageProvider?.onResumeMessages()
        } else {
            messageProvider?.refresh()
        }
    }
}

/*
 * Builds a home page header that shows the avatar, sex icon, nickname, school subtitle,
 * verification badge and coin count. It sends taps to login, profile editing, chat, the creation
 * guide, the coin store and task rewards. Every constructor runs initView, which looks up the
 * child views and wires their listeners. The host then calls setUserInfo, which stores the login
 * flag, target user id and page data in fields. onClick reads those same fields later, so a chat
 * tap uses whatever setUserInfo last stored.
 */
package cn.dalroro.usercenter.homepage.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.dalroro.usercenter.homepage.bean.HomePageInfo
import cn.dalroro.usercenter.homepage.dot.HomePageDot

import com.evmeto.api.h5.IModuleH5Provider
import com.evmeto.lib.base.DYEnvConfig
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.image.DYImageLoader
import com.evmeto.lib.image.view.DYImageView
import com.evmeto.lib.utils.DYStrUtils
import com.evmeto.sdk.net.DYHostAPI
import com.evmeto.sdk.user.UserInfoManager
import com.evmeto.tribe.module.usercenter.R
import com.dranorex.api.home.IModuleHomeApi
import com.dranorex.api.usercenter.IModuleUserCenterProvider
import com.dranorex.im.IMKit
import com.dranorex.sdk.flutter.FlutterPageManager

import okhttp3.HttpUrl

/**
 * @desc 个人信息主页
 */
class UserInfoHeaderView : ConstraintLayout, View.OnClickListener {

    private var userIconView: DYImageView? = null
    private var sexIconView: ImageView? = null
    private var loginText: TextView? = null
    private var nickNameText: TextView? = null
    private var profileText: TextView? = null
    private var identifyText: TextView? = null
    private var privateLetterText: TextView? = null
    private var editProfileText: TextView? = null
    private var createGuideText: TextView? = null //创作公约
    private var taskWrapView: View? = null
    private var coinCountText: TextView? = null
    private var coinStoreText: TextView? = null

    /**
     * Optional callback run just before the profile editor opens; it stays null until
     * setOnEditClickListener is called.
     */
    private var editClickListener: View.OnClickListener? = null

    /**
     * These three fields are written only by setUserInfo and read by onClick, so clicks before the
     * first setUserInfo call see null data and a false login flag.
     */
    private var homePageInfo: HomePageInfo? = null
    private var userId:String? = null
    private var loginRequired: Boolean = false

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    fun setOnEditClickListener(clickListener: View.OnClickListener) {
        this.editClickListener = clickListener
    }

    fun initView(context: Context) {
        // Inflating with attachToRoot true puts the layout's children directly inside this
        // ConstraintLayout, so findViewById on this view can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_userinfo_header, this, true)
        userIconView = findViewById(R.id.user_icon)
        sexIconView = findViewById(R.id.user_sex)
        loginText = findViewById(R.id.text_login)
        editProfileText = findViewById(R.id.edit_profile)
        createGuideText = findViewById(R.id.create_guide)
        nickNameText = findViewById(R.id.nick_name)
        profileText = findViewById(R.id.user_profile)
        privateLetterText = findViewById(R.id.private_letter)
        identifyText = findViewById(R.id.identify_text)
        taskWrapView = findViewById(R.id.task_wrap)
        coinCountText = findViewById(R.id.coin_count)
        coinStoreText = findViewById(R.id.coin_store)
        bindClickListeners()

    }

    private fun bindClickListeners() {
        // These five views share this class's onClick, which tells them apart by view id; the
        // remaining views get their own listeners below.
        userIconView?.setOnClickListener(this)
        loginText?.setOnClickListener(this)
        editProfileText?.setOnClickListener(this)
        privateLetterText?.setOnClickListener(this)
        createGuideText?.setOnClickListener(this)

        userIconView?.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                // Outside debug builds the long press does nothing, but it still returns true,
                // which consumes the long press so the avatar's regular click is not also
                // delivered.
                if (DYEnvConfig.isDebug) {
                    val iModuleHomeApi = DYRouter.getInstance().navigation(IModuleHomeApi::class.java)
                    iModuleHomeApi?.openHomePage(context)
                }
                return true
            }
        })

        coinStoreText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val iModuleUserCenterProvider = DYRouter.getInstance()
                        .navigation(IModuleUserCenterProvider::class.java)
                iModuleUserCenterProvider?.openUserCenter(context)
                HomePageDot.reportClickMall()
            }
        })

        taskWrapView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The task area opens a Flutter route by path with no parameters, then logs the
                // click.
                FlutterPageManager.openPage(context, "/userCenter/taskRewards", null)
                HomePageDot.reportClickCoin()
            }
        })
    }

    /**
     * Does nothing for a logged-in user; only a logged-out user is sent to the login route.
     */
    private fun checkLoginAndNavigate() {
        val userInfoManger = UserInfoManager.getInstance()
        if (!userInfoManger.isLoggedIn) {
            gotoLogin()
        }
    }

    private fun gotoLogin() {
        val iModuleUserCenterProvider = DYRouter.getInstance()
                .navigation(IModuleUserCenterProvider::class.java)
        // Login is reached through the user center provider's openSettings; if the router returns
        // no provider, the tap is dropped.
        iModuleUserCenterProvider?.openSettings(context)
    }

    /**
     * Draws the header for one state. With loginRequired true and no session, only a placeholder
     * avatar and a whole-view tap to login are set up; otherwise the page data is drawn. The
     * owner-only entries appear only when the user is logged in and userId matches the current
     * uid.
     */
    fun setUserInfo(loginRequired:Boolean, userId: String?, homePageInfo: HomePageInfo?) {
        this.homePageInfo = homePageInfo
        this.loginRequired = loginRequired
        this.userId = userId
        val mUserInfoManager = UserInfoManager.getInstance()
        val isLoggedIn = mUserInfoManager.isLoggedIn
        // Profile fields are shown unless the page requires login and the user is logged out;
        // another user's page viewed while logged out still shows them.
        val shouldUpdateLoginState = !loginRequired || isLoggedIn
        updateLoginViews(shouldUpdateLoginState)

        // Chat is offered only on a page that does not require login, whose userId differs from
        // the current uid, and only while the chat switch is on.
        val isOtherUser = !loginRequired && (userId != mUserInfoManager.uid)
        val isShowPrivateLetter = isOtherUser && IMKit.isChatSwitchOn()
        privateLetterText?.visibility = if (isShowPrivateLetter) View.VISIBLE else View.GONE

        if (loginRequired && !isLoggedIn) {
            //未登录
            identifyText?.isSelected = false
            identifyText?.visibility = View.GONE
            DYImageLoader.getInstance().loadImageResource(context, userIconView, R.drawable.icon_default_avatar)
            // The whole header becomes a login button in this state; the other branch clears this
            // listener so it does not survive a later login.
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    gotoLogin()
                }
            })
        } else {
            // homePageInfo may still be null here; the null-safe access then leaves the nickname
            // empty and shows a coin count of "0".
            DYImageLoader.getInstance().loadImageInto(context, userIconView, homePageInfo?.avatar)

            val sex = homePageInfo?.sex
            // Code 1 picks the male icon, 2 the female icon, and any other value, including null,
            // clears the icon.
            if (sex == 1) {
                sexIconView?.setImageResource(R.drawable.icon_male_with_border)
            } else if (sex == 2) {
                sexIconView?.setImageResource(R.drawable.icon_female_with_border)
            } else {
                sexIconView?.setImageDrawable(null)
            }

            nickNameText?.text = homePageInfo?.nickname
            profileText?.text = buildSubtitle(homePageInfo)
            // This overrides the visibility set by updateLoginViews and hides the subtitle
            // whenever it would be empty.
            profileText?.visibility = if (TextUtils.isEmpty(buildSubtitle(homePageInfo))) View.GONE else View.VISIBLE
            val isVerified = homePageInfo?.identify ?: false

            if (isVerified) {
                identifyText?.visibility = View.VISIBLE
                identifyText?.text = homePageInfo?.identifyDesc
                identifyText?.isSelected = true
            } else {
                identifyText?.isSelected = false
                identifyText?.visibility = View.GONE
            }

            setOnClickListener(null)

            val creditAccountSummary = homePageInfo?.creditAccountSummary
            // A missing summary or amount is shown as "0".
            val coinCount = creditAccountSummary?.amount ?: "0"
            coinCountText?.text = coinCount
        }

        // This check runs after both branches, so a logged-out viewer never sees the edit, guide
        // or task entries.
        if (isLoggedIn && userId == UserInfoManager.getInstance().uid) {
            editProfileText?.visibility = View.VISIBLE
            createGuideText?.visibility = View.VISIBLE
            taskWrapView?.visibility = View.VISIBLE
        } else {
            editProfileText?.visibility = View.GONE
            createGuideText?.visibility = View.GONE
            taskWrapView?.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        val vId = v?.id
        if (vId == R.id.text_login) {
            gotoLogin()
        } else if (vId == R.id.user_icon) {
            // An avatar tap only acts when loginRequired is set, and then only for a logged-out
            // user.
            if (loginRequired) {
                checkLoginAndNavigate()
            }
        } else if (vId == R.id.edit_profile) {
            // The external listener runs first, then the Flutter edit page opens whether or not a
            // listener was set.
            editClickListener?.onClick(v)
            FlutterPageManager.openPage(context, "/userCenter/editProfile", null)
        } else if (vId == R.id.private_letter) {
            val mUserInfoManager = UserInfoManager.getInstance()
            val isLoggedIn = mUserInfoManager.isLoggedIn
            // The chat page gets the target uid and nickname from the last setUserInfo call; a
            // logged-out user is sent to login instead.
            if (isLoggedIn) {

                val params = HashMap<String, String?>()
                params["uid"] = userId
                params["nickname"] = homePageInfo?.nickname
                FlutterPageManager.openPage(context, "/messageCenter/chat", params)
            }else {
                gotoLogin()
            }
        }else if (vId == R.id.create_guide) {
            //创作公约
            val builder = HttpUrl.Builder()
            // The host is the release H5 host constant from index 8 onward; the scheme is then set
            // to https and the path becomes pact/create-guide.
            val url = builder.host(DYHostAPI.HOST_URL_H5_RELEASE.substring(8,DYHostAPI.HOST_URL_H5_RELEASE.length)).
                scheme("https").addPathSegment("pact").addPathSegment("create-guide").build()
            val api = DYRouter.getInstance().navigation(IModuleH5Provider::class.java)
            api?.openUrlWithFlag(context, url.toString(), true)
        }
    }

    /**
     * The parameter means "show profile fields": true hides the login prompt and shows the
     * nickname, sex icon and subtitle, while false does the reverse.
     */
    private fun updateLoginViews(isLoggedIn: Boolean) {
        loginText?.visibility = if (isLoggedIn) View.GONE else View.VISIBLE
        nickNameText?.visibility = if (isLoggedIn) View.VISIBLE else View.GONE
        sexIconView?.visibility = if (isLoggedIn) View.VISIBLE else View.GONE
        profileText?.visibility = if (isLoggedIn) View.VISIBLE else View.GONE
    }

    /**
     * Joins college, enrolment year with a suffix, and major, using " · " separators and skipping
     * empty parts; sumCount tracks the counted length so the major can be cut.
     */
    private fun buildSubtitle(homePageInfo: HomePageInfo?): String {
        val builder = StringBuilder()
        var sumCount = 0
        val college = homePageInfo?.universityInfo?.name
        if (!DYStrUtils.isEmpty(college)) {
            builder.append(college)
            sumCount += college!!.length
        }

        val enterYear = homePageInfo?.enterYear
        if (!DYStrUtils.isEmpty(enterYear)) {
            if (builder.isNotEmpty()) {
                builder.append(" · ")
            }
            builder.append("${enterYear}级")
            // The extra 1 counts the one-character suffix added after the year; the " · "
            // separators are never added to sumCount.
            sumCount += 1 + enterYear!!.length
        }

        val major = homePageInfo?.major
        if (!DYStrUtils.isEmpty(major)) {
            if (builder.isNotEmpty()) {
                builder.append(" · ")
            }

            // Truncate the major so the whole subtitle stays within 20 characters
            if (major!!.length + sumCount > 20) {
                // Example: college "ABC" gives sumCount 3 and year "2020" adds 5, making 8. A
                // 15-character major makes 23, which is over 20, so its first 12 characters plus
                // "..." are appended. If sumCount is already above 20, coerceAtLeast keeps the cut
                // at 0 and only "..." is added.
                builder.append("${major.substring(0, (20 - sumCount).coerceAtLeast(0))}...")
            } else {
                builder.append(major)
            }
        }
        return builder.toString()
    }

    private fun getAuthorType(homePageInfo: HomePageInfo?): Int {
        // An agent gets 2, which is checked before any verification. A verified author whose
        // verifiedAuthorType is non-null and not 1 gets 1. Everything else, including null data,
        // gets 0.
        if (homePageInfo?.agent == true) {
            return 2
        }
        val verifiedType = homePageInfo?.verifiedAuthorType
        if (homePageInfo?.verifiedAuthor == true && verifiedType != null && verifiedType != 1) {
            return 1
        }
        return 0
    }

}

/*
 * Custom FrameLayout for the header of a post detail page: the title, the poster's avatar, name,
 * gender icon, publish time and university. The constructor inflates the layout into itself and
 * caches each child view. Callers then fill the views through the update and bind methods, each of
 * which returns immediately when PatchProxy.proxy reports isSupport. The avatar and the name both
 * get click listeners that ignore fast repeat taps and ask DYRouter for IHomepageProvider to open
 * the poster's homepage by uid.
 */
package com.evmeto.tribe.module.details.view.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy
import com.evmeto.lib.image.DYImageLoader
import com.evmeto.lib.image.view.DYImageView
import com.evmeto.tribe.lib.util.TribeUtil
import com.evmeto.tribe.lib.util.UIUtils
import com.dranorex.api.usercenter.homepage.IHomepageProvider
import com.dranorex.module.group.R

/**
 * 动态详情页的 title 部分，包括标题、发布者头像、名字、时间等信息。
 */
class DetailTitleView : FrameLayout {
    //标题内容
    var titleView: TextView? = null
    //发布者头像
    var userIcon: DYImageView? = null
    //发布者名字
    var userNameView: TextView? = null
    //发布者性别图标
    var sexIcon: ImageView? = null
    //发布时间
    var timeView: TextView? = null

    //大学名字
    var universityView: TextView? = null

    companion object {
        @JvmStatic
        var patchRedirect: PatchRedirect? = null
    }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(R.layout.detail_content_title_item, this, true)
        titleView = view.findViewById(R.id.detail_msg_title)
        userIcon = view.findViewById(R.id.detail_user_icon)
        userNameView = view.findViewById(R.id.detail_user_name)
        sexIcon = view.findViewById(R.id.detail_user_sex)
        timeView = view.findViewById(R.id.detail_msg_time)
        universityView = view.findViewById(R.id.detail_university_name)
    }

    fun updateTitle(title: String) {
        if (PatchProxy.proxy(arrayOf<Any>(title), this, patchRedirect, false, 1704, arrayOf(String::class.java!!), Void.TYPE).isSupport) {
            return
        }
        // An empty title is hidden with GONE so the header collapses; otherwise the text is set
        // before the view is made visible.
        if (TextUtils.isEmpty(title)) {
            titleView?.visibility = View.GONE
        } else {
            titleView?.text = title
            titleView?.visibility = View.VISIBLE
        }
    }

    /**
     * 这个接口定义 用户头像使用 dyrouter 跳转
     */
    fun bindUserIcon(url: String, uid: String) {
        if (PatchProxy.proxy(arrayOf(url, uid), this, patchRedirect, false, 1705,
                        arrayOf(String::class.java, String::class.java), Void.TYPE).isSupport) {
            return
        }
        // The listener captures uid, so a later call replaces both the image and the homepage that
        // a tap opens.
        DYImageLoader.getInstance().loadImage(context, userIcon, url)
        userIcon?.setOnClickListener(object : View.OnClickListener {
            var patchRedirect: PatchRedirect? = null
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf(view), this, patchRedirect, false, 1875, arrayOf(View::class.java!!), Void.TYPE).isSupport) {
                    return
                }
                // Taps for which UIUtils.isFastDoubleClick() returns true are ignored.
                if (UIUtils.isFastDoubleClick()) {
                    return
                }
                // If navigation yields null, the safe call means the tap does nothing.
                DYRouter.getInstance().navigation(IHomepageProvider::class.java)?.openHomepage(context, uid)
            }
        })
    }

    fun updateUserName(userName: String, uid: String) {
        if (PatchProxy.proxy(arrayOf(userName, uid), this, patchRedirect, false, 1706, arrayOf(String::class.java, String::class.java), Void.TYPE).isSupport) {
            return
        }

        userNameView?.text = userName
        // Each call installs a new listener that replaces the old one, so a tap opens the uid from
        // the latest call.
        userNameView?.setOnClickListener(object : View.OnClickListener {
            var patchRedirect: PatchRedirect? = null
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf(view), this, patchRedirect, false, 2236, arrayOf(View::class.java!!), Void.TYPE).isSupport) {
                    return
                }
                // This is the same fast-tap guard as in the avatar listener, so the name and the
                // avatar react to taps alike.
                if (UIUtils.isFastDoubleClick()) {
                    return
                }
                DYRouter.getInstance().navigation(IHomepageProvider::class.java)?.openHomepage(context, uid)
            }
        })
    }

    fun updateSexIcon(sex: String) {
        if (PatchProxy.proxy(arrayOf(sex), this, patchRedirect, false, 1707, arrayOf(String::class.java), Void.TYPE).isSupport) {
            return
        }
        // "2" selects the female icon and "1" the male icon. Any other value clears the image, so
        // no icon from an earlier call stays visible.
        if (TextUtils.equals(sex, "2")) {
            sexIcon?.setImageResource(R.drawable.icon_gender_female)
        } else if (TextUtils.equals(sex, "1")) {
            sexIcon?.setImageResource(R.drawable.icon_gender_male)
        } else {
            sexIcon?.setImageBitmap(null)
        }
    }

    fun updateTime(time: String) {
        if (PatchProxy.proxy(arrayOf(time), this, patchRedirect, false, 1708, arrayOf(String::class.java), Void.TYPE).isSupport) {
            return
        }
        // time must be a decimal string that fits in a Long; toLong throws NumberFormatException
        // for any other input.
        timeView?.text = TribeUtil.formatTimeAgoOrDate(time.toLong())
    }

    fun updateUniversityName(name: String) {
        if (PatchProxy.proxy(arrayOf(name), this, patchRedirect, false, 1709, arrayOf(String::class.java), Void.TYPE).isSupport) {
            return
        }
        // The name is set as given, even when empty; unlike the title, this view is never hidden.
        universityView?.text = name
    }
}

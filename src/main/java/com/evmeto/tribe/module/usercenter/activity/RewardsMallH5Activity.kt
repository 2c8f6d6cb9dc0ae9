/*
 * Shows the rewards mall web page in an H5 web activity and adds a share button to its title bar.
 * onCreate places the button and subscribes to a ShareViewModel, in that order. A click builds a
 * parameter map from the page URL and the share text hooks, then asks the router's share provider
 * for a share dialog. Share-detail updates from the ViewModel are reported as the chosen mall
 * share channel. Each method first calls PatchProxy.proxy and returns early, or returns its
 * result, when isSupport is set. Subclasses can override the text, image URL and tracking hooks.
 */
package com.evmeto.tribe.module.usercenter.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.evmeto.api.share.IModuleShareProvider
import com.evmeto.api.share.ShareDetailData
import com.evmeto.api.share.ShareViewModel
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy
import com.evmeto.lib.utils.DYDensityUtils
import com.evmeto.sdk.net.DYHostAPI
import com.evmeto.tribe.lib.util.TribeUtil
import com.evmeto.tribe.module.usercenter.R
import com.evmeto.tribe.module.usercenter.dots.UserCenterDots
import com.umeng.socialize.UMShareAPI
import tv.douyu.view.activity.webview.H5WebActivity

/**
 * Open so subclasses can replace the share title, content, image URL and the tracking set up in
 * trackShare.
 */
open class RewardsMallH5Activity : H5WebActivity() {

    override fun readTitleFromIntent(): String {
        return "福利商城"
    }

    /**
     * Returning true lets the loaded page's title replace the fixed title from
     * readTitleFromIntent.
     */
    override fun shouldSetTitleFromWeb(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, patchRedirect, false, 3220, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE).isSupport) {
            return
        }
        super.onCreate(savedInstanceState)
        // Both calls run after super.onCreate because addShareButton reads titleLayout and
        // trackShare needs the activity as a lifecycle owner.
        addShareButton()
        trackShare()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchProxy.proxy(arrayOf<Any?>(requestCode, resultCode, data), this, patchRedirect, false, 3224, arrayOf<Class<*>>(Integer.TYPE, Integer.TYPE, Intent::class.java), Void.TYPE).isSupport) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
        // Umeng gets the result after super so that share results coming back from other apps
        // reach its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Built fresh on each click. With the default hooks, link is DYHostAPI.H5_HOST plus
     * "/pact/qxstore", title and content are the fixed strings below, and imageUrl is whatever
     * getShareImageUrl returns.
     */
    private fun buildShareParams(): Map<String, String> {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 3222, arrayOfNulls<Class<*>>(0), MutableMap::class.java)
        if (result.isSupport) {
            return result.result as Map<String, String>
        }
        return HashMap<String, String>().apply {
            put("platform", "0")
            put("link", getLoadUrl())
            put("title", getShareTitle())
            put("content", getShareContent())
            // The app icon is decoded from resources and PNG-encoded to Base64 on every call, so
            // each click repeats this work.
            val icon = BitmapFactory.decodeResource(context.resources, R.drawable.icon_about_app)
            val image: String = TribeUtil.encodeBitmapPngBase64(icon)
            put("imgBase64", image)
            put("imageUrl", getShareImageUrl())
        }
    }

    private fun addShareButton() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 3221, arrayOfNulls<Class<*>>(0), Void.TYPE).isSupport) {
            return
        }
        val button = ImageView(this)
        button.setImageResource(R.drawable.icon_share)
        // The size wraps the icon. The rules pin it to the right edge and centre it vertically,
        // with a 23dp right margin converted to pixels.
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.alignWithParent = true
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        layoutParams.rightMargin = DYDensityUtils.dp2px(23f)
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<View>(view), this, onClickPatchRedirect, false, 3262, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupport) {
                    return
                }
                // The safe call skips the dialog when the router returns no share provider.
                DYRouter.getInstance().navigation(IModuleShareProvider::class.java)?.createShareDialog(this@RewardsMallH5Activity, buildShareParams(), "", false, null)
            }
        })
        // Place the share icon in the title bar when it is a RelativeLayout
        if (titleLayout.getChildAt(0) is RelativeLayout) {
            // If the first child of the title layout is any other kind of view, the button is
            // created but never attached.
            val relativeLayout = titleLayout.getChildAt(0) as RelativeLayout
            relativeLayout.addView(button, layoutParams)
        }
    }

    open fun trackShare() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false,
                        3225, arrayOfNulls<Class<*>>(0), Void.TYPE).isSupport) {
            return
        }
        // The observer is bound to this activity's lifecycle, so it stops receiving updates once
        // the activity is destroyed.
        ViewModelProvider(this).get(ShareViewModel::class.java).shareDetail.observe(this, object : Observer<ShareDetailData> {
            override fun onChanged(data: ShareDetailData?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, trackSharePatchRedirect,
                                false, 3284, arrayOf<Class<*>>(Any::class.java), Void.TYPE).isSupport) {
                    return
                }
                // A null update throws here because of the non-null assertion.
                handleShareDetail(data!!)
            }

            private fun handleShareDetail(data: ShareDetailData) {
                if (PatchProxy.proxy(arrayOf<Any>(data), this, trackSharePatchRedirect, false,
                                3285, arrayOf<Class<*>>(ShareDetailData::class.java), Void.TYPE).isSupport) {
                    return
                }
                val shareChannel = data.event
                val cid = data.shareId
                val loc = data.channel
                // Only the event field is reported, as the chosen share channel.
                UserCenterDots.reportMallShareChoice(shareChannel)
            }
        })
    }

    /**
     * Used both as the page to load and as the share link in buildShareParams.
     */
    override fun getLoadUrl(): String {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 3223, arrayOfNulls<Class<*>>(0), String::class.java)
        if (result.isSupport) {
            return result.result as String
        }
        return DYHostAPI.H5_HOST + "/pact/qxstore"
    }

    open fun getShareTitle(): String {
        return "青橡邀你领福利！"
    }

    open fun getShareContent(): String {
        return "千元奖品免费拿。"
    }

    open fun getShareImageUrl(): String {
        return ""
    }

    companion object {

        @JvmField
        var patchRedirect: PatchRedirect? = null
        private var trackSharePatchRedirect: PatchRedirect? = null

        private var onClickPatchRedirect: PatchRedirect? = null
    }
}

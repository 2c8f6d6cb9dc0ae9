/*
 * Shows a resource image dialog at most once per calendar day, and never on the first call after
 * install. showDialog needs a non-empty image URL. It first loads the scaled bitmap, and only when
 * the bitmap has positive size and nothing was shown today does it create the dialog, set the item
 * and bitmap, show it, and store the time. Both setters must run before show, because onCreate
 * reads both lateinit fields. Tapping the image passes the item to an IResourceProvider, then
 * closes the dialog.
 */
package com.dranorex.module.group.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.image.DYImageLoader
import com.evmeto.lib.image.view.DYImageView
import com.evmeto.lib.utils.DYDensityUtils
import com.evmeto.lib.utils.DYKV
import com.evmeto.lib.utils.DYWindowUtils
import com.evmeto.tribe.lib.util.OssImageUtils
import com.evmeto.tribe.lib.util.TribeUtil
import com.dranorex.api.home.IResourceProvider
import com.dranorex.api.home.ResourceItem
import com.dranorex.module.group.R

class ActivityResourceDialog(context: Context?, themeResId: Int) : AlertDialog(context, themeResId), View.OnClickListener {

    constructor(context: Context?) : this(context, R.style.ResourceDialog)

    /**
     * Must be set before show(), or setupViews and onClick throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var resourceItem: ResourceItem
    private lateinit var bitmap: Bitmap

    private var closeButton: ImageView? = null
    private var imageView: DYImageView? = null

    fun getResourceItem(): ResourceItem {
        return resourceItem
    }

    fun setResourceItem(resourceItem: ResourceItem) {
        this.resourceItem = resourceItem
    }

    fun getBitmap(): Bitmap {
        return bitmap
    }

    fun setBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
    }

    private fun setupViews() {
        // Prohibit touch outside
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.layout_resource_dialog)
        closeButton = findViewById(R.id.resource_close)
        closeButton?.setOnClickListener(this)
        imageView = findViewById(R.id.resource_image)
        imageView?.setOnClickListener(this)

        // Set image width & height
        val width = getContext().let { DYWindowUtils.getRealWidthFromSize(it) - 2 * DYDensityUtils.dp2px(37.5f) }
        // Keeps the bitmap's aspect ratio with integer division: a 600x400 bitmap at width 930
        // gives 930*400/600 = 620. A zero bitmap width cannot reach here through showDialog, which
        // requires positive dimensions.
        val height = ((width * bitmap.height) / bitmap.width)
        val params = RelativeLayout.LayoutParams(width, height)
        imageView?.setLayoutParams(params)

        // Start loading
        val context: Context = getContext()
        // The preloaded bitmap is used only for sizing. The view loads the image itself from the
        // same URL that showDialog builds.
        DYImageLoader.getInstance().loadImageInto(context, imageView, OssImageUtils.buildImageUrl(resourceItem.imgUrl, "", OssImageUtils.ImageScale.BIG))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
        getWindow().setWindowAnimations(R.style.ResourceDialogAnimationVertical) //添加动画
    }

    override fun onClick(v: View?) {
        val id: Int? = v?.id
        if (id == R.id.resource_close) {
            dismiss()
        } else if (id == R.id.resource_image) {
            // When no provider is registered, the item is not shown, but the dialog still
            // dismisses.
            var router = DYRouter.getInstance().navigation(IResourceProvider::class.java)
            if (router != null) {
                router.showResourceItem(getContext(), resourceItem)
            }
            dismiss()
        }
    }

    companion object {
        const val FIRST_START_KEY: String = "first_start"
        const val LAST_SHOW_DAY_KEY = "last_show_day"


        fun showDialog(context: Context?, item: ResourceItem?) {

            if (item != null) {
                if (!TextUtils.isEmpty(item.imgUrl)) {

                    // The flag defaults to true, so the first call ever only clears it and shows
                    // nothing. Every later call loads the image.
                    if (DYKV.getDefault().getBoolean(FIRST_START_KEY, true)) {
                        // No need to show the dialog in first startup
                        DYKV.getDefault().putBoolean(FIRST_START_KEY, false)
                    } else {
                        val url: String? = OssImageUtils.buildImageUrl(item.imgUrl, "", OssImageUtils.ImageScale.BIG)
                        DYImageLoader.getInstance().loadBitmap(context, url, object : DYImageLoader.OnBitmapListener {

                            override fun onBitmap(bitmap: Bitmap?) {
                                // The day check runs when the bitmap arrives, not when showDialog
                                // is called. A missing key defaults to 0.
                                var lastShowDay = DYKV.getDefault().getLong(LAST_SHOW_DAY_KEY, 0)
                                if (bitmap != null && bitmap.width > 0 && bitmap.height > 0 && !TribeUtil.isSameDay(lastShowDay, System.currentTimeMillis())) {
                                    var dialog = ActivityResourceDialog(context)
                                    dialog.setResourceItem(item)
                                    dialog.setBitmap(bitmap)
                                    dialog.show()
                                    // The time is stored only after a successful show, so a failed
                                    // or empty load does not use up the day.
                                    DYKV.getDefault().putLong(LAST_SHOW_DAY_KEY, System.currentTimeMillis())
                                }
                            }
                            // Load errors are ignored, so no dialog appears and the flag and day
                            // stay unchanged.
                            override fun error() {
                            }

                            override fun complete() {
                            }

                        })
                    }
                }
            }
        }
    }
}

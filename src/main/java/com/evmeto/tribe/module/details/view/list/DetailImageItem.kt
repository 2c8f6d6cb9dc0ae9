/*
 * Builds and binds image rows of a detail page, sizing each image to fit the screen and playing
 * animated images through a player view. The normal and custom bind entry points both route to
 * bindImage, which differs only in how the picture is loaded. Subclasses supply onImageClick,
 * which runs after a click has reset the player size for that position. The view holder looks up
 * its three views once and needs all of them in the inflated layout.
 */
package com.evmeto.tribe.module.details.view.list

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import cn.dalroro.university.lib.list.CustomListItem
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListViewHolder
import cn.dalroro.university.lib.list.SnapShotViewHolder
import cn.dalroro.university.lib.list.business.ImageTag
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy
import com.evmeto.lib.image.DYImageLoader
import com.evmeto.lib.image.view.DYImageView
import com.evmeto.lib.utils.DYWindowUtils
import com.evmeto.tribe.lib.mp4.DataSource
import com.evmeto.tribe.lib.mp4.Position
import com.evmeto.tribe.lib.mp4.TribeGif
import com.evmeto.tribe.lib.util.OssImageUtils
import com.google.android.exoplayer2.ui.PlayerView
import com.dranorex.module.group.R

abstract class DetailImageItem : CustomListItem() {
    companion object {
        var patchRedirect: PatchRedirect? = null
        var patchRedirectClick: PatchRedirect? = null

    }

    override fun createViewHolder(context: Context?, parent: ViewGroup?, viewType: Int): ListViewHolder {
        return DetailImageViewHolder(LayoutInflater.from(context).inflate(R.layout.detail_content_image_item,
                parent, false))
    }

    override fun bindViewHolder(context: Context?, viewHolder: ListViewHolder?, position: Int,
                                dataList: List<ListInfo>?) {
        bindImage(context, viewHolder, position, dataList, false)
    }

    override fun bindCustomViewHolder(context: Context?, viewHolder: ListViewHolder?, position: Int, dataList: List<ListInfo>?) {
        bindImage(context, viewHolder, position, dataList, true)
    }

    private fun bindImage(context: Context?, viewHolder: ListViewHolder?, position: Int,
                          dataList: List<ListInfo>?, custom: Boolean) {
        val listInfo = dataList?.get(position)
        if (viewHolder is DetailImageViewHolder && listInfo is DetailImageInfo) {
            // Usable width is the screen width minus 64. An image up to half that wide is drawn at
            // twice its parsed size. A wider one is scaled to the usable width, keeping its aspect
            // ratio through integer division. Example with a 1080 screen (usable 1016): a 400×300
            // image gives 800×600, and a 600×450 image gives 1016 × 450·1016/600 = 762.
            val screen = DYWindowUtils.getScreenWidth() - 64
            // If the URL is null or no size is parsed, the image view keeps the layout parameters
            // this holder already had.
            listInfo.imageUrl?.let { com.evmeto.tribe.lib.util.ImageUtils.parseImageSize(it) }?.let {
                val params: ConstraintLayout.LayoutParams
                if (it[0].toInt() * 2 < screen) {
                    params = ConstraintLayout.LayoutParams(it[0].toInt() * 2, it[1].toInt() * 2)
                } else {
                    params = ConstraintLayout.LayoutParams(screen, it[1].toInt() * screen / it[0].toInt())
                }
                // Constraining all four sides to the parent centres the sized image in the row.
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                viewHolder.imageView.layoutParams = params
            }
            // A new listener is set on each bind, so a click uses this bind's position and
            // context.
            viewHolder.imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (PatchProxy.proxy(arrayOf(view), this, patchRedirectClick, false, 4220,
                                    arrayOf(View::class.java), Void.TYPE).isSupport) {
                        return
                    }
                    context?.let {
                        TribeGif.get(context).setSize(position, 0)
                    }
                    onImageClick(position)
                }
            })

            // Custom binding shows a gray placeholder, hides the player and loads the large-JPG
            // style URL.
            if (custom) {
                viewHolder.imageView.setImageResource(R.drawable.bg_gray_radius_12)
                viewHolder.playerLayout.visibility = View.GONE
                OssImageUtils.appendBigJpgStyle(listInfo.imageUrl).let { ImageUtils.loadImage(it, viewHolder.imageView) }
            } else {
                // A URL containing .gif plays in the player view, and the large-JPG still is
                // loaded into the image view. The context must be an Activity or null here because
                // it is cast. Player visibility is set on every branch because holders are reused.
                if (listInfo.imageUrl?.contains(".gif") == true) {
                    TribeGif.with(context as Activity?).load(
                            DataSource(Position(0, position, 0, 0), listInfo.imageUrl)).into(
                            viewHolder.playerView)
                    DYImageLoader.getInstance()
                            .loadImageSimple(context, viewHolder.imageView,
                                    OssImageUtils.appendBigJpgStyle(listInfo.imageUrl))
                    viewHolder.playerLayout.visibility = View.VISIBLE
                } else {
                    DYImageLoader.getInstance().loadImageInto(context, viewHolder.imageView,
                            OssImageUtils.appendBigJpgStyle(listInfo.imageUrl))
                    viewHolder.playerLayout.visibility = View.GONE
                }
            }
        }
    }


    abstract fun onImageClick(position: Int)

    override val itemType: Int
        get() {
        return 3
    }

    open class DetailImageViewHolder(itemView: View?) : SnapShotViewHolder(itemView), ImageTag {
        companion object {
            var patchRedirect: PatchRedirect? = null

        }

        /**
         * The non-null assertions make construction throw if the layout lacks any of these ids.
         */
        val imageView: DYImageView = itemView?.findViewById<DYImageView>(R.id.detail_content_image)!!
        val playerView: PlayerView = itemView?.findViewById<PlayerView>(R.id.detail_content_player_view)!!
        val playerLayout: View = itemView?.findViewById<View>(R.id.detail_content_player_view_layout)!!
    }
}

/*
 * Renders one image entry in the post list fragment's list. createViewHolder inflates
 * item_publish_image into a PublishImageViewHolder, and bindViewHolder fills that holder from the
 * PublishImageInfo at the same position. The item keeps no state of its own: the retry button
 * changes the bound info object and then redraws the list through the fragment's adapter.
 */
package cn.dalroro.usercenter.homepage.list

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListItem
import cn.dalroro.university.lib.list.ListViewHolder
import cn.dalroro.usercenter.homepage.fragment.PostListFragment
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.image.DYImageLoader
import com.evmeto.lib.utils.DYDensityUtils
import com.evmeto.tribe.module.usercenter.R
import com.dranorex.api.publish.IModulePublishProvider

class PublishImageItem(val fragment: PostListFragment) : ListItem {
    override fun createViewHolder(context: Context?, parent: ViewGroup?, position: Int): ListViewHolder {
        return PublishImageViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_publish_image, parent, false))
    }

    /**
     * Binding runs only for a PublishImageViewHolder; a null list, or an entry that is not a
     * PublishImageInfo, makes the cast throw.
     */
    override fun bindViewHolder(context: Context?, holder: ListViewHolder?, position: Int, list: List<ListInfo>?) {
        if (holder is PublishImageViewHolder) {
            val imageInfo = list?.get(position) as PublishImageInfo
            val viewHolder = holder
            viewHolder.titleView?.text = imageInfo.originUrl
            if (imageInfo.isSelected) {
                viewHolder.titleView?.typeface = Typeface.DEFAULT_BOLD
            } else {
                viewHolder.titleView?.typeface = Typeface.DEFAULT
            }
            // An empty or null originUrl hides the title and lets the content text use two lines
            // instead of one.
            if (TextUtils.isEmpty(imageInfo.originUrl)) {
                viewHolder.contentView?.maxLines = 2
                viewHolder.titleView?.visibility = View.GONE
            } else {
                viewHolder.contentView?.maxLines = 1
                viewHolder.titleView?.visibility = View.VISIBLE
            }
            viewHolder.contentView?.text = imageInfo.localPath
            DYImageLoader.getInstance().loadImageInto(context, viewHolder.imageView, imageInfo.remotePath)
            viewHolder.imageLayout?.setRadius(DYDensityUtils.dp2px(2.0f))
            // A width of 0 hides the bar; otherwise width sets the max and height the progress, so
            // width 200 and height 50 show the bar a quarter full.
            if (imageInfo.width == 0) {
                viewHolder.progressBar?.visibility = View.GONE
            } else {
                viewHolder.progressBar?.visibility = View.VISIBLE
                viewHolder.progressBar?.max = imageInfo.width
            }
            viewHolder.progressBar?.progress = imageInfo.height
            // When isUploaded is true the label reads "publish failed" (发布失败) and retry is shown;
            // when it is false the label reads "publishing..." (发布中...) and retry is hidden.
            if (imageInfo.isUploaded) {
                viewHolder.authorView?.text = "发布失败"
                viewHolder.retryView?.visibility = View.VISIBLE
            } else {
                viewHolder.authorView?.text = "发布中..."
                viewHolder.retryView?.visibility = View.GONE
            }
            // The listener is replaced on every bind, so a recycled holder acts on its current
            // row. isUploaded is cleared before the redraw, so the row comes back as in progress.
            viewHolder.retryView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    imageInfo.isUploaded = false
                    fragment.recyclerView?.adapter?.notifyDataSetChanged()
                    DYRouter.getInstance().navigation(IModulePublishProvider::class.java)?.removeDraft(imageInfo.thumbUrl)
                }
            })
        }
    }

    override val itemType: Int get() {
        return ITEM_TYPE
    }

    companion object {
        var patchRedirect: PatchRedirect? = null
    }
}

/*
 * Renders a text-only entry in the post list fragment's list with the item_publish_text layout,
 * reading the same PublishImageInfo type as the image row. createViewHolder builds a
 * PublishTextViewHolder, and bindViewHolder copies the title, content, status and retry wiring
 * from the info at that position. Retry changes the info and redraws through the fragment's
 * adapter.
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
import com.evmeto.tribe.module.usercenter.R
import com.dranorex.api.publish.IModulePublishProvider

class PublishTextItem(val fragment: PostListFragment) : ListItem {
    override fun createViewHolder(context: Context?, parent: ViewGroup?, position: Int): ListViewHolder {

        return PublishTextViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_publish_text, parent, false))
    }

    /**
     * This row has no image or progress bar, and it also hides the content text when localPath is
     * empty. A row with neither originUrl nor localPath therefore shows only the status line.
     */
    override fun bindViewHolder(context: Context?, holder: ListViewHolder?, position: Int, list: List<ListInfo>?) {
        if (holder is PublishTextViewHolder) {
            val imageInfo = list?.get(position) as PublishImageInfo
            val viewHolder = holder

            viewHolder.titleView.text = imageInfo.originUrl
            if (imageInfo.isSelected) {
                viewHolder.titleView.typeface = Typeface.DEFAULT_BOLD
            } else {
                viewHolder.titleView.typeface = Typeface.DEFAULT
            }
            if (TextUtils.isEmpty(imageInfo.originUrl)) {
                viewHolder.contentView.maxLines = 2
                viewHolder.titleView.visibility = View.GONE
            } else {
                viewHolder.contentView.maxLines = 1
                viewHolder.titleView.visibility = View.VISIBLE
            }
            viewHolder.contentView.text = imageInfo.localPath

            if (TextUtils.isEmpty(imageInfo.localPath)) {
                viewHolder.contentView.visibility = View.GONE
            } else {
                viewHolder.contentView.visibility = View.VISIBLE
            }

            if (imageInfo.isUploaded) {
                viewHolder.authorView.text = "发布失败"
                viewHolder.retryView.visibility = View.VISIBLE
            } else {
                viewHolder.authorView.text = "发布中..."
                viewHolder.retryView.visibility = View.GONE
            }
            // In this row the draft keyed by thumbUrl is removed before the adapter is notified.
            // isUploaded is cleared first, so the redraw shows the in-progress label.
            viewHolder.retryView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    imageInfo.isUploaded = false
                    DYRouter.getInstance().navigation(IModulePublishProvider::class.java)?.removeDraft(imageInfo.thumbUrl)
                    fragment.recyclerView?.adapter?.notifyDataSetChanged()
                }
            })
        }
    }

    /**
     * The fully qualified name picks the top-level constant, 4, because a bare itemType inside
     * this getter would name the property itself.
     */
    override val itemType: Int get() {
        return cn.dalroro.usercenter.homepage.list.itemType
    }

    companion object {
        var patchRedirect: PatchRedirect? = null
    }
}

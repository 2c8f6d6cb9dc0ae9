/*
 * Holds the views of one image row, each looked up by id once when the holder is built so every
 * bind can reuse them.
 */
package cn.dalroro.usercenter.homepage.list

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import cn.dalroro.university.lib.list.ListViewHolder
import com.dalroro.tribe.view.RCRelativeLayout
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.image.view.DYImageView
import com.evmeto.tribe.module.usercenter.R

class PublishImageViewHolder(itemView: View?) : ListViewHolder(itemView) {
    /**
     * Every field is nullable: a null itemView or a missing id leaves the field null, and
     * bindViewHolder skips such views through safe calls.
     */
    var titleView: TextView? = itemView?.findViewById(R.id.publish_image_title)
    var contentView: TextView? = itemView?.findViewById(R.id.publish_image_content)
    var imageView: DYImageView? = itemView?.findViewById(R.id.publish_image_image)
    var authorView: TextView? = itemView?.findViewById(R.id.publish_image_author)
    var imageLayout: RCRelativeLayout? = itemView?.findViewById(R.id.publish_image_image_layout)
    var progressBar: ProgressBar? = itemView?.findViewById(R.id.publish_image_progress)
    var retryView: TextView? = itemView?.findViewById(R.id.publish_image_retry)

    companion object {
        var patchRedirect: PatchRedirect? = null
    }
}

/*
 * Looks up each child view of an item_mine row once, when the holder is built, and exposes them as
 * fields that MineItem fills on every bind. Because every field has a non-null type, a layout that
 * lacks any of these ids fails as soon as the holder is constructed.
 */
package cn.dalroro.usercenter.homepage.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.dalroro.university.lib.list.ListViewHolder
import com.dalroro.tribe.view.RCRelativeLayout
import com.evmeto.lib.image.view.DYImageView
import com.evmeto.tribe.module.usercenter.R

class MineViewHolder : ListViewHolder {

    val feedRoot:View = itemView.findViewById(R.id.mine_feed_root)

    val title: TextView = itemView.findViewById(R.id.mine_feed_title)
    val content: TextView = itemView.findViewById(R.id.mine_feed_content)
    val image: DYImageView = itemView.findViewById(R.id.mine_feed_image)
    /**
     * This rounded container is the view that MineItem shows or hides and gives a corner radius.
     * The image view is loaded inside it.
     */
    val imageLayout: RCRelativeLayout = itemView.findViewById(R.id.mine_feed_image_layout)

    val time: TextView = itemView.findViewById(R.id.mine_feed_time)
    val readNum: TextView = itemView.findViewById(R.id.mine_feed_read_num)
    val likeNum: TextView = itemView.findViewById(R.id.mine_feed_like_num)
    val commentNum: TextView = itemView.findViewById(R.id.mine_feed_comment_num)
    val detail: TextView = itemView.findViewById(R.id.mine_feed_detail)
    val more: ImageView = itemView.findViewById(R.id.mine_feed_more)

    /**
     * MineItem makes this invisible on the last row only.
     */
    val divider: View = itemView.findViewById(R.id.mine_feed_divider)

    constructor(itemView: View) : super(itemView)

}

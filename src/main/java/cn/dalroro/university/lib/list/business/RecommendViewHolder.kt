/*
 * Holds the views of the recommendation row with an image, found by id once in the constructor. It
 * has the same text, count, root, divider and more views as RecommendTextViewHolder, plus a
 * DYImageView and an RCRelativeLayout. A field stays null when itemView is null or the id is
 * absent.
 */
package cn.dalroro.university.lib.list.business

import android.view.View
import android.widget.TextView
import cn.dalroro.university.lib.R
import cn.dalroro.university.lib.list.ListViewHolder
import com.dalroro.tribe.view.RCRelativeLayout
import com.evmeto.lib.image.view.DYImageView

/**
 * 资讯推荐文章样式（有图）
 * */
class RecommendViewHolder: ListViewHolder {
    var titleView: TextView? = null
    var contentView: TextView? = null
    var imageView: DYImageView? = null
    var authorView: TextView? = null
    var numView: TextView? = null
    var rootView: View? = null
    var dividerView: View? = null
    var moreView: View? = null
    var imageLayout: RCRelativeLayout? = null

    constructor(itemView: View?) : super(itemView) {
        titleView = itemView?.findViewById(R.id.recommend_feed_title)
        contentView = itemView?.findViewById(R.id.recommend_feed_content)
        // The view with this id must be a DYImageView, or the assignment fails with a cast error
        // during construction.
        imageView = itemView?.findViewById(R.id.recommend_feed_image)
        authorView = itemView?.findViewById(R.id.recommend_feed_author)
        numView = itemView?.findViewById(R.id.recommend_feed_num)
        rootView = itemView?.findViewById(R.id.recommend_feed_root)
        imageLayout = itemView?.findViewById(R.id.recommend_feed_image_layout)
        dividerView = itemView?.findViewById(R.id.recommend_feed_divider)
        moreView = itemView?.findViewById(R.id.recommend_feed_more)
    }
}

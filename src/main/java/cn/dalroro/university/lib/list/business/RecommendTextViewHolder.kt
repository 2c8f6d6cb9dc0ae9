/*
 * Holds the views of the text-only recommendation row, found by id once when the holder is built,
 * so RecommendTextItem can bind them directly. Each field stays null if itemView is null or the
 * layout lacks that id, which is why the binding code uses safe calls throughout.
 */
package cn.dalroro.university.lib.list.business

import android.view.View
import android.widget.TextView
import cn.dalroro.university.lib.R
import cn.dalroro.university.lib.list.ListViewHolder

class RecommendTextViewHolder: ListViewHolder {
    var titleView: TextView? = null
    var contentView: TextView? = null
    var authorView: TextView? = null
    var numView: TextView? = null
    var rootView: View? = null
    var dividerView: View? = null
    var moreView: View? = null

    constructor(itemView: View?) : super(itemView) {
        titleView = itemView?.findViewById(R.id.recommend_feed_title)
        contentView = itemView?.findViewById(R.id.recommend_feed_content)
        authorView = itemView?.findViewById(R.id.recommend_feed_author)
        numView = itemView?.findViewById(R.id.recommend_feed_num)
        rootView = itemView?.findViewById(R.id.recommend_feed_root)
        dividerView = itemView?.findViewById(R.id.recommend_feed_divider)
        moreView = itemView?.findViewById(R.id.recommend_feed_more)
    }
}

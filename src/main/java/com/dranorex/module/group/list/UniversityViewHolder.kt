/*
 * Looks up every child view of one list row once, when the holder is built, so binding code can
 * reuse the references each time the row is recycled. The views cover the author header, title and
 * body text, a single image or a set of three, matching video player slots each inside its own
 * RCRelativeLayout, the read, comment and like counters, a vote container and a topic label. Each
 * field is non-null, so construction throws if the inflated layout lacks any of these ids.
 */
package com.dranorex.module.group.list

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.dalroro.university.lib.list.ListViewHolder
import com.dalroro.tribe.view.DrawableTextView
import com.dalroro.tribe.view.RCRelativeLayout
import com.evmeto.lib.image.view.DYImageView
import com.google.android.exoplayer2.ui.PlayerView
import com.dranorex.module.group.R

class UniversityViewHolder(itemView: View) : ListViewHolder(itemView) {
    /**
     * rootLayout and userInfo are typed only as View, so callers get click and visibility handling
     * but no widget-specific API.
     */
    val rootLayout: View = itemView.findViewById(R.id.root_layout)
    val userIcon: DYImageView = itemView.findViewById(R.id.group_list_item_user_icon)
    val name: TextView = itemView.findViewById(R.id.group_list_item_name)
    val identifyName: TextView = itemView.findViewById(R.id.group_list_item_identify_name)
    val userIconIdentify: ImageView = itemView.findViewById(R.id.group_list_item_user_icon_identify)
    val grade: TextView = itemView.findViewById(R.id.group_list_item_grade)
    val time: TextView = itemView.findViewById(R.id.group_list_item_time)
    val more: ImageView = itemView.findViewById(R.id.group_list_item_more)
    val timeMore: ImageView = itemView.findViewById(R.id.group_list_item_time_more)
    val title: TextView = itemView.findViewById(R.id.group_list_item_title)
    val content: TextView = itemView.findViewById(R.id.group_list_item_content)
    val image: DYImageView = itemView.findViewById(R.id.group_list_item_image)
    val imageLabel: TextView = itemView.findViewById(R.id.group_list_item_image_label)
    val imageLayout: View = itemView.findViewById(R.id.group_list_item_image_layout)
    /**
     * The image, label, player and player-layout fields share the suffixes 1 to 3, so one
     * position's views line up by the same index across all four groups.
     */
    val image1: DYImageView = itemView.findViewById(R.id.group_list_item_image_1)
    val image2: DYImageView = itemView.findViewById(R.id.group_list_item_image_2)
    val image3: DYImageView = itemView.findViewById(R.id.group_list_item_image_3)
    val imageLabel1: TextView = itemView.findViewById(R.id.group_list_item_image_label_1)
    val imageLabel2: TextView = itemView.findViewById(R.id.group_list_item_image_label_2)
    val imageLabel3: TextView = itemView.findViewById(R.id.group_list_item_image_label_3)
    /**
     * The unsuffixed playerView pairs with playerViewLayout, apart from the three numbered player
     * slots.
     */
    val playerView: PlayerView = itemView.findViewById(R.id.group_list_item_player_view)
    val playerView1: PlayerView = itemView.findViewById(R.id.group_list_item_player_view_1)
    val playerView2: PlayerView = itemView.findViewById(R.id.group_list_item_player_view_2)
    val playerView3: PlayerView = itemView.findViewById(R.id.group_list_item_player_view_3)
    val playerViewLayout: RCRelativeLayout = itemView.findViewById(R.id.group_list_item_player_view_layout)
    val playerViewLayout1: RCRelativeLayout = itemView.findViewById(R.id.group_list_item_player_view_layout_1)
    val playerViewLayout2: RCRelativeLayout = itemView.findViewById(R.id.group_list_item_player_view_layout_2)
    val playerViewLayout3: RCRelativeLayout = itemView.findViewById(R.id.group_list_item_player_view_layout_3)
    val readNum: TextView = itemView.findViewById(R.id.group_list_read_num)
    val commentNum: TextView = itemView.findViewById(R.id.group_list_comment_num)
    val likeNum: DrawableTextView = itemView.findViewById(R.id.group_list_like_num)
    /**
     * Typed as FrameLayout, so callers can add child views into it, unlike the plain View fields.
     */
    val voteLayout: FrameLayout = itemView.findViewById(R.id.group_list_item_vote_layout)
    val topicText: TextView = itemView.findViewById(R.id.group_list_item_topic_text)
    val userInfo: View = itemView.findViewById(R.id.group_list_item_user_info)
}

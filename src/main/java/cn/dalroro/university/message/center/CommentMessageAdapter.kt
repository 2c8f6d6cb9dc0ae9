package cn.dalroro.university.message.center

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranorex.api.group.bean.MyPageBean
import com.dranorex.api.usercenter.homepage.IHomepageProvider
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.image.DYImageLoader
import com.evmeto.lib.image.view.DYImageView
import com.evmeto.tribe.lib.util.TribeUtil
import com.evmeto.tribe.module.details.api.IDetailProvider
import com.evmeto.tribe.module.usercenter.R

/**
 * Rows of the comments received: who commented, what, on which post (or in reply to which
 * comment), and when. A row opens the post; the avatar and name open the commenter's homepage.
 */
class CommentMessageAdapter(private val list: MutableList<MyPageBean>) : RecyclerView.Adapter<CommentMessageAdapter.CommentViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.message_center_comment_item, parent, false)
        return CommentViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        val bean = list[position]
        val context = holder.itemView.context
        DYImageLoader.getInstance().loadImageInto(context, holder.avatar, bean.commentUser?.avatar)
        holder.nameView?.text = bean.commentUser?.nickname
        holder.contentView?.text = bean.commentContent
        holder.timeView?.text = bean.ctime?.toLongOrNull()?.let { TribeUtil.formatTimeAgoOrDate(it) } ?: ""
        holder.targetView?.text = targetText(bean)
        holder.itemView.setOnClickListener {
            MessageCenterDot.reportClickGetCom()
            val content = bean.contentInfo ?: return@setOnClickListener
            DYRouter.getInstance().navigation(IDetailProvider::class.java)
                ?.openVideoPage(context, content.contentId, content.contentType)
        }
        val openUser = View.OnClickListener {
            val uid = bean.commentUser?.uid ?: return@OnClickListener
            DYRouter.getInstance().navigation(IHomepageProvider::class.java)?.openHomepage(context, uid)
        }
        holder.avatar?.setOnClickListener(openUser)
        holder.nameView?.setOnClickListener(openUser)
    }

    /**
     * The comment replied to, else the post's title or text.
     */
    private fun targetText(bean: MyPageBean): String {
        if (!bean.relateCommentContent.isNullOrEmpty()) {
            return "回复了你的评论：" + bean.relateCommentContent
        }
        val rich = bean.contentInfo?.richTextInfo
        val title = if (!rich?.title.isNullOrEmpty()) rich?.title else rich?.content
        return if (title.isNullOrEmpty()) "评论了你的帖子" else "评论了你的帖子：$title"
    }

    class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: DYImageView? = itemView.findViewById(R.id.message_comment_avatar)
        val nameView: TextView? = itemView.findViewById(R.id.message_comment_name)
        val timeView: TextView? = itemView.findViewById(R.id.message_comment_time)
        val contentView: TextView? = itemView.findViewById(R.id.message_comment_content)
        val targetView: TextView? = itemView.findViewById(R.id.message_comment_target)
    }
}

/*
 * Binds one campus feed entry from a list into a recycled row: createViewHolder inflates the row
 * layout, and bindViewHolder fills it from the UniversityInfo at the given position.
 * bindViewHolder sets the author header, grade line, time, topic tag and several click handlers
 * itself. It then hands off to private helpers for the title and images, the like button, the vote
 * block and the read and comment counts, in that order. Two listeners, set through the public
 * setters and kept in fields, receive click and report events. The click handlers read those
 * fields when clicked, so a listener set after binding still reaches rows that are already bound.
 * Every method first offers its arguments to PatchProxy.proxy and, when the returned object
 * reports isSupport, uses that result instead of running its own body.
 */
package com.dranorex.module.group.list

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListItem
import cn.dalroro.university.lib.list.ListViewHolder
import cn.dalroro.university.lib.list.business.RecommendClickListener
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy
import com.evmeto.lib.image.DYImageLoader
import com.evmeto.lib.utils.DYDensityUtils
import com.evmeto.lib.utils.DYWindowUtils
import com.evmeto.sdk.user.UserInfoManager
import com.evmeto.tribe.lib.mp4.DataSource
import com.evmeto.tribe.lib.mp4.Position
import com.evmeto.tribe.lib.mp4.TribeGif
import com.evmeto.tribe.lib.util.OssImageUtils
import com.evmeto.tribe.lib.util.TribeUtil
import com.evmeto.tribe.module.details.api.DetailInfoBean
import com.evmeto.tribe.module.details.api.IDetailProvider
import com.dranorex.api.group.UniversityDataUtils
import com.dranorex.api.group.bean.UpDownInfoBean
import com.dranorex.api.group.manager.LikeManager
import com.dranorex.api.group.utils.AnonymousUserUtil
import com.dranorex.api.usercenter.homepage.IHomepageProvider
import com.dranorex.module.group.R
import com.dranorex.module.group.util.OnReportClickListener
import com.dranorex.module.group.util.ReportAndHelper
import com.dranorex.module.group.viewmodel.UniversityManager
import com.dranorex.sdk.flutter.FlutterPageManager

/**
 * List item for a single row type. One instance serves every row it binds, so per-row state lives
 * only in the holder's views and in the handlers attached on each bind.
 */
class UniversityItem : ListItem {
    companion object{
        @JvmField
        var patchRedirect: PatchRedirect? = null
    }
    /**
     * Receives read and author clicks from bindViewHolder. It stays null until
     * setRecommendClickListener runs, and while it is null those clicks only navigate.
     */
    private var recommendClickListener: RecommendClickListener? = null

    /**
     * Receives topic, report, like, comment and like-toggle events. It stays null until
     * setUniversityClickListener runs, and while it is null those events are not reported.
     */
    private var universityClickListener: UniversityClickListener? = null

    override val itemType: Int
        get() {
        // The same value is returned for every instance, so all rows built by this class share one
        // view type.
        return 10
    }

    override fun createViewHolder(
        context: Context?,
        parent: ViewGroup?,
        viewType: Int
    ): ListViewHolder {
        // When the proxy result reports isSupport, its result is cast to the holder and returned,
        // and no layout is inflated.
        val result = PatchProxy.proxy(
            arrayOf(
                context,
                parent,
                viewType
            ), this, patchRedirect, false, 4485, arrayOf(
                Context::class.java,
                ViewGroup::class.java, Int::class.javaPrimitiveType
            ), ListViewHolder::class.java
        )
        if (result.isSupport) {
            return result.result as ListViewHolder
        }
        // With attachToRoot set to false, the parent only supplies layout params and the list
        // attaches the view itself.
        val view =
            LayoutInflater.from(context).inflate(R.layout.group_list_detail_item, parent, false)
        return UniversityViewHolder(
            view
        )
    }

    override fun bindViewHolder(
        context: Context?,
        holder: ListViewHolder?,
        position: Int,
        list: List<ListInfo>?
    ) {

        // When the proxy handles the call, the method returns and nothing on the holder is
        // touched.
        if (PatchProxy.proxy(
                arrayOf(
                    context,
                    holder,
                    position,
                    list
                ),
                this,
                patchRedirect,
                false,
                4486,
                arrayOf(
                    Context::class.java,
                    ListViewHolder::class.java, Int::class.javaPrimitiveType,
                    MutableList::class.java
                ),
                Void.TYPE
            ).isSupport
        ) {
            return
        }
        // A null list gives a null listInfo, which fails the type check below, so nothing is
        // bound. For a non-null list, position must be within its range.
        val listInfo = list?.get(position)
        // Only a UniversityViewHolder paired with a UniversityInfo is bound; any other pair leaves
        // the holder as it was. The smart cast here gives access to the holder's view fields.
        if (holder is UniversityViewHolder && listInfo is UniversityInfo) {
            // Each bind replaces the listeners, so a recycled row never keeps the previous item's
            // handlers. The row click opens the video page with the content id and type, then
            // reports a read click.
            holder.rootLayout.setOnClickListener {
                val provider = DYRouter.getInstance().navigation<IDetailProvider?>(
                    IDetailProvider::class.java
                )
                provider?.openVideoPage(
                    context,
                    listInfo.detailInfo?.contentId,
                    listInfo.detailInfo?.contentType
                )

                // The listener field is read at click time, not at bind time.
                val listener = recommendClickListener
                listener?.onReadClick(
                    context,
                    listInfo.detailInfo?.contentId,
                    position,
                    listInfo.detailInfo?.recDotType
                )
            }

            //用户头像
            DYImageLoader.getInstance().loadImageInto(
                context,
                holder.userIcon,
                OssImageUtils.appendSmallJpgStyle(listInfo.detailInfo?.ownerInfo?.avatar)
            )
            // The badge shows only when isIdentify is exactly 1; a value of 0, any other value or
            // null hides it. The anonymity check further down hides identifyName but never this
            // badge.
            holder.userIconIdentify.visibility =
                if (listInfo.detailInfo?.ownerInfo?.isIdentify == 1) View.VISIBLE else View.GONE
            holder.identifyName.text = listInfo.detailInfo?.ownerInfo?.identifyDesc
            bindAnonymousName(listInfo, holder.name, context)

            // The avatar and the name (below) behave alike: each opens the author's homepage by
            // uid, then reports onVideoClick with the uid, content id, position and dot type.
            holder.userIcon.setOnClickListener {
                val provider = DYRouter.getInstance()
                    .navigation<IHomepageProvider>(IHomepageProvider::class.java)
                provider?.openHomepage(
                    context,
                    listInfo.detailInfo?.ownerInfo?.uid
                )

                val listener = recommendClickListener
                listener?.onVideoClick(
                    context,
                    listInfo.detailInfo?.ownerInfo?.uid,
                    listInfo.detailInfo?.contentId,
                    position,
                    listInfo.detailInfo?.recDotType
                )
            }
            holder.name.setOnClickListener {
                val provider = DYRouter.getInstance()
                    .navigation<IHomepageProvider>(IHomepageProvider::class.java)
                provider?.openHomepage(
                    context,
                    listInfo.detailInfo?.ownerInfo?.uid
                )
                val listener = recommendClickListener
                listener?.onVideoClick(
                    context,
                    listInfo.detailInfo?.ownerInfo?.uid,
                    listInfo.detailInfo?.contentId,
                    position,
                    listInfo.detailInfo?.recDotType
                )
            }

            //年级
            var major: String? = listInfo.detailInfo?.ownerInfo?.major
            // A major longer than eight characters is cut to its first eight characters plus
            // "...", so a 12-character major becomes 11 characters in all.
            if (major != null && major.length > 8) {
                major = major.substring(0, 8) + "..."
            }
            // Picks the grade text from whichever of enter year and major are non-empty. "2019"
            // and "Math" give "2019级 · Math", only "2019" gives "2019级", only "Math" gives "Math",
            // and neither hides the line.
            if (!TextUtils.isEmpty(listInfo.detailInfo?.ownerInfo?.enterYear) && !TextUtils.isEmpty(
                    major
                )
            ) {
                holder.grade.text =
                    listInfo.detailInfo?.ownerInfo?.enterYear + "级" + " · " + major
                holder.grade.visibility = View.VISIBLE
            } else if (!TextUtils.isEmpty(listInfo.detailInfo?.ownerInfo?.enterYear)) {
                holder.grade.text = listInfo.detailInfo?.ownerInfo?.enterYear + "级"
                holder.grade.visibility = View.VISIBLE
            } else if (!TextUtils.isEmpty(major)) {
                holder.grade.text = major
                holder.grade.visibility = View.VISIBLE
            } else {
                holder.grade.visibility = View.GONE
            }

            //时间
            holder.time.text = listInfo.detailInfo?.ctime?.let { TribeUtil.formatTimeAgoOrDate(it.toLong()) }

            // The more button and the timeMore button (below) act alike: each reports a topic
            // click for this content, then opens the report action sheet through setupReport.
            holder.more.setOnClickListener {
                val listener = universityClickListener
                listener?.onTopicClick(
                    listInfo.detailInfo?.contentId,
                    position,
                    listInfo.detailInfo?.recDotType
                )
                setupReport(listInfo.detailInfo, context, position)
            }

            holder.timeMore.setOnClickListener {
                val listener = universityClickListener
                listener?.onTopicClick(
                    listInfo.detailInfo?.contentId,
                    position,
                    listInfo.detailInfo?.recDotType
                )
                setupReport(listInfo.detailInfo, context, position)
            }

            // The topic tag shows only when the content has at least one topic and its university
            // yid equals the yid from UniversityDataUtils.getUniversityInfo(). Only the first
            // topic is used. The onLikeClick call below runs while binding, each time a row that
            // meets this condition is bound.
            if (listInfo.detailInfo?.topicInfo != null && !listInfo.detailInfo?.topicInfo!!.isEmpty()
                && listInfo.detailInfo?.universityInfo?.yid == UniversityDataUtils.getUniversityInfo()?.yid
            ) {
                universityClickListener?.onLikeClick(
                    listInfo.detailInfo?.topicInfo?.get(0)?.id,
                    listInfo.detailInfo?.contentId,
                    position,
                    listInfo.detailInfo?.recDotType
                )
                holder.topicText.visibility = View.VISIBLE
                holder.topicText.text = "#" + listInfo.detailInfo?.topicInfo?.get(0)?.name + "#"
                // open the topic page
                holder.topicText.setOnClickListener {
                    // The topic page takes its yid from UniversityManager.universityInfo, a
                    // different source from the one checked above, along with the first topic's
                    // id, name and cover.
                    val map = HashMap<String, Any?>()
                    map["yid"] = UniversityManager.universityInfo?.yid
                    map["topicId"] = listInfo.detailInfo?.topicInfo?.get(0)?.id
                    map["topicName"] = listInfo.detailInfo?.topicInfo?.get(0)?.name
                    map["topicCover"] = listInfo.detailInfo?.topicInfo?.get(0)?.cover
                    // Opens the Flutter route "/home/topic" with these arguments. The context is
                    // asserted non-null here.
                    FlutterPageManager.openPage(context!!, "/home/topic", map)
                }
            } else {
                holder.topicText.visibility = View.GONE
            }
            // bindTitle binds the title and content, then the images.
            bindTitle(listInfo, holder, context, position)
            // The user info block shows only when isVerifiedMember returns true.
            holder.userInfo.visibility =
                if (isVerifiedMember(listInfo.detailInfo)) View.VISIBLE else View.GONE

            //匿名数据展示特殊处理
            holder.timeMore.visibility =
                if (TextUtils.equals(
                        UserInfoManager.getInstance().uid,
                        listInfo.detailInfo?.ownerInfo?.uid
                    )
                ) View.GONE else View.VISIBLE
            // This runs after the grade and identity bindings: an anonymous owner hides both, and
            // otherwise the grade shows only when there is an enter year or major, as above.
            if (listInfo.detailInfo?.ownerInfo?.isAnon == 1) {
                holder.identifyName.visibility = View.GONE
                holder.grade.visibility = View.GONE
            } else {
                holder.identifyName.visibility = View.VISIBLE
                holder.grade.visibility =
                    if (TextUtils.isEmpty(listInfo.detailInfo?.ownerInfo?.enterYear) && TextUtils.isEmpty(major)) View.GONE else View.VISIBLE
            }

            //like
            bindLikeButton(listInfo.detailInfo?.upDownInfo, holder, listInfo.detailInfo, position)
            //vote
            bindVote(context, listInfo.detailInfo, holder)
            //阅读数评论数
            bindCounts(listInfo.detailInfo, holder, position)
        }
    }

    /**
     * Opens the common action sheet for this content. Its only callback, onReport, forwards the
     * chosen report type, the content id, the position and the dot type to onUserInfoClick.
     */
    private fun setupReport(detailInfoBean: DetailInfoBean?, context: Context?, position: Int) {
        if (PatchProxy.proxy(
                arrayOf(
                    detailInfoBean,
                    context,
                    position
                ),
                this,
                patchRedirect,
                false,
                4493,
                arrayOf(
                    DetailInfoBean::class.java,
                    Context::class.java,
                    Int::class.javaPrimitiveType
                ),
                Void.TYPE
            ).isSupport
        ) {
            return
        }
        ReportAndHelper.showCommonActionSheet(
            detailInfoBean,
            context,
            object : OnReportClickListener {

                // This proxy call passes the anonymous listener itself as the receiver, together
                // with the class-level patchRedirect.
                override fun onReport(type: String) {
                    if (PatchProxy.proxy(
                            arrayOf(
                                type
                            ),
                            this,
                            patchRedirect,
                            false,
                            4206,
                            arrayOf(
                                String::class.java
                            ),
                            Void.TYPE
                        ).isSupport
                    ) {
                        return
                    }
                    // Without a university listener, the chosen report type is not forwarded.
                    val listener = universityClickListener ?: return
                    listener.onUserInfoClick(
                        type,
                        detailInfoBean?.contentId,
                        position,
                        detailInfoBean?.recDotType
                    )
                }
            }
        )
    }

    /**
     * Returns false when the university type isn't "2" and the content's yid also differs from the
     * current university's. Either condition lets the check continue. Anonymous owners then give
     * false; otherwise the result is true unless isIdentify is exactly 0, so a null isIdentify
     * counts as verified. Example: utype "1", a matching yid, isAnon 0 and isIdentify 1 give true.
     */
    private fun isVerifiedMember(detailInfoBean: DetailInfoBean?): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(
                detailInfoBean
            ),
            this,
            patchRedirect,
            false,
            4495,
            arrayOf(
                DetailInfoBean::class.java
            ),
            Boolean::class.javaPrimitiveType
        )
        if (result.isSupport) {
            return result.result as Boolean
        }
        if (!TextUtils.equals(detailInfoBean?.universityInfo?.utype, "2") && !TextUtils.equals(
                detailInfoBean?.universityInfo?.yid, UniversityDataUtils.getUniversityInfo()?.yid
            )
        ) {
            return false
        }
        return if (detailInfoBean?.ownerInfo?.isAnon == 1) {
            false
        } else detailInfoBean?.ownerInfo?.isIdentify != 0
    }

    /**
     * Sizes the view to fit a box whose longer side is 67% of the screen width, keeping the
     * image's aspect ratio. The view's layout params must be ConstraintLayout params, or the cast
     * throws.
     */
    private fun resizeImageView(view: View, iw: Int, ih: Int) {
        if (PatchProxy.proxy(
                arrayOf(view, iw, ih),
                this,
                patchRedirect,
                false,
                4494,
                arrayOf(View::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType),
                Void.TYPE
            ).isSupport
        ) {
            return
        }
        val lp = view.layoutParams as ConstraintLayout.LayoutParams
        var imageWidth = iw
        var imageHeight = ih
        // A zero width or height is replaced by 1000 by 1000, which gives a square box of maxWidth
        // on each side. This also keeps the divisions below from dividing by zero.
        if (imageWidth == 0 || imageHeight == 0) {
            imageWidth = 1000
            imageHeight = 1000
        }
        val maxWidth = (DYWindowUtils.getScreenWidth() * 0.67f)
        // On a 1080 px screen, maxWidth is 723.6. An 800 by 400 image is wider than tall, so its
        // height is 723.6 * 400 / 800 = 361.8, truncated to 361, and its width is 723. A 400 by
        // 800 image gives height 723 and width 361. Equal sides take the else branch.
        if (imageWidth > imageHeight) {
            lp.height = (maxWidth * imageHeight / imageWidth).toInt()
            lp.width = maxWidth.toInt()
        } else {
            lp.height = maxWidth.toInt()
            lp.width = (maxWidth * imageWidth / imageHeight).toInt()
        }
        view.layoutParams = lp
    }

    /**
     * bind read count and comment count
     *
     * @param detailInfoBean university data
     */
    private fun bindCounts(
        detailInfoBean: DetailInfoBean?, holder: UniversityViewHolder, i: Int
    ) {
        // When the proxy handles the call, neither count nor the comment listener is rebound.
        if (PatchProxy.proxy(
                arrayOf(
                    detailInfoBean,
                    holder,
                    i
                ),
                this,
                patchRedirect,
                false,
                4489,
                arrayOf(
                    DetailInfoBean::class.java,
                    UniversityViewHolder::class.java, Int::class.javaPrimitiveType
                ),
                Void.TYPE
            ).isSupport
        ) {
            return
        }

        //阅读
        if (detailInfoBean != null && !TextUtils.isEmpty(detailInfoBean.broNum) && !TextUtils.equals(
                detailInfoBean.broNum,
                "0"
            )
        ) {
            holder.readNum.text = TribeUtil.formatChineseCount(detailInfoBean.broNum)
        } else {
            holder.readNum.text = "阅读"
        }
        //评论
        if (detailInfoBean != null && !TextUtils.isEmpty(detailInfoBean.commentNum) && !TextUtils.equals(
                detailInfoBean.commentNum,
                "0"
            )
        ) {
            // The comment count follows the same rule: it is formatted only for a non-empty value
            // other than "0"; otherwise the literal comment label is shown.
            holder.commentNum.text = TribeUtil.formatChineseCount(detailInfoBean.commentNum)
        } else {
            holder.commentNum.text = "评论"
        }

        // A comment click first reports onCommentClick, then opens the detail page with the
        // content id, type and dot type, passing true as the final flag. It uses the comment
        // view's own context rather than the bind context.
        holder.commentNum.setOnClickListener {
            val listener = universityClickListener
            listener?.onCommentClick(
                detailInfoBean?.contentId,
                i,
                detailInfoBean?.recDotType
            )
            val provider = DYRouter.getInstance().navigation<IDetailProvider?>(
                IDetailProvider::class.java
            )
            provider?.openDetailWithParams(
                holder.commentNum.context,
                detailInfoBean?.contentId,
                detailInfoBean?.contentType,
                detailInfoBean?.recDotType,
                true
            )
        }
    }

    /**
     * bind vote info
     *
     * @param context context
     * @param detailInfoBean university data
     * @param holder holder
     */
    private fun bindVote(
        context: Context?, detailInfoBean: DetailInfoBean?,
        holder: UniversityViewHolder
    ) {
        if (PatchProxy.proxy(
                arrayOf(
                    context,
                    detailInfoBean,
                    holder
                ),
                this,
                patchRedirect,
                false,
                4487,
                arrayOf(
                    Context::class.java,
                    DetailInfoBean::class.java,
                    UniversityViewHolder::class.java
                ),
                Void.TYPE
            ).isSupport
        ) {
            return
        }
        // The vote block shows only when voteInfo is present. The recycled container is emptied
        // first, so a previous row's vote view is not left next to the new one.
        if (detailInfoBean?.voteInfo != null) {
            holder.voteLayout.visibility = View.VISIBLE
            holder.voteLayout.removeAllViews()
            val provider = DYRouter.getInstance().navigation<IDetailProvider?>(
                IDetailProvider::class.java
            )
            // The vote view comes from the detail provider. Its click listener opens the same
            // video page as a row click.
            val view = provider?.createVoteViewWithListener(context, detailInfoBean.voteInfo,
                    true, true, View.OnClickListener {
                        provider.openVideoPage(
                            context, detailInfoBean.contentId,
                            detailInfoBean.contentType
                        )
                    })
            holder.voteLayout.addView(view)
        } else {
            // Hiding the container keeps any children from an earlier bind in place, but they are
            // not visible.
            holder.voteLayout.visibility = View.GONE
        }
    }

    /**
     * bind like button
     *
     * @param upDownInfoBean like info
     * @param holder holder
     * @param universityData universty info
     * @param i list position
     */
    private fun bindLikeButton(
        upDownInfoBean: UpDownInfoBean?,
        holder: UniversityViewHolder,
        universityData: DetailInfoBean?,
        i: Int
    ) {
        if (PatchProxy.proxy(
                arrayOf(
                    upDownInfoBean, holder, universityData, i
                ), this, patchRedirect, false, 4488, arrayOf<Class<*>?>(
                    UpDownInfoBean::class.java, UniversityViewHolder::class.java, DetailInfoBean::class.java, Int::class.javaPrimitiveType
                ), Void.TYPE
            ).isSupport
        ) {
            return
        }
        // Nothing is rebound when the data or its contentId is null, so the like view keeps
        // whatever text, icon and listener the last bind set on it.
        if (universityData != null && universityData.contentId != null) {
            val contentId = universityData.contentId
            // The count is formatted once for this check and again for display. A formatted "0",
            // for example from a zero or missing count, shows the literal like label.
            if ("0" == TribeUtil.formatChineseCount(upDownInfoBean?.num)) {
                holder.likeNum.text = "点赞"
            } else {
                holder.likeNum.text = TribeUtil.formatChineseCount(upDownInfoBean?.num)
            }

            //1 vote, 0 invoted
            if ("0" == upDownInfoBean?.upDownStatus) {
                holder.likeNum.setDrawable(
                    0, ContextCompat.getDrawable(
                        holder.likeNum.context,
                        R.drawable.icon_group_item_like_nor
                    ), DYDensityUtils.dp2px(20f), DYDensityUtils.dp2px(20f)
                )
            } else if ("1" == upDownInfoBean?.upDownStatus) {
                holder.likeNum.setDrawable(
                    0,
                    ContextCompat.getDrawable(
                        holder.likeNum.context,
                        R.drawable.icon_group_item_like
                    ),
                    DYDensityUtils.dp2px(20f), DYDensityUtils.dp2px(20f)
                )
            }
            // A click toggles the like. Status "0" reports "1" and asks LikeManager to set "1";
            // status "1" reports "0" and sets "0"; any other status does nothing. The status is
            // read from the bean captured at bind time, at the moment of the click.
            val likeListenerLike = object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (PatchProxy.proxy(
                            arrayOf(
                                view
                            ),
                            this,
                            patchRedirect,
                            false,
                            4314,
                            arrayOf(
                                View::class.java
                            ),
                            Void.TYPE
                        ).isSupport
                    ) {
                        return
                    }
                    if (upDownInfoBean?.upDownStatus == "0") {
                        universityClickListener?.onImageClick(
                            "1",
                            contentId,
                            i,
                            universityData.recDotType
                        )
                        LikeManager.changeLikeStatus("1", contentId)
                    } else if (upDownInfoBean?.upDownStatus == "1") {
                        universityClickListener?.onImageClick(
                            "0",
                            contentId,
                            i,
                            universityData.recDotType
                        )
                        LikeManager.changeLikeStatus("0", contentId)
                    }
                }
            }
            holder.likeNum.setOnClickListener(likeListenerLike)
        }
    }

    /**
     * bind title and content
     *
     * @param uniInfo university info
     * @param holder holder
     * @param i list position
     */
    private fun bindTitle(
        uniInfo: UniversityInfo, holder: UniversityViewHolder,
        context: Context?, i: Int
    ) {
        // When the proxy handles the call, the title, content and images are all left unbound.
        if (PatchProxy.proxy(
                arrayOf(
                    uniInfo, holder, context, i
                ), this, patchRedirect, false, 4490, arrayOf(
                    UniversityInfo::class.java, UniversityViewHolder::class.java, Context::class.java, Int::class.javaPrimitiveType
                ), Void.TYPE
            ).isSupport
        ) {
            return
        }
        // The title is hidden when empty and shown otherwise. The content below follows the same
        // rule.
        if (TextUtils.isEmpty(uniInfo.title)) {
            holder.title.visibility = View.GONE
        } else {
            holder.title.visibility = View.VISIBLE
            holder.title.text = uniInfo.title
        }
        val content = uniInfo.content
        if (TextUtils.isEmpty(content)) {
            holder.content.visibility = View.GONE
        } else {
            holder.content.visibility = View.VISIBLE
            holder.content.text = content
        }
        // Images are always bound after the text, even when the title and content are both hidden.
        bindImages(uniInfo, holder, context, i)
    }

    private fun bindImages(
        uniInfo: UniversityInfo, holder: UniversityViewHolder,
        context: Context?, i: Int
    ) {
        if (PatchProxy.proxy(
                arrayOf(
                    uniInfo,
                    holder,
                    context,
                    i
                ),
                this,
                patchRedirect,
                false,
                4491,
                arrayOf(
                    UniversityInfo::class.java,
                    UniversityViewHolder::class.java,
                    Context::class.java,
                    Int::class.javaPrimitiveType
                ),
                Void.TYPE
            ).isSupport
        ) {
            return
        }
        // A null image list is taken as an empty one, so the previous item's images are hidden.
        val imageList = uniInfo.images ?: emptyList()
        // Branches on the image count: none hides every image view, one uses the single large
        // view, two and three-or-more use the grid.
        if (imageList.isEmpty()) {
            holder.image.visibility = View.GONE
            holder.imageLabel.visibility = View.GONE
            holder.imageLayout.visibility = View.GONE
        } else if (imageList.size == 1) {
            holder.image.visibility = View.VISIBLE
            // The label shows only for an image of type 2.
            holder.imageLabel.visibility = if (imageList[0].type == 2) View.VISIBLE else View.GONE
            holder.imageLayout.visibility = View.GONE
            DYImageLoader.getInstance().loadImageInto(context, holder.image, imageList[0].url)
            // A type 2 image gets a fixed size in integer math: width = screen * 2 / 3 and height
            // = screen * 8 / 9. A 1080 px screen gives 720 by 960. Other types go through
            // resizeImageView with the image's reported size.
            if (imageList[0].type == 2) {
                val lp = holder.image.layoutParams as ConstraintLayout.LayoutParams
                lp.width = DYWindowUtils.getScreenWidth() * 2 / 3
                lp.height = DYWindowUtils.getScreenWidth() * 2 * 4 / 9
                holder.image.layoutParams = lp
            } else {
                resizeImageView(holder.image, imageList[0].width, imageList[0].height)
            }
            // The player layer shows only for an image of type 1 with an Activity context. It
            // loads through TribeGif a DataSource keyed by Position(row, 0) and the first
            // imageUrls entry, or null when imageUrls is null.
            if (context is Activity && imageList[0].type == 1) {
                holder.playerViewLayout.visibility = View.VISIBLE
                TribeGif.getRequestManager((context as Activity?)!!)
                    .load(
                        DataSource(
                            Position(i, 0),
                            if (uniInfo.imageUrls != null) uniInfo.imageUrls!![0] else null
                        )
                    )
                    .into(holder.playerView)
            } else {
                holder.playerViewLayout.visibility = View.GONE
            }
        } else if (imageList.size == 2) {
            // With two images, the single view and its label are hidden and the grid is shown.
            holder.image.visibility = View.GONE
            holder.imageLabel.visibility = View.GONE
            holder.imageLayout.visibility = View.VISIBLE
            DYImageLoader.getInstance().loadImageInto(
                context,
                holder.image1,
                OssImageUtils.appendSmallJpgStyle(imageList[0].sourceUrl)
            )
            DYImageLoader.getInstance().loadImageInto(
                context,
                holder.image2,
                OssImageUtils.appendSmallJpgStyle(imageList[1].sourceUrl)
            )
            // INVISIBLE, unlike GONE, keeps the third cell's space in the layout while it shows
            // nothing.
            holder.image3.visibility = View.INVISIBLE
            holder.imageLabel3.visibility = View.INVISIBLE
            holder.playerViewLayout3.visibility = View.GONE
            // Without an Activity context the players and labels of the first two cells are left as
            // the previous bind set them.
            if (context is Activity) {
                // For each cell, type 1 shows a player layer bound at Position(row, index) with
                // the matching imageUrls entry, and type 2 shows the long-image label. The two
                // checks are independent.
                if (imageList[0].type == 1) {
                    holder.playerViewLayout1.visibility = View.VISIBLE
                    TribeGif.getRequestManager((context as Activity?)!!)
                        .load(DataSource(Position(i, 0), uniInfo.imageUrls?.get(0)))
                        .into(holder.playerView1)


                } else {
                    holder.playerViewLayout1.visibility = View.GONE
                }
                if (imageList[1].type == 1) {
                    holder.playerViewLayout2.visibility = View.VISIBLE
                    TribeGif.getRequestManager((context as Activity?)!!)
                        .load(DataSource(Position(i, 1), uniInfo.imageUrls?.get(1)))
                        .into(holder.playerView2)
                } else {
                    holder.playerViewLayout2.visibility = View.GONE
                }
                holder.imageLabel1.visibility =
                    if (imageList[0].type == 2) View.VISIBLE else View.GONE
                holder.imageLabel2.visibility =
                    if (imageList[1].type == 2) View.VISIBLE else View.GONE
            }
        } else {
            // With three or more images, only the first three are shown; entries after index 2 are
            // ignored.
            holder.image.visibility = View.GONE
            holder.imageLabel.visibility = View.GONE
            holder.imageLayout.visibility = View.VISIBLE
            //显示小图
            DYImageLoader.getInstance().loadImageInto(
                context,
                holder.image1,
                OssImageUtils.appendSmallJpgStyle(imageList[0].sourceUrl)
            )
            DYImageLoader.getInstance().loadImageInto(
                context,
                holder.image2,
                OssImageUtils.appendSmallJpgStyle(imageList[1].sourceUrl)
            )
            // The third cell is made visible again because a two-image bind may have left it
            // INVISIBLE.
            holder.image3.visibility = View.VISIBLE
            DYImageLoader.getInstance().loadImageInto(
                context,
                holder.image3,
                OssImageUtils.appendSmallJpgStyle(imageList[2].sourceUrl)
            )
            // Applies the same per-cell rule as the two-image case and extends it to the third
            // cell.
            if (context is Activity) {
                if (imageList[0].type == 1) {
                    holder.playerViewLayout1.visibility = View.VISIBLE
                    TribeGif.getRequestManager((context as Activity?)!!)
                        .load(DataSource(Position(i, 0), uniInfo.imageUrls?.get(0)))
                        .into(holder.playerView1)
                } else {
                    holder.playerViewLayout1.visibility = View.GONE
                }
                if (imageList[1].type == 1) {
                    holder.playerViewLayout2.visibility = View.VISIBLE
                    TribeGif.getRequestManager((context as Activity?)!!)
                        .load(DataSource(Position(i, 1), uniInfo.imageUrls?.get(1)))
                        .into(holder.playerView2)
                } else {
                    holder.playerViewLayout2.visibility = View.GONE
                }
                if (imageList[2].type == 1) {
                    holder.playerViewLayout3.visibility = View.VISIBLE
                    TribeGif.getRequestManager((context as Activity?)!!)
                        .load(DataSource(Position(i, 2), uniInfo.imageUrls?.get(2)))
                        .into(holder.playerView3)
                } else {
                    holder.playerViewLayout3.visibility = View.GONE
                }
                //长图显示
                holder.imageLabel1.visibility =
                    if (imageList[0].type == 2) View.VISIBLE else View.GONE
                holder.imageLabel2.visibility =
                    if (imageList[1].type == 2) View.VISIBLE else View.GONE
                holder.imageLabel3.visibility =
                    if (imageList[2].type == 2) View.VISIBLE else View.GONE
            }
        }
        // Sets a corner radius of 2 dp on all four player layers on every bind, whichever branch
        // ran.
        holder.playerViewLayout.setRadius(DYDensityUtils.dp2px(2f))
        holder.playerViewLayout1.setRadius(DYDensityUtils.dp2px(2f))
        holder.playerViewLayout2.setRadius(DYDensityUtils.dp2px(2f))
        holder.playerViewLayout3.setRadius(DYDensityUtils.dp2px(2f))
    }

    /**
     * bind name for verified members and anonymous users
     *  @param uniInfo university data
     * @param view name text
     * @param context context
     */
    private fun bindAnonymousName(
        uniInfo: UniversityInfo,
        view: TextView,
        context: Context?
    ) {
        if (PatchProxy.proxy(
                arrayOf(
                    uniInfo,
                    view, context
                ),
                this, patchRedirect, false, 4492, arrayOf(
                    UniversityInfo::class.java,
                    TextView::class.java, Context::class.java
                ), Void.TYPE
            ).isSupport
        ) {
            return
        }
        // The name text comes from AnonymousUserUtil.getDisplayName, given the owner info. The
        // context parameter is not used by the body.
        view.text = AnonymousUserUtil.getDisplayName(
            uniInfo.detailInfo?.ownerInfo
        )
    }

    /**
     * Stores the listener in the field. Click handlers already attached read that field when
     * clicked, so they pick up the new listener.
     */
    fun setRecommendClickListener(recommendClickListener: RecommendClickListener) {
        if (PatchProxy.proxy(
                arrayOf(
                    recommendClickListener
                ),
                this,
                patchRedirect,
                false,
                4483,
                arrayOf(
                    RecommendClickListener::class.java
                ),
                Void.TYPE
            ).isSupport
        ) {
            return
        }
        this.recommendClickListener = recommendClickListener
    }

    /**
     * Stores the listener in the field. Handlers read it when clicked, but the topic onLikeClick
     * call reads it during binding, so rows bound earlier report only through clicks.
     */
    fun setUniversityClickListener(universityClickListener: UniversityClickListener) {
        if (PatchProxy.proxy(
                arrayOf(
                    universityClickListener
                ),
                this,
                patchRedirect,
                false,
                4484,
                arrayOf(
                    UniversityClickListener::class.java
                ),
                Void.TYPE
            ).isSupport
        ) {
            return
        }
        this.universityClickListener = universityClickListener
    }
}

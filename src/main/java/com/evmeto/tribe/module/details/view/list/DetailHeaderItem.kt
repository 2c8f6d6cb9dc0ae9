/*
 * Binds the author header of a detail post inside a custom list. createViewHolder inflates the
 * header layout. Both bind entry points go through bindHeader, which reads the DetailHeaderInfo at
 * the given position and calls the holder's setters for avatar, name, time, school, major, read
 * count and identity badge. On the normal bind, an avatar click opens the homepage and reports a
 * click dot; on the custom bind, it only opens the homepage. What the school and major views show
 * depends on comparing the post's university with the last stored one.
 */
package com.evmeto.tribe.module.details.view.list

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.dalroro.university.lib.list.CustomListItem
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListViewHolder
import cn.dalroro.university.lib.list.SnapShotViewHolder
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.image.DYImageLoader
import com.evmeto.lib.image.view.DYImageView
import com.evmeto.tribe.lib.util.TribeUtil
import com.evmeto.tribe.lib.util.UIUtils
import com.evmeto.tribe.module.details.api.DetailInfoBean
import com.evmeto.tribe.module.details.dot.DetailDots
import com.dranorex.api.group.IModuleGroup
import com.dranorex.api.group.UniversityDataUtils
import com.dranorex.api.group.utils.AnonymousUserUtil
import com.dranorex.api.usercenter.homepage.IHomepageProvider
import com.dranorex.module.group.R

class DetailHeaderItem : CustomListItem() {

    companion object {
        var patchRedirect: PatchRedirect? = null
    }

    /**
     * Inflates without attaching to the parent, since the list attaches the returned view itself.
     */
    override fun createViewHolder(context: Context?, group: ViewGroup?, position: Int): ListViewHolder {

        return DetailHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.detail_content_header_item, group, false))
    }

    /**
     * Standard bind path; passes isFollowList false, so an avatar click also reports an author
     * dot.
     */
    override fun bindViewHolder(context: Context?, holder: ListViewHolder?, position: Int, list: List<ListInfo>?) {
        bindHeader(context, holder, position, list, false)
    }

    /**
     * Does nothing unless the holder is a DetailHeaderViewHolder and the item at position is a
     * DetailHeaderInfo. Any field missing from the bean reaches the setters as null.
     */
    private fun bindHeader(context: Context?, holder: ListViewHolder?, position: Int, list: List<ListInfo>?, isFollowList: Boolean) {
        val originInfo = list?.get(position)
        if (holder is DetailHeaderViewHolder && originInfo is DetailHeaderInfo) {
            val header = originInfo.infoBean
            if (isFollowList) {
                holder.bindAvatarOnly(header?.ownerInfo?.avatar, header?.ownerInfo?.uid)
            } else {
                holder.bindAvatar(header?.ownerInfo?.avatar, header?.ownerInfo?.uid, header)
            }
            holder.bindName(AnonymousUserUtil.getDisplayName(header?.ownerInfo), header?.ownerInfo?.uid, header)
            holder.setTime(header?.ctime)
            holder.bindSchool(header)
            holder.bindMajor(header)
            holder.setReadCount(header?.broNum)
            // The badge icon shows only when isIdentify equals exactly 1; the description text is
            // written either way.
            holder.setIdentify(header?.ownerInfo?.isIdentify == 1, header?.ownerInfo?.identifyDesc)
        }

    }

    /**
     * Looks up each child view once, at construction. A field is null when itemView is null or the
     * id is absent from the layout.
     */
    class DetailHeaderViewHolder(itemView: View?) : SnapShotViewHolder(itemView) {

        companion object {
            var patchRedirect: PatchRedirect? = null
        }

        val avatarView: DYImageView? = itemView?.findViewById(R.id.detail_user_icon)
        val nameView: TextView? = itemView?.findViewById(R.id.detail_user_name)
        val timeView: TextView? = itemView?.findViewById(R.id.detail_msg_time)
        val schoolView: TextView? = itemView?.findViewById(R.id.detail_university_or_enter_year_name)
        val readCountView: TextView? = itemView?.findViewById(R.id.detail_read_num)
        val majorView: TextView? = itemView?.findViewById(R.id.detail_university_major_name)
        val identifyIconView: ImageView? = itemView?.findViewById(R.id.detail_identify_icon)
        val identifyTextView: TextView? = itemView?.findViewById(R.id.detail_user_identify_text)

        fun bindAvatar(icon: String?, uid: String?, bean: DetailInfoBean?) {
            DYImageLoader.getInstance().loadImageInto(avatarView?.context, avatarView, icon)
            avatarView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Ignores a tap that comes too soon after the previous one, so the homepage is
                    // not opened twice.
                    if (UIUtils.isFastDoubleClick()) {
                        return
                    }
                    // Opens the author's homepage first, then reports the click with the post's
                    // nid, content id, university yid and rec dot type.
                    DYRouter.getInstance().navigation(IHomepageProvider::class.java)?.openHomepage(avatarView?.context, uid);
                    DetailDots.reportClickAuthor(uid, bean?.nid, bean?.contentId, bean?.universityInfo?.yid, bean?.recDotType)
                }
            })
        }

        fun bindAvatarOnly(icon: String?, uid: String?) {
            ImageUtils.loadImageCircle(icon, avatarView, true)

            // Unlike bindAvatar, this listener only navigates and reports no dot.
            avatarView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (UIUtils.isFastDoubleClick()) {
                        return
                    }
                    DYRouter.getInstance().navigation(IHomepageProvider::class.java)?.openHomepage(avatarView?.context, uid);
                }
            })
        }

        fun setIdentify(isShow: Boolean, identifyName: String?) {
            identifyIconView?.visibility = if (isShow) View.VISIBLE else View.GONE
            identifyTextView?.text = identifyName
        }

        fun bindMajor(bean: DetailInfoBean?) {
            // 不是当前学校且 utype 不为 "2" 时不显示专业
            if (bean?.universityInfo?.utype != "2" && (TextUtils.isEmpty(bean?.universityInfo?.yid) || TextUtils.isEmpty(UniversityDataUtils.getLastUniversityInfo()?.yid) || UniversityDataUtils.getLastUniversityInfo()?.yid != bean?.universityInfo?.yid)) {
                majorView?.visibility = View.GONE
                return
            }
            majorView?.visibility = View.VISIBLE
            majorView?.text = bean?.ownerInfo?.major
            // For anonymous authors (isAnon 1) this overrides the VISIBLE set above, so it must
            // stay the last visibility write.
            majorView?.visibility = if (bean?.ownerInfo?.isAnon == 1) View.GONE else View.VISIBLE
        }


        fun setReadCount(count: String?) {
            // Appends the read suffix to the formatted count; a null count is passed to
            // formatChineseCount as is.
            readCountView?.text = TribeUtil.formatChineseCount(count) + "阅读"
        }

        fun setTime(time: String?) {
            // Expects ctime as a numeric string, since toLong throws NumberFormatException
            // otherwise; a null time clears the text.
            timeView?.text = time?.let { TribeUtil.formatTimeAgoOrDate(it.toLong()) }
        }

        fun bindSchool(bean: DetailInfoBean?) {
            // 不是当前学校且 utype 不为 "2" 时显示学校名，否则显示入学年份
            if (bean?.universityInfo?.utype != "2" && (TextUtils.isEmpty(bean?.universityInfo?.yid) || TextUtils.isEmpty(UniversityDataUtils.getLastUniversityInfo()?.yid) || UniversityDataUtils.getLastUniversityInfo()?.yid != bean?.universityInfo?.yid)) {
                var name = bean?.universityInfo?.name
                if (TextUtils.isEmpty(name)) {
                    schoolView?.visibility = View.GONE
                } else {
                    schoolView?.visibility = View.VISIBLE
                }
                schoolView?.text = name
                schoolView?.setTextColor(Color.parseColor("#5A94FD"))
                schoolView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Stores the post's university info only when none is cached for its yid.
                        // This happens before the dot is reported and before the group menu opens
                        // for that yid.
                        if (UniversityDataUtils.loadUniversityInfo(bean?.universityInfo?.yid) == null) {
                            UniversityDataUtils.saveUniversityInfo(bean?.universityInfo)
                        }
                        DetailDots.reportClickOthersch(bean?.universityInfo?.yid, bean?.nid, bean?.contentId, bean?.universityInfo?.yid, bean?.recDotType)
                        var moduleGroup = DYRouter.getInstance().navigation(IModuleGroup::class.java)
                        moduleGroup?.showGroupMenu(schoolView?.context, bean?.universityInfo?.yid)
                    }
                })
            } else {
                var year = bean?.ownerInfo?.enterYear
                if (TextUtils.isEmpty(year)) {
                    schoolView?.visibility = View.GONE
                } else {
                    schoolView?.visibility = View.VISIBLE
                }
                // Example: enterYear "2020" with a non-empty major gives "2020级 · ", which leads
                // into the major view; with no major it gives "2020级".
                schoolView?.text = year + "级" + if (TextUtils.isEmpty(bean?.ownerInfo?.major)) "" else " · "
                schoolView?.setTextColor(Color.parseColor("#858585"))
                // Clears any listener left from the school branch, since holders are reused across
                // items.
                schoolView?.setOnClickListener(null)
            }
            // Hides this line for anonymous authors, whichever branch ran above.
            if (bean?.ownerInfo?.isAnon == 1) {
                schoolView?.visibility = View.GONE
            }
        }

        fun bindName(name: String?, uid: String?, bean: DetailInfoBean?) {
            nameView?.text = name
            // Name clicks report an author dot on both bind paths, unlike avatar clicks.
            nameView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (UIUtils.isFastDoubleClick()) {
                        return
                    }

                    DYRouter.getInstance().navigation(IHomepageProvider::class.java)?.openHomepage(nameView?.context, uid);
                    DetailDots.reportClickAuthor(uid, bean?.nid, bean?.contentId, bean?.universityInfo?.yid, bean?.recDotType)
                }
            })

        }
    }

    override val itemType: Int
        get() {
        // Fixed type id 4 for this header item.
        return 4
    }

    override fun bindCustomViewHolder(context: Context?, holder: ListViewHolder?, position: Int, list: List<ListInfo>?) {
        // Custom bind path; passes isFollowList true, so an avatar click only navigates.
        bindHeader(context, holder, position, list, true)
    }
}

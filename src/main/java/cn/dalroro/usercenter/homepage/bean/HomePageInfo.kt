/*
 * Carries a user's home page profile as parsed by fastjson: identity and school fields, counts,
 * nested publishedInfo and upedInfo lists, and favorite, university and credit account summaries.
 * @Keep stops code shrinking from removing or renaming the class. The JSONField names map the JSON
 * keys isIdentify, isAgent and isVerifiedAuthor onto the shorter property names.
 */
package cn.dalroro.usercenter.homepage.bean

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField
import com.dranorex.api.group.bean.FavoriteBean
import com.dranorex.api.group.bean.UniversityInfoBean

@Keep
class HomePageInfo {
    var avatar: String? = null
    var originAvatar: String? = null
    var nickname: String? = null
    var isOwner: Boolean? = false
    var sex: Int? = 0
    var birth: String? = null
    var qualifications: String? = null
    @JSONField(name = "isIdentify")
    var identify = false
    var identifyDesc: String? = null
    @JSONField(name = "isAgent")
    var agent = false

    var upedCount: String? = null
    var enterYear: String? = null
    var province: String? = null
    var city: String? = null
    var grade: String? = null
    var major: String? = null
    var verifiedAuthorType: Int? = -1
    var publishedInfo: ListResponse? = null
    var upedInfo: ListResponse? = null
    var favoriteInfo: FavoriteBean? = null
    var universityInfo: UniversityInfoBean? = null
    var creditAccountSummary: CreditAccount? = null

    /**
     * 是否是认证作者
     */
    @JSONField(name = "isVerifiedAuthor")
    var verifiedAuthor = false
}

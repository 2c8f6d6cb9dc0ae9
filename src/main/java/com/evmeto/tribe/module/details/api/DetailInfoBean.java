/*
 * Data for one post detail, filled from JSON by fastjson. Fields with @JSONField use the named
 * key; the other public fields are matched by their own names. The static predicates compare a
 * contentType code against the constants, with each predicate checking one type. toString prints a
 * readable subset of the fields.
 */
package com.evmeto.tribe.module.details.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.module.publish.model.GroupCategoryBean;
import com.dranorex.api.group.bean.ArticalInfoBean;
import com.dranorex.api.group.bean.LabelInfo;
import com.dranorex.api.group.bean.MixInfoBean;
import com.dranorex.api.group.bean.OwnerInfoBean;
import com.dranorex.api.group.bean.RecommendBean;
import com.dranorex.api.group.bean.RichTextInfo;
import com.dranorex.api.group.bean.TagInfoBean;
import com.dranorex.api.group.bean.UniversityInfoBean;
import com.dranorex.api.group.bean.UpDownInfoBean;
import com.dranorex.api.group.bean.VideoInfoBean;
import com.dranorex.api.group.bean.VoteInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also requires every non-null object these fields reference to be
 * Serializable.
 */
public class DetailInfoBean implements Serializable {

    public static PatchRedirect patch$Redirect;

    /**
     * 详情类型，1 = 图文，2 = 视频, 3 = 富文本
     */
    @JSONField(name = "contentType")
    public String contentType;

    /**
     * The codes are strings, so they are compared with equals and not ==.
     */
    public static final String CONTENT_TYPE_IMAGE = "1";
    public static final String CONTENT_TYPE_VIDEO = "2";

    public static final String CONTENT_TYPE_RICH = "3";

    /**
     * Marks content whose data is carried in mixInfo.
     */
    public static final String CONTENT_MIX_INFO = "4";
    /**
     * 详情id
     */
    @JSONField(name = "contentId")
    public String contentId;

    //红点类型
    public String recDotType;

    //评论信息
    @JSONField(name = "comNum")
    public String commentNum;

    public UpDownInfoBean upDownInfo;

    public VoteInfo voteInfo;

    public List<TopicInfoBean> topicInfo;

    public List<LinkInfoBean> innerChainObj;

    public FavoriteInfoBean favoriteInfo;

    public String broNum;


    /**
     * A static method, so PatchProxy receives a null target and true for its static flag.
     */
    public static boolean isImage(String contentType){

        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentType}, null, patch$Redirect, true, 285, new Class[]{String.class}, boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Calling equals on the constant keeps this null-safe: a null contentType gives false.
        return CONTENT_TYPE_IMAGE.equals(contentType);
    }

    public static boolean isVideo(String contentType){

        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentType}, null, patch$Redirect, true, 286, new Class[]{String.class}, boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return CONTENT_TYPE_VIDEO.equals(contentType);
    }

    public static boolean isRichText(String contentType){

        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentType}, null, patch$Redirect, true, 287, new Class[]{String.class}, boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return CONTENT_TYPE_RICH.equals(contentType);
    }

    public static boolean isMixInfo(String contentType){

        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentType}, null, patch$Redirect, true, 288, new Class[]{String.class}, boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return CONTENT_MIX_INFO.equals(contentType);
    }

    public String sequenceId;
    
    /**
     * 帖子状态
     */
    @JSONField(name = "status")
    public String status;

    /**
     * 帖子创建时间
     */
    @JSONField(name = "ctime")
    public String ctime;

    /**
     * 帖子更新时间
     */
    @JSONField(name = "utime")
    public String utime;

    /**
     * 帖子发布时间
     */
    @JSONField(name = "ptime")
    public String ptime;

    /**
     * 是否已收藏
     */
    @JSONField(name = "isCollected")
    public boolean isCollected;

    /**
     * 地理位置信息
     */
    @JSONField(name = "geospatial")
    public String geospatial;

    /**
     * 地理位置名称
     */
    @JSONField(name = "geoName")
    public String geoName;

    /**
     * 图文信息
     */
    @JSONField(name = "articleInfo")
    public ArticalInfoBean articleInfo;

    /**
     * 群组信息
     */
    @JSONField(name = "universityInfo")
    public UniversityInfoBean universityInfo;

    public List<String> labelCodes;

    /**
     * 作者信息
     */
    @JSONField(name = "ownerInfo")
    public OwnerInfoBean ownerInfo;

    /**
     * 视频信息
     */
    @JSONField(name = "videoInfo")
    public VideoInfoBean videoInfo;

    /**
     * 富文本信息
     */
    @JSONField(name = "richTextInfo")
    public RichTextInfo richTextInfo;

    /**
     * 推荐信息
     */
    @JSONField(name = "recommendInfo")
    public RecommendBean recommendInfo;

    @JSONField(name = "labelInfo")
    public List<LabelInfo> labelInfo;

    /**
     * 管理权限
     */
    public String managePermission;

    /**
     * 帖子导航类别
     */
    public GroupCategoryBean navigateCate;

    public String nid;

    /**
     * 推荐的标签
     */
    public List<TagInfoBean> tagInfos;

    /**
     * 混合信息
     */
    public MixInfoBean mixInfo;


    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 289, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // universityInfo is printed under the label groupInfo, and the vote, topic, label and mix
        // fields are left out.
        return "DetailInfoBean{" +
                "contentType='" + contentType + '\'' +
                ", contentId='" + contentId + '\'' +
                ", commentNum='" + commentNum + '\'' +
                ", status='" + status + '\'' +
                ", ctime='" + ctime + '\'' +
                ", utime='" + utime + '\'' +
                ", ptime='" + ptime + '\'' +
                ", isCollected=" + isCollected +
                ", geospatial='" + geospatial + '\'' +
                ", geoName='" + geoName + '\'' +
                ", articleInfo=" + articleInfo +
                ", groupInfo=" + universityInfo +
                ", ownerInfo=" + ownerInfo +
                ", videoInfo=" + videoInfo +
                ", richTextInfo=" + richTextInfo +
                ", recommendInfo=" + recommendInfo +
                '}';
    }
}

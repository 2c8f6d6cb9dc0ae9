/*
 * Serializable record of one content entry with no behaviour. It links nested article, video,
 * rich-text, owner, group and recommendation beans with string ids, times, counts and status
 * values.
 */
package com.dranorex.api.group.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class ContentInfoBean implements Serializable {
    public static PatchRedirect patch$Redirect;
    public ArticalInfoBean articleInfo;
    public String contentId;
    public String contentType;
    public String ctime;
    public String feedstreamId;
    public String geoName;
    public String geospatial;
    public String gid;
    /**
     * Typed as UniversityInfoBean, the same class that GroupInfoListBean lists and
     * GroupAndChatInfoBean extends.
     */
    public UniversityInfoBean groupInfo;
    public String hotComment;
    public String isTop;
    public OwnerInfoBean ownerInfo;
    public String propertyType;
    public String recReason;
    public RecommendBean recommendInfo;
    public RichTextInfo richTextInfo;
    public String shareNum;
    public String status;
    public String tagList;
    public String utime;
    public VideoInfoBean videoInfo;
}

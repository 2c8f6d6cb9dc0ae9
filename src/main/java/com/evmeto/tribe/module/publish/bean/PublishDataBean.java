/*
 * Serializable container for the content of one post: title, text, target group, location, images,
 * links, local video, vote, topics and tags. getTags turns the tag list into one comma-separated
 * string of ids.
 */
package com.evmeto.tribe.module.publish.bean;

import cn.dalroro.university.link.LinkBean;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.module.details.api.TopicInfoBean;
import com.evmeto.tribe.module.publish.model.PublishImageBean;
import com.dranorex.api.group.bean.VoteInfo;

import java.io.Serializable;
import java.util.List;

public class PublishDataBean implements Serializable {
    public static PatchRedirect patch$Redirect;
    public boolean anonymous;
    public String category_name;
    public String content;
    public String coverPath;
    public String gName;
    public String geospatial;
    public String gid;
    public List<PublishImageBean> imageData;
    public String imageStoreBeanUrl;
    public int imagesCount;
    public int lastScrollX;
    public String latitude;
    public List<LinkBean> linkBeans;
    public LocalVideoModel localVideoModel;
    public String locationName;
    public String longitude;
    public String nid;
    public List<PublishTagBean> tagList;
    public String title;
    public List<TopicInfoBean> topicInfoBeanList;
    public VoteInfo voteInfo;

    public String getTags() {
        List<PublishTagBean> list;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this,
                patch$Redirect, false, 8267, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Joins each tag id in list order with commas and no spaces; ids "3" and "7" give "3,7",
        // and a null or empty tagList returns "".
        String tagIds = "";
        if (!(this.tagList == null || (list = this.tagList) == null || list.size() == 0)) {
            for (int i = 0; i < this.tagList.size(); i++) {
                // The comma goes before every id except the first, so no trailing comma is
                // produced.
                if (i != 0) {
                    tagIds = tagIds.concat(",");
                }
                // A null id makes String.concat throw NullPointerException.
                tagIds = tagIds.concat(this.tagList.get(i).id);
            }
        }
        return tagIds;
    }
}

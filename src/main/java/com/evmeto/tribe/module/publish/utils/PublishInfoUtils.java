/*
 * Builds PublishInfo objects for the publish flow from a CreateContentBean, with one static
 * factory per kind of post. Each factory first hands its arguments to PatchProxy.proxy and returns
 * the proxied result when isSupport is set. Otherwise it fills a new PublishInfo by copying fields
 * from the content bean, reads a stored draft id under the key publish_draft_id and stamps the
 * current time. The full factory also carries image and content-type lists, vote data serialized
 * to JSON, comma-joined topic ids and joined links. The factories share no state besides the
 * static patchRedirect passed to the proxy.
 */
package com.evmeto.tribe.module.publish.utils;

import android.text.TextUtils;

import cn.dalroro.university.link.LinkBean;
import cn.dalroro.university.link.LinkUtil;
import cn.dalroro.university.publish.bean.UploadContentTypeBean;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.tribe.module.details.api.TopicInfoBean;
import com.evmeto.tribe.module.publish.bean.LocalVideoModel;
import com.evmeto.tribe.module.publish.model.CreateContentBean;
import com.evmeto.tribe.module.publish.model.PublishImageBean;
import com.evmeto.tribe.module.publish.model.PublishInfo;
import com.dranorex.api.group.bean.VoteItem;

import java.util.ArrayList;
import java.util.List;

public class PublishInfoUtils {
    /**
     * Passed to every PatchProxy.proxy call in this class; when the proxy reports isSupport, the
     * method returns the proxied result instead of running its own body.
     */
    public static PatchRedirect patchRedirect;

    /**
     * Reads the draft id from the store returned for type 1. The cover is taken from the first
     * image only when the list is non-null and non-empty and that first path is non-empty. Later
     * images are never looked at, and otherwise coverPath keeps PublishInfo's default.
     */
    public static PublishInfo createPublishInfo(CreateContentBean contentBean, List<PublishImageBean> imageBeans) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contentBean, imageBeans}, null, patchRedirect, true, 8385, new Class[]{CreateContentBean.class, List.class}, PublishInfo.class);
        if (proxyResult.isSupport) {
            return (PublishInfo) proxyResult.result;
        }
        PublishInfo publishInfo = new PublishInfo();
        publishInfo.taskId = DYKVUtils.getKvByType(1).getString("publish_draft_id");
        publishInfo.title = contentBean.coverPath;
        publishInfo.content = contentBean.voteText;
        publishInfo.contentType = contentBean.geoName;
        publishInfo.groupName = contentBean.geospatial;
        publishInfo.gid = contentBean.title;
        publishInfo.navigateCate.nid = contentBean.content;
        publishInfo.navigateCate.name = contentBean.groupName;
        publishInfo.geoName = contentBean.voteDeadLineType;
        publishInfo.geospatial = contentBean.voteDeadLine;

        // Stored as a decimal string of milliseconds since the epoch, taken when the object is
        // built.
        publishInfo.timestamp = String.valueOf(System.currentTimeMillis());
        if (imageBeans != null && !imageBeans.isEmpty() && !TextUtils.isEmpty(imageBeans.get(0).path)) {
            publishInfo.coverPath = imageBeans.get(0).path;
        }
        return publishInfo;
    }

    /**
     * Unlike the other factories, this one picks the draft store by name, using contentBean.title.
     * The result stores the given imageBeans and contentTypeBeans list objects themselves, so
     * later changes to those lists show through publishInfo.
     */
    public static PublishInfo createFullPublishInfo(CreateContentBean contentBean, List<UploadContentTypeBean> imageBeans, List<UploadContentTypeBean> contentTypeBeans) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contentBean, imageBeans, contentTypeBeans}, null, patchRedirect, true, 8388, new Class[]{CreateContentBean.class, List.class, List.class}, PublishInfo.class);
        if (proxyResult.isSupport) {
            return (PublishInfo) proxyResult.result;
        }
        PublishInfo publishInfo = new PublishInfo();
        publishInfo.taskId = DYKV.getByName(contentBean.title).getString("publish_draft_id");
        publishInfo.title = contentBean.coverPath;
        publishInfo.text = contentBean.voteText;
        publishInfo.contentType = contentBean.geoName;
        publishInfo.groupName = contentBean.geospatial;
        publishInfo.gid = contentBean.title;
        publishInfo.navigateCate.nid = contentBean.content;
        publishInfo.navigateCate.name = contentBean.groupName;
        publishInfo.geoName = contentBean.voteDeadLineType;
        publishInfo.geospatial = contentBean.voteDeadLine;

        publishInfo.timestamp = String.valueOf(System.currentTimeMillis());
        publishInfo.imageList = imageBeans;
        publishInfo.contentTypeBeanList = contentTypeBeans;
        publishInfo.anonymous = contentBean.anonymous;
        // The cover here comes from getValue() of the first upload bean, under the same non-null,
        // non-empty and non-empty-value checks as createPublishInfo.
        if (imageBeans != null && !imageBeans.isEmpty() && !TextUtils.isEmpty(imageBeans.get(0).getValue())) {
            publishInfo.coverPath = imageBeans.get(0).getValue();
        }

        // Vote fields are set only when a vote is attached. The deadline type and deadline are
        // turned into strings with toString(), and a null one is skipped, which leaves the
        // PublishInfo default in place.
        if (contentBean.vote != null) {
            publishInfo.voteTitle = contentBean.vote.getTitle();
            if (contentBean.vote.getDlType() != null) {
                publishInfo.voteDeadLineType = contentBean.vote.getDlType().toString();
            }
            if (contentBean.vote.getDeadline() != null) {
                publishInfo.voteDeadLine = contentBean.vote.getDeadline().toString();
            }
            // Item texts are collected in list order and stored as a JSON array string, so items
            // with texts A and B give ["A","B"]. A null item list leaves voteText untouched, while
            // an empty one gives [].
            List<VoteItem> voteItems = contentBean.vote.getVoteItem();
            if (voteItems != null) {
                List<String> texts = new ArrayList<>();
                for (VoteItem voteItem : voteItems) {
                    texts.add(voteItem.getText());
                }
                publishInfo.voteText = JSON.toJSONString(texts);
            }
        }

        List<TopicInfoBean> topics = contentBean.topics;
        // A null or empty topic list leaves topicIds unset. Null entries are skipped, and a comma
        // is written only once the builder already holds text, so no leading comma appears. If
        // every entry is null, topicIds becomes an empty string.
        if (topics != null && !topics.isEmpty()) {
            StringBuilder ids = new StringBuilder();
            for (TopicInfoBean topicInfo : contentBean.topics) {
                if (topicInfo == null) {
                    continue;
                }
                if (ids.length() == 0) {
                    ids = new StringBuilder(topicInfo.getId());
                } else {
                    ids.append(",");
                    ids.append(topicInfo.getId());
                }
            }
            publishInfo.topicIds = ids.toString();
        }

        List<LinkBean> links = contentBean.links;
        // An empty link list is still passed to joinUrls; only a null list leaves innerChain
        // unset.
        if (links != null) {
            publishInfo.innerChain = LinkUtil.INSTANCE.joinUrls(links);
        }

        return publishInfo;
    }

    /**
     * Copies the same fields as createPublishInfo, but reads the draft id from the type 2 store
     * and does no cover lookup.
     */
    public static PublishInfo createVideoPublishInfo(CreateContentBean contentBean, LocalVideoModel videoBean) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contentBean, videoBean}, null, patchRedirect, true, 8386, new Class[]{CreateContentBean.class, LocalVideoModel.class}, PublishInfo.class);
        if (proxyResult.isSupport) {
            return (PublishInfo) proxyResult.result;
        }
        PublishInfo publishInfo = new PublishInfo();
        publishInfo.taskId = DYKVUtils.getKvByType(2).getString("publish_draft_id");
        publishInfo.title = contentBean.coverPath;
        publishInfo.content = contentBean.voteText;
        publishInfo.contentType = contentBean.geoName;
        publishInfo.groupName = contentBean.geospatial;
        publishInfo.gid = contentBean.title;
        publishInfo.navigateCate.nid = contentBean.content;
        publishInfo.navigateCate.name = contentBean.groupName;
        publishInfo.geoName = contentBean.voteDeadLineType;
        publishInfo.geospatial = contentBean.voteDeadLine;
        publishInfo.timestamp = String.valueOf(System.currentTimeMillis());
        return publishInfo;
    }


    /**
     * Copies the same fields as the other factories, with the type 3 draft store and no cover
     * lookup.
     */
    public static PublishInfo createImagePublishInfo(CreateContentBean contentBean, PublishImageBean imageBean) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contentBean, imageBean}, null, patchRedirect, true, 8387, new Class[]{CreateContentBean.class, PublishImageBean.class}, PublishInfo.class);
        if (proxyResult.isSupport) {
            return (PublishInfo) proxyResult.result;
        }
        PublishInfo publishInfo = new PublishInfo();
        publishInfo.taskId = DYKVUtils.getKvByType(3).getString("publish_draft_id");
        publishInfo.title = contentBean.coverPath;
        publishInfo.content = contentBean.voteText;
        publishInfo.contentType = contentBean.geoName;
        publishInfo.groupName = contentBean.geospatial;
        publishInfo.gid = contentBean.title;
        publishInfo.navigateCate.nid = contentBean.content;
        publishInfo.navigateCate.name = contentBean.groupName;
        publishInfo.geoName = contentBean.voteDeadLineType;
        publishInfo.geospatial = contentBean.voteDeadLine;
        publishInfo.timestamp = String.valueOf(System.currentTimeMillis());
        return publishInfo;
    }

}

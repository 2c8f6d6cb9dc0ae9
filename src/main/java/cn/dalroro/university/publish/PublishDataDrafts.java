/*
 * Persists one post draft in a DYKV store and reads it back field by field. saveDraft writes plain
 * strings and booleans directly. It serializes the vote, link list and topic list to JSON text,
 * which getVote, getLinks and getTopicList parse back with fastjson. A draft id is created on the
 * first save and reused afterwards; clearDraft uses it to remove the matching
 * PublishContentManager entry before wiping the store.
 */
package cn.dalroro.university.publish;

import android.text.TextUtils;

import cn.dalroro.university.link.LinkBean;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.tribe.module.details.api.TopicInfoBean;
import com.evmeto.tribe.module.publish.bean.PublishDataBean;
import com.evmeto.tribe.module.publish.manager.PublishContentManager;
import com.dranorex.api.group.bean.VoteInfo;
import com.dranorex.api.publish.PublishConstants;

import java.util.ArrayList;
import java.util.List;

public class PublishDataDrafts {

    public static PatchRedirect patchRedirect;

    public static final String TAG = "PublishDataDrafts";

    /**
     * Store opened by name from the constructor's tag; every getter and saveDraft read or write
     * through it.
     */
    public final DYKV kv;
    public PublishDataDrafts(String tag) {
        kv = DYKV.getByName(tag);
    }

    /**
     * The id must be read before kv.clear(), because clearing the store also removes the draft id
     * key.
     */
    public void clearDraft() {
        String draft_id = kv.getString(PublishConstants.KVMap.draftIdKey);
        PublishContentManager.getInstance().deletePublishInfo(draft_id);
        kv.clear();
    }

    public boolean isAnonymous() {
        return kv.getBoolean(PublishConstants.KVMap.draftAnonymousKey);
    }

    public String getGroupCategoryName() {
        return kv.getString(PublishConstants.KVMap.draftGroupCategoryNameKey);
    }

    public String getGroupCategoryNid() {
        return kv.getString(PublishConstants.KVMap.draftGroupCategoryNidKey);
    }

    public String getPositionGeospatial() {
        return kv.getString(PublishConstants.KVMap.draftPositionGeospatialKey);
    }

    /**
     * Missing or empty text skips parsing and yields a new empty list, so on that path callers get
     * a list rather than null.
     */
    public ArrayList<LinkBean> getLinks() {
        String links = kv.getString(PublishConstants.KVMap.draftLinkKey);
        if (!TextUtils.isEmpty(links)) {
            return (ArrayList<LinkBean>) JSON.parseArray(links, LinkBean.class);
        }
        return new ArrayList<>();
    }

    public String getPositionName() {
        return kv.getString(PublishConstants.KVMap.draftPositionNameKey);
    }

    public String getContent() {
        return kv.getString(PublishConstants.KVMap.draftContentKey);
    }

    public String getTitle() {
        return kv.getString(PublishConstants.KVMap.draftTitleKey);
    }

    /**
     * Unlike getLinks, there is no empty check: the stored text goes straight to JSON.parseArray.
     */
    public List<TopicInfoBean> getTopicList() {
        return JSON.parseArray(kv.getString(PublishConstants.KVMap.draftTopicListKey), TopicInfoBean.class);
    }

    /**
     * Also parsed without an empty check; the stored text is whatever JSON.toJSONString produced
     * for bean.voteInfo in saveDraft.
     */
    public VoteInfo getVote() {
        return JSON.parseObject(kv.getString(PublishConstants.KVMap.draftVoteKey), VoteInfo.class);
    }

    public boolean hasDraft() {
        return kv.getBoolean(PublishConstants.KVMap.hasDraftKey);
    }

    public void saveDraft(PublishDataBean bean) {
        // A new id is made only when the key is missing or holds empty text. Repeated saves
        // therefore keep the id from the first save, which is the current millisecond count
        // written as decimal text.
        if (!kv.contains(PublishConstants.KVMap.draftIdKey) || TextUtils.isEmpty(kv.getString(PublishConstants.KVMap.draftIdKey))) {
            kv.putString(PublishConstants.KVMap.draftIdKey, String.valueOf(System.currentTimeMillis()));
        }
        // The flag read by hasDraft is set on every save and stays set until clearDraft wipes the
        // store.
        kv.putBoolean(PublishConstants.KVMap.hasDraftKey, true);
        kv.putString(PublishConstants.KVMap.draftTitleKey, bean.title);
        kv.putString(PublishConstants.KVMap.draftContentKey, bean.content);
        kv.putString(PublishConstants.KVMap.draftPositionGeospatialKey, bean.geospatial);
        kv.putString(PublishConstants.KVMap.draftPositionNameKey, bean.locationName);
        kv.putString(PublishConstants.KVMap.draftGroupCategoryNameKey, bean.category_name);
        kv.putString(PublishConstants.KVMap.draftGroupCategoryNidKey, bean.nid);
        kv.putString(PublishConstants.KVMap.draftVoteKey, JSON.toJSONString(bean.voteInfo));
        kv.putString(PublishConstants.KVMap.draftLinkKey, JSON.toJSONString(bean.linkBeans));
        kv.putBoolean(PublishConstants.KVMap.draftAnonymousKey, bean.anonymous);

        kv.putString(PublishConstants.KVMap.draftTopicListKey, JSON.toJSONString(bean.topicInfoBeanList));
    }

}

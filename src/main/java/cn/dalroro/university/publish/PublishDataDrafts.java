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

import java.util.ArrayList;
import java.util.List;

/**
 * Stores one publish draft in a DYKV store, one field per key.
 */
public class PublishDataDrafts {

    public static PatchRedirect patchRedirect;

    public static final String TAG = "PublishDataDrafts";

    public final DYKV kv;
    /**
     * Each tag opens its own named store, so drafts under different tags never share keys.
     */
    public PublishDataDrafts(String tag) {
        kv = DYKV.getByName(tag);
    }

    /**
     * The draft id must be read before clear() wipes the store, or the matching record in
     * PublishContentManager could not be deleted.
     */
    public void clearDraft() {
        String draft_id = kv.getString("publish_draft_id");
        PublishContentManager.getInstance().deletePublishInfo(draft_id);
        kv.clear();
    }

    public boolean isAnonymous() {
        return kv.getBoolean("publish_draft_anonymous");
    }

    public String getGroupCategoryName() {
        return kv.getString("publish_draft_group_category_name");
    }

    public String getGroupCategoryNid() {
        return kv.getString("publish_draft_group_category_nid");
    }

    public String getPositionGeospatial() {
        return kv.getString("publish_draft_position_geospatial");
    }

    /**
     * An absent or empty value gives a new empty list, not null.
     */
    public ArrayList<LinkBean> getLinks() {
        String links = kv.getString("publish_draft_link");
        if (!TextUtils.isEmpty(links)) {
            return (ArrayList<LinkBean>) JSON.parseArray(links, LinkBean.class);
        }
        return new ArrayList<>();
    }

    public String getPositionName() {
        return kv.getString("publish_draft_position_name");
    }

    public String getContent() {
        return kv.getString("publish_draft_content");
    }

    public String getTitle() {
        return kv.getString("publish_draft_title");
    }

    public List<TopicInfoBean> getTopicList() {
        return JSON.parseArray(kv.getString("publish_draft_topic_list"), TopicInfoBean.class);
    }

    public VoteInfo getVote() {
        return JSON.parseObject(kv.getString("publish_draft_vote"), VoteInfo.class);
    }

    /**
     * This is true only after saveDraft has run, and false again after clearDraft.
     */
    public boolean hasDraft() {
        return kv.getBoolean("publish_has_draft");
    }

    public void saveDraft(PublishDataBean bean) {
        // The id is created once, from the current time in milliseconds, and kept on later saves.
        // Every save of the same draft then maps to one PublishContentManager record.
        if (!kv.contains("publish_draft_id") || TextUtils.isEmpty(kv.getString("publish_draft_id"))) {
            kv.putString("publish_draft_id", String.valueOf(System.currentTimeMillis()));
        }
        kv.putBoolean("publish_has_draft", true);
        kv.putString("publish_draft_title", bean.title);
        kv.putString("publish_draft_content", bean.content);
        kv.putString("publish_draft_position_geospatial", bean.geospatial);
        kv.putString("publish_draft_position_name", bean.locationName);
        kv.putString("publish_draft_group_category_name", bean.category_name);
        kv.putString("publish_draft_group_category_nid", bean.nid);
        // The vote, links and topic list are stored as JSON text. The matching getters parse that
        // text back into objects.
        kv.putString("publish_draft_vote", JSON.toJSONString(bean.voteInfo));
        kv.putString("publish_draft_link", JSON.toJSONString(bean.linkBeans));
        kv.putBoolean("publish_draft_anonymous", bean.anonymous);

        kv.putString("publish_draft_topic_list", JSON.toJSONString(bean.topicInfoBeanList));
    }

}

/*
 * Keeps a list of recently used tags for each user, stored as a JSON array in a named DYKV store
 * under a key for the current uid. It also builds the comma-joined tag id parameter.
 * addHistoryTags reads the stored list, puts the new tags in front and writes the list back.
 */
package com.evmeto.tribe.module.publish.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.tribe.module.publish.bean.PublishTagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签历史：发布或二次编辑成功后记下所用标签（最近使用的在前、去重、最多 MAX_HISTORY 个），
 * 按当前用户分别保存在 DYKV 中；选择标签页展示这份历史。
 */
public class PublishHistoryTagUtils {
    public static final String KV_NAME = "publish_history_tags";
    public static final String KEY_PREFIX = "history_tags_";
    public static final int MAX_HISTORY = 20;

    /**
     * The key follows the logged-in uid, so each account sees only its own history.
     */
    private static String key() {
        return KEY_PREFIX + UserInfoManager.getInstance().getUid();
    }

    /**
     * Tag ids joined with commas in list order, the form the tagIds parameter takes.
     */
    public static String toTagsParam(List<PublishTagBean> tags) {
        StringBuilder sb = new StringBuilder();
        if (tags == null) {
            return "";
        }
        for (PublishTagBean tag : tags) {
            // Null tags and tags with an empty id are skipped without leaving an empty slot, so
            // ids "3", "", "7" give "3,7".
            if (tag == null || TextUtils.isEmpty(tag.id)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(tag.id);
        }
        return sb.toString();
    }

    public static List<PublishTagBean> loadHistoryTags() {
        String json = DYKV.getByName(KV_NAME).getString(key());
        List<PublishTagBean> tags = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                tags = JSON.parseArray(json, PublishTagBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A missing key, an empty value or JSON that fails to parse all give a new empty list.
        return tags == null ? new ArrayList<PublishTagBean>() : tags;
    }

    /**
     * Puts the given tags first in the history, dropping earlier entries of the same tags.
     */
    public static void addHistoryTags(List<PublishTagBean> tags) {
        if (tags == null || tags.isEmpty()) {
            return;
        }
        List<PublishTagBean> history = new ArrayList<>();
        for (PublishTagBean tag : tags) {
            // PublishTagBean.equals decides what counts as a duplicate, both among the new tags
            // and against stored ones. With history [A, B, C] and new tags [B, D], the result is
            // [B, D, A, C].
            if (tag != null && !history.contains(tag)) {
                history.add(tag);
            }
        }
        for (PublishTagBean old : loadHistoryTags()) {
            if (history.size() >= MAX_HISTORY) {
                break;
            }
            if (!history.contains(old)) {
                history.add(old);
            }
        }
        // Old entries stop being added at MAX_HISTORY; this trims the case where the new tags
        // alone are more than that.
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        DYKV.getByName(KV_NAME).putString(key(), JSON.toJSONString(history));
    }
}

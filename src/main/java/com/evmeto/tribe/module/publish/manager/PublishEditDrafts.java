/*
 * Keeps one publish draft per content type in a key-value store chosen by DYKVUtils for that type.
 * save copies a PublishDataBean into fixed keys from PublishConstants.KVMap. The getters each read
 * one of those keys back, hasDraft reports the flag that save sets, and clear hands the wipe to
 * DYKVUtils for the same type. Every method except the constructor first offers its call to
 * PatchProxy.proxy under its own integer id. When the returned result is marked isSupport, the
 * method returns that result instead of running its own body.
 */
package com.evmeto.tribe.module.publish.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dranorex.api.publish.PublishConstants;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.tribe.module.publish.bean.PublishDataBean;
import com.evmeto.tribe.module.publish.utils.DYKVUtils;
import com.orhanobut.logger.MasterLog;

/**
 * 发布文图草稿缓存管理类
 */
public class PublishEditDrafts {
    /**
     * Passed to every PatchProxy.proxy call in this class; nothing in this class assigns it.
     */
    public static PatchRedirect patchRedirect;

    public static final String TAG = "PublishEditDrafts";

    /**
     * Resolved once from contentType in the constructor; all getters and save read and write
     * through it, while clear reaches the store through DYKVUtils by type instead.
     */
    public final DYKV kv;

    /**
     * Picks both the store and, in save, which media keys get written: 1 writes image URLs, 2 the
     * video keys, 3 the rich-content cover, and any other value writes only the common fields.
     */
    public final int contentType;

    public PublishEditDrafts(int contentType) {
        this.kv = DYKVUtils.getKvByType(contentType);
        this.contentType = contentType;
    }

    /**
     * Returns what save stored from data.gid, so the bean's gid comes back under this name.
     */
    public String getYid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8290, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return kv.getString(PublishConstants.KVMap.draftYidKey);
    }

    /**
     * Returns what save stored from data.gName.
     */
    public String getUniversityName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8291, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return kv.getString(PublishConstants.KVMap.draftUniversityNameKey);
    }

    /**
     * Longitude is kept as the string the bean held; nothing here parses or checks it.
     */
    public String getPositionLongitude() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8293, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return kv.getString(PublishConstants.KVMap.draftPositionLongitudeKey);
    }

    /**
     * Latitude is kept as the string the bean held, like longitude.
     */
    public String getPositionLatitude() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8292, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return kv.getString(PublishConstants.KVMap.draftPositionLatitudeKey);
    }

    /**
     * Returns what save stored from data.locationName.
     */
    public String getPositionName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8294, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return kv.getString(PublishConstants.KVMap.draftPositionNameKey);
    }

    public String getTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8295, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return kv.getString(PublishConstants.KVMap.draftTitleKey);
    }

    public String getContent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8296, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return kv.getString(PublishConstants.KVMap.draftContentKey);
    }

    /**
     * Written by save only when contentType is 1, from data.imageStoreBeanUrl; saves for other
     * types leave this key as it was.
     */
    public String getImgUrls() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8297, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return kv.getString(PublishConstants.KVMap.draftImgUrlsKey);
    }

    /**
     * Written for type 2 from the local video model's path, and removed when save receives a bean
     * with no video model.
     */
    public String getVideoUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8298, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return kv.getString(PublishConstants.KVMap.draftVideoUrlKey);
    }

    /**
     * A later save with a null thumb path does not write this key, so an earlier cover path
     * survives until the video model itself is null.
     */
    public String getVideoCover() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8299, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return kv.getString(PublishConstants.KVMap.draftVideoCoverKey);
    }

    /**
     * A duration of 0 in the model is not written, so an earlier nonzero value survives a later
     * save; the key is removed only when save sees no video model.
     */
    public long getVideoDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8300, new Class[0], Long.TYPE);
        if (result.isSupport) {
            return ((Long) result.result).longValue();
        }
        return kv.getLong(PublishConstants.KVMap.draftVideoDurationKey);
    }

    /**
     * Like the duration, a scroll offset of 0 is skipped on save, so the last nonzero offset stays
     * stored.
     */
    public int getVideoCoverLastScrollX() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8301, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        return kv.getInt(PublishConstants.KVMap.draftVideoCoverScrollXKey);
    }

    /**
     * Written by save only for type 3, from data.coverPath.
     */
    public String getRichContentCover() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8302, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return kv.getString(PublishConstants.KVMap.draftRichContentCoverKey);
    }

    /**
     * Returns the fastjson text save built from data.tagList, so callers get a JSON string and
     * must parse it back to obtain tag objects.
     */
    public String getTags() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8303, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return kv.getString(PublishConstants.KVMap.draftTagsKey);
    }

    /**
     * Returns what save stored from data.nid.
     */
    public String getGroupCategoryNid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8304, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return kv.getString(PublishConstants.KVMap.draftGroupCategoryNidKey);
    }

    /**
     * Returns what save stored from data.category_name.
     */
    public String getGroupCategoryName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8305, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return kv.getString(PublishConstants.KVMap.draftGroupCategoryNameKey);
    }

    /**
     * save only ever writes true to this flag, so within this class resetting it is left to clear
     * through DYKVUtils.
     */
    public boolean hasDraft() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8306, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        return kv.getBoolean(PublishConstants.KVMap.hasDraftKey);
    }

    /**
     * Delegates by contentType rather than through kv, so which keys are removed is decided in
     * DYKVUtils.
     */
    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8307, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DYKVUtils.clearDraftsByType(contentType);
    }

    /**
     * Overwrites the common fields on every call while keeping the draft id from the first save
     * that found none.
     */
    public void save(PublishDataBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 8308, new Class[]{PublishDataBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // The id is set only when the key is absent or empty, to the current time in milliseconds
        // as text, so repeated saves of one draft keep the same id.
        if (!kv.contains(PublishConstants.KVMap.draftIdKey) || TextUtils.isEmpty(kv.getString(PublishConstants.KVMap.draftIdKey))) {
            kv.putString(PublishConstants.KVMap.draftIdKey, String.valueOf(System.currentTimeMillis()));
        }
        kv.putBoolean(PublishConstants.KVMap.hasDraftKey, true);
        // Records the type alongside the fields so the stored draft says which media branch below
        // wrote it.
        kv.putInt(PublishConstants.KVMap.draftContentTypeKey, contentType);
        kv.putString(PublishConstants.KVMap.draftTitleKey, data.title);
        kv.putString(PublishConstants.KVMap.draftContentKey, data.content);
        kv.putString(PublishConstants.KVMap.draftYidKey, data.gid);
        kv.putString(PublishConstants.KVMap.draftUniversityNameKey, data.gName);
        kv.putString(PublishConstants.KVMap.draftPositionLongitudeKey, data.longitude);
        kv.putString(PublishConstants.KVMap.draftPositionLatitudeKey, data.latitude);
        kv.putString(PublishConstants.KVMap.draftPositionNameKey, data.locationName);
        // Tags are stored as a single JSON string rather than as separate keys.
        kv.putString(PublishConstants.KVMap.draftTagsKey, JSON.toJSONString(data.tagList));
        kv.putString(PublishConstants.KVMap.draftGroupCategoryNameKey, data.category_name);
        kv.putString(PublishConstants.KVMap.draftGroupCategoryNidKey, data.nid);
        // Each branch writes only its own media keys, so keys belonging to other types are left
        // untouched by this save.
        final int i = contentType;
        if (i == 1) {
            kv.putString(PublishConstants.KVMap.draftImgUrlsKey, data.imageStoreBeanUrl);
        } else if (i == 2) {
            // With a video model, the path is always written; the cover, scroll offset and
            // duration are written only when set.
            if (data.localVideoModel != null) {
                MasterLog.d(TAG, "save video path : " + data.localVideoModel.getVideoPath());
                kv.putString(PublishConstants.KVMap.draftVideoUrlKey, data.localVideoModel.getVideoPath());
                if (data.localVideoModel.getThumbPath() != null) {
                    kv.putString(PublishConstants.KVMap.draftVideoCoverKey, data.localVideoModel.getThumbPath());
                }
                // Zero is treated as not set, so a genuine offset of 0 cannot overwrite a stored
                // nonzero one.
                if (data.localVideoModel.getLastCoverScrollX() != 0) {
                    kv.putInt(PublishConstants.KVMap.draftVideoCoverScrollXKey, data.localVideoModel.getLastCoverScrollX());
                }
                if (data.localVideoModel.getDuration() != 0) {
                    kv.putLong(PublishConstants.KVMap.draftVideoDurationKey, data.localVideoModel.getDuration());
                }
            } else {
                MasterLog.d(TAG, "save with no video");
                // Removing all four keys keeps a video that has been dropped from coming back
                // through values of an earlier save.
                kv.remove(PublishConstants.KVMap.draftVideoUrlKey);
                kv.remove(PublishConstants.KVMap.draftVideoCoverKey);
                kv.remove(PublishConstants.KVMap.draftVideoCoverScrollXKey);
                kv.remove(PublishConstants.KVMap.draftVideoDurationKey);
            }
        } else if (i == 3) {
            kv.putString(PublishConstants.KVMap.draftRichContentCoverKey, data.coverPath);
        }
    }
}

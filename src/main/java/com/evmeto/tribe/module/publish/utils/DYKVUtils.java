/*
 * Manages draft key-value stores and a publish list store, each obtained through DYKV.getByName.
 * Integer type codes map to stores: 1 to PRIMARY_DRAFT, 2 to TERTIARY_DRAFT and 3 to
 * SECONDARY_DRAFT. Clearing a draft reads its stored draft id, asks PublishContentManager to
 * delete the info under that id, then clears the store; the id has to be read before the clear or
 * it is lost. savePublishInfo writes a PublishInfo as JSON under its taskId into the publish list
 * store, the same store removeDraftKey deletes from. Every method first consults PatchProxy.proxy
 * and returns early when isSupport is true.
 */
package com.evmeto.tribe.module.publish.utils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.tribe.module.publish.manager.PublishContentManager;
import com.evmeto.tribe.module.publish.model.PublishInfo;
import com.dranorex.api.publish.PublishConstants;

public class DYKVUtils {
    public static PatchRedirect patchRedirect;

    public static void clearDraftsByType(int type) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(type)}, (Object) null, patchRedirect, true, 8160, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Codes other than 1, 2 and 3 clear nothing, unlike getKvByType, which falls back to the
        // default store.
        if (type == 1) {
            clearPrimaryDraft();
        } else if (type == 2) {
            clearTertiaryDraft();
        } else if (type == 3) {
            clearSecondaryDraft();
        }
    }

    public static void clearPrimaryDraft() {
        if (PatchProxy.proxy(new Object[0], (Object) null, patchRedirect, true, 8161, new Class[0], Void.TYPE).isSupport) {
            return;
        }

        // Read before the clear below, since the clear removes the id too.
        String draftId = DYKV.getByName(PublishConstants.KVMap.PRIMARY_DRAFT).getString(PublishConstants.KVMap.draftIdKey);

        PublishContentManager.getInstance().deletePublishInfo(draftId);

        DYKV.getByName(PublishConstants.KVMap.PRIMARY_DRAFT).clear();
    }

    public static void removeDraftKey(String key) {
        if (PatchProxy.proxy(new Object[]{key}, (Object) null, patchRedirect, true, 8166, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        DYKV map = getPublishListKv();
        // A key that is not present makes this a no-op.
        if (map.contains(key)) {
            map.remove(key);
        }
    }

    public static void clearSecondaryDraft() {
        if (PatchProxy.proxy(new Object[0], (Object) null, patchRedirect, true, 8163, new Class[0], Void.TYPE).isSupport) {
            return;
        }

        String draftId = DYKV.getByName(PublishConstants.KVMap.SECONDARY_DRAFT).getString(PublishConstants.KVMap.draftIdKey);

        PublishContentManager.getInstance().deletePublishInfo(draftId);

        DYKV.getByName(PublishConstants.KVMap.SECONDARY_DRAFT).clear();
    }

    public static void clearTertiaryDraft() {
        if (PatchProxy.proxy(new Object[0], (Object) null, patchRedirect, true, 8162, new Class[0], Void.TYPE).isSupport) {
            return;
        }

        String draftId = DYKV.getByName(PublishConstants.KVMap.TERTIARY_DRAFT).getString(PublishConstants.KVMap.draftIdKey);

        PublishContentManager.getInstance().deletePublishInfo(draftId);

        DYKV.getByName(PublishConstants.KVMap.TERTIARY_DRAFT).clear();
    }

    public static com.evmeto.lib.utils.DYKV getKvByType(int type) {
        PatchProxyResult handle = PatchProxy.proxy(new Object[]{Integer.valueOf(type)}, (Object) null, patchRedirect, true, 8159, new Class[]{Integer.TYPE}, com.evmeto.lib.utils.DYKV.class);
        if (handle.isSupport) {
            return (com.evmeto.lib.utils.DYKV) handle.result;
        } else if (type == 1) {
            return com.evmeto.lib.utils.DYKV.getByName(PublishConstants.KVMap.PRIMARY_DRAFT);
        } else {
            if (type == 2) {
                return com.evmeto.lib.utils.DYKV.getByName(PublishConstants.KVMap.TERTIARY_DRAFT);
            }
            if (type == 3) {
                return com.evmeto.lib.utils.DYKV.getByName(PublishConstants.KVMap.SECONDARY_DRAFT);
            }
            // Every other code, including 0 and negatives, maps to DEFAULT_DRAFT.
            return com.evmeto.lib.utils.DYKV.getByName(PublishConstants.KVMap.DEFAULT_DRAFT);
        }
    }

    public static com.evmeto.lib.utils.DYKV getPublishListKv() {
        PatchProxyResult handle = PatchProxy.proxy(new Object[0], (Object) null, patchRedirect, true, 8164, new Class[0], com.evmeto.lib.utils.DYKV.class);
        if (handle.isSupport) {
            return (com.evmeto.lib.utils.DYKV) handle.result;
        }
        return com.evmeto.lib.utils.DYKV.getByName(PublishConstants.PublishListKVMap.publishListMapIdKeyName);
    }

    public static void savePublishInfo(PublishInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, (Object) null, patchRedirect, true, 8165, new Class[]{PublishInfo.class}, Void.TYPE).isSupport) {
            return;
        }
        // info.taskId is read directly, so a null info throws NullPointerException; passing the
        // same taskId to removeDraftKey deletes this entry.
        getPublishListKv().putString(info.taskId, JSON.toJSONString(info));

    }
}

/*
 * Keeps one re-edit draft per user in a key-value store. saveDraft writes a has-draft flag plus
 * title, message, cover and the tag list, and each getter reads one of those values back.
 * clearDraft wipes the whole store. Callers check hasDraft before reading the fields.
 */
package com.evmeto.tribe.module.publish.manager;

import com.alibaba.fastjson.JSON;
import com.dranorex.api.publish.PublishConstants;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.tribe.module.publish.bean.PublishTagBean;

import java.util.List;

public class PublishReEditDrafts {

    /**
     * Static hook passed to every PatchProxy.proxy call here; whenever the proxy reports
     * isSupport, the method returns the proxy's result and skips its own body.
     */
    public static PatchRedirect patchRedirect;

    public final String userId;

    public final DYKV store;

    public PublishReEditDrafts(String uid) {
        this.userId = uid;
        // The store name joins the user id with the fully qualified name of
        // PublishReEditDataManager; the suffix is fixed, so each distinct user id gets its own
        // store.
        store = DYKV.getByName(uid + PublishReEditDataManager.class.getName());
    }

    public boolean hasDraft() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7667, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return (Boolean) proxy.result;
        }
        // The flag is written only by saveDraft and removed by clearDraft, so a saved draft reads
        // true even if every saved field was null.
        return store.getBoolean(PublishConstants.KVMap.reEditHasDraftKey);
    }

    public String getTitle() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7668, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return store.getString(PublishConstants.KVMap.reEditTitleKey);
    }

    public String getMessage() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7669, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return store.getString(PublishConstants.KVMap.reEditMessageKey);
    }

    public String getCover() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7670, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return store.getString(PublishConstants.KVMap.reEditCoverKey);
    }

    public String getTags() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7671, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Returns the JSON text that saveDraft produced from the tag list, not a list, so callers
        // parse it back themselves.
        return store.getString(PublishConstants.KVMap.reEditTagsKey);
    }

    public void saveDraft(String title, String message, String cover, List<PublishTagBean> tags) {
        if (PatchProxy.proxy(new Object[]{title, message, cover, tags}, this, patchRedirect, false, 7666, new Class[]{String.class, String.class, String.class, List.class}, Void.TYPE).isSupport) {
            return;
        }
        // Every save sets the flag and overwrites all four fields, so a later save fully replaces
        // the earlier draft.
        store.putBoolean(PublishConstants.KVMap.reEditHasDraftKey, true);

        store.putString(PublishConstants.KVMap.reEditTitleKey, title);
        store.putString(PublishConstants.KVMap.reEditMessageKey, message);
        store.putString(PublishConstants.KVMap.reEditCoverKey, cover);
        store.putString(PublishConstants.KVMap.reEditTagsKey, JSON.toJSONString(tags));
    }

    public void clearDraft() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7672, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Removes every key in this user's store, the flag included, so hasDraft no longer sees
        // the saved true.
        store.clear();
    }

}

/*
 * Keeps unsent comment text in memory, keyed by topic id, inside a lazily created process-wide
 * instance. The map is created on first use, so reads before any write work, and clearDrafts
 * empties it.
 */
package com.evmeto.comment.utils;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class DraftCache {
    public static PatchRedirect patchRedirect;
    /**
     * Created on the first getInstance call; the method does not synchronize.
     */
    public static DraftCache instance;
    /**
     * Null until the first getDraft or putDraft call.
     */
    public Map<String,String> drafts = null;

    public static DraftCache getInstance() {
        PatchRedirect patchRedirect1 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect1, true, 7068, new Class[0], DraftCache.class);
        if (result.isSupport) {
            return (DraftCache) result.result;
        }
        if(null == instance){
            instance =  new DraftCache();
        }
        return instance;
    }

    public String getDraft(String topicId) {
        PatchRedirect patchRedirect1 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{topicId}, this, patchRedirect1, false, 7069, new Class[]{String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Lazy creation means a read before any write still works and returns "".
        if(null == drafts){
            drafts =  new HashMap<>(1);
        }
        String draft = drafts.get(topicId);
        // Both missing and empty drafts come back as "", never null.
        return TextUtils.isEmpty(draft) ? "" : draft;
    }

    public String putDraft(String topicId,String content){
        PatchRedirect patchRedirect1 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{topicId, content}, this, patchRedirect1, false, 7070, new Class[]{String.class, String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        if(null == drafts){
            drafts =  new HashMap<>(1);
        }
        // Returns the previous draft for the topic, or null if there was none; a null content
        // value is stored as null and reads back as "".
        return drafts.put(topicId,content);
    }
    public void clearDrafts(){
        PatchRedirect patchRedirect1 = patchRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect1, false, 7071, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Nothing to clear if no draft was ever read or written.
        if(null == drafts){
            return;
        }
        drafts.clear();
    }
}

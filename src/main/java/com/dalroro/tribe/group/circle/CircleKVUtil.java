/*
 * Keeps long timestamps in a DYKV store whose name is LAST_TIME_KEY, an underscore and an id.
 * getLastTime reads a key from the store for whatever id it is given. saveLastTime writes only to
 * the logged-in user's store, so reads match writes only when the caller passes the user id.
 */
package com.dalroro.tribe.group.circle;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.sdk.user.UserInfoManager;

public class CircleKVUtil {
    public static PatchRedirect patchRedirect;

    public static final String LAST_TIME_KEY = "circle_last_time_map_id";

    public static DYKV getCircleKV(String id){
        // When PatchProxy reports isSupport, its result is returned in place of the store lookup.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, null, patchRedirect, true, 4501, new Class[]{String.class}, DYKV.class);
        if(result.isSupport){
            return (DYKV) result.result;
        }
        // For id "42" the store name is "circle_last_time_map_id_42".
        return DYKV.getByName(LAST_TIME_KEY+"_"+id);
    }

    public static long getLastTime(String key, String id){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, id}, null, patchRedirect, true, 4503, new Class[]{String.class, String.class}, Long.TYPE);
        if(result.isSupport){
            return (Long) result.result;
        }
        DYKV kv = getCircleKV(id);
        return kv.getLong(key);
    }

    public static void saveLastTime(String key, long value){
        if(PatchProxy.proxy(new Object[]{key, new Long(value)}, null, patchRedirect, true, 4502, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupport){
            return;
        }
        // A logged-out user or an empty user id means nothing is saved, and no error is raised.
        if(!UserInfoManager.getInstance().isLoggedIn()){
            return;
        }
        String uid = UserInfoManager.getInstance().getUserId();
        if(TextUtils.isEmpty(uid)) return;
        DYKV kv = getCircleKV(uid);
        kv.putLong(key, value);
    }
}

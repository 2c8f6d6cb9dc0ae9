/*
 * Turns a BlockInfoBean's device and app fields into a JSON string and writes it to DYLog under
 * the tag "BlockInfo". log hands the formatting to toJson, so both give the same text. Each method
 * first calls PatchProxy.proxy with its arguments; when the result reports isSupport, log returns
 * at once and toJson returns that result's value, and neither runs its own body.
 */
package com.evmeto.lib.dylog.log;

import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.dylog.bean.BlockInfoBean;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockInfoLog {

    public static PatchRedirect patchRedirect;
    public static final String TAG = "BlockInfo";

    /**
     * 卡顿日志
     */
    @Deprecated
    public static void log(BlockInfoBean bean){
        // When the proxy takes this call, nothing is written to DYLog from here.
        if (PatchProxy.proxy(new Object[]{bean}, null, patchRedirect, true, 614, new Class[]{BlockInfoBean.class}, Void.TYPE).isSupport) {
            return;
        }
        DYLog.info(TAG, toJson(bean));
    }

    /**
     * Writes the bean's fields under fixed key names. A null bean throws, and a null field
     * is left out because JSONObject.put removes the key for null.
     */
    public static String toJson(BlockInfoBean bean){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bean}, null, patchRedirect, true, 613, new Class[]{BlockInfoBean.class}, String.class);

        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        
        // A JSONException from put is swallowed, so the string keeps whatever keys were written
        // before it; a bean whose fields are all null gives "{}".
        JSONObject json = new JSONObject();
        try{
            json.put("did", bean.did);
            json.put("model", bean.model);
            json.put("versionCode", bean.versionCode);
            json.put("versionName", bean.versionName);
            json.put("systemVersion", bean.systemVersion);
            json.put("platform", bean.platform);
            json.put("chan", bean.chan);
        }catch (JSONException e){
        }

        return json.toString();
    }
}

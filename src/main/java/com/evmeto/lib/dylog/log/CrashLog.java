/*
 * Records a crash as two consecutive DYLog entries under the tag "Crash": first a fixed JSON
 * warning with state "failed", then the stack text exactly as passed in.
 */
package com.evmeto.lib.dylog.log;

import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashLog {
    public static PatchRedirect patchRedirect;
    public static final String TAG = "Crash";

    /**
     * 崩溃日志
     */
    @Deprecated
    public static void log(String stack){
        if (PatchProxy.proxy(new Object[]{stack}, null, patchRedirect, true, 615, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("state", "failed");
            json.put("msg", "预警日志，下一条为具体堆栈");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The warning must go first, because its msg tells the reader that the next entry holds
        // the stack.
        DYLog.info(TAG, json.toString());
        DYLog.info(TAG, stack);
    }
}

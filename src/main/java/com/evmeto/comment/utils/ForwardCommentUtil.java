/*
 * Persists whether the forward-comment option is checked, as a boolean under one key in a DYKV
 * store, defaulting to checked when nothing has been saved.
 */
package com.evmeto.comment.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;
import com.orhanobut.logger.MasterLog;

public class ForwardCommentUtil {
    public static PatchRedirect patchRedirect;
    public static final String TAG = "ForwardCommentUtil";

    public static final String KEY_MAP_ID = "FORWARD_COMMENT_MAP_ID";

    public static final String KEY_CHECKED = "FORWARD_COMMENT_CHECKED";

    public static DYKV getStore() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 4318, new Class[0], DYKV.class);
        if (proxyResult.isSupport) {
            return (DYKV) proxyResult.result;
        }

        // Looked up by id on every call rather than held in a field.
        return DYKV.forId(KEY_MAP_ID);
    }

    public static boolean isForwardComment() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 4319, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        }

        //true选中, false 未选中

        MasterLog.d(TAG, "getForwardComment");

        // If the key exists its stored value wins; otherwise the result is true, matching the
        // getBoolean default.
        if (getStore().contains(KEY_CHECKED)) {

            MasterLog.d(TAG, "contains key : " + KEY_CHECKED);

            return getStore().getBoolean(KEY_CHECKED, true);

        } else {

            return true;

        }
    }

    public static void setForwardComment(boolean isForward) {
        // The boolean reaches the patch hook boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{new Byte((byte) (isForward ? 1 : 0))}, null, patchRedirect, true, 4320, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.d(TAG, "setForwardComment : " + isForward);

        // After this, isForwardComment returns isForward, since the key now exists.
        getStore().putBoolean(KEY_CHECKED, isForward);
    }
}

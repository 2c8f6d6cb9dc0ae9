/*
 * Receives pipeline events: fetch and apply results, log lines and exceptions tagged with a
 * location string, plus queries for the user's nickname and uid.
 */
package com.evmeto.lib.huskar.core;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 加载补丁的过程中的一些回调
 */
public interface PatchLoadCallback {


    public static PatchRedirect patch$Redirect = null;

    void onPatchFetched(boolean isSuccess, boolean isLocal, Patch patch);

    /**
     * 加载补丁的最终结果的回调
     *
     * @param isSuccess 是否成功
     */
    void onPatchApplied(boolean isSuccess, Patch patch);

    void logNotify(String log, String where);

    void exceptionNotify(Throwable e, String where);

    String getNickName();

    String getUid();
}

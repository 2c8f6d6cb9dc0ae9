/*
 * Defines the push operations: an availability check, registration of an IPushCallback, start,
 * stop, enable and disable reporting through IPushResultCallback, and alias and tag changes
 * reporting through IPushTrackCallback. DyPush implements it by forwarding each call to a
 * GetuiPush held as an IPush.
 */
package com.evmeto.push.hook.impl;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.push.hook.IPushCallback;
import com.evmeto.push.hook.IPushResultCallback;
import com.evmeto.push.hook.IPushTrackCallback;

import java.util.Map;

public interface IPush {
    public static PatchRedirect patch$Redirect = null;

    /**
     * 判断推送是否可用
     *
     * @param context
     * @return
     */
    boolean pushEnable(Context context);

    /**
     * 注册push回调接口
     *
     * @param pushCallback 注册推送回调
     */
    void start(Context context, IPushCallback pushCallback);

    /**
     * 启动推送
     *
     * @param pushCallback
     */
    void startPush(Context context, IPushResultCallback pushCallback);

    /**
     * 关闭推送
     *
     * @param pushCallback
     */
    void stopPush(Context context, IPushResultCallback pushCallback);

    /**
     * 恢复推送
     *
     * @param pushCallback
     */
    void enable(IPushResultCallback pushCallback);

    /**
     * 暂停推送
     *
     * @param pushCallback
     */
    void disable(IPushResultCallback pushCallback);


    /**
     * 绑定别名
     *
     * @param context
     * @param alias
     * @param trackCallback
     */
    void setAlias(Context context, String alias, IPushTrackCallback trackCallback);

    /**
     * Unlike setAlias, takes an alias type with the alias and no Context.
     */
    void addAlias(String alias, String alias_type, IPushTrackCallback trackCallback);

    void removeAlias(String alias, String alias_type, IPushTrackCallback trackCallback);


    /**
     * Takes one tag string, whereas the deprecated setTags takes a Map.
     */
    void addTag(String tag, IPushTrackCallback trackCallback);

    void deleteTag(String tag, IPushTrackCallback trackCallback);

    /**
     * 设置tags
     * @param tags
     * @param trackCallback
     */
    @Deprecated
    void setTags(Map<String, String> tags, IPushTrackCallback trackCallback);


    /**
     * Takes only the callback: no tag, alias or Context.
     */
    void resetTag(IPushTrackCallback trackCallback);

    /**
     * Same argument shape as addTag and deleteTag.
     */
    void updateTag(String tag, IPushTrackCallback trackCallback);

}

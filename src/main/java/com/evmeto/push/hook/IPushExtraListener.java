package com.evmeto.push.hook;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.push.model.Message;

/**
 * 扩展库监听回调
 */
public interface IPushExtraListener {
    /**
     * Implicitly static final, so this is always null.
     */
    public static PatchRedirect patch$Redirect = null;

    /**
     * 获取透传消息中tags列表
     * @return
     */
    String getPushExtraTags();

    /**
     * 自定义类型透传消息处理
     * @param msg
     * @return 如果返回true表示消息已处理
     */
    boolean handlePushMsg(Message msg);
}

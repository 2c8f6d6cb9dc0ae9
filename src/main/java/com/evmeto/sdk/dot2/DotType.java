/*
 * Holds the five event type names as string constants: pageview, screenview, event, exception and
 * timing.
 */
package com.evmeto.sdk.dot2;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 打点事件类型，一共有 5 种类型的事件
 *
 */
public interface DotType {
    PatchRedirect patchRedirect = null;

    String TYPE_PAGEVIEW = "pageview"; // 页面访问类型的打点专用的

    String TYPE_SCREENVIEW = "screenview"; // 屏幕访问类型的打点专用的

    String TYPE_EVENT = "event"; // 事件类型的打点专用的

    String TYPE_EXCEPTION = "exception"; // 异常类型的打点专用的

    String TYPE_TIMING = "timing"; // 时间类型的打点专用的
}

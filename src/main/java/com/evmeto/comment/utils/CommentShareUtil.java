/*
 * Declares only a static patch hook field; it has no methods.
 */
package com.evmeto.comment.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 分享评论工具类
 */

public class CommentShareUtil {
    public static PatchRedirect patchRedirect;
}

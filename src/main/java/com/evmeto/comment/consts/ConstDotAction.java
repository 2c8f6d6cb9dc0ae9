/*
 * Holds the analytics event tag for when the comment list is shown, plus a static patch hook
 * field.
 */
package com.evmeto.comment.consts;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 数据打点字符串
 */
public class ConstDotAction {

    /**
     * 评论列表出现
     */
    public static final String showListCommentTag = "show_list_comment|com_module ";

    public static PatchRedirect patchRedirect;
}

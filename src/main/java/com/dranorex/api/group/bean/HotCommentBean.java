/*
 * Serializable comment summary with content, author uid, nickname and level, plus an enableHot
 * value kept as a string.
 */
package com.dranorex.api.group.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class HotCommentBean implements Serializable {
    public static PatchRedirect patch$Redirect;
    public String content;
    public String enableHot;
    public String nickname;
    public String uid;
    public String userLevel;
}

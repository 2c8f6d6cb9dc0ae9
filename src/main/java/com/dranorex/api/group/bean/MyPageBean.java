/*
 * Serializable entry that bundles a ContentInfoBean with the comment text and commenting user, a
 * repost user, the group name, the follow status and a sequence id. Every value except the three
 * beans is a string.
 */
package com.dranorex.api.group.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class MyPageBean implements Serializable {
    public static PatchRedirect patch$Redirect;
    public String commentContent;
    public OwnerInfoBean commentUser;
    public ContentInfoBean contentInfo;
    public String ctime;
    public String followStatus;
    public String groupName;
    public String kind;
    public String relateCommentContent;
    public RepostUser repostUser;
    public String sequenceId;
    public String status;
}

/*
 * Plain field holder; the four-argument constructor leaves isCurrentUser false, so callers set it
 * themselves after construction.
 */
package com.evmeto.comment.widget.spannable.bean;

/**
 * 回复中显示的用户：uid、昵称、昵称颜色 role、是否标记为楼主 isHost；isCurrentUser 表示是否为当前登录用户本人。
 */
public class ReplyUser {
    public String uid;
    public String nickName;
    public int role;
    public boolean isHost;
    public boolean isCurrentUser;

    public ReplyUser() {
    }

    public ReplyUser(String uid, String nickName, int role, boolean isHost) {
        this.uid = uid;
        this.nickName = nickName;
        this.role = role;
        this.isHost = isHost;
    }
}

package com.evmeto.comment.widget.spannable.bean;

/**
 * 富文本协议解析出的一个元素（见 SpannableParserHelper.parseElements）。
 * type: 类型（text / user / topic / link / img / post / feed / group）；rawText: 原始协议文本；
 * displayText: 显示文本；value: 值（用户名、话题名、链接地址、帖子/动态/小组地址）；topicId: 话题 id；
 * userId: 用户 id；postId: 帖子 id；feedId: 动态 id；groupId: 小组 id；linkSafe: 链接 safe 标记；
 * groupAnchor: 小组 anchor 是否为 1；url: 链接或图片地址；imageIndex: 图片在本文中的序号；
 * imageUrls: 本文全部图片地址。
 */
public class RichElement {
    public String type;
    public String rawText;
    public String displayText;
    public String value;
    public String topicId;
    public String userId;
    public String postId;
    public String feedId;
    public String groupId;
    public int linkSafe;
    public boolean groupAnchor;
    public String url;
    public int imageIndex;
    public String[] imageUrls;

    @Override
    public String toString() {
        return "RichElement{type='" + type + "', text='" + displayText + "', value='" + value + "'}";
    }
}

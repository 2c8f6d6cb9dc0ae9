package com.evmeto.comment.widget.spannable.bean;

/**
 * 富文本协议解析出的一个元素（见 SpannableParserHelper.parseElements）。
 * a: 类型（text / user / topic / link / img / post / feed / group）；b: 原始协议文本；c: 显示文本；
 * d: 值（用户名、话题名、链接地址、帖子/动态/小组地址）；f: 话题 id；g: 用户 id；h: 帖子 id；i: 动态 id；
 * j: 小组 id；k: 链接 safe 标记；l: 小组 anchor 是否为 1；m: 链接或图片地址；n: 图片在本文中的序号；
 * o: 本文全部图片地址。
 */
public class RichElement {
    public String a;
    public String b;
    public String c;
    public String d;
    public String f;
    public String g;
    public String h;
    public String i;
    public String j;
    public int k;
    public boolean l;
    public String m;
    public int n;
    public String[] o;

    @Override
    public String toString() {
        return "RichElement{type='" + a + "', text='" + c + "', value='" + d + "'}";
    }
}

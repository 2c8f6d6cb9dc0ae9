/*
 * Plain holder for one emoji: its description, its text form (filter), its bitmap and its size,
 * with no logic; fields stay null or 0 until set.
 */
package com.dranorex.im.component.face;

import android.graphics.Bitmap;

/**
 * 一个表情：filter 为它在文本中的写法（如 "[微笑]"），icon 为它的图片。
 */
public class Emoji {
    private String desc;
    private String filter;
    private Bitmap icon;
    private int width;
    private int height;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

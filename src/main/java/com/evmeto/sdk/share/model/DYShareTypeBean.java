package com.evmeto.sdk.share.model;

import java.io.Serializable;

/**
 * One entry of the share panel: what it does (shareType), its label and icon, and its row:
 * group 0 is the platform row (WeChat, QQ, Weibo ...), group 1 the action row (copy link, report,
 * shield, delete, long image).
 */
public class DYShareTypeBean implements Serializable {

    public DYShareType shareType;
    /** Same value as shareType; the screenshot share panel reads it under this name. */
    public DYShareType type;
    public String name;
    public int iconRes;
    public int group;

    public DYShareTypeBean(DYShareType shareType, String name, int iconRes, int group) {
        this.shareType = shareType;
        this.type = shareType;
        this.name = name;
        this.iconRes = iconRes;
        this.group = group;
    }

    @Override
    public String toString() {
        return "DYShareTypeBean{shareType=" + shareType + ", name='" + name + "', group=" + group + "}";
    }
}

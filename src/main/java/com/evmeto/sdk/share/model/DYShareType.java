/*
 * Enumerates share targets and other actions, each tagged with an int shareMedia code; CANCEL uses
 * 0, and the codes skip from 8 to 11.
 */
package com.evmeto.sdk.share.model;

import com.evmeto.lib.huskar.base.PatchRedirect;

public enum DYShareType {

    DY_WEIXIN(1),
    DY_WEIXIN_CIRCLE(2),
    DY_QQ(3),
    DY_QZONE(4),
    DY_SINA(5),
    H5(6),
    CARD(7),
    SAVE_CARD(8),
    REPORT(11),
    SHIELD(12),
    DELETE(13),
    CANCEL(0),
    ;
    public static PatchRedirect patchRedirect;
    public int shareMedia;

    DYShareType(int value) {
        this.shareMedia = value;
    }

}

/*
 * Lists the kinds of publish screen items, each with a fixed int code. Codes run from 1 for TITLE
 * to 14 for LINK in declaration order, so value always equals ordinal() + 1.
 */
package com.evmeto.tribe.module.publish.model;

import com.evmeto.lib.huskar.base.PatchRedirect;

public enum Type {

    TITLE(1),
    MESSAGE(2),
    COVER(3),
    GROUP_SELECT(4),
    LOCATION_SELECT(5),
    PUBLISH_IMAGE(6),
    PUBLISH_VIDEO(7),
    RICH_CONTENT_EDITOR(8),
    RICH_CONTENT_TITLE(9),
    TAG_SELECT(10),
    UNIVERSITY_CATEGORY(11),
    MIX_EDITOR(12),
    VOTE(13),
    LINK(14);

    public static PatchRedirect patch$Redirect;
    /**
     * The field is public and not final, so value() returns whatever was last assigned, not
     * necessarily the constructor code.
     */
    public int value;

    Type(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}

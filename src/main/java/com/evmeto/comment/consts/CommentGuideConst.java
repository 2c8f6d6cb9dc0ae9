/*
 * Holds two string keys for comment guide settings, one for image support and one for a map id.
 */
package com.evmeto.comment.consts;

public class CommentGuideConst {

    public static final String GUIDE_SUPPORT_IMAGE = "guide_support_image";
    public static final String GUIDE_MAP_ID = "guide_map_id";


}

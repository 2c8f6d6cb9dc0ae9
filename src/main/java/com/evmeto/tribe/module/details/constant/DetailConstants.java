/*
 * Gathers the shared key names, default flags and a request code for the detail module in one
 * constants class. The string values are key names, so the code that writes a value and the code
 * that reads it must use the same constant. As static final compile-time constants they are
 * inlined into the classes that use them, so a changed value takes effect only after those classes
 * are recompiled.
 */
package com.evmeto.tribe.module.details.constant;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class DetailConstants {
    public static PatchRedirect patchRedirect;
    /**
     * The four default flags share the value 0, so no code can tell them apart by value alone.
     */
    public static final int DEFAULT_FLAG_B = 0;
    public static final int DEFAULT_FLAG_C = 0;
    public static final int DEFAULT_FLAG_D = 0;
    public static final int DEFAULT_FLAG_E = 0;
    public static final String CONTENT_ID_KEY = "contentId";
    public static final String CONTENT_TYPE_KEY = "detail_content_type";
    public static final String REC_DOT_TYPE_KEY = "detail_rec_dot_type";

    public static final String INITIAL_TO_COMMENT_KEY = "initialToComment";

    public static final String VIDEO_DETAIL_INFO_KEY = "video_detail_info";
    public static final String NEXT_VIDEO_DETAIL_KEY = "next_video_detail";

    public static final String RECOMMEND_HASH_CODE_KEY = "recommend_hash_code";

    /**
     * Code that checks a returned request code must compare against this constant rather than a
     * copied literal, so that both sides stay in step.
     */
    public static final int REQUEST_CODE_DETAIL = 10001;

    public static final String JOIN_GROUP_ID_KEY = "join_group_id";

    public static final String GUIDE_MAP_ID_KEY = "guide_map_id";
    public static final String GUIDE_START_COMMENT_KEY = "guide_start_comment";

    public static final String GUIDE_LIKE_AUTHOR_KEY = "guide_like_author";
    public static final String GUIDE_LIKE_AUTHOR_ANIM_KEY = "guide_like_author_anim";
    public static final String GUIDE_LIKE_AUTHOR_BOTTOM_KEY = "guide_like_author_bottom";

    public static final String SHARE_OWNER_KEY = "share_owner";
    public static final String SHARE_CODE_KEY = "share_code";
    public static final String SHARE_GID_KEY = "share_gid";
    public static final String SHARE_WHITE_LIST_KEY = "share_white_list";
}

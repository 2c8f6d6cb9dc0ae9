/*
 * Shared constants for rich comment content: integer type codes, short string tags, digit strings,
 * style numbers, a span limit and string keys. The type codes run consecutively from 1001 to 1008.
 * Each of the seven codes before TYPE_UNKNOWN has a tag of matching name below, and TYPE_UNKNOWN
 * has none.
 */
package com.evmeto.comment.widget.spannable;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class ContentConstants {

    public static PatchRedirect patch$Redirect;

    public static final int VERSION = 1;

    /**
     * The codes are contiguous, so a value v is one of them exactly when 1001 <= v <= 1008.
     * Inserting a new code in the middle would break that range rule.
     */
    public static final int TYPE_TEXT = 1001;
    public static final int TYPE_EMOTION = 1002;
    public static final int TYPE_LINK = 1003;
    public static final int TYPE_PIC = 1004;
    public static final int TYPE_VIDEO = 1005;
    public static final int TYPE_TOPIC = 1006;
    public static final int TYPE_AT = 1007;
    public static final int TYPE_UNKNOWN = 1008;

    /**
     * The emotion tag is the abbreviated "em" rather than the word spelled out, so matching must
     * use these constants and not the type names.
     */
    public static final String TEXT_TAG = "text";
    public static final String EMOTION_TAG = "em";
    public static final String LINK_TAG = "link";
    public static final String PIC_TAG = "pic";
    public static final String VIDEO_TAG = "video";
    public static final String TOPIC_TAG = "topic";
    public static final String AT_TAG = "at";

    public static final String DIGIT_0 = "0";
    public static final String DIGIT_1 = "1";
    public static final String DIGIT_2 = "2";
    public static final String DIGIT_3 = "3";

    public static final int STYLE_ONE = 1;
    public static final int STYLE_TWO = 2;
    public static final int STYLE_THREE = 3;
    public static final int STYLE_FOUR = 4;
    public static final int STYLE_FIVE = 5;
    public static final int STYLE_SIX = 6;

    public static final int SPAN_LIMIT = 37;


    /**
     * These keys mix case and separator styles, for example topicid against post_id and avatarUrl
     * against nicknameStr, so each must be used exactly as written.
     */
    public static final String TOPIC_VER_NAME = "topic_ver_name";
    public static final String IMAGE_INDEX = "image_index";
    public static final String IMAGE_URLS = "image_urls";
    public static final String SETTING_NO_PIC_MODE = "setting_no_pic_mode";
    public static final String CONTEXT = "context";
    public static final String URL = "url";
    public static final String UID = "uid";
    public static final String FROM = "from";
    public static final String AVATAR_URL = "avatarUrl";
    public static final String NICKNAME = "nicknameStr";
    public static final String COMMENT = "comment";
    public static final String CHECK_LOGIN = "checkLogin";
    public static final String POST_ID = "post_id";
    public static final String TOPIC_ID = "topicid";
    public static final String QID = "qid";
    public static final String ANSWER_ID = "answer_id";
    public static final String TID = "tid";
}

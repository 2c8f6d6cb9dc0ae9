/*
 * Groups the publish module's shared constants as nested interfaces, so every field is implicitly
 * public, static and final. They cover key-value store keys for drafts and re-edit state, publish
 * type codes, request codes, intent extra names, and keys and flags for tags and location. Most
 * values are compile-time strings or ints, but four draft store keys in KVMap, and their aliases,
 * are built from the current user id.
 */
package com.dranorex.api.publish;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.user.UserInfoManager;

public interface PublishConstants {

    PatchRedirect patchRedirect = null;

    /**
     * An int constant, so its value of 10000 is inlined into each class that reads it, and those
     * classes must be recompiled after a change.
     */
    int maxPublishCount = 10000;

    interface KVMap {

        PatchRedirect patchRedirect = null;

        /**
         * Each key names one field of a saved draft; all share the publish_draft_ prefix, which
         * keeps them apart from the re_edit_publish_ keys below.
         */
        String hasDraftKey = "publish_has_draft";
        String draftIdKey = "publish_draft_id";
        String draftContentTypeKey = "publish_draft_content_type";
        String draftTitleKey = "publish_draft_title";
        String draftContentKey = "publish_draft_content";
        String draftImgUrlsKey = "publish_draft_img_urls", draftVideoUrlKey = "publish_draft_video_url", draftVideoCoverKey = "publish_draft_video_cover", draftVideoDurationKey = "publish_draft_video_duration", draftVideoCoverScrollXKey = "publish_draft_video_cover_last_scroll_x";
        String draftPositionNameKey = "publish_draft_position_name";
        String draftPositionLatitudeKey = "publish_draft_position_latitude";
        String draftPositionLongitudeKey = "publish_draft_position_longitude";
        String draftPositionGeospatialKey = "publish_draft_position_geospatial";
        String draftYidKey = "publish_draft_yid";
        String draftTopicListKey = "publish_draft_topic_list";
        String draftTagsKey = "publish_draft_tags";
        String draftRichContentCoverKey = "publish_draft_rich_content_cover";
        String draftUniversityNameKey = "publish_draft_university_name";
        String draftGroupCategoryNameKey = "publish_draft_group_category_name";
        String draftGroupCategoryNidKey = "publish_draft_group_category_nid";
        String draftAnonymousKey = "publish_draft_anonymous";
        String draftVoteKey = "publish_draft_vote";
        String draftLinkKey = "publish_draft_link";


        String reEditHasDraftKey = "re_edit_publish_has_draft";
        String reEditMessageKey = "re_edit_publish_message";
        String reEditTitleKey = "re_edit_publish_title";
        String reEditCoverKey = "re_edit_publish_cover";
        String reEditTagsKey = "re_edit_publish_tags";


        /**
         * Unlike the keys above, these four are not compile-time constants: the uid is appended
         * once, when KVMap is first initialized, so each key keeps that uid even if the signed-in
         * user later changes.
         */
        String draftDefaultMapIdKey = "publish_draft_default_map_id" + UserInfoManager.getInstance().getUid();
        String draftVideoKey = "publish_draft_video" + UserInfoManager.getInstance().getUid();
        String draftImageKey = "publish_draft_image" + UserInfoManager.getInstance().getUid();
        String draftRichContentMapIdKey = "publish_draft_rich_content_map_id" + UserInfoManager.getInstance().getUid();

        /**
         * Draft stores by publish type (see DYKVUtils.getKvByType): 1 image, 2 video, 3 rich content,
         * any other type the default store.
         */
        String PRIMARY_DRAFT = draftImageKey;
        /**
         * These three aliases hold the same strings as the uid-suffixed keys they name, so they
         * carry the same uid.
         */
        String TERTIARY_DRAFT = draftVideoKey;
        String SECONDARY_DRAFT = draftRichContentMapIdKey;
        String DEFAULT_DRAFT = draftDefaultMapIdKey;
    }

    interface PublishType {

        PatchRedirect patchRedirect = null;

        /**
         * Each of the four type codes is distinct, so a type can be told apart by its int value
         * alone.
         */
        int typeText = 1;
        int typeImage = 2;
        int typeVideo = 3;
        int typeRichContent = 4;
    }

    interface RequestCode {

        PatchRedirect patchRedirect = null;

        /**
         * All thirteen codes are distinct, so a result tagged with one identifies its request;
         * picker codes 111 to 113 and edit codes 120 to 122 sit inside the 100 range.
         */
        int requestPublish = 100;

        int requestPickImage = 111;
        int requestPickVideo = 112;
        int requestPickCover = 113;

        int requestPublishVideo = 200;
        int requestPublishImage = 300;

        int requestEditTitle = 120;
        int requestEditTags = 121;
        int requestEditCover = 122;

        int requestGroupSelect = 400;
        int requestCategorySelect = 401;
        int requestLocationSelect = 402;

        int requestUniversitySelect = 500;
    }

    interface ExtraKey {

        PatchRedirect patchRedirect = null;

        String universityExtraKey = "extra_university";
        String groupNameExtraKey = "extra_group_name";
        String groupIdExtraKey = "extra_group_id";
        String categoryListExtraKey = "extra_category_list";
        String groupJoinedExtraKey = "extra_group_joined";
        String categoryNeedExtraKey = "extra_category_need";
        String categoryNidExtraKey = "extra_category_nid";
        String imageBeanExtraKey = "extra_image_bean";
        String contentIdExtraKey = "extra_content_id";
        /**
         * Unlike the lower-case names above, this key is upper case; extra names match exactly, so
         * both sides must use this constant.
         */
        String videoModelExtraKey = "EXTRA_VIDEO_MODEL";


    }

    interface PublishListKVMap {
        PatchRedirect patchRedirect = null;
        String publishListMapIdKeyName = "PUBLISH_LIST_MAP_ID";
    }

    interface PublishKey {
        String universityInfoKeyName = "universityInfoKey";
        String yidKeyName = "yidKey";
        String topicInfoKeyName = "topicInfoKey";
        PatchRedirect patchRedirect = null;
    }


    interface PublishTagKey {

        /**
         * The explicit modifiers only restate what every interface field already is.
         */
        public static final String publishTagListKeyName = "publish_tag_list";

        PatchRedirect patchRedirect = null;
    }

    interface LocationKey {

        PatchRedirect patchRedirect = null;

        String locationKeyName = "location";
        String longitudeKeyName = "longitude";
        String latitudeKeyName = "latitude";
        String showLocationKeyName = "showLocation";
    }

    interface LocationShow {

        PatchRedirect patchRedirect = null;

        /**
         * Location visibility is kept as the string "1" or "0", not a boolean.
         */
        String showLocationFlag = "1";
        String hideLocationFlag = "0";
    }

}
